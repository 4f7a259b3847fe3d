package com.rennofen.android.entity;

/**
 * A promotion rule: an amount range from beginAmount to endAmount with a float ratio.
 */
public class PaymentPromotionsettingListBean {
    public int settingId;
    public int beginAmount;
    public int endAmount;
    public float promotionRatio;
}
