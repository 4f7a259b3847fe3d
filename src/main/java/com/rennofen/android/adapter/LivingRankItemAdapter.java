/*
 * Feeds a list view with at most 20 ranking rows, in one of two styles fixed at construction: a
 * flower style that shows a count with 朵, or another style that shows a question count and
 * seconds. updateRank swaps in a new list and asks the view to redraw. getView then reuses row
 * views through a holder kept in the view's tag, marks the first three positions with medal images
 * and later ones with a numbered oval, and colours text and dividers by the style flag.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LivingRankItemAdapter extends BaseAdapter {

    /**
     * Fixed at construction; selects the medal and oval drawables, the text and divider colours,
     * and the format of the rank message.
     */
    private boolean mIsFlower = false;
    private Context mContext = null;
    /**
     * Starts empty, so getCount returns 0 until updateRank supplies data.
     */
    private List<LivingRankItemData> mDataSource = new ArrayList<LivingRankItemData>();
    
    public LivingRankItemAdapter(Context context, boolean isFlower) {
        mContext = context;
        mIsFlower = isFlower;
    }

    /**
     * Stores the caller's list itself rather than a copy, so it must not be null, since getCount
     * calls size() on it.
     */
    public void updateRank(List<LivingRankItemData> data) {
        mDataSource = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the row count at 20: a list of 35 entries shows 20 rows, and a list of 7 shows all
        // 7.
        return mDataSource.size() <= 20 ? mDataSource.size() : 20;
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when no recycled view is given; a recycled view already
        // carries its holder as its tag, so findViewById runs once per row view.
        LivingRankItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_living_xueba_rank_item, null);
            holder = new LivingRankItemHolder();
            holder.rankPage = (ImageView) convertView.findViewById(R.id.page_rank);
            holder.imgHeader = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
            holder.lblNickname = (TextView) convertView.findViewById(R.id.lbl_nickname);
            holder.lblRankMsg = (TextView) convertView.findViewById(R.id.lbl_rank_msg);
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.dividerTop = convertView.findViewById(R.id.divider_top);
            holder.dividerBottom = convertView.findViewById(R.id.divier_bottom);
            convertView.setTag(holder);
        } else {
            holder = (LivingRankItemHolder) convertView.getTag();
        }

        LivingRankItemData curData = (LivingRankItemData) getItem(position);
        holder.rankPage.setTag(mDataSource.get(position).id);
        // Positions 0 to 2 hide the number and use medal drawables 1 to 3. Every later position
        // switches to the numbered oval instead.
        switch (position) {
            case 0:
                holder.tvIndex.setVisibility(View.GONE);
                if(holder.rankPage.getTag().equals(mDataSource.get(position).id)){
                    holder.rankPage.setVisibility(View.VISIBLE);
                    holder.rankPage.setBackgroundResource(mIsFlower ? R.drawable.living_flower_rank_1
                            : R.drawable.living_xueba_rank_1);
                }
                break;

            case 1:
                holder.tvIndex.setVisibility(View.GONE);
                if(holder.rankPage.getTag().equals(mDataSource.get(position).id)){
                    holder.rankPage.setVisibility(View.VISIBLE);
                    holder.rankPage.setBackgroundResource(mIsFlower ? R.drawable.living_flower_rank_2
                            : R.drawable.living_xueba_rank_2);
                }
                break;

            case 2:
                holder.tvIndex.setVisibility(View.GONE);
                if(holder.rankPage.getTag().equals(mDataSource.get(position).id)){
                    holder.rankPage.setVisibility(View.VISIBLE);
                    holder.rankPage.setBackgroundResource(mIsFlower ? R.drawable.living_flower_rank_3
                            : R.drawable.living_xueba_rank_3);
                }
                break;

            default:
                // Rows are recycled, so the medal view is hidden here in case this view last
                // showed a top-three row.
                holder.rankPage.setVisibility(View.GONE);
                holder.tvIndex.setVisibility(View.VISIBLE);
                holder.tvIndex.setBackgroundResource(mIsFlower ? R.drawable.shape_oval_solid_cffd69a : R.drawable.shape_oval_solid_c26b2f2);
                holder.tvIndex.setTextColor(mIsFlower ? Color.parseColor("#c28b19") : Color.WHITE);
                break;
        }

        // Shows the 1-based rank, so position 4 shows "5". Top-three rows also get the text, but
        // it stays hidden.
        holder.tvIndex.setText(position + 1 + "");
        FrescoUtil.loadCircleImage(holder.imgHeader, Utils.imageUrl(curData.headUrl), R.drawable.default_head);


        holder.lblNickname.setText(curData.nickName);
        holder.lblNickname.setTextColor(mIsFlower ? Color.parseColor("#ff703700") : Color.WHITE);

        // With data1 "12" and data2 "30", the flower style shows "12朵" and the other style shows
        // "12题  30秒".
        String rankMsg = mIsFlower ? curData.data1 + "朵" : curData.data1 + "题  " + curData.data2 + "秒";
        holder.lblRankMsg.setText(rankMsg);

        holder.dividerTop.setBackgroundColor(mIsFlower ? mContext.getResources().getColor(R.color.color_fff7d2) : mContext.getResources().getColor(R.color.color_4ac6ff));
        holder.dividerBottom.setBackgroundColor(mIsFlower ? mContext.getResources().getColor(R.color.color_fff7d2) : mContext.getResources().getColor(R.color.color_4ac6ff));

        // Hidden on every bind and then shown only for position 0, so a recycled first row doesn't
        // leave its top divider visible on a later row.
        holder.dividerTop.setVisibility(View.INVISIBLE);
        if (position == 0) {
            holder.dividerTop.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so rebinding skips the view lookups.
     */
    private class LivingRankItemHolder {

        ImageView rankPage = null;

        SimpleDraweeView imgHeader = null;
        TextView lblNickname = null;
        TextView lblRankMsg = null;
        TextView tvIndex = null;
        View dividerTop = null;
        View dividerBottom = null;

    }
    
    /**
     * One ranking entry: id is written into the medal view's tag, and data1 and data2 fill the
     * rank message according to the style.
     */
    public static class LivingRankItemData {

        public String id = null;
        public String headUrl = null;
        public String nickName = null;
        public String data1 = null;
        public String data2 = null;
        
    }
}
