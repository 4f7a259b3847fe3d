package com.rennofen.android.entity;

import java.util.List;

/**
 * Like ClassmateBean, but it carries authList and has no hasDev or niceName. memberRole has no
 * default, so an unset role reads 0.
 */
public class ClassmateEntry extends BaseDate {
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
     * authList : []
     * selfSignName : 7年级
     */
    public String headImagePath;
    public String agenda;
    public long approveTime;
    public String classMemberKey;
    public String memberKey;
    public String gradeName;
    public boolean isAnnualFeeMember;
    public boolean isMaxExperienceCount;
    public boolean isMe;
    public int experienceCount;
    public int paidClassFee;
    public boolean isMaxPaidClassFee;
    public String vipGradeName;
    public int totalExperience;
    public String className;
    public String nickName;
    public String district;//地区
    public String schoolName;//学校
    public int memberRole;
    public String studyGradeName;//课程年级
    public long loginTime;//登录时间
    /**
     * The sample shows authList as empty.
     */
    public List<Integer> authList;
    public String selfSignName;//自己   添加的标签
}
