/*
 * Connects SupperOneFragment's view fields to the views under a given root and routes clicks on
 * four views to onViewClicked. ruleTv is bound both as a field and as a click source, while the
 * wxPayVg, zfbPayVg and payBtn views receive only listeners. Each clickable view is stored in its
 * own field so unbind can remove its listener. unbind nulls every field and can run only once.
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

public class SupperOneFragment_ViewBinding implements Unbinder {
    private SupperOneFragment target;

    /**
     * The clickable views are stored here only so that unbind can remove their listeners
     * afterwards.
     */
    private View ruleTvView;
    private View wxPayVgView;
    private View zfbPayVgView;
    private View payBtnView;

    /**
     * source is the root to search, normally the fragment's inflated view, and every listed id
     * must exist under it or the constructor throws.
     */
    @UiThread
    public SupperOneFragment_ViewBinding(
            final SupperOneFragment target, View source) {
        this.target = target;

        View view;
        target.yue01Tv = Utils.findRequiredViewAsType(source, R.id.yue01Tv, "field 'yue01Tv'", TextView.class);
        target.lastTimeTv = Utils.findRequiredViewAsType(source, R.id.lastTimeTv, "field 'lastTimeTv'", TextView.class);
        target.wxTv = Utils.findRequiredViewAsType(source, R.id.wxTv, "field 'wxTv'", TextView.class);
        target.zfbTv = Utils.findRequiredViewAsType(source, R.id.zfbTv, "field 'zfbTv'", TextView.class);
        target.ruleCb = Utils.findRequiredViewAsType(source, R.id.ruleCb, "field 'ruleCb'", CheckBox.class);
        target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", TextView.class);
        // findRequiredView fetches the view untyped so the same instance can serve as the click
        // source; castView then checks that it is a TextView before it is assigned to the field.
        view = Utils.findRequiredView(source, R.id.ruleTv, "field 'ruleTv' and method 'onViewClicked'");
        target.ruleTv = Utils.castView(view, R.id.ruleTv, "field 'ruleTv'", TextView.class);
        ruleTvView = view;
        // Every listener forwards the clicked view, and onViewClicked chooses its action by the
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
        target.leftCoinTv = Utils.findRequiredViewAsType(source, R.id.leftCoinTv, "field 'leftCoinTv'", TextView.class);
        target.zkCoinTv = Utils.findRequiredViewAsType(source, R.id.zkCoinTv, "field 'zkCoinTv'", TextView.class);
        target.costTv = Utils.findRequiredViewAsType(source, R.id.costTv, "field 'costTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.wxPayVg, "method 'onViewClicked'");
        wxPayVgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.zfbPayVg, "method 'onViewClicked'");
        zfbPayVgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });

        view = Utils.findRequiredView(source, R.id.payBtn, "method 'onViewClicked'");
        payBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickView) {
                target.onViewClicked(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SupperOneFragment target = this.target;
        // A second unbind fails here instead of clearing state that is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the binding counts as released even if a later step
        // throws.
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

        // Detaching each listener releases the anonymous class's hold on the fragment.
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
