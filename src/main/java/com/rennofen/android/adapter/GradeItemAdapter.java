/*
 * Fills a grid of grade choices, marking the one whose grade text matches the chosen item and
 * forwarding taps to the host activity.
 */
package com.rennofen.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.receiver.GradeSelectInterface;

import java.util.List;

public class GradeItemAdapter extends SingleRvAdapter<GradeItem> {

    private GradeSelectInterface mListener;
    private GradeItem grade;

    public GradeItemAdapter(Activity activity, List<GradeItem> list, GradeItem grade) {
        super(activity, list, R.layout.item_grade_item);
        this.grade = grade;
        // Taps are wired only when the activity implements GradeSelectInterface; otherwise the
        // items display but do nothing.
        if (activity instanceof GradeSelectInterface)
        {
            mListener = (GradeSelectInterface) activity;
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, final GradeItem data, int position) {
        TextView itemTv = (TextView) holder.getView(R.id.itemTv);
        itemTv.setText(data.grade);
        // The match is by grade text, not identity, so an equal copy of the chosen item is still
        // highlighted; a null chosen grade highlights nothing.
        itemTv.setSelected(this.grade != null && data.grade.equals(this.grade.grade));
        if (mListener != null)
        {
            itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the tapped item; the highlight changes when a new chosen grade
                    // is passed in, for example through GradeGroupAdapter.setGrade.
                    mListener.onCheck(data);
                }
            });
        }
    }
}
