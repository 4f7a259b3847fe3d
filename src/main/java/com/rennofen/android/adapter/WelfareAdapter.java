/*
 * Lists courses with their name, coin value and learner count, reusing a WelfareHolder kept in
 * each row's tag. The list passed in is kept by reference, so changes to it show after the caller
 * notifies the adapter.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.CourseDetailEntity;

import java.util.List;

public class WelfareAdapter extends BaseAdapter {
    private List<CourseDetailEntity> mList;
    private LayoutInflater inflater;
    private Context context;

    public WelfareAdapter(Context context, List<CourseDetailEntity> list) {
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter view never asks getItem or getView for a
        // position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WelfareHolder holder;
        // Text views are found once per inflated row; recycled rows read them back from the tag.
        if (convertView == null) {
            holder = new WelfareHolder();
            convertView = inflater.inflate(R.layout.item_welfare, parent, false);
            holder.tv_courseName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_worth = (TextView) convertView.findViewById(R.id.tv_worth);
            holder.tv_viewCount = (TextView) convertView.findViewById(R.id.tv_view_count);
            convertView.setTag(holder);
        } else {
            holder = (WelfareHolder) convertView.getTag();
        }
        holder.tv_courseName.setText(String.format("%s", mList.get(position).courseName));
        // %d needs integer fields: coinsPrice 30 shows "价值：30学币" and visitorCount 120 shows
        // "已有120人学习".
        holder.tv_worth.setText(String.format("价值：%d学币", mList.get(position).coinsPrice));
        holder.tv_viewCount.setText(String.format("已有%d人学习", mList.get(position).visitorCount));
        return convertView;
    }

    static class WelfareHolder {
        TextView tv_courseName;
        TextView tv_worth;
        TextView tv_viewCount;
    }

    private ClassAdapter.ItemClickListener itemClickListener;

    /**
     * Stores a listener of ClassAdapter's ItemClickListener type, not the ItemClickListener
     * declared below.
     */
    public void setOnItemClickListener(ClassAdapter.ItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Position callback with the same shape as the one the setter accepts.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
