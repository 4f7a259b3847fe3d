/*
 * Plain data holder for the fields of an Alipay app-pay trade response, all kept as strings,
 * including the amount and the timestamp.
 */
package com.rennofen.android.pay;

import com.rennofen.android.entity.BaseDate;

public class AlipayTradeAppPayResponseBean extends BaseDate {

    public String code;
    public String msg;
    public String app_id;
    public String auth_app_id;
    public String charset;
    public String timestamp;
    public String out_trade_no;
    public String total_amount;
    public String trade_no;
    public String seller_id;

}
