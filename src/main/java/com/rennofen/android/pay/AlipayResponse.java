/*
 * Holds the parsed Alipay app-pay response: the inner trade result plus its signature and
 * signature type.
 */
package com.rennofen.android.pay;

import com.rennofen.android.entity.BaseDate;

public class AlipayResponse extends BaseDate {

    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;
}
