/*
 * Connects a VersionDonloadFailedDialog to its view tree: the constructor looks up the mDownTv
 * text view, stores it in the dialog's field and routes its clicks to onViewClicked, and unbind
 * clears both so the dialog no longer refers to the view.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class VersionDonloadFailedDialog_ViewBinding implements Unbinder {
  private VersionDonloadFailedDialog target;

  /**
   * The view is kept here as well as in the dialog, so unbind can still remove its listener after
   * the dialog's field is nulled.
   */
  private View mDownTvView;

  @UiThread
  public VersionDonloadFailedDialog_ViewBinding(final VersionDonloadFailedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mDownTv, "field 'mDownTv' and method 'onViewClicked'");
    target.mDownTv = Utils.castView(view, R.id.mDownTv, "field 'mDownTv'", TextView.class);
    mDownTvView = view;
    // The debouncing listener drops a click that arrives too close behind another, so
    // onViewClicked is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionDonloadFailedDialog target = this.target;
    // Bindings can be cleared once only; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownTv = null;

    mDownTvView.setOnClickListener(null);
    mDownTvView = null;
  }
}
