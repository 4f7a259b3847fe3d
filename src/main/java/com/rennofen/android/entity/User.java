/*
 * Logged-in user profile: identity, grade, edition, class and chat group ids, membership flags and
 * balances. The token is private and read or written through its accessor pair. getBook and
 * getGrade turn the stored edition and grade into value objects and fill in defaults where the
 * profile lacks them.
 */
package com.rennofen.android.entity;

import android.text.TextUtils;

import java.util.List;

public class User extends BaseDate {

    public String nickname;
    private String token;
    public String headImgPath;
    public int gradeId;
    public String mobile;
    public String password;
    public String memberKey;
    public String schoolName;
    public String systemMobile;
    public String gradeName;
    public int agenda;
    public String vipGradeName;
    public boolean isMember;

    public String studyGradeName;
    public boolean isAnnualFeeMember;
    public int defaultEditionId;
    public String defaultEdition;
    public String districtJsonStore;
    public String classKey;
    public String className;
    public String huanxinGroupId;
    public String huanxinPwd;
    public int bindWechatCoins;

    private String openid;
    public boolean isBindWechat;
    public List<CoinBean> list;

    public int leftCoins;
    public int leftFlowers;
    public int experienceCount;
    /**
     * 年费到期时间
     */
    public long annualFeeEffectiveTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Lists only a subset of fields; isMember, defaultEditionId, openid, bindWechatCoins, the coin
     * list and the expiry time are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", leftFlowers=" + leftFlowers +
                ", headImgPath='" + headImgPath + '\'' +
                ", experienceCount=" + experienceCount +
                ", leftCoins=" + leftCoins +
                ", gradeId=" + gradeId +
                ", mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", memberKey='" + memberKey + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", systemMobile='" + systemMobile + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", agenda=" + agenda +
                ", vipGradeName='" + vipGradeName + '\'' +
                ", studyGradeName='" + studyGradeName + '\'' +
                ", isAnnualFeeMember=" + isAnnualFeeMember +
                ", defaultEdition='" + defaultEdition + '\'' +
                ", districtJsonStore='" + districtJsonStore + '\'' +
                ", classKey='" + classKey + '\'' +
                ", className='" + className + '\'' +
                ", huanxinGroupId='" + huanxinGroupId + '\'' +
                '}';
    }

    /**
     * The name and the id fall back separately: a null or empty defaultEdition takes a fixed
     * edition name, and an id of 0 becomes 1. So an empty name with id 0 gives the fixed name with
     * id 1, while a named edition with id 0 keeps its name but gets id 1.
     */
    public Book getBook() {
        Book book = new Book(TextUtils.isEmpty(defaultEdition) ? "人教版" : defaultEdition, defaultEditionId == 0 ? 1 : defaultEditionId);
        return book;
    }

    /**
     * Same rule for the grade: a null or empty gradeName takes a fixed default name and gradeId 0
     * becomes 1, so a profile with neither set yields grade id 1.
     */
    public GradeItem getGrade() {
        GradeItem gradeItem = new GradeItem(TextUtils.isEmpty(gradeName) ? "一年级" : gradeName, gradeId == 0 ? 1 : gradeId);
        return gradeItem;
    }
}
