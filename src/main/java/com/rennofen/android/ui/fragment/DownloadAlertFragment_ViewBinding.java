/*
 * Attaches debouncing click listeners to DownloadAlertFragment's contentVg and rootVg views, both
 * sending taps to onViewClicked, and keeps the two views so unbind can detach them. The
 * constructor throws when either view is missing from the layout.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class DownloadAlertFragment_ViewBinding implements Unbinder {
  private DownloadAlertFragment target;

  private View contentVgView;

  private View rootVgView;

  @UiThread
  public DownloadAlertFragment_ViewBinding(final DownloadAlertFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.contentVg, "method 'onViewClicked'");
    contentVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootVg, "method 'onViewClicked'");
    rootVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target is already null; after the check the listeners are
    // removed and both references dropped, so this binding no longer holds the fragment or its
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    contentVgView.setOnClickListener(null);
    contentVgView = null;
    rootVgView.setOnClickListener(null);
    rootVgView = null;
  }
}
