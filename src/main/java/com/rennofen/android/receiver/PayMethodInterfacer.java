/*
 * Callbacks for the two payment methods: WeChat Pay and Alipay.
 */
package com.rennofen.android.receiver;

public interface PayMethodInterfacer {
        void onWechatpay();

        void onAlipay();
}
