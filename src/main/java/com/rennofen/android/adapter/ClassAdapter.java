/*
 * Fills ListView rows from a list of ClassInfoEntity held by reference. Each row gets the class
 * name, up to four filled stars derived from a numeric grade, and lines for id, member count,
 * grade and location. It also loads a circular head image through FrescoUtil with a default
 * drawable. Row views are recycled, and a ClassHolder is cached in each view's tag.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.utils.FrescoUtil;

import java.util.List;

public class ClassAdapter extends BaseAdapter {
    private List<ClassInfoEntity> mList;
    private LayoutInflater inflater;

    public ClassAdapter(Context context, List<ClassInfoEntity> mList) {
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassHolder holder;
        View view;
        if (convertView == null) {
            holder = new ClassHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the ListView to attach the row.
            view = inflater.inflate(R.layout.item_class, parent, false);

            holder.iv_headImg = (SimpleDraweeView) view.findViewById(R.id.iv_class_img);
            holder.iv_start1 = (ImageView) view.findViewById(R.id.star_1);
            holder.iv_start2 = (ImageView) view.findViewById(R.id.star_2);
            holder.iv_start3 = (ImageView) view.findViewById(R.id.star_3);
            holder.iv_start4 = (ImageView) view.findViewById(R.id.star_4);
            holder.tv_className = (TextView) view.findViewById(R.id.tv_class_name);
            holder.tv_classId = (TextView) view.findViewById(R.id.tv_class_id);
            holder.tv_studentNum = (TextView) view.findViewById(R.id.tv_student_num);
            holder.tv_gradeName = (TextView) view.findViewById(R.id.tv_grade_name);
            holder.tv_location = (TextView) view.findViewById(R.id.tv_location);

            // The holder stays on the view so a recycled convertView skips every findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ClassHolder) view.getTag();
        }

        //初始化数据
        holder.tv_className.setText(mList.get(position).className);
        // classGradeName must hold an integer string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text.
        int classGrade = Integer.parseInt(mList.get(position).classGradeName);
        // Stars fill cumulatively: grade 3 selects stars 1 to 3 and clears star 4. A grade of 0 or
        // less clears all four, and 4 or more selects all. Each star is set both ways so a
        // recycled row drops its old state.
        holder.iv_start1.setSelected(classGrade >= 1);
        holder.iv_start2.setSelected(classGrade >= 2);
        holder.iv_start3.setSelected(classGrade >= 3);
        holder.iv_start4.setSelected(classGrade >= 4);
        holder.tv_classId.setText(String.format("%s %s", "班级号：", mList.get(position).classSn));
        // For 12 of 30 members this shows "人数： 12/30". The %d conversions need integer-typed count
        // fields.
        holder.tv_studentNum.setText(String.format("%s %d/%d", "人数：", mList.get
                (position).classMemberNum, mList.get(position).maxClassMemberNum));
        holder.tv_gradeName.setText(String.format("%s %s", "年级", mList.get(position).gradeName));
        holder.tv_location.setText(mList.get(position).displayName);

        FrescoUtil.loadCircleImage(holder.iv_headImg, mList.get
                (position).headImageUrl, R.drawable.class_head_defualt);
        return view;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Static holder for the row's child views, looked up once per inflated row.
     */
    static class ClassHolder {
        SimpleDraweeView iv_headImg;
        TextView tv_className;
        ImageView iv_start1;
        ImageView iv_start2;
        ImageView iv_start3;
        ImageView iv_start4;
        TextView tv_classId;
        TextView tv_studentNum;
        TextView tv_gradeName;
        TextView tv_location;
    }

}
