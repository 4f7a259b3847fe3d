/*
 * Binds a SelectGradeDialog to its view. It stores the wheel in the dialog's mWheelView and routes
 * clicks from five views to the single onViewClicked, which branches on view id. Each clickable
 * view is kept so unbind can detach its listener; unbind clears the wheel field and allows only
 * one call. DebouncingOnClickListener drops a click that arrives while an earlier debounced one is
 * still pending.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.wheel.widget.WheelView;

public class SelectGradeDialog_ViewBinding implements Unbinder {
  private SelectGradeDialog target;

  private View viewCancleTv;

  private View viewCommitTv;

  private View viewPageFl;

  private View viewTopVg;

  private View viewRoot;

  @UiThread
  public SelectGradeDialog_ViewBinding(final SelectGradeDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if mWheelView is missing or is not a WheelView; every listed click id
    // must also exist.
    target.mWheelView = Utils.findRequiredViewAsType(source, R.id.mWheelView, "field 'mWheelView'", WheelView.class);
    // In the handler, cancleTv, commitTv and rootView end in dismiss, while topVg and pageFl are
    // ignored.
    view = Utils.findRequiredView(source, R.id.cancleTv, "method 'onViewClicked'");
    viewCancleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitTv, "method 'onViewClicked'");
    viewCommitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topVg, "method 'onViewClicked'");
    viewTopVg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pageFl, "method 'onViewClicked'");
    viewPageFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGradeDialog target = this.target;
    // The local copy lets mWheelView be cleared after this.target is nulled; a second unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWheelView = null;

    // Detaching the listeners stops clicks from reaching the dialog after unbind.
    viewCancleTv.setOnClickListener(null);
    viewCancleTv = null;
    viewCommitTv.setOnClickListener(null);
    viewCommitTv = null;
    viewTopVg.setOnClickListener(null);
    viewTopVg = null;
    viewPageFl.setOnClickListener(null);
    viewPageFl = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
