/*
 * Carries a selected course id and grade id with province, region and school names.
 */
package com.rennofen.android.entity;

public class EventBusEntity extends BaseDate {
    public String provinceName;
    public int selectedCourseId;
    public int selectedGradeId;
    public String regionName;
    public String schoolName;
    public String regionKey;
}
