/*
 * Sends a WeChat Pay request through the WeChat SDK and reports failures to the shared static
 * PAY_HANDLER as a message with what = -3 and a Chinese error text. The constructor registers the
 * given app id and keeps the Activity. pay() then builds its own IWXAPI from that Activity, checks
 * that WeChat is installed and supports the API, and sends the PayReq on a background thread. A
 * successful send posts nothing here.
 */
package com.rennofen.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.rennofen.android.entity.WeChatBean;
import com.rennofen.android.utils.MyLogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付相关的逻辑
 *
 */
public class WeixinPay {


    private Activity mOwner;

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";//我们公司的appid

    /**
     * Static, so one handler is shared by all instances; every failure message is skipped while it
     * is null, so it must be set before pay() for errors to reach the UI.
     */
    public static Handler PAY_HANDLER;//微信支付对应的Handler


    public WeixinPay(Activity activity, String appid) {
        try {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
            boolean flag = iwxapi.registerApp(appid);
            MyLogUtils.e("register:" + appid + "  flag：" + flag);
            this.mOwner = activity;
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtils.e("register:" + e.getMessage());
        }
    }

    public void pay(final WeChatBean weChatBean) {

        final IWXAPI api = WXAPIFactory.createWXAPI(mOwner, weChatBean.appid);

        // Both checks must pass; otherwise the call returns before any thread is started.
        boolean isPay = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!isPay) {
            if (PAY_HANDLER != null) {
                Message msg = PAY_HANDLER.obtainMessage(-3, "您的设备不支持微信支付，请安装微信或者将您的微信更新到最新版本！");
                PAY_HANDLER.sendMessage(msg);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = WX_APP_ID;
                req.partnerId = weChatBean.partnerid;
                req.prepayId = weChatBean.prepayid;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = weChatBean.noncestr;
                req.timeStamp = weChatBean.timestamp;
                req.sign = weChatBean.sign;

                boolean result = api.sendReq(req);

                MyLogUtils.e("微信支付发送：" + result);
                if (!result) {
                    MyLogUtils.e("send req faild.");//发送失败
                    if (PAY_HANDLER != null) {
                        Message msg = PAY_HANDLER.obtainMessage(-3, "支付失败");
                        PAY_HANDLER.sendMessage(msg);
                    }
                }
            }
        }).start();
    }


}
