/*
 * Butter Knife binding for StudyAnsysActivity: the constructor looks up the web view, back text
 * and title bar by id, stores them in the activity's fields and routes clicks on tvTitleName to
 * onViewClicked; unbind clears the fields and removes the listener.
 */
package com.rennofen.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.tencent.smtt.sdk.WebView;

public class StudyAnsysActivity_ViewBinding implements Unbinder {
    private StudyAnsysActivity target;

    private View tvTitleNameView;

    @UiThread
    public StudyAnsysActivity_ViewBinding(StudyAnsysActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyAnsysActivity_ViewBinding(final StudyAnsysActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or has another type, naming the
        // field in the message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivTitleBack, "field 'ivBack'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tvTitleName, "method 'onViewClicked'");
        tvTitleNameView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so onViewClicked runs once
        // per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyAnsysActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.ivBack = null;
        target.titleView = null;

        // Removing the listener drops its reference to the activity.
        tvTitleNameView.setOnClickListener(null);
        tvTitleNameView = null;
    }
}
