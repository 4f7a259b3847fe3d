/*
 * Wheel adapter that shows items of any type as text in a WheelItem, creating a view only when
 * none is passed in for reuse.
 */
package com.rennofen.android.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.wheel.widget.WheelItem;

/**
 * 数据适配器(基于数组形式)
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private Context mContext;

    public ArrayWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = new WheelItem(mContext);
        }
        // A recycled view must be a WheelItem, or this cast throws.
        WheelItem item = (WheelItem) view;
        T t = getItem(position);
        // CharSequence items are set as they are, keeping any styling spans; other items use
        // toString, so a null item throws.
        if (t instanceof CharSequence) {
            item.setText((CharSequence) t);
        } else {
            item.setText(t.toString());
        }
        return view;
    }
}
