/*
 * Dialog base class that passes its three constructor forms straight to Dialog and adds two toast
 * helpers, one for plain text and one for a string resource id, both shown through ToastUtils with
 * the dialog's own context.
 */
package com.rennofen.android.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.hyphenate.easeui.utils.ToastUtils;

/**
 * dialog 基类
 */
public class BaseDialog extends Dialog {
    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Subclasses call these instead of building a toast themselves.
     */
    protected void toast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    protected void toast(@StringRes int msgId) {
        ToastUtils.show(getContext(), msgId);
    }
}
