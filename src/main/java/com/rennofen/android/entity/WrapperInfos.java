/*
 * Course purchase state: subscribed and bought flags, video base URL and coin price.
 */
package com.rennofen.android.entity;

public class WrapperInfos extends BaseDate {

    public boolean isSubscribe;
    public boolean isClassBuy;
    public String uploadVideoBaseUrl;
    public int coinsPrice;
}
