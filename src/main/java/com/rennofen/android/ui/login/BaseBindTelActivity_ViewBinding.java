/*
 * Generated ButterKnife binder that fills the base activity's view fields by id and wires the two
 * clickable views to onViewClicked. Each required lookup fails fast if the layout lacks the id. It
 * keeps its own references to the get-code and commit views so that unbind can detach their
 * listeners after nulling the activity's fields.
 */
package com.rennofen.android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennofen.android.R;
import com.rennofen.android.widget.TitleView;

public class BaseBindTelActivity_ViewBinding implements Unbinder {
    private BaseBindTelActivity target;

    private View getCodeTvView;

    private View commitTvView;

    @UiThread
    public BaseBindTelActivity_ViewBinding(BaseBindTelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseBindTelActivity_ViewBinding(final BaseBindTelActivity target, View source) {
        this.target = target;

        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
        target.telEt = Utils.findRequiredViewAsType(source, R.id.telEt, "field 'telEt'", EditText.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
        View view;
        // findRequiredView and castView are separate steps because the raw view is also needed for
        // the listener and for unbind.
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
        getCodeTvView = view;
        // DebouncingOnClickListener filters rapid repeat taps before they reach onViewClicked,
        // limiting duplicate code requests or submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwdEt, "field 'pwdEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
        target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
        commitTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.alertTv = Utils.findRequiredViewAsType(source, R.id.alertTv, "field 'alertTv'", TextView.class);
    }

    /**
     * Subclass binders must call this; the login variant clears its own fields first and then
     * calls super.unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseBindTelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.telEt = null;
        target.codeEt = null;
        target.getCodeTv = null;
        target.pwdEt = null;
        target.commitTv = null;
        target.alertTv = null;

        // Clearing the listeners drops the anonymous classes that capture the final target, so the
        // views no longer reference the activity.
        getCodeTvView.setOnClickListener(null);
        getCodeTvView = null;
        commitTvView.setOnClickListener(null);
        commitTvView = null;
    }
}
