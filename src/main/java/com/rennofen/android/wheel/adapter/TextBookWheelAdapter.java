/*
 * Wheel adapter that lists Book items by their edition name, one WheelItem per row, creating a
 * view only when none is passed in.
 */
package com.rennofen.android.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.entity.Book;
import com.rennofen.android.wheel.widget.WheelItem;

/**
 * 数据适配器
 */
public class TextBookWheelAdapter extends BaseWheelAdapter<Book> {
	private Context mContext;
	
	public TextBookWheelAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = new WheelItem(mContext);
		}
		WheelItem item = (WheelItem) view;
		// Only the edition name is shown; a null Book throws here.
		item.setText(getItem(position).getEditionName());
		return view;
	}
}
