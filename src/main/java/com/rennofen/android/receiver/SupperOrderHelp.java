/*
 * Same payment-screen contract as GoldHelpInterface, except the order dialog receives a
 * MemberOrderBean and the payment outcome arrives as a String code instead of a boolean.
 */
package com.rennofen.android.receiver;

import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.entity.WeChatBean;

public interface SupperOrderHelp {
     //显示付款订单头部信息
    void showPayOrderDialog(MemberOrderBean orderBean);

    void showRule();

    //显示支付结果提示
    void showPayResultDialog(String title, String ok);

    void onPay(String code);

    //微信支付
    void weixinPay(WeChatBean bean);

    //支付宝支付
    void aliPay(String info);

    void onRefresh();

    void setCurrGold(MemberItemBean bean);


}
