/*
 * Generated ButterKnife binder for the login variant, layered on the base binder. Its constructor
 * lets the parent bind the shared views first, then looks up the checkbox and nickname field.
 * unbind clears these two and then delegates to the parent, keeping the order that @CallSuper on
 * the parent requires.
 */
package com.rennofen.android.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.rennofen.android.R;

public class BaseBindPhoneFromLoginActivity_ViewBinding extends BaseBindTelActivity_ViewBinding {
    private BaseBindPhoneFromLoginActivity target;

    @UiThread
    public BaseBindPhoneFromLoginActivity_ViewBinding(BaseBindPhoneFromLoginActivity target) {
        // With no explicit source, views are looked up from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseBindPhoneFromLoginActivity_ViewBinding(BaseBindPhoneFromLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mPwdCb = Utils.findRequiredViewAsType(source, R.id.mPwdCb, "field 'mPwdCb'", CheckBox.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'mNameEt'", EditText.class);
    }

    @Override
    public void unbind() {
        BaseBindPhoneFromLoginActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPwdCb = null;
        target.mNameEt = null;

        super.unbind();
    }
}
