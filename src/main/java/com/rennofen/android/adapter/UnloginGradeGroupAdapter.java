/*
 * Lists grade groups, each with a name and a nested three-column grid of its grades that
 * highlights the grade set through setGrade.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.Grade;
import com.rennofen.android.entity.GradeItem;

public class UnloginGradeGroupAdapter extends SingleRvAdapter<Grade> {
    private UnloginGradeItemAdapter.OnSelectGradeInterface mListener;

    public UnloginGradeGroupAdapter(Context context, UnloginGradeItemAdapter.OnSelectGradeInterface listener) {
        super(context, R.layout.item_grade_group_unlogin);
        this.mListener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, Grade data, int position) {
        holder.setText(R.id.mNameTv, data.name);
        // A new child adapter carrying the current grade is built on every bind, which is how
        // setGrade's redraw reaches the nested grids.
        UnloginGradeItemAdapter unloginGradeItemAdapter = new UnloginGradeItemAdapter(mContext, data.list, grade, mListener);
        RecyclerView recyclerView = holder.getView(R.id.mRv);
        // Three columns match the position % 3 spacer logic in UnloginGradeItemAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(unloginGradeItemAdapter);
    }

    private GradeItem grade;

    public void setGrade(GradeItem grade) {
        this.grade = grade;
        notifyDataSetChanged();
    }
}
