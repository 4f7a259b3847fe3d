package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError (a sign-in service that is not rebuilt): why a sign-in failed.
 * Sign-in here only ever ends as cancelled, so none is made.
 */
public class UiError {
}
