/*
 * Settings record that pairs a study grade and a vip grade by key and name, with experience and
 * coin thresholds, coin and class-fee counts, and the last updater, whose update time is kept as a
 * string.
 */
package com.rennofen.android.entity;

public class CreatSettingBean extends BaseDate{
    public String studyGradeKey;
    public String vipGradeKey;
    public String vipGradeName;
    public String priviledge;
    public String studyGradeName;
    public boolean needCheck;
    public int requiredExperience;
    public boolean giveClassFee;
    public int classFeeCount;
    public int exchangeCoinsCount;
    public int requiredCoins;
    public int leftCoins;
    public int requiredCoinsCount;
    public String updateUsername;
    public String updateTime;



}
