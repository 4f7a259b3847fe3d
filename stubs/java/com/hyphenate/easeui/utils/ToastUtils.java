package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the EaseUI module's ToastUtils (the old EaseUI module is not served): a short toast.
 */
public class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
