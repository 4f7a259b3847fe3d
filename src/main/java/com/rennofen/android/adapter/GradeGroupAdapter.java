/*
 * Lists grade groups, each row showing the group's name above a three-column grid of its grade
 * items built with GradeItemAdapter. setGrade stores the chosen GradeItem, which is handed to
 * every inner grid when rows rebind, so the highlight follows the choice.
 */
package com.rennofen.android.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.Grade;
import com.rennofen.android.entity.GradeItem;

import java.util.List;

public class GradeGroupAdapter extends SingleRvAdapter<Grade> {

    public Activity activity;
    private GradeItem grade;

    public GradeGroupAdapter(Activity activity, List<Grade> list) {
        super(activity, list, R.layout.item_grade_group);
        this.activity = activity;
    }

    @Override
    protected void bindData(BaseViewHolder holder, Grade grade, int position) {
        holder.setText(R.id.mNameTv, grade.name);
        // A new inner adapter is built on every bind, so it picks up the latest chosen grade.
        GradeItemAdapter adapter = new GradeItemAdapter(activity, grade.list, this.grade);
        RecyclerView mRv = (RecyclerView) holder.getView(R.id.mRv);
        mRv.setLayoutManager(new GridLayoutManager(activity, 3));
        mRv.setAdapter(adapter);
    }

    public void setGrade(GradeItem grade) {
        this.grade = grade;
        // Rebinding every row recreates the inner grids with the new selection.
        notifyDataSetChanged();
    }
}
