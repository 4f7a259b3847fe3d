/*
 * Connects OrderPayMethodDialog to its layout with ButterKnife. The constructor looks up each view
 * by id and stores four of them in the dialog's fields. Clicks on dimissTv, rootView, msgVg and
 * payTv all go to the dialog's single onViewClicked(View), which tells them apart by id. unbind()
 * reverses this by clearing the dialog's fields and removing each listener, and it may run only
 * once.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class OrderPayMethodDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private OrderPayMethodDialog target;

  /**
   * Each *View field keeps a clicked view so unbind() can remove its listener. This includes
   * payTv, which has no matching field on the dialog.
   */
  private View dimissTvView;

  private View rootViewView;

  private View msgVgView;

  private View payTvView;

  @UiThread
  public OrderPayMethodDialog_ViewBinding(final OrderPayMethodDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired* lookups throw when the id is missing from source, so every id bound here
    // must exist in the dialog's layout. The quoted text only names the field in that error.
    target.payRg = Utils.findRequiredViewAsType(source, R.id.payRg, "field 'payRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.dimissTv, "field 'dimissTv' and method 'onViewClicked'");
    target.dimissTv = Utils.castView(view, R.id.dimissTv, "field 'dimissTv'", TextView.class);
    dimissTvView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the current
    // one, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msgVg, "field 'msgVg' and method 'onViewClicked'");
    target.msgVg = Utils.castView(view, R.id.msgVg, "field 'msgVg'", ViewGroup.class);
    msgVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payTv, "method 'onViewClicked'");
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayMethodDialog target = this.target;
    // Clearing target first makes a second unbind() throw here instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payRg = null;
    target.dimissTv = null;
    target.rootView = null;
    target.msgVg = null;

    dimissTvView.setOnClickListener(null);
    dimissTvView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
    msgVgView.setOnClickListener(null);
    msgVgView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;
  }
}
