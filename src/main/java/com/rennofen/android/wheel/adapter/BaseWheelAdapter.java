package com.rennofen.android.wheel.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮数据适配器: the rows of a WheelView. The wheel hands it its data (setData) and asks it for
 * each row's view (bindView).
 */
public abstract class BaseWheelAdapter<T> {
    protected List<T> mList = new ArrayList<>();

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public abstract View bindView(int position, View view, ViewGroup parent);
}
