/*
 * Binds GoldTwoFragment's annotated fields to views in its layout. It sends clicks on both item
 * rows, the rule text, both payment rows and the pay button to onViewClicked. Each lookup is by id
 * with a type check, so a missing view or a wrong type fails during binding rather than on first
 * use. Views with listeners are held in fields here so unbind can detach them later. unbind nulls
 * every fragment field, removes all six listeners and can run only once; a second call throws
 * IllegalStateException.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class GoldTwoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private GoldTwoFragment target;

  /**
   * Views carrying click listeners; wxPayVg, zfbPayVg and payBtn are held only here, because the
   * fragment has no field for them.
   */
  private View item01VgView;
  private View item02VgView;
  private View ruleTvView;
  private View wxPayVgView;
  private View zfbPayVgView;
  private View payBtnView;

  @UiThread
  public GoldTwoFragment_ViewBinding(final GoldTwoFragment target, View source) {
    this.target = target;

    View view;
    // item01Vg is both a bound field and a click source, so the view is looked up once, cast to
    // ViewGroup for the field and then given the listener.
    view = Utils.findRequiredView(source, R.id.item01Vg, "field 'item01Vg' and method 'onViewClicked'");
    target.item01Vg = Utils.castView(view, R.id.item01Vg, "field 'item01Vg'", ViewGroup.class);
    item01VgView = view;
    // The debouncing listener filters a second tap that comes right after the first, so one double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Same find, cast and listen sequence as item01Vg, for the second row.
    view = Utils.findRequiredView(source, R.id.item02Vg, "field 'item02Vg' and method 'onViewClicked'");
    target.item02Vg = Utils.castView(view, R.id.item02Vg, "field 'item02Vg'", ViewGroup.class);
    item02VgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.yue01Tv = Utils.findRequiredViewAsType(source, R.id.yue01Tv, "field 'yue01Tv'", TextView.class);
    target.yue02Tv = Utils.findRequiredViewAsType(source, R.id.yue02Tv, "field 'yue02Tv'", TextView.class);
    target.leftCoinTv = Utils.findRequiredViewAsType(source, R.id.leftCoinTv, "field 'leftCoinTv'", TextView.class);
    target.zkCoinTv = Utils.findRequiredViewAsType(source, R.id.zkCoinTv, "field 'zkCoinTv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.costTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'costTv'", TextView.class);
    target.wxTv = Utils.findRequiredViewAsType(source, R.id.wxTv, "field 'wxTv'", TextView.class);
    target.zfbTv = Utils.findRequiredViewAsType(source, R.id.zfbTv, "field 'zfbTv'", TextView.class);
    target.ruleCb = Utils.findRequiredViewAsType(source, R.id.ruleCb, "field 'ruleCb'", CheckBox.class);
    target.logo1Iv = Utils.findRequiredViewAsType(source, R.id.logo1Iv, "field 'logo1Iv'", TextView.class);
    target.logo0Iv = Utils.findRequiredViewAsType(source, R.id.logo0Iv, "field 'logo0Iv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ruleTv, "field 'ruleTv' and method 'onViewClicked'");
    target.ruleTv = Utils.castView(view, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    ruleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // Bound only for clicks, so the view is found without a cast and kept only in wxPayVgView.
    view = Utils.findRequiredView(source, R.id.wxPayVg, "method 'onViewClicked'");
    wxPayVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfbPayVg, "method 'onViewClicked'");
    zfbPayVgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.payBtn, "method 'onViewClicked'");
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the fragment stops referencing views from a destroyed layout.
    target.item01Vg = null;
    target.item02Vg = null;
    target.yue01Tv = null;
    target.yue02Tv = null;
    target.leftCoinTv = null;
    target.zkCoinTv = null;
    target.lastTimeTv = null;
    target.costTv = null;
    target.wxTv = null;
    target.zfbTv = null;
    target.ruleCb = null;
    target.logo1Iv = null;
    target.logo0Iv = null;
    target.ruleTv = null;

    // Listeners are removed so the views no longer reference the fragment through the anonymous
    // listener classes.
    item01VgView.setOnClickListener(null);
    item01VgView = null;
    item02VgView.setOnClickListener(null);
    item02VgView = null;
    ruleTvView.setOnClickListener(null);
    ruleTvView = null;
    wxPayVgView.setOnClickListener(null);
    wxPayVgView = null;
    zfbPayVgView.setOnClickListener(null);
    zfbPayVgView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
