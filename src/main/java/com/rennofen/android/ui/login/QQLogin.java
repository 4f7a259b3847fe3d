/*
 * Wraps the Tencent QQ SDK for login and forwards its outcome to whichever Handler is stored in
 * LOGIN_HANDLER. login creates the Tencent instance on first use and starts the SDK flow. The host
 * activity must pass its onActivityResult arguments to handlerLoginData, which gives them to
 * mListener. mListener turns completion, error or cancel into a LOGIN_SUCCESS, LOGIN_ERROR or
 * LOGIN_CANCEL message.
 */
package com.rennofen.android.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQLogin {
    static Handler LOGIN_HANDLER;
    public static int LOGIN_CANCEL = 100;
    public static int LOGIN_SUCCESS = 101;
    public static int LOGIN_ERROR = 102;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static Tencent mTencent;

    /**
     * Each callback posts only when LOGIN_HANDLER is set; otherwise the result is dropped. On
     * success, msg.obj carries the SDK's response object unchanged.
     */
    private static IUiListener mListener = new IUiListener() {
        @Override
        public void onComplete(Object msg) {
            if (LOGIN_HANDLER != null) {
                Log.d("Login", "qq onComplete!");
                Message message = LOGIN_HANDLER.obtainMessage(LOGIN_SUCCESS, msg);
                LOGIN_HANDLER.sendMessage(message);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (LOGIN_HANDLER != null) {
                LOGIN_HANDLER.sendEmptyMessage(LOGIN_ERROR);
            }
        }

        @Override
        public void onCancel() {
            if (LOGIN_HANDLER != null) {
                LOGIN_HANDLER.sendEmptyMessage(LOGIN_CANCEL);
            }
        }
    };

    /**
     * The instance is built once, from the application context, and reused on later calls. The
     * null listener means results arrive only through handlerLoginData.
     */
    public static void login(Activity activity) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQLogin.QQ_APP_ID, activity.getApplicationContext());
        }
        mTencent.login(activity, "get_simple_userinfo", null);
    }

    public static Tencent getTencent() {
        return mTencent;
    }

    /**
     * Does nothing until login has created mTencent.
     */
    public static void handlerLoginData(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            Log.d("Login", "requestCode = " + requestCode + ", resultCode = " + resultCode);
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
            mTencent.handleLoginData(data, mListener);
        }
    }
}
