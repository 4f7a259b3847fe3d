/*
 * Binds CacheChangeFragment's progress bar and text view from the fragment's root view and nulls
 * them on unbind.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class CacheChangeFragment_ViewBinding implements Unbinder {
  private CacheChangeFragment target;

  /**
   * Only the two-argument form exists: a fragment has no window of its own to search, so the
   * caller passes the root view.
   */
  @UiThread
  public CacheChangeFragment_ViewBinding(CacheChangeFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from that root view or has another view type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.mProgressBar, "field 'mProgressBar'", ProgressBar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CacheChangeFragment target = this.target;
    // unbind can run once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.tv = null;
  }
}
