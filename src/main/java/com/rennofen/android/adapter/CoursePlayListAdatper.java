/*
 * Lists the video segments of a course section, numbering rows from 1. Rows whose showOrder equals
 * the adapter's showOrder are marked as selected.
 */
package com.rennofen.android.adapter;

import android.content.Context;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.CourseSectionVideoJsonArryBean;

public class CoursePlayListAdatper extends SingleRvAdapter<CourseSectionVideoJsonArryBean> {
    private int showOrder;

    public CoursePlayListAdatper(Context context) {
        super(context, R.layout.play_vodio_item);
    }

    @Override
    protected void bindData(BaseViewHolder holder, CourseSectionVideoJsonArryBean entity, int position) {
        // Position 0 is shown as "第1段".
        holder.setText(R.id.tv_video_index,String.format("第%d段",position+1));
        holder.setText(R.id.tv_name_video,entity.videoName);
        holder.getView(R.id.tv_video_index).setSelected(entity.showOrder==showOrder);
        holder.getView(R.id.tv_name_video).setSelected(entity.showOrder==showOrder);
    }

    /**
     * Only stores the value; the caller must refresh rows for the highlight to move.
     */
    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
}
