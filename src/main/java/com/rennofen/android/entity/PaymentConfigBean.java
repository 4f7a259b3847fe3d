package com.rennofen.android.entity;

/**
 * Names a payment option by config name, product id and config key.
 */
public class PaymentConfigBean extends BaseDate {
    public String paymentConfigName;
    public String paymentProductId;
    public String paymentConfigKey;
}
