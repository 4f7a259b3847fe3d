/*
 * Rules for today's shake: an on flag, attempt limit, time window, action number, reward totals,
 * probability and card expiry.
 */
package com.rennofen.android.entity;

public class ShakeTodayRuleEntity {

    public boolean flag;
    public int limitedTimes;
    public long beginTime;
    public long endTime;
    public String actionNo;

    public int totalCoins;
    public int totalCards;
    public int probability;
    public long cardExpiredTime;
}
