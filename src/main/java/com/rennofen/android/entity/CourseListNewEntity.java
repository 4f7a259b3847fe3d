/*
 * Wraps a status string and a ResultBean holding a list of CourseListBean.
 */
package com.rennofen.android.entity;

import java.util.List;

/**
 * @描述:课程分类后的列表
 */
public class CourseListNewEntity extends BaseDate{

    public ResultBean result;
    public String status;

    public class ResultBean extends BaseDate{
        public List<CourseListBean> courseList;

    }
}
