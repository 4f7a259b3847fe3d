/*
 * Links a section to a homework key; the status and member id are typed Object.
 */
package com.rennofen.android.entity;

public class HomeworkEntity extends BaseDate {

    public String sectionKey;
    public String sectionName;
    public int showOrder;
    public String homeworkKey;
    public Object homeworkStatus;
    public Object homeworkMemberId;
}
