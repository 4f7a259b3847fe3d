/*
 * Groups a named section, its display order and the videos it contains.
 */
package com.rennofen.android.entity;

import java.util.List;

public class CourseSection extends BaseDate{

    public String courseSectionName;

    public int  courseShowOrder;

    public List<CourseSectionVideoJsonArryBean>  courseSectionVideoList;
}
