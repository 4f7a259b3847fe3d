/*
 * Shows a dialog where the user types a refusal reason and submits it. The commit button is
 * enabled only while the field holds text. A click passes the trimmed text to the listener set
 * through setRefuseApplyListener, which must be set before the button can be pressed.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennofen.android.R;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.widget.base.BaseDialog;

/**
 * 描述：拒绝申请
 */

public class RefuseApplyDialog extends BaseDialog implements View.OnClickListener {

    private EditText et_refuseReason;
    private Button bt_refuseCommit;

    private RefuseApplyListener refuseApplyListener;


    public RefuseApplyDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refuse_apply);
        // Fully transparent ARGB, so only what the layout itself draws shows behind the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView();
        initListener();
    }

    private void initView() {
        et_refuseReason = findView(R.id.et_refuse_reason);
        bt_refuseCommit = findView(R.id.bt_refuse_commit);
        et_refuseReason.addTextChangedListener(new BaseWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so a reason of only spaces still enables the button
                // and reaches the listener as an empty string.
                bt_refuseCommit.setEnabled(s.length() > 0);
            }
        });
    }

    private void initListener() {
        bt_refuseCommit.setOnClickListener(this);
    }

    /**
     * The caller's target type decides the cast; assigning to the wrong view type throws
     * ClassCastException there.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_refuse_commit:
                String refuseReason = et_refuseReason.getText().toString().trim();
                // The dialog is not dismissed here; closing it after a refusal is left to the
                // listener.
                refuseApplyListener.refuseApply(refuseReason);
                break;
        }
    }

    public void setRefuseApplyListener(RefuseApplyListener refuseApplyListener) {
        this.refuseApplyListener = refuseApplyListener;
    }

    public interface RefuseApplyListener {
        void refuseApply(String message);
    }
}
