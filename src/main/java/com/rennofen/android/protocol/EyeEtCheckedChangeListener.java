/*
 * Switches an EditText between showing its text and masking it as a password, following a
 * CompoundButton's checked state.
 */
package com.rennofen.android.protocol;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

public class EyeEtCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private EditText mEt;

    public EyeEtCheckedChangeListener(EditText tv) {
        mEt = tv;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows plain text and unchecked masks it. The caret is then placed at the end of
        // the text, or at 0 when the text is empty.
        if (isChecked) {
            mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // 光标移动尾部
        mEt.setSelection(TextUtils.isEmpty(mEt.getText().toString()) ? 0 : mEt.getText().toString().length());
    }
}
