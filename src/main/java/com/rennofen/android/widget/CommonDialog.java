/*
 * A prompt dialog with one message and two buttons. onCreate inflates the layout, finds the three
 * text views and registers the dialog as their click handler. The text setters write to views
 * found in onCreate, so they only work once the dialog has been created. The left button passes
 * itself to the listener, or closes the dialog if no listener is set; the right button always
 * passes itself to the listener.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.base.BaseDialog;

/**
 * 通用的dialog，提供提示内容以及左右两个按钮；
 */

public class CommonDialog extends BaseDialog implements View.OnClickListener{

    private TextView tv_cancle;
    private TextView tv_confirm;
    private TextView tv_notice;


    /**
     * Optional for the left button but needed for the right one, which has no fallback.
     */
    private OnDialogClickListener onDialogClickListener;
    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // The transparent background means only the layout is drawn, not the theme's frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initUI();
        initListener();
    }

    public void initData() {

    }

    private void initUI() {
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_notice = findViewById(R.id.tv_notice);
    }

    private void initListener() {
        tv_cancle.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tapped view is passed on so one listener can compare it with the buttons; taps
            // close together are dropped.
            case R.id.tv_cancle :
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogClick(tv_cancle);
                }else{
                    dismiss();
                }
                break;
            case R.id.tv_confirm :
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // With no fallback here, a listener must be set before the right button can be
                // used.
                onDialogClickListener.onDialogClick(tv_confirm);
                break;
            default:
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(View view);
    }

    /**
     * tv_notice is only assigned in initUI, so this must be called after onCreate has run.
     */
    public void setNoticeText(String text) {
        tv_notice.setText(text);
    }

    public void setLeftButtonTxt(String text) {
        tv_cancle.setText(text);
    }

    public void setRightButtonTxt(String text) {
        tv_confirm.setText(text);
    }

}
