/*
 * Wraps the WeChat SDK for sign-in. One static IWXAPI is created lazily from the application
 * context by whichever of isSupport or login runs first. isSupport checks that the WeChat app is
 * installed and supports the API. login asks that app for a user-info authorization; it only sends
 * the request and receives no answer here.
 */
package com.rennofen.android.ui.login;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinLogin {
    private static IWXAPI api;
    public static Handler LOGIN_HANDLER;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static int LOGIN_SUCCESS = 200;
    public static int LOGIN_CANCEL = 201;
    public static int LOGIN_ERROR = 202;

    public static boolean isSupport(Activity activity) {
        if (api == null) {
            // Using the application context means the cached static api does not hold on to the
            // Activity.
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID, true);
        }
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public static void login(Activity activity) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID, true);
        }
        // The app is registered with APP_ID before every request is sent.
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged with its response, so the receiver can match the reply to
        // this request.
        req.state = "rennofen_weixin_login";
        api.sendReq(req);
    }
}
