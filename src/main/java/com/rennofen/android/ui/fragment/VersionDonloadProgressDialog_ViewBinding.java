/*
 * Binds the progress bar and the two size text views of a VersionDonloadProgressDialog from its
 * view tree, failing if any of them is missing or has the wrong type. unbind nulls those fields so
 * the dialog stops referring to them. The dialog's handler checks the bar for null, so after
 * unbind it ignores progress messages instead of writing to released views.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.NumberHorizontalProgressBar;

public class VersionDonloadProgressDialog_ViewBinding implements Unbinder {
  private VersionDonloadProgressDialog target;

  @UiThread
  public VersionDonloadProgressDialog_ViewBinding(VersionDonloadProgressDialog target,
      View source) {
    this.target = target;

    target.mNumberHorizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.mNumberHorizontalProgressBar, "field 'mNumberHorizontalProgressBar'", NumberHorizontalProgressBar.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    target.currTv = Utils.findRequiredViewAsType(source, R.id.currTv, "field 'currTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionDonloadProgressDialog target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberHorizontalProgressBar = null;
    target.totalTv = null;
    target.currTv = null;
  }
}
