/*
 * Holds one chapter of a course: its key, the parent course key, its name, two ordering numbers,
 * section counts and the section list.
 */
package com.rennofen.android.entity;

import java.util.List;

public class CourseChapterListBean extends BaseDate{
    /**
     * chapterKey : Chap5480096837505024
     * showOrder : 2
     * orderNum : 2
     * courseSectionJsonArry
     * sectionTotalNum : 1
     * courseSectionSize : 1
     * parentCourseKey : Cour5480039765512192
     * chapterName : 实数

     */

    public String chapterKey;
    public int showOrder;
    public int orderNum;
    public List<CourseSectionJsonArryBean> courseSectionJsonArry;
    /**
     * sectionTotalNum and courseSectionSize are kept as separate counts; the sample gives 1 for
     * each.
     */
    public int sectionTotalNum;
    public int courseSectionSize;
    public String parentCourseKey;
    public String chapterName;

}
