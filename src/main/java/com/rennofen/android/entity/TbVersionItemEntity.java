/*
 * Textbook edition choice for a picker: display name, selection flag and the numeric edition id.
 */
package com.rennofen.android.entity;

public class TbVersionItemEntity {

    public String tbVersionName;
    public boolean isSelected;
    public int editionId;

    public TbVersionItemEntity(String tbVersionName, boolean isSelected, int editionId) {
        this.tbVersionName = tbVersionName;
        this.isSelected = isSelected;
        this.editionId = editionId;
    }
}
