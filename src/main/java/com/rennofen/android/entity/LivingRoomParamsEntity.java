/*
 * Gathers what a live class needs about the user, teacher, class and course in one object: names,
 * images, credentials, coin, flower and experience counts, and purchase and comment flags.
 */
package com.rennofen.android.entity;

import java.util.List;

public class LivingRoomParamsEntity {

    public String vipGradeName;
    public String imageJsonPath;
    public String teacherHeadImg;
    public String className;
    /**
     * coinsPrice is typed Object, unlike the int counts around it.
     */
    public Object coinsPrice;
    public boolean isFree;
    public int answerQuestionCoins;
    public int totalIntegral;
    public String headImg;
    public String gradeName;
    public String teacherName;
    public String teacherInfo;
    public String nickname;
    public String password;
    public String classId;
    public int totalFlower;
    public String knowledgeName;
    public int correctAdditionExperienceCount;
    public String username;
    public int errorAdditionExperienceCount;
    public boolean hasBuy;
    public boolean hasComment;
    public String courseKey;
    public List<Integer> flowerList;
    public String courseSn;
}
