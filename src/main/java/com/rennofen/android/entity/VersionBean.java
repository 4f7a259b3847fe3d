/*
 * Server reply to a version check: the newest version, a needUpdate value kept as a string, and
 * the download path, with a readable toString.
 */
package com.rennofen.android.entity;

public class VersionBean extends BaseDate {

    public String maxVersion;
    public String needUpdate;
    public String downloadPath;

    @Override
    public String toString() {
        return "VersionBean{" +
                "maxVersion='" + maxVersion + '\'' +
                ", needUpdate='" + needUpdate + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                '}';
    }
}
