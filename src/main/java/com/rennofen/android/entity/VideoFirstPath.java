/*
 * Intro and first video paths, a course section, and the video base URL.
 */
package com.rennofen.android.entity;

public class VideoFirstPath extends BaseDate {

    public String introductionVideo;
    public String fristVideoPath;
    public CourseSection courseSection;

    public String uploadVideoBaseUrl;
}
