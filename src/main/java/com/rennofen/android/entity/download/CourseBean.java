/*
 * Holds one course row as public fields, each with a getter and setter, so callers may set it
 * either way. Nothing here touches the database, so a change stays in this object until it is
 * saved.
 */
package com.rennofen.android.entity.download;

/**
 * greenDAO entity of table COURSE_BEAN (greendao/gen/CourseBeanDao): one field per Property, in
 * ordinal order; the fields are public because DownloadBean and the download screens set them directly.
 */
public class CourseBean {

    /**
     * A boxed key, null until one is set.
     */
    public Long id;
    public int classKindId;
    public String backgroundImage;
    /**
     * Kept as a String here, while the user record checked in MyApplication holds a number under
     * the same name, so the two can't be swapped without conversion.
     */
    public String annualFeeEffectiveTime;
    public long systemTime;
    /**
     * downloadTime, systemTime and expiredTime are plain longs, so an unset time reads 0, not
     * null.
     */
    public long downloadTime;
    public int courseVideoNum;
    public int subjectId;
    /**
     * The two base URL strings are kept whole; nothing in this class joins them with imgPath or
     * backgroundImage.
     */
    public String uploadVideoBaseUrl;
    public int coinsCount;
    public int coinsPrice;
    public String courseKey;
    public int gradeId;
    public String teacherName;
    public int rmbPrice;
    public int courseCoins;
    public String uploadImgBaseUrl;
    public String courseName;
    /**
     * A long, unlike downSize, which holds its value as a String.
     */
    public long totalSize;
    public long expiredTime;
    public boolean onlyOneChapter;
    /**
     * The only boxed field besides id. It can be null, and getTotalNum passes null through, so
     * unboxing it into an int throws NullPointerException.
     */
    public Integer totalNum;
    /**
     * downloadNum and completedNum are separate counts. Neither is derived from totalNum here, so
     * updating one leaves the others unchanged.
     */
    public int downloadNum;
    public int completedNum;
    public String downSize;
    /**
     * Stored with the row like every other field, so a value saved while downloading reads back
     * true unless it is reset.
     */
    public boolean isDownloading;
    /**
     * A double, so fractional progress is kept.
     */
    public double downloadPercent;
    public String imgPath;
    public int orderNum;

    public CourseBean() {
    }

    /**
     * The parameters follow field order, with eleven int, four long and nine String parameters.
     * Swapping neighbours of one type, such as coinsCount and coinsPrice, compiles yet fills each
     * with the other's value.
     */
    public CourseBean(Long id, int classKindId, String backgroundImage, String annualFeeEffectiveTime, long systemTime, long downloadTime, int courseVideoNum, int subjectId, String uploadVideoBaseUrl, int coinsCount, int coinsPrice, String courseKey, int gradeId, String teacherName, int rmbPrice, int courseCoins, String uploadImgBaseUrl, String courseName, long totalSize, long expiredTime, boolean onlyOneChapter, Integer totalNum, int downloadNum, int completedNum, String downSize, boolean isDownloading, double downloadPercent, String imgPath, int orderNum) {
        this.id = id;
        this.classKindId = classKindId;
        this.backgroundImage = backgroundImage;
        this.annualFeeEffectiveTime = annualFeeEffectiveTime;
        this.systemTime = systemTime;
        this.downloadTime = downloadTime;
        this.courseVideoNum = courseVideoNum;
        this.subjectId = subjectId;
        this.uploadVideoBaseUrl = uploadVideoBaseUrl;
        this.coinsCount = coinsCount;
        this.coinsPrice = coinsPrice;
        this.courseKey = courseKey;
        this.gradeId = gradeId;
        this.teacherName = teacherName;
        this.rmbPrice = rmbPrice;
        this.courseCoins = courseCoins;
        this.uploadImgBaseUrl = uploadImgBaseUrl;
        this.courseName = courseName;
        this.totalSize = totalSize;
        this.expiredTime = expiredTime;
        this.onlyOneChapter = onlyOneChapter;
        this.totalNum = totalNum;
        this.downloadNum = downloadNum;
        this.completedNum = completedNum;
        this.downSize = downSize;
        this.isDownloading = isDownloading;
        this.downloadPercent = downloadPercent;
        this.imgPath = imgPath;
        this.orderNum = orderNum;
    }

    /**
     * Returns null for a bean whose key was never set.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassKindId() {
        return this.classKindId;
    }

    public void setClassKindId(int classKindId) {
        this.classKindId = classKindId;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getAnnualFeeEffectiveTime() {
        return this.annualFeeEffectiveTime;
    }

    /**
     * Takes the text form, so a number must be turned into a String before it is set here.
     */
    public void setAnnualFeeEffectiveTime(String annualFeeEffectiveTime) {
        this.annualFeeEffectiveTime = annualFeeEffectiveTime;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getCourseVideoNum() {
        return this.courseVideoNum;
    }

    public void setCourseVideoNum(int courseVideoNum) {
        this.courseVideoNum = courseVideoNum;
    }

    public int getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getUploadVideoBaseUrl() {
        return this.uploadVideoBaseUrl;
    }

    public void setUploadVideoBaseUrl(String uploadVideoBaseUrl) {
        this.uploadVideoBaseUrl = uploadVideoBaseUrl;
    }

    public int getCoinsCount() {
        return this.coinsCount;
    }

    public void setCoinsCount(int coinsCount) {
        this.coinsCount = coinsCount;
    }

    public int getCoinsPrice() {
        return this.coinsPrice;
    }

    public void setCoinsPrice(int coinsPrice) {
        this.coinsPrice = coinsPrice;
    }

    public String getCourseKey() {
        return this.courseKey;
    }

    public void setCourseKey(String courseKey) {
        this.courseKey = courseKey;
    }

    public int getGradeId() {
        return this.gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getRmbPrice() {
        return this.rmbPrice;
    }

    public void setRmbPrice(int rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public int getCourseCoins() {
        return this.courseCoins;
    }

    public void setCourseCoins(int courseCoins) {
        this.courseCoins = courseCoins;
    }

    public String getUploadImgBaseUrl() {
        return this.uploadImgBaseUrl;
    }

    public void setUploadImgBaseUrl(String uploadImgBaseUrl) {
        this.uploadImgBaseUrl = uploadImgBaseUrl;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    /**
     * Accepts any long, negative included, and no check ties it to downSize.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getExpiredTime() {
        return this.expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * Booleans are read through get-prefixed methods, getOnlyOneChapter and getIsDownloading, not
     * is-prefixed ones.
     */
    public boolean getOnlyOneChapter() {
        return this.onlyOneChapter;
    }

    public void setOnlyOneChapter(boolean onlyOneChapter) {
        this.onlyOneChapter = onlyOneChapter;
    }

    /**
     * Callers that need an int must check for null first; direct field access has the same risk.
     */
    public Integer getTotalNum() {
        return this.totalNum;
    }

    /**
     * Accepts null, which the int count fields cannot hold.
     */
    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public int getDownloadNum() {
        return this.downloadNum;
    }

    /**
     * No bound against totalNum is enforced here, so callers must keep the counts consistent.
     */
    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getCompletedNum() {
        return this.completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public String getDownSize() {
        return this.downSize;
    }

    /**
     * Does not touch totalSize, so the two size fields are kept apart and can disagree.
     */
    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public boolean getIsDownloading() {
        return this.isDownloading;
    }

    /**
     * Changes only this object; the stored flag stays as it was until the bean is saved.
     */
    public void setIsDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    public double getDownloadPercent() {
        return this.downloadPercent;
    }

    public void setDownloadPercent(double downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public String getImgPath() {
        return this.imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
