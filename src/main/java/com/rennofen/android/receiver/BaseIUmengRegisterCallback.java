/*
 * Receives the Umeng push registration result and only logs it at error level: the device token on
 * success, or both failure strings on failure.
 */
package com.rennofen.android.receiver;

import android.content.Context;

import com.rennofen.android.utils.MyLogUtils;
import com.umeng.message.IUmengRegisterCallback;

public class BaseIUmengRegisterCallback implements IUmengRegisterCallback {
    private Context mContext;

    public BaseIUmengRegisterCallback(Context c) {
        mContext = c;
    }

    @Override
    public void onSuccess(String deviceToken) {
        MyLogUtils.e("PUSH ===== "+deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        MyLogUtils.e("PUSH ===== s:"+s+"/ns1:"+s1);
    }
}
