/*
 * Today's live lesson as listed: background, section and course names, teacher and avatar, keys,
 * subject, time window, price, live status and server time.
 */
package com.rennofen.android.entity;

public class TodayLivingEntity extends BaseDate {

    public String backgroundImage;
    public String sectionName;
    public String courseName;
    public String teacherName;
    public String teacherHeadImg;
    public String sectionKey;
    public int subjectId;
    public String courseKey;
    public String beginTime;
    public String endTime;
    public Object coinsPrice;
    public int courseKindId;
    public String subjectName;

    public int livingStatus;
    public int betweenTime;
    public long systemTime;
}
