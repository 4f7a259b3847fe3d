/*
 * Runs an Alipay SDK payment off the main thread and hands the raw result string back through a
 * caller-supplied Handler. The order string is read from the Bundle once, at construction.
 */
package com.rennofen.android.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AliPay {

    private String sOrderInfo;

    /**
     * The msg.what value the Handler tests to recognise the payment result.
     */
    public static final int ALIPAY_SDK_PAY_FLAG = 1;

    private Handler mHandler;
    private Activity mActivity;

    public AliPay(Bundle bundle, Handler handler, Activity context) {
        this.mHandler = handler;
        this.mActivity = context;
        if (bundle != null) {
            // If the Bundle is null or has no orderInfo key, sOrderInfo stays null and is passed
            // as is to PayTask.pay.
            this.sOrderInfo = bundle.getString("orderInfo");
        }

    }

    public void pay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(sOrderInfo);

                Message msg = new Message();
                msg.what = ALIPAY_SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // PayTask.pay blocks until the payment flow ends, hence the separate thread; sendMessage
        // delivers the result on the Handler's own thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
