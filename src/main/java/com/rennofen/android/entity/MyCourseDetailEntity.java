/*
 * A plain course summary: title, id, teacher, avatar, type and an int rating.
 */
package com.rennofen.android.entity;

public class MyCourseDetailEntity {
    public String title;
    public String id;
    public String teacher;
    public String avatar;
    public String type;
    public int rating;

}
