package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QQ SDK's Tencent (a sign-in service that is not rebuilt): QQ is not installed
 * here, so every sign-in ends as cancelled and no sign-in result ever comes back.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** No QQ screen was ever started, so no activity result is QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        listener.onCancel();
    }
}
