package com.rennofen.android.entity.download;

import com.rennofen.android.entity.BaseDate;

/**
 * How long the member may open a downloaded course: courseExpiredTime is the expiry in
 * milliseconds, kept as the string the server sends (DownLoadFragment compares it as a string).
 */
public class CourseTimeLimit extends BaseDate {

    public String courseKey;
    public String courseExpiredTime;

    public String getCourseKey() {
        return courseKey;
    }

    public String getCourseExpiredTime() {
        return courseExpiredTime;
    }
}
