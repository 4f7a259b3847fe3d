/*
 * Lists a course's sections as groups and each section's videos as children so the user can pick
 * videos to download. Tapping a video row toggles its isSelected flag on the FreeCourseEntity bean
 * unless it is already downloaded. getTotalCount then walks every video to total a price from
 * everyVideoCount and posts it on the default EventBus, tagged with the DownloadCatalogActivity
 * simple name. setEveryVideoCount has to be called beforehand, since until then each qualifying
 * video adds 0.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.entity.FreeCourseEntity;
import com.rennofen.android.ui.selectcourse.DownloadCatalogActivity;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程下载，课程目录,嵌套适配器，父布局适配器，搭配子布局适配器使用
 */

public class DownloadCatalogParentAdapter extends BaseExpandableListAdapter {
    private List<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean> parentList;
    private Context context;
    private int everyVideoCount; //每个小节的价格
    public DownloadCatalogParentAdapter(Context context,List<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean> parentList){
        this.context = context;
        this.parentList = parentList;
    }
    @Override
    public int getGroupCount() {
        return parentList != null?parentList.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires parentList and the section's video list to be non-null.
        return parentList.get(groupPosition).courseSectionVideoJsonArry.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Group rows are reused through the GroupHolder in the view tag and show 第N节 followed by
        // the section name.
        if(convertView==null){
            holder=new GroupHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_download_parent,null);
            holder.mTvScore=(TextView) convertView.findViewById(R.id.score_value);
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index_section_charge);
            convertView.setTag(holder);
        }else{
            holder=(GroupHolder) convertView.getTag();
        }
        int showOrder = parentList.get(groupPosition).showOrder;
        holder.tv_index.setText(getSectionIndex(showOrder));
        holder.mTvScore.setText(parentList.get(groupPosition).sectionName);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are inflated anew on every call, so convertView is never reused here.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_download_child,null);
        TextView tvVideoName = (TextView) convertView.findViewById(R.id.tv_videoname_charge);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_select_child);
        TextView tvVideoSize = (TextView) convertView.findViewById(R.id.tv_video_size);
        final ImageView ivDownloadStatus = (ImageView) convertView.findViewById(R.id.iv_download_status_charge);
        final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select_charge);
        TextView tv_paragraph_ordernum = (TextView) convertView.findViewById(R.id.tv_paragraph_ordernum);
        // The label is the section order, a dash, then the video order, e.g. section 2 video 5
        // gives 2-5.
        String order = parentList.get(groupPosition).showOrder +"-"+ parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).showOrder;
        tv_paragraph_ordernum.setText(order);
        tvVideoName.setText(parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).videoName);
        DecimalFormat df = new DecimalFormat("#.#");//保留一位小数
        double size = parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).videoSize;
        // Converts bytes to MB, e.g. 5,767,168 bytes / 1024 / 1024 = 5.5, shown as 5.5M.
        tvVideoSize.setText(df.format(size/1024/1024)+ "M");
        if (parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).hasDownloaded()) { //已下载

            // A downloaded video shows the status icon and the mark drawable in place of the
            // selection selector.
            ivDownloadStatus.setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.mark);
            iv_select.setImageDrawable(drawable);
            layout.setClickable(false);
        } else {
            ivDownloadStatus.setVisibility(View.GONE);
            iv_select.setImageResource(R.drawable.selector_download_course);
            layout.setClickable(false);
        }
        //判断有没有已选
        if (parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).isSelected){ //已选
            iv_select.setSelected(true);
        }else{
            iv_select.setSelected(false);
        }

        // Only videos that are not yet downloaded toggle. The check image is updated directly and
        // the total is recomputed over all sections, without refreshing the adapter.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).hasDownloaded()) { //未下载
                    //这里只有没下载完的才可以进行点击。。。。
                    parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).isSelected = !parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).isSelected;
                    iv_select.setSelected(parentList.get(groupPosition).courseSectionVideoJsonArry.get(childPosition).isSelected);
                    getTotalCount(everyVideoCount);
                }
            }
        });

        return convertView;
    }
    //每个小节的价格
    public  void setEveryVideoCount(int videoCount){
        this.everyVideoCount = videoCount;
    }
    //得到总的价格
    private void getTotalCount(int videoCount){
        // Adds videoCount for each selected video whose needCoins() is false. isAllDownload goes
        // false when any unselected video is not yet downloaded, so it stays true only if every
        // video is either selected or downloaded. Example: with videoCount 2, two selected videos
        // with needCoins false plus one downloaded, unselected video give intData 4 and
        // booleanData true.
        int price = 0;
        boolean isAllDownload = true;
        for (int i = 0; i < parentList.size(); i++){

            for (int j = 0; j < parentList.get(i).courseSectionVideoJsonArry.size(); j++) {
                if (parentList.get(i).courseSectionVideoJsonArry.get(j).isSelected) {
                    if (!parentList.get(i).courseSectionVideoJsonArry.get(j).needCoins()) {
                        price += videoCount;
                    }
                } else {
                    if (!parentList.get(i).courseSectionVideoJsonArry.get(j).hasDownloaded()) {
                        isAllDownload = false;
                    }
                }
            }
        }
        EventBusBaseDataEntity baseDataEntity = new EventBusBaseDataEntity();
        // refreshClass lets subscribers tell that this event is meant for DownloadCatalogActivity.
        baseDataEntity.refreshClass = DownloadCatalogActivity.class.getSimpleName();
        baseDataEntity.intData = price;
        baseDataEntity.booleanData = isAllDownload;
        EventBus.getDefault().post(baseDataEntity);
    }
    private String getSectionIndex(int orderNum){
        // Example: 3 gives 第3节.
        return String.format("第%s节",orderNum);
    }

    private class GroupHolder{
        TextView tv_index ;
        TextView mTvScore;
    }
    private class ChildHolder{
        private TextView tv_videoName;
        private LinearLayout ll_select;
        private TextView tv_orderNum;
        private TextView tv_videoSize;
        private ImageView iv_downloadStatus;
        private ImageView iv_select;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
