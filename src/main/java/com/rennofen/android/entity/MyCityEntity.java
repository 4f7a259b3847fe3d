/*
 * A selectable region: key, name and an isSlected flag, all set by the only constructor, which
 * takes all three.
 */
package com.rennofen.android.entity;

public class MyCityEntity extends BaseDate {

    public boolean isSlected;
    public String regionKey;
    public String regionName;

    public MyCityEntity(String regionKey, String regionName, boolean isSlected) {
        this.regionKey = regionKey;
        this.regionName = regionName;
        this.isSlected = isSlected;
    }

}
