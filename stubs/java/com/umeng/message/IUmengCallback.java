package com.umeng.message;

/**
 * Stand-in for Umeng push's IUmengCallback (a push service that is not rebuilt): the result of
 * switching push on or off.
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
