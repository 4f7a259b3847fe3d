package com.rennofen.android.entity;

/**
 * Like ClassmateEntry, but it has hasDev and niceName, has no authList, and defaults memberRole to
 * -1 instead of 0.
 */
public class ClassmateBean extends BaseDate{
    /**
     * classMemberKey : 4ddd
     * memberKey : 666
     * gradeName : 年级
     * isAnnualFeeMember : true
     * isMaxExperienceCount : false
     * isMe : false
     * experienceCount : 3333
     * approveTime : 11111
     * paidClassFee : 191
     * isMaxPaidClassFee : false
     * vipGradeName : 至尊VIP 7年
     * totalExperience : 4444
     * className : 你的
     * nickName : 呵呵
     * agenda : kjh
     * memberRole : 4
     * niceName : 吃饭
     * selfSignName : 7年级
     */

    public String headImagePath;
    public String classMemberKey;
    public boolean hasDev;//是否有标签
    public long approveTime;
    public String agenda;
    public String memberKey;
    public String gradeName;
    public boolean isAnnualFeeMember;
    public boolean isMaxExperienceCount;  // 是否是最前排的 1个人, 如果是, 显示皇冠
    public boolean isMe;
    public int experienceCount;
    public int paidClassFee;
    public boolean isMaxPaidClassFee;
    public String vipGradeName;
    public int totalExperience;
    public String className;
    public String nickName;
    /**
     * A role that is never set reads -1 here. The same field in ClassmateEntry reads 0.
     */
    public int memberRole=-1;
    public String niceName;//自己的标签
    public String selfSignName;//自己   添加的标签

    public String district;//地区
    public String schoolName;//学校
    public String studyGradeName;//课程年级
    public long loginTime;//登录时间

}
