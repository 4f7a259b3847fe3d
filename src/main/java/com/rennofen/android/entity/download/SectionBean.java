/*
 * Holds one section's row: its name, its own key and its parent chapter's key, two ordering
 * numbers, and totals for its video count and size. It only stores the values given, so nothing
 * here keeps totalVideoNum or totalVideoSize in step with the videos that point to this section.
 */
package com.rennofen.android.entity.download;

/**
 * greenDAO entity of table SECTION_BEAN (greendao/gen/SectionBeanDao): one field per Property, in
 * ordinal order; the fields are public because DownloadBean and the download screens set them directly.
 */
public class SectionBean {

    /**
     * Boxed so a row not yet stored can have a null key.
     */
    public Long id;
    public String sectionName;
    public int orderNum;
    public int showOrder;
    public String parentChapterKey;
    public String sectionKey;
    public int totalVideoNum;
    public long totalVideoSize;

    /**
     * Leaves the strings and id null and the numbers at 0 until fields are set.
     */
    public SectionBean() {
    }

    /**
     * Takes all eight fields in declaration order; orderNum and showOrder are neighbouring ints,
     * so swapping them compiles without error.
     */
    public SectionBean(Long id, String sectionName, int orderNum, int showOrder, String parentChapterKey, String sectionKey, int totalVideoNum, long totalVideoSize) {
        this.id = id;
        this.sectionName = sectionName;
        this.orderNum = orderNum;
        this.showOrder = showOrder;
        this.parentChapterKey = parentChapterKey;
        this.sectionKey = sectionKey;
        this.totalVideoNum = totalVideoNum;
        this.totalVideoSize = totalVideoSize;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSectionName() {
        return this.sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getShowOrder() {
        return this.showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public String getParentChapterKey() {
        return this.parentChapterKey;
    }

    public void setParentChapterKey(String parentChapterKey) {
        this.parentChapterKey = parentChapterKey;
    }

    public String getSectionKey() {
        return this.sectionKey;
    }

    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }

    public int getTotalVideoNum() {
        return this.totalVideoNum;
    }

    public void setTotalVideoNum(int totalVideoNum) {
        this.totalVideoNum = totalVideoNum;
    }

    public long getTotalVideoSize() {
        return this.totalVideoSize;
    }

    public void setTotalVideoSize(long totalVideoSize) {
        this.totalVideoSize = totalVideoSize;
    }
}
