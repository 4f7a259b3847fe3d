/*
 * Selectable region entry that pairs a key with a display name and a selection flag; the
 * no-argument constructor leaves all three unset.
 */
package com.rennofen.android.entity;

public class ProvinceEntity {

    public String regionKey;
    public String regionName;
    public boolean isSelect;

    public ProvinceEntity(String regionKey, String regionName, boolean isSelect) {
        this.regionKey = regionKey;
        this.regionName = regionName;
        this.isSelect = isSelect;
    }

    public ProvinceEntity() {
    }

}
