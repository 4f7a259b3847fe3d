package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallBack (SDK not usable here): the result of an
 * asynchronous call such as login, delivered on the main thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
