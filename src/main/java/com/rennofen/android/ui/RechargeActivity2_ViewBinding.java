/*
 * Binds RechargeActivity2's annotated fields to views in its layout and routes clicks on five
 * views to onViewClicked. The constructor finds each view by id under the source view and assigns
 * it. Each clickable view is also kept in a field so unbind can detach its listener. unbind nulls
 * every bound field and listener reference and throws if it is called a second time.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;

public class RechargeActivity2_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private RechargeActivity2 target;

    /**
     * Views that were given click listeners, held only so unbind can remove those listeners.
     */
    private View view2131297774;
    private View view2131296631;
    private View view2131296915;
    private View view2131297748;
    private View view2131297766;

    @UiThread
    public RechargeActivity2_ViewBinding(RechargeActivity2 target) {
        // Uses the window's decor view as the root, so lookups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity2_ViewBinding(final RechargeActivity2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // text names the field in that error.
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
        target.rateTv = Utils.findRequiredViewAsType(source, R.id.rateTv, "field 'rateTv'", TextView.class);
        target.mRateTv = Utils.findRequiredViewAsType(source, R.id.mRateTv, "field 'mRateTv'", TextView.class);
        target.itemRv = Utils.findRequiredViewAsType(source, R.id.itemRv, "field 'itemRv'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.alerTv = Utils.findRequiredViewAsType(source, R.id.alerTv, "field 'alerTv'", TextView.class);
        target.addTv = Utils.findRequiredViewAsType(source, R.id.addTv, "field 'addTv'", TextView.class);
        // The three method views are both fields and click targets, so each is found once, cast,
        // stored and given a listener.
        view = Utils.findRequiredView(source, R.id.zhifubaoFl, "field 'zhifubaoFl' and method 'onViewClicked'");
        target.zhifubaoFl = Utils.castView(view, R.id.zhifubaoFl, "field 'zhifubaoFl'", ViewGroup.class);
        view2131297774 = view;
        // DebouncingOnClickListener ignores rapid repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixinFl, "field 'weixinFl' and method 'onViewClicked'");
        target.weixinFl = Utils.castView(view, R.id.weixinFl, "field 'weixinFl'", ViewGroup.class);
        view2131297748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xuebikaFl, "field 'xuebikaFl' and method 'onViewClicked'");
        target.xuebikaFl = Utils.castView(view, R.id.xuebikaFl, "field 'xuebikaFl'", ViewGroup.class);
        view2131297766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.loadingVg = Utils.findRequiredViewAsType(source, R.id.loadingVg, "field 'loadingVg'", ViewGroup.class);
        target.loadFailedVg = Utils.findRequiredViewAsType(source, R.id.loadFailedVg, "field 'loadFailedVg'", ViewGroup.class);
        target.failedVg = Utils.findRequiredViewAsType(source, R.id.failedVg, "field 'failedVg'", ViewGroup.class);
        target.msgIma = Utils.findRequiredViewAsType(source, R.id.msgIma, "field 'msgIma'", ImageView.class);
        target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msgTv, "field 'msgTv'", TextView.class);
        // goPayTv and linkTv have no field in the activity; they are kept here only so their
        // listeners can be removed.
        view = Utils.findRequiredView(source, R.id.goPayTv, "method 'onViewClicked'");
        view2131296631 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.linkTv, "method 'onViewClicked'");
        view2131296915 = view;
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
        RechargeActivity2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the activity's references to views after unbinding.
        target.phoneTv = null;
        target.nameTv = null;
        target.rateTv = null;
        target.mRateTv = null;
        target.itemRv = null;
        target.mRecyclerView = null;
        target.alerTv = null;
        target.addTv = null;
        target.zhifubaoFl = null;
        target.weixinFl = null;
        target.xuebikaFl = null;
        target.loadingVg = null;
        target.loadFailedVg = null;
        target.failedVg = null;
        target.msgIma = null;
        target.hintTv = null;
        target.msgTv = null;

        // Removing the listeners drops the views' references back to the activity.
        view2131297774.setOnClickListener(null);
        view2131297774 = null;
        view2131297748.setOnClickListener(null);
        view2131297748 = null;
        view2131297766.setOnClickListener(null);
        view2131297766 = null;
        view2131296631.setOnClickListener(null);
        view2131296631 = null;
        view2131296915.setOnClickListener(null);
        view2131296915 = null;
    }
}
