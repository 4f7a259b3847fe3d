/*
 * Holds one video's row as plain fields: its own keys and the keys that tie it to a section and
 * list, two ordering numbers, file size, path and duration, return-of-coins settings, and download
 * progress flags. Every getter and setter only reads or writes its field with no checks, and the
 * fields are public too, so either route changes the same state.
 */
package com.rennofen.android.entity.download;

/**
 * greenDAO entity of table PARAGRAPH_BEAN (greendao/gen/ParagraphBeanDao): one field per Property, in
 * ordinal order; the fields are public because DownloadBean and the download screens set them directly.
 */
public class ParagraphBean {

    /**
     * Boxed so it can be null before the row has a key; the constructor and setId store null as
     * given.
     */
    public Long id;
    public String videoKey;
    public int orderNum;
    public String sectionVideoKey;
    public long videoSize;
    public long backCoinsTime;
    public String videoPath;
    public long videoDuration;
    public boolean isBackCoins;
    public String parentSectionKey;
    public String videoName;
    public String listKey;
    public int showOrder;
    /**
     * Besides id, the only boxed field: it may be null, and assigning getDownloadStatus() to an
     * int would then throw NullPointerException.
     */
    public Integer downloadStatus;
    public int percent;
    public boolean hasBegin;
    public boolean canReturnFee;
    public boolean hasNotifyServerComplete;

    /**
     * Leaves every String and boxed field null, numbers at 0 and flags false until callers set
     * them.
     */
    public ParagraphBean() {
    }

    /**
     * Takes all eighteen fields in declaration order. Arguments are positional, so neighbours of
     * one type, such as videoSize and backCoinsTime (both long) or the last three booleans,
     * compile fine when swapped and are stored in the wrong fields.
     */
    public ParagraphBean(Long id, String videoKey, int orderNum, String sectionVideoKey, long videoSize, long backCoinsTime, String videoPath, long videoDuration, boolean isBackCoins, String parentSectionKey, String videoName, String listKey, int showOrder, Integer downloadStatus, int percent, boolean hasBegin, boolean canReturnFee, boolean hasNotifyServerComplete) {
        this.id = id;
        this.videoKey = videoKey;
        this.orderNum = orderNum;
        this.sectionVideoKey = sectionVideoKey;
        this.videoSize = videoSize;
        this.backCoinsTime = backCoinsTime;
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;
        this.isBackCoins = isBackCoins;
        this.parentSectionKey = parentSectionKey;
        this.videoName = videoName;
        this.listKey = listKey;
        this.showOrder = showOrder;
        this.downloadStatus = downloadStatus;
        this.percent = percent;
        this.hasBegin = hasBegin;
        this.canReturnFee = canReturnFee;
        this.hasNotifyServerComplete = hasNotifyServerComplete;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoKey() {
        return this.videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getSectionVideoKey() {
        return this.sectionVideoKey;
    }

    public void setSectionVideoKey(String sectionVideoKey) {
        this.sectionVideoKey = sectionVideoKey;
    }

    public long getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getBackCoinsTime() {
        return this.backCoinsTime;
    }

    public void setBackCoinsTime(long backCoinsTime) {
        this.backCoinsTime = backCoinsTime;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideoDuration() {
        return this.videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Boolean getters put get before the whole field name, as in getIsBackCoins and getHasBegin,
     * to pair with setIsBackCoins and setHasBegin.
     */
    public boolean getIsBackCoins() {
        return this.isBackCoins;
    }

    public void setIsBackCoins(boolean isBackCoins) {
        this.isBackCoins = isBackCoins;
    }

    public String getParentSectionKey() {
        return this.parentSectionKey;
    }

    public void setParentSectionKey(String parentSectionKey) {
        this.parentSectionKey = parentSectionKey;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getListKey() {
        return this.listKey;
    }

    public void setListKey(String listKey) {
        this.listKey = listKey;
    }

    public int getShowOrder() {
        return this.showOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public Integer getDownloadStatus() {
        return this.downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean getHasBegin() {
        return this.hasBegin;
    }

    public void setHasBegin(boolean hasBegin) {
        this.hasBegin = hasBegin;
    }

    public boolean getCanReturnFee() {
        return this.canReturnFee;
    }

    public void setCanReturnFee(boolean canReturnFee) {
        this.canReturnFee = canReturnFee;
    }

    public boolean getHasNotifyServerComplete() {
        return this.hasNotifyServerComplete;
    }

    public void setHasNotifyServerComplete(boolean hasNotifyServerComplete) {
        this.hasNotifyServerComplete = hasNotifyServerComplete;
    }
}
