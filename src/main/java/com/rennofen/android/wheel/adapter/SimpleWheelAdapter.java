/*
 * Wheel adapter for WheelData rows: each WheelItem shows the item's id as its image and its name
 * as its text, reusing a passed-in view when there is one.
 */
package com.rennofen.android.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.wheel.common.WheelData;
import com.rennofen.android.wheel.widget.WheelItem;

/**
 * 数据适配器
 */
public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {
    private Context mContext;

    public SimpleWheelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new WheelItem(mContext);
        }
        WheelItem item = (WheelItem) view;
        // mList is read directly, so position must lie within the list.
        item.setImage(mList.get(position).getId());
        item.setText(mList.get(position).getName());
        return view;
    }
}
