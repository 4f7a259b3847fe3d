/*
 * Holds an answer check's correctness, experience and coin counts, and the VIP grade name.
 */
package com.rennofen.android.entity;

public class AnswerNotebookEntity {

    public boolean isRight;
    public int experienceCountAdd=0;
    public int experienceCount;
    public int lastCoins;
    public int rigthCoins;
    public String vipGradeName;//会员等级名字

}
