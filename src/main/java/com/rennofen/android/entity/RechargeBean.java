/*
 * Recharge page data: an integral value, lists of amount, payment config and promotion settings,
 * and the account's mobile and nickname.
 */
package com.rennofen.android.entity;

import java.util.List;

public class RechargeBean extends BaseDate {

    public int operateIntegral;
    public List<PaymentAmountSettingListBean> paymentAmountSettingList;
    public List<PaymentConfigSettingListBean> paymentConfigSettingList;

    public List<PaymentPromotionsettingListBean> paymentPromotionsettingList;

    public String mobile;
    public String nickname;
}
