package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengRegisterCallback (a push service that is not rebuilt): the result
 * of registering the device for push.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
