/*
 * Describes one course with counts, sizes, a download percentage and grade and subject ids at the
 * top, and a course, chapter, section and video nesting below, built from non-static inner
 * classes.
 */
package com.rennofen.android.entity;

import java.util.List;

/**
 * @描述:章节目录实体类
 */
public class CourseListBean extends BaseDate {

    public int completeNum;
    public String imgPath;
    public String courseName;
    public boolean onlyOneChapter;
    public int totalNum;
    public int totalSize;
    public String courseKey;
    public List<CourseChapterJsonArrayBean> courseChapterJsonArray;
    public String uploadVideoBaseUrl;
    public String uploadImgBaseUrl;
    public int orderNum;
    /**
     * A double here, while DownloadCatalogEntity keeps downloadPercent as an int, so copying 42.5
     * across needs a narrowing cast that gives 42.
     */
    public double downloadPercent;
    public int gradeId;
    public int subjectId;
    public String backgroundImage;

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing CourseListBean, so
     * outside code must create it as course.new CourseChapterJsonArrayBean().
     */
    public class CourseChapterJsonArrayBean extends BaseDate {

        public String chapterName;
        public int orderNum;
        public String chapterKey;
        public int courseSectionSize;
        public String parentCourseKey;
        public int showOrder;
        public List<CourseSectionJsonArryBean> courseSectionJsonArry;
        public int sectionTotalNum;

        /**
         * Also non-static, so a section needs an enclosing chapter instance to exist.
         */
        public class CourseSectionJsonArryBean extends BaseDate {

            public String sectionName;
            public int showOrder;
            public String parentChapterKey;
            public int orderNum;
            public String sectionKey;
            public int totalVideoSize;
            public int totalVideoNum;
            public List<CourseSectionVideoArrayBean> courseSectionVideoArray;

            /**
             * Unlike the video bean in CourseDownloadDetailEntity, downloadStatus here is a plain
             * int that starts at 0 rather than null, and isDelect is a boolean.
             */
            public class CourseSectionVideoArrayBean extends BaseDate {

                public int videoDuration;
                public int videoSize;
                public boolean isDelect;
                public boolean isBackCoins;
                public String sectionVideoKey;
                public int orderNum;
                public String parentSectionKey;
                public String videoKey;
                public int downloadStatus;
                public int showOrder;
                public String videoPath;
                public String listKey;
                public String videoName;
                public Object backCoinsTime;
            }
        }
    }
}
