/*
 * Holds two int counts, sendCoinCount and recCoinCount.
 */
package com.rennofen.android.entity;

/**
 * Description类描述: 自己成功邀请好友的游币
 */
public class MyRedEntity  extends BaseDate{

    public int sendCoinCount;
    public int recCoinCount;
}
