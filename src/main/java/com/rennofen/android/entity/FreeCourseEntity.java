/*
 * Describes a course with its prices, live-session times and a chapter, section and video tree.
 * Chapters and sections carry editable, isSelected and hasChildSelected flags. Each video works
 * out from isDelect and downloadStatus whether it counts as downloaded and whether it needs coins.
 */
package com.rennofen.android.entity;

import java.util.List;

public class FreeCourseEntity {

    public boolean isAnnualFeeMember;
    /**
     * rmbOriginalPrice, coinsPrice and the two recently-living dates are typed Object, so their
     * runtime type must be checked before casting.
     */
    public Object rmbOriginalPrice;
    public String imgPath;
    public String courseName;
    public String teacherName;
    public int courseCoins;
    public String courseKey;
    public Object coinsPrice;
    public int rmbPrice;
    public Object recentlyLivingBeginDate;
    public int coinsCount;
    public long livingBeginDate;
    public Object recentlyLivingEndDate;
    public long livingEndDate;
    public String livingTime;
    public String livingWeekday;
    public String videoPath;
    public boolean onlyOneChapter;
    public String backgroundImage;
    public int gradeId;
    public int subjectId;
    public int classKindId;
    public int totalSize;
    public int totalNum;
    public boolean studyGradeDiscountFlag; //是否年级优惠（true：优惠，false：不优惠）
    public List<CourseChapterListBean> courseChapterList;
    public String uploadImgBaseUrl;
    public String uploadVideoBaseUrl;

    public static class CourseChapterListBean{

        public String chapterName;
        public int orderNum;
        public String chapterKey;
        public int courseSectionSize;
        public String parentCourseKey;
        public int showOrder;
        public List<CourseSectionJsonArryBean> courseSectionJsonArry;
        public int sectionTotalNum;
        public boolean editable;
        public boolean isSelected;
        public boolean hasChildSelected;

        public static class CourseSectionJsonArryBean {

            public String sectionName;
            public int showOrder;
            public String parentChapterKey;
            public int orderNum;
            public String sectionKey;
            public int totalVideoNum;
            public int totalVideoSize;

            /**
             * Resolves to the nested CourseSectionVideoJsonArryBean below, not to the top-level
             * class of that name, so the two types cannot be swapped for each other.
             */
            public List<CourseSectionVideoJsonArryBean> courseSectionVideoJsonArry;
            public boolean editable;
            public boolean isSelected;
            public boolean hasChildSelected;
            public long livingDate;
            public long livingBeginTime;
            public long livingEndTime;
            public boolean haveLived;

            public static class CourseSectionVideoJsonArryBean {
                public boolean editable;
                public boolean isSelected;
                /**
                 * Boxed Integer: both methods below treat null as a state of its own.
                 */
                public Integer downloadStatus;
                public String videoName;
                public String parentSectionKey;
                public String videoPath;
                public String listKey;
                public String videoKey;
                public int showOrder;
                public int videoDuration;
                public boolean isBackCoins;
                public String sectionVideoKey;
                public int orderNum;
                public boolean freeTrial;
                public boolean canReturnFee;
                public String backCoinsTime;
                public long videoSize;
                public int percent;
                public boolean isDelect;
                /**
                 * True only when isDelect is false, the status is non-null, and the status is not
                 * 3; the null test runs first, so the Integer is unboxed only when present.
                 * Example: isDelect false with status 1 gives true, while status null or 3 gives
                 * false.
                 */
                public boolean hasDownloaded() {
                    return !isDelect && downloadStatus != null && downloadStatus != 3;
                }
                /**
                 * 是否需要扣除游币
                 * @return
                 */
                public boolean needCoins(){
                    // True when isBackCoins is set or any status is present, 3 included, so with
                    // status 3 and isBackCoins false this returns true even though hasDownloaded
                    // returns false.
                    return isBackCoins || downloadStatus != null;
                }
            }
        }
    }
}
