/*
 * Holds one chapter row as plain fields with a getter and setter each. Changing a field changes
 * only this object, since nothing here touches the database.
 */
package com.rennofen.android.entity.download;

/**
 * greenDAO entity of table CHAPTER_BEAN (greendao/gen/ChapterBeanDao): one field per Property, in
 * ordinal order; the fields are public because DownloadBean and the download screens set them directly.
 */
public class ChapterBean {

    /**
     * Boxed so a bean can exist without a key. The other fields are primitives or strings and
     * default to 0 or null.
     */
    public Long id;
    public int courseSectionSize;
    public String chapterKey;
    public String chapterName;
    public int orderNum;
    public String parentCourseKey;
    public int showOrder;
    public int sectionTotalNum;

    /**
     * Leaves every field at its default, with id null.
     */
    public ChapterBean() {
    }

    /**
     * The parameters follow field order, and four of them are ints, so swapping two still compiles
     * but stores the values in the wrong fields.
     */
    public ChapterBean(Long id, int courseSectionSize, String chapterKey, String chapterName, int orderNum, String parentCourseKey, int showOrder, int sectionTotalNum) {
        this.id = id;
        this.courseSectionSize = courseSectionSize;
        this.chapterKey = chapterKey;
        this.chapterName = chapterName;
        this.orderNum = orderNum;
        this.parentCourseKey = parentCourseKey;
        this.showOrder = showOrder;
        this.sectionTotalNum = sectionTotalNum;
    }

    /**
     * Returns null until a key is set.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseSectionSize() {
        return this.courseSectionSize;
    }

    public void setCourseSectionSize(int courseSectionSize) {
        this.courseSectionSize = courseSectionSize;
    }

    /**
     * The getters and setters read and write the same public fields, so direct access and
     * accessors always see the same value.
     */
    public String getChapterKey() {
        return this.chapterKey;
    }

    public void setChapterKey(String chapterKey) {
        this.chapterKey = chapterKey;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getParentCourseKey() {
        return this.parentCourseKey;
    }

    public void setParentCourseKey(String parentCourseKey) {
        this.parentCourseKey = parentCourseKey;
    }

    public int getShowOrder() {
        return this.showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public int getSectionTotalNum() {
        return this.sectionTotalNum;
    }

    public void setSectionTotalNum(int sectionTotalNum) {
        this.sectionTotalNum = sectionTotalNum;
    }
}
