/*
 * Binds GoldOneFragment's annotated view fields from an inflated layout. It sends clicks on the
 * rule text, both payment rows and the pay button to the fragment's onViewClicked. The constructor
 * looks up each view by id and casts it, so a missing or wrongly typed view fails at bind time
 * rather than at first use. Views that carry click listeners are kept in their own fields so
 * unbind can detach them. unbind clears the fragment's fields and listeners once; a second call
 * throws IllegalStateException.
 */
package com.rennofen.android.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class GoldOneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private GoldOneFragment target;

  /**
   * Click-bound views kept so unbind can remove their listeners; wxPayVg, zfbPayVg and payBtn have
   * no field in the fragment, so these are the only references to them.
   */
  private View ruleTvView;
  private View wxPayVgView;
  private View zfbPayVgView;
  private View payBtnView;

  @UiThread
  public GoldOneFragment_ViewBinding(final GoldOneFragment target, View source) {
    this.target = target;

    View view;
    target.yue01Tv = Utils.findRequiredViewAsType(source, R.id.yue01Tv, "field 'yue01Tv'", TextView.class);
    target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
    target.wxTv = Utils.findRequiredViewAsType(source, R.id.wxTv, "field 'wxTv'", TextView.class);
    target.zfbTv = Utils.findRequiredViewAsType(source, R.id.zfbTv, "field 'zfbTv'", TextView.class);
    target.ruleCb = Utils.findRequiredViewAsType(source, R.id.ruleCb, "field 'ruleCb'", CheckBox.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", TextView.class);
    // ruleTv is both a bound field and a click source, so it is found once, cast for the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.ruleTv, "field 'ruleTv' and method 'onViewClicked'");
    target.ruleTv = Utils.castView(view, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    ruleTvView = view;
    // DebouncingOnClickListener filters repeated taps that arrive in quick succession, so a fast
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.leftCoinTv = Utils.findRequiredViewAsType(source, R.id.leftCoinTv, "field 'leftCoinTv'", TextView.class);
    target.zkCoinTv = Utils.findRequiredViewAsType(source, R.id.zkCoinTv, "field 'zkCoinTv'", TextView.class);
    target.costTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'costTv'", TextView.class);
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
    GoldOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yue01Tv = null;
    target.lastTimeTv = null;
    target.wxTv = null;
    target.zfbTv = null;
    target.ruleCb = null;
    target.logoIv = null;
    target.ruleTv = null;
    target.leftCoinTv = null;
    target.zkCoinTv = null;
    target.costTv = null;

    // Listeners are removed so that after unbind the views no longer hold the fragment through the
    // anonymous listener classes.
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
