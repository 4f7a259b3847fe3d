/*
 * Holds one page of course results as three CourseDetailEntity lists, plus paging numbers and
 * shared paths and base URLs.
 */
package com.rennofen.android.entity;

import java.util.List;

public class CourseListEntity extends BaseDate {

    public int pages;
    public int pageSize;
    public String imgPath;
    public String uploadVideoBaseUrl;
    public String videoPath;
    public List<CourseDetailEntity> courseList;
    public List<CourseDetailEntity> courseRecommendList;
    public List<CourseDetailEntity> courseSubscribeLists;

}
