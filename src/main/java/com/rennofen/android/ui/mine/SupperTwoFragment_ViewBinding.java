/*
 * Binds the views of a SupperTwoFragment layout to that fragment's fields and sends clicks on six
 * views to its single onViewClicked(View) handler. The constructor looks up each view in the given
 * source tree and stores it on the target. For each clickable view it also keeps the view in a
 * private field. unbind() is paired with the constructor: it nulls the target's view fields, uses
 * the kept views to remove their click listeners, and throws if called a second time.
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

/**
 * Holds the fragment until unbind(); a null target means the bindings were already cleared.
 */
public class SupperTwoFragment_ViewBinding implements Unbinder {
  private SupperTwoFragment target;

  /**
   * Clickable views are kept here rather than read back from the target, because three of them
   * have no field on the fragment and unbind() still has to detach their listeners.
   */
  private View item01VgClickView;
  private View item02VgClickView;
  private View ruleTvClickView;
  private View wxPayVgClickView;
  private View zfbPayVgClickView;
  private View payBtnClickView;

  @UiThread
  public SupperTwoFragment_ViewBinding(final SupperTwoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if the id is absent from
    // source, so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.item01Vg, "field 'item01Vg' and method 'onViewClicked'");
    target.item01Vg = Utils.castView(view, R.id.item01Vg, "field 'item01Vg'", ViewGroup.class);
    item01VgClickView = view;
    // The debouncing listener drops a click that arrives before its re-enable runs on the main
    // thread, so a fast double tap reaches onViewClicked once. The handler gets the clicked view
    // and must tell the cases apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.item02Vg, "field 'item02Vg' and method 'onViewClicked'");
    target.item02Vg = Utils.castView(view, R.id.item02Vg, "field 'item02Vg'", ViewGroup.class);
    item02VgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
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
    // Both logo views are bound as TextView, so the layout must declare them as TextView or a
    // subclass, or the typed lookup fails.
    target.logo1Iv = Utils.findRequiredViewAsType(source, R.id.logo1Iv, "field 'logo1Iv'", TextView.class);
    target.logo0Iv = Utils.findRequiredViewAsType(source, R.id.logo0Iv, "field 'logo0Iv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ruleTv, "field 'ruleTv' and method 'onViewClicked'");
    target.ruleTv = Utils.castView(view, R.id.ruleTv, "field 'ruleTv'", TextView.class);
    ruleTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The two payment rows and the pay button only take clicks: they get a listener but no field
    // on the fragment.
    view = Utils.findRequiredView(source, R.id.wxPayVg, "method 'onViewClicked'");
    wxPayVgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.zfbPayVg, "method 'onViewClicked'");
    zfbPayVgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.payBtn, "method 'onViewClicked'");
    payBtnClickView = view;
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
    SupperTwoFragment target = this.target;
    // A second call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing each listener drops the anonymous listener, which captures the fragment, from views
    // that can outlive the binding.
    item01VgClickView.setOnClickListener(null);
    item01VgClickView = null;
    item02VgClickView.setOnClickListener(null);
    item02VgClickView = null;
    ruleTvClickView.setOnClickListener(null);
    ruleTvClickView = null;
    wxPayVgClickView.setOnClickListener(null);
    wxPayVgClickView = null;
    zfbPayVgClickView.setOnClickListener(null);
    zfbPayVgClickView = null;
    payBtnClickView.setOnClickListener(null);
    payBtnClickView = null;
  }
}
