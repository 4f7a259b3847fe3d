/*
 * Binds one group's grades into cells, hiding edge spacers by column, highlighting the grade equal
 * to the one passed in, and sending taps to OnSelectGradeInterface.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.GradeItem;

import java.util.List;

public class UnloginGradeItemAdapter extends SingleRvAdapter<GradeItem> {
    private OnSelectGradeInterface mListener;

    public UnloginGradeItemAdapter(Context context, List<GradeItem> list, GradeItem grade, OnSelectGradeInterface listener) {
        super(context, list, R.layout.item_item_unlogin);
        this.grade = grade;
        this.mListener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final GradeItem data, int position) {
        // Column in a row of three: position 3 gives 0 and hides the left spacer, while position 5
        // gives 2 and hides the right.
        int i = position % 3;
        holder.setVisible(R.id.leftVg, i != 0)
                .setVisible(R.id.rightVg, i != 2)
                .setText(R.id.itemTv, data.grade)
                .setSelector(R.id.itemTv, grade != null && (data.grade.equals(grade.grade)))
                .setOnClickListener(R.id.itemTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onSelectGrade(data);
                        }
                    }
                });
    }

    /**
     * Fixed at construction; the group adapter builds a new instance to change it.
     */
    private GradeItem grade;

    public interface OnSelectGradeInterface {
        void onSelectGrade(GradeItem grade);
    }
}
