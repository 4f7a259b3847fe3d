/*
 * One course order row that is also Serializable, and whose item type in a multi-type list is its
 * status.
 */
package com.rennofen.android.entity;

import com.rennofen.android.adapter.rvbase.MultiItemEntity;

import java.io.Serializable;

public class OrderListEntity extends MultiItemEntity implements Serializable {
    public int classHours;
    public long createTime;
    public int status;
    public String courseName;
    public String backgroundImage;
    public int paymentCoins;
    public float paymentRmb;
    public String courseKey;
    public boolean fullPackDiscountFlag;
    public int salesCoins;
    public long expiredTime;
    public long lockTime;
    public int coursePriceKind;
    public String orderKey;
    public boolean studyGradeDiscountFlag;

    @Override
    public int getItemType() {
        // The order status doubles as the item type, so two orders with the same status share an
        // item type, and a new status value means a new item type.
        return status;
    }
}
