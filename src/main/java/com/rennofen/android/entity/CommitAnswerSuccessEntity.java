/*
 * Receives a submission's result counts, coins, experience and VIP grade name as plain public
 * fields.
 */
package com.rennofen.android.entity;

public class CommitAnswerSuccessEntity {

    public int noDoExerciseNum;//未完成的作业数量（本课时）
    public int totalCoins;//剩余黄金
    public int trueCount;//正确题目的数量
    public int falseCount;//错误题目的数量
    public int experienceCount;//体验值
    public int memberExperienceCount;//体验值
    public String vipGradeName;

}
