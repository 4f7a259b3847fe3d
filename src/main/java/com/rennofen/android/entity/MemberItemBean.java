/*
 * One membership offer, with prices as floats, coins and flowers given, validity periods, and
 * times as long values.
 */
package com.rennofen.android.entity;

public class MemberItemBean extends BaseDate{
    public long endTime;
    public int givePeriod;
    public int showOrder;
    /**
     * price, rmb, rmbCount and discountPrice are floats, so an amount such as 0.1 is stored only
     * approximately.
     */
    public float price;
    public String memberCourseKey;
    public float rmb;
    public int giveCoins;
    public String innerCourseName;
    public long baginTime;
    public int memberKind;
    public long expiredTime;
    public boolean isShow;
    public int sign;
    public String promoteSlogon;
    public long createTime;
    public long updateTime;
    public int validPeriod;
    public float rmbCount;
    public float discountPrice;
    public int exchangeCoins;
    public int giveFlowers;


}
