package com.rennofen.android.entity;

/**
 * Same three strings as PaymentConfigBean, without extending BaseDate.
 */
public class PaymentConfigSettingListBean {
    public String paymentConfigName;
    public String paymentProductId;
    public String paymentConfigKey;
}
