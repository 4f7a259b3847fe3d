/*
 * Update record made of a version, name, path and day string.
 */
package com.rennofen.android.entity;

public class UpdateEntity extends BaseDate {

    public String version;
    public String name;
    public String path;
    public String day;
}
