/*
 * Holds one of today's live lessons as sent by the server: course, section, teacher, pricing, the
 * first section and video to open, the live time window, status and server time. toString writes
 * most fields out as text. getCourseDetail turns the entry into a CourseDetailEntity, so code that
 * works on course details can open this lesson.
 */
package com.rennofen.android.entity;

public class TodaLiveEntity extends BaseDate {

    public String gradeName;
    public String teacherName;
    public String backgroundImage;
    public long systemTime;
    public int subjectId;
    public String sectionName;
    public String courseName;
    public int coinsPrice;
    public String fristSectionKey;
    public String fristVideoPath;
    public String courseKey;
    public String fristVideoKey;
    public String sectionKey;
    public String beginTime;
    public String endTime;
    public int livingStatus;
    public String introductionVideo;
    public int betweenTime;
    public String subjectName;
    public int gradeId;

    @Override
    public String toString() {
        return "TodaLiveEntity{" +
                "gradeName='" + gradeName + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", systemTime=" + systemTime +
                ", subjectId=" + subjectId +
                ", sectionName='" + sectionName + '\'' +
                ", courseName='" + courseName + '\'' +
                ", coinsPrice=" + coinsPrice +
                ", fristSectionKey='" + fristSectionKey + '\'' +
                ", fristVideoPath='" + fristVideoPath + '\'' +
                ", courseKey='" + courseKey + '\'' +
                ", fristVideoKey='" + fristVideoKey + '\'' +
                ", sectionKey='" + sectionKey + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", livingStatus=" + livingStatus +
                ", introductionVideo='" + introductionVideo + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", betweenTime=" + betweenTime +
                '}';
    }

    /**
     * Builds a new CourseDetailEntity with only six values copied: course key, course name, first
     * section key, first video key, coin price and section key. Every other field keeps whatever
     * the new instance starts with, so callers that need teacher, time or video path data must
     * read them from this entity.
     */
    public CourseDetailEntity getCourseDetail() {
        CourseDetailEntity courseDetailEntity = new CourseDetailEntity();
        courseDetailEntity.courseKey = courseKey;
        courseDetailEntity.courseName = courseName;
        courseDetailEntity.fristSectionKey = fristSectionKey;
        courseDetailEntity.fristVideoKey = fristVideoKey;
        courseDetailEntity.coinsPrice = coinsPrice;
        courseDetailEntity.sectionKey = sectionKey;

        return courseDetailEntity;
    }
}
