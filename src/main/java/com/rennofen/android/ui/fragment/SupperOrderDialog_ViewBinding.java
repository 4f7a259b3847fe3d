/*
 * Wires SupperOrderDialog to its layout. The constructor looks up each view by id, stores it in
 * the dialog's fields, and attaches a click listener that calls onViewClicked to six of them. It
 * also keeps those six views in its own fields, so that unbind can detach their listeners and
 * clear every field it set on the dialog. The constructor needs the inflated layout, and unbind
 * may run only once; a second call throws.
 */
package com.rennofen.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class SupperOrderDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private SupperOrderDialog target;

  /**
   * Held only so that unbind can remove the click listener each of these views received.
   */
  private View wxPayView;
  private View zfbPayView;
  private View ruleView;
  private View payView;
  private View rootLayoutView;
  private View pageView;

  @UiThread
  public SupperOrderDialog_ViewBinding(final SupperOrderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here rather than as a later null.
    target.mGold = Utils.findRequiredViewAsType(source, R.id.gold, "field 'mGold'", TextView.class);
    target.biaoTv = Utils.findRequiredViewAsType(source, R.id.biaoTv, "field 'biaoTv'", ImageView.class);
    target.mYue01Tv = Utils.findRequiredViewAsType(source, R.id.yue01Tv, "field 'mYue01Tv'", TextView.class);
    target.mLastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'mLastTimeTv'", TextView.class);
    target.mLeftCoinTv = Utils.findRequiredViewAsType(source, R.id.leftCoinTv, "field 'mLeftCoinTv'", TextView.class);
    target.mZkCoinTv = Utils.findRequiredViewAsType(source, R.id.zkCoinTv, "field 'mZkCoinTv'", TextView.class);
    target.mCostTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'mCostTv'", TextView.class);
    target.mWxTv = Utils.findRequiredViewAsType(source, R.id.wxTv, "field 'mWxTv'", TextView.class);
    // A view that has both a field and a click handler is looked up once, cast for the field and
    // then reused for the listener.
    view = Utils.findRequiredView(source, R.id.wxPayVg, "field 'mWxPayVg' and method 'onViewClicked'");
    target.mWxPayVg = Utils.castView(view, R.id.wxPayVg, "field 'mWxPayVg'", LinearLayout.class);
    wxPayView = view;
    // DebouncingOnClickListener ignores further clicks until the re-enable it posts to the main
    // thread has run, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mZfbTv = Utils.findRequiredViewAsType(source, R.id.zfbTv, "field 'mZfbTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zfbPayVg, "field 'mZfbPayVg' and method 'onViewClicked'");
    target.mZfbPayVg = Utils.castView(view, R.id.zfbPayVg, "field 'mZfbPayVg'", LinearLayout.class);
    zfbPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRuleCb = Utils.findRequiredViewAsType(source, R.id.ruleCb, "field 'mRuleCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ruleTv, "field 'mRuleTv' and method 'onViewClicked'");
    target.mRuleTv = Utils.castView(view, R.id.ruleTv, "field 'mRuleTv'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.payBtn, "field 'mPayBtn' and method 'onViewClicked'");
    target.mPayBtn = Utils.castView(view, R.id.payBtn, "field 'mPayBtn'", Button.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView' and method 'onViewClicked'");
    target.mRootView = Utils.castView(view, R.id.rootView, "field 'mRootView'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // page has no field on the dialog; it is looked up only to receive the click listener.
    view = Utils.findRequiredView(source, R.id.page, "method 'onViewClicked'");
    pageView = view;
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
    SupperOrderDialog target = this.target;
    // Guards against a second unbind, since by then the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding its views after they are released.
    target.mGold = null;
    target.biaoTv = null;
    target.mYue01Tv = null;
    target.mLastTimeTv = null;
    target.mLeftCoinTv = null;
    target.mZkCoinTv = null;
    target.mCostTv = null;
    target.mWxTv = null;
    target.mWxPayVg = null;
    target.mZfbTv = null;
    target.mZfbPayVg = null;
    target.mRuleCb = null;
    target.mRuleTv = null;
    target.mPayBtn = null;
    target.mRootView = null;

    // Removing each listener drops the view's reference back to the dialog through target.
    wxPayView.setOnClickListener(null);
    wxPayView = null;
    zfbPayView.setOnClickListener(null);
    zfbPayView = null;
    ruleView.setOnClickListener(null);
    ruleView = null;
    payView.setOnClickListener(null);
    payView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    pageView.setOnClickListener(null);
    pageView = null;
  }
}
