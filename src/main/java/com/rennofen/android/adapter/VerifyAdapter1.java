/*
 * Shows join requests in a ListView, each row holding the applicant's round avatar, nickname and
 * reason, plus how many times they were kicked out when that count is nonzero. Data arrives
 * through setList or addAll, and neither notifies the view, so callers refresh it afterwards. Rows
 * reuse a ClassHolder stored in the view tag.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.entity.ApplyListEntity;
import com.rennofen.android.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

public class VerifyAdapter1 extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount works before any data is set.
     */
    private List<ApplyListEntity.ListBean> list = new ArrayList<>();

    public VerifyAdapter1(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setList(List<ApplyListEntity.ListBean> list) {
        // Keeps the caller's list itself, so a later addAll appends into that same list.
        this.list = list;
    }

    public void addAll(List<ApplyListEntity.ListBean> list) {
        // A null batch is treated as empty and adds nothing.
        List<ApplyListEntity.ListBean> newItems = list == null ? new ArrayList<ApplyListEntity.ListBean>() : list;
        this.list.addAll(newItems);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // them.
        if (null == convertView) {
            holder = new ClassHolder();
            convertView = layoutInflater.inflate(R.layout.item_verify, parent, false);
            holder.iv_head = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_list);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_apply_reason);
            holder.tv_kickNum = (TextView) convertView.findViewById(R.id.tv_kick_num);
            convertView.setTag(holder);
        } else {
            holder = (ClassHolder) convertView.getTag();
        }
        FrescoUtil.loadCircleImage(holder.iv_head, list.get(position).headImagePath, R.drawable.default_head);
        holder.tv_name.setText(list.get(position).nickName);
        holder.tv_reason.setText(list.get(position).applyReason);
        // Example: kickNum 2 shows "（该用户已被踢出2次）". A count of 0 hides the line, but INVISIBLE keeps
        // its space, so row height stays the same.
        if (list.get(position).kickNum != 0) {
            holder.tv_kickNum.setVisibility(View.VISIBLE);
            holder.tv_kickNum.setText(String.format("（该用户已被踢出%s次）", String.valueOf(list.get(position).kickNum)));
        } else {
            holder.tv_kickNum.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Row views, found once at inflate time.
     */
    static class ClassHolder {
        SimpleDraweeView iv_head;
        TextView tv_name;
        TextView tv_reason;
        TextView tv_kickNum;
    }
}
