package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq (a sign-in and billing service that is not rebuilt): a
 * request sent to the WeChat app.
 */
public abstract class BaseReq {
}
