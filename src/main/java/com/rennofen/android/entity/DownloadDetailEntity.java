/*
 * Holds a course's download tree of chapters, sections and videos, and gives each level its own
 * long id. Chapters and sections add isSelected, isExpanded, editable and tag flags. Each video
 * adds download state such as cache size, failure and completion flags, and storage paths, so one
 * object carries both the catalogue and the download progress for every video.
 */
package com.rennofen.android.entity;

import java.util.List;

public class DownloadDetailEntity extends BaseDate {

    public String courseName;
    public boolean onlyOneChapter;
    public String courseKey;
    public long id;
    public List<CourseChapterListBean> courseChapterList;

    public static class CourseChapterListBean extends BaseDate {

        public String chapterName;
        public int orderNum;
        public String chapterKey;
        public int courseSectionNum;
        public String parentCourseKey;
        public int showOrder;
        /**
         * The qualified names point to the nested classes of this same class, not to the top-level
         * CourseSectionJsonArryBean of the same name in this package.
         */
        public List<CourseChapterListBean.CourseSectionJsonArryBean> courseSectionJsonArry;
        public long id;

        public boolean isSelected;
        public boolean isExpanded;
        public boolean editable;
        /**
         * The only field in the tree given a starting value; all the others start as null, false
         * or 0.
         */
        public String lastVideoKey = "";
        public boolean tag;

        public static class CourseSectionJsonArryBean extends BaseDate {

            public int totalVideoNum;
            /**
             * totalVideoSize is a long here while CourseDownloadDetailEntity uses int, so copying
             * a value from here to there needs a narrowing cast.
             */
            public long totalVideoSize;

            public String sectionName;
            public int showOrder;
            public String parentChapterKey;
            public int orderNum;
            public String sectionKey;
            public long id;
            public List<CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean> courseSectionVideoArray;

            public boolean tag;
            public boolean isExpanded;
            public boolean isSelected;
            public boolean editable;


            public static class CourseSectionVideoArrayBean extends BaseDate {

                public boolean canReturnFee;
                public String videoKey;
                public int downloadStatus;
                public long videoSize;
                public String listKey;
                public boolean isBackCoins;
                public String sectionVideoKey;
                public int orderNum;
                public String parentSectionKey;
                public long videoDuration;
                public int percent;
                public String videoName;
                public int showOrder;
                public String videoPath;
                /**
                 * Boxed Long, so it can be null, unlike the primitive long fields beside it, which
                 * start at 0.
                 */
                public Long backCoinsTime;
                public long id;
                public long lastModifyTime;

                public boolean isSelected;
                public boolean downloadFailure;
                public boolean bIsCached;
                public boolean hasBegin;
                public long videoCacheSize;
                public boolean hasNotifyServerComplete;
                public boolean isDownload;
                public boolean editable;
                public String storeDir;
                public String fatherPath;
            }

        }
    }
}
