/*
 * One page of courses with paging counts, plus a total course price, a video base URL and video
 * and image paths.
 */
package com.rennofen.android.entity;

import java.util.List;

public class WelfareEntity extends BaseDate {

    public int pageSize;
    public int total;
    public int pageNum;
    public List<CourseDetailEntity> list;
    public int totalCoursePrice;
    public String uploadVideoBaseUrl;
    public String videoPath;
    public String imgPath;

}
