/*
 * A single video entry with its keys, size, duration and download progress, plus isSelected and
 * freeTrial flags.
 */
package com.rennofen.android.entity;

public class CourseSectionVideoJsonArryBean extends BaseDate {

    public String videoName;
    public String parentSectionKey;
    public String videoPath;
    public String listKey;
    public String videoKey;

    public int videoDuration;
    public String sectionVideoKey;
    public int showOrder;
    public int orderNum;
    public int percent;
    /**
     * Boxed Integer, so null can be told apart from any status value.
     */
    public Integer downloadStatus;
    public boolean canReturnFee;
    public boolean isSelected;
    public boolean freeTrial;
    public int videoSize;
}
