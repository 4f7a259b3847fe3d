/*
 * Groups coin prices, leftCoins, membership and VIP expiry values, and the course name for a
 * purchase dialog.
 */
package com.rennofen.android.entity;

// 利用bus 传递数据到购买课程的dialog的参数类
public class BuyDialogParamsEntity {

    public boolean isAnnualFeeMember ;
    public long overdueTime; // VIP到期时间,精确到毫秒的long,用作判断是不是不适用尊享优惠
    public int studyGradeName; // 等级名称
    public float coinsPrice; // 黄金价格
    public int leftCoins;
    public float experienceGrageCoinsPrice; // 会员黄金价格
    public float discountCoinsPrice; // 会员折扣黄金价格
    public String courseName; // 课程名称

}
