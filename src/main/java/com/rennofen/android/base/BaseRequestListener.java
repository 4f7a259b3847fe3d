/*
 * Callback pair receiving a BaseResponse tagged with the caller's request code.
 */
package com.rennofen.android.base;

public interface BaseRequestListener {
    public void Respond(int requestCode, BaseResponse response);
    public void onFailed(int requestCode, BaseResponse response);
}
