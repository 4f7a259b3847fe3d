package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (a sign-in service that is not rebuilt): the result of a
 * sign-in.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
