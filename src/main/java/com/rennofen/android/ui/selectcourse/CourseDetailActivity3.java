package com.rennofen.android.ui.selectcourse;

/**
 * The course detail screen of CourseDetailActivity3_ViewBinding: the same screen as
 * CourseDetailActivity2, whose views that binding fills. Nothing starts it.
 */
public class CourseDetailActivity3 extends CourseDetailActivity2 {
}
