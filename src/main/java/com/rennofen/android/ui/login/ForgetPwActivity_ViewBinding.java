/*
 * Connects ForgetPwActivity's annotated fields to the views in its layout, routes clicks on the
 * submit and get-code views to onViewClicked, and undoes all of it in unbind. Construction must
 * happen after the layout is set, because each lookup is required and fails if its id is absent.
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
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.TitleView;

public class ForgetPwActivity_ViewBinding implements Unbinder {
    private ForgetPwActivity target;

    private View view2131296492;
    private View view2131296626;

    /**
     * Uses the window's decor view as the lookup root, so the whole content layout is searched.
     */
    @UiThread
    public ForgetPwActivity_ViewBinding(ForgetPwActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleView.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", ClearEditText.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.mPwdEt, "field 'mPwdEt'", EditText.class);
        target.mQwdEt = Utils.findRequiredViewAsType(source, R.id.mQwdEt, "field 'mQwdEt'", EditText.class);
        // The same view is both assigned to the field and kept in view2131296492, so unbind can
        // later detach its listener.
        view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onViewClicked'");
        target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
        view2131296492 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, which keeps one tap from triggering
        // duplicate requests; both views share onViewClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.getCodeTv, "field 'getCodeTv' and method 'onViewClicked'");
        target.getCodeTv = Utils.castView(view, R.id.getCodeTv, "field 'getCodeTv'", TextView.class);
        view2131296626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * May run only once: a second call finds target null and throws. Clearing the fields and
     * listeners drops the references to the activity's views and to the target held by the click
     * listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ForgetPwActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.phoneEt = null;
        target.codeEt = null;
        target.mPwdEt = null;
        target.mQwdEt = null;
        target.commitTv = null;
        target.getCodeTv = null;

        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        view2131296626.setOnClickListener(null);
        view2131296626 = null;
    }
}
