/*
 * Order summary for buying a course: prices in rmb are floats, prices and balances in coins are
 * ints, and the two expiry times are long values.
 */
package com.rennofen.android.entity;

public class CourseOrderBean extends BaseDate{
    public String courseName;
    public float salesRmb;
    public float rmbPrice;
    public int coinsPrice;
    public float rmb;
    public int coins;
    public int coinsCount;
    public int outTime;
    public float paymentRmb;
    public int payCoins;
    public int leftCoins;
    public long expiredTime;
    public long courseExpiredTime;
    public String studyGradeName;
    public String teacherName;
    public String classHours;
    public float experienceGradeRmbPrice;
    public int promotionCoinsPrice;
    public int exchangeRate;
    public boolean isAnnualFeeMember;

}
