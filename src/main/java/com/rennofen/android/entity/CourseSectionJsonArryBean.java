/*
 * Minimal section record: its key, its name and two ordering numbers.
 */
package com.rennofen.android.entity;

public class CourseSectionJsonArryBean  extends BaseDate{

    public int showOrder;
    public int orderNum;
    public String sectionKey;
    public String sectionName;
}
