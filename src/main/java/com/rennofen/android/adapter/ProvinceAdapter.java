/*
 * Lists provinces for a single-choice picker, each row an item_province_select TextView showing
 * regionName, with the view's selected state mirroring the entity's isSelect flag. Tapping a row's
 * text first rewrites isSelect across the whole list so only that position is true and redraws,
 * then reports the position to the registered OnItemClickListener. Selection lives in the entities
 * of the list given to the constructor, so the caller's objects change in place.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ProvinceEntity;

import java.util.List;

/**
 * 选择省时的Adapter、
 */

public class ProvinceAdapter extends BaseAdapter {
    private List<ProvinceEntity> mList;
    private LayoutInflater inflater;

    public ProvinceAdapter(Context context, List<ProvinceEntity> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only fresh rows are inflated; recycled views are rebound below, so text, selected state
        // and the click listener must all be set on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_province_select, parent, false);
        }
        TextView tv_province = (TextView) convertView.findViewById(R.id.tv_province);
        tv_province.setText(mList.get(position).regionName);
        tv_province.setSelected(mList.get(position).isSelect);
        tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderButton(position);
                //传递position的值
                onItemClickListener.onItemClick(position);
            }
        });

        return convertView;

    }

    private void renderButton(int position) {
        for (int i = 0; i < mList.size(); i++) {
            boolean isSelect = position == i;
            mList.get(i).isSelect = isSelect;
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
