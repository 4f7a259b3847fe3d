/*
 * Base type for list entries that a multi-type adapter can place: each entry reports an int view
 * type and carries a string with a getter and setter.
 */
package com.rennofen.android.adapter.rvbase;

import com.rennofen.android.entity.BaseDate;

public abstract class MultiItemEntity extends BaseDate {
    protected int itemType;

    private String okInfo;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public abstract int getItemType();

    public String getOkInfo() {
        return okInfo;
    }

    public void setOkInfo(String okInfo) {
        this.okInfo = okInfo;
    }
}
