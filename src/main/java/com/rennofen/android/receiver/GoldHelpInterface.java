/*
 * Contract for a gold payment screen: show order header, rules and result dialogs, start WeChat or
 * Alipay payment, report success as a boolean, refresh, and set the current gold item.
 */
package com.rennofen.android.receiver;

import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.WeChatBean;

public interface GoldHelpInterface {

     //显示付款订单头部信息
    void showPayOrderDialog();

    void showRule();

    //显示支付结果提示
    void showPayResultDialog(String title, String ok);

    void onPay(boolean isSuccess);

    //微信支付
    void weixinPay(WeChatBean bean);

    //支付宝支付
    void aliPay(String info);

    void onRefresh();

    void setCurrGold(MemberItemBean bean);


}
