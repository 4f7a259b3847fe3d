/*
 * Holds a course's download detail as a three-level tree: the course owns a list of chapters, each
 * chapter owns a list of sections, and each section owns a list of videos. Course-wide values such
 * as uploadVideoBaseUrl and backgroundImage sit only at the top.
 */
package com.rennofen.android.entity;

import java.util.List;

public class CourseDownloadDetailEntity extends BaseDate{

    public String courseName;
    public boolean onlyOneChapter;
    public String courseKey;
    public List<CourseChapterListBean> courseChapterList;
    public String backgroundImage;
    public String uploadVideoBaseUrl;

    /**
     * Static nested class, so a chapter can be built without an enclosing course instance, and so
     * can the section and video classes below it.
     */
    public static class CourseChapterListBean {
        public String chapterName;
        public int orderNum;
        public String chapterKey;
        public int courseSectionSize;
        public String parentCourseKey;
        public int showOrder;
        public List<CourseSectionJsonArryBean> courseSectionJsonArry;
        public int sectionTotalNum;

        public static class CourseSectionJsonArryBean {

            public String sectionName;
            public int showOrder;
            public String parentChapterKey;
            public int orderNum;
            public String sectionKey;
            public int totalVideoSize;
            public int totalVideoNum;
            public List<CourseSectionVideoArrayBean> courseSectionVideoArray;

            public static class CourseSectionVideoArrayBean {
                public int percent;
                /**
                 * Boxed Integer, so null stays distinct from every numeric status, while percent
                 * beside it is a plain int that starts at 0.
                 */
                public Integer downloadStatus;

                public boolean canReturnFee;
                public String videoKey;
                public int videoSize;
                public String listKey;
                /**
                 * isDelect and backCoinsTime are typed Object, so callers must check the runtime
                 * type before casting either one.
                 */
                public Object isDelect;
                public boolean isBackCoins;
                public String sectionVideoKey;
                public int orderNum;
                public String parentSectionKey;
                public int videoDuration;
                public String videoName;
                public int showOder;
                public String videoPath;
                public Object backCoinsTime;
            }
        }
    }
}
