/*
 * One preset payment amount with its id, display order and default flag.
 */
package com.rennofen.android.entity;

import com.rennofen.android.adapter.rvbase.MultiItemEntity;

public class PaymentAmountSettingListBean extends MultiItemEntity{
    public int settingId;
    public int showOrder;
    public int amount;
    public boolean isDefault;

    @Override
    public int getItemType() {
        // Returns the inherited itemType as assigned by whoever builds the list; nothing here
        // derives it from amount.
        return itemType;
    }
}
