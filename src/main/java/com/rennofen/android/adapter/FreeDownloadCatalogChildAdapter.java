/*
 * Renders course sections as groups and their videos as children, lets the user tick videos that
 * have no active download, and reports the running selection over EventBus. A tap on a video row
 * toggles isSelected on the shared video bean and recomputes its section's hasChildSelected flag.
 * getTotalCount then walks every chapter in parentData, not only this adapter's sections, and
 * posts the selected count and an all-downloaded flag marked for DownloadCatalogActivity.
 * Selection lives on the beans, so it outlasts views and adapters that are rebuilt.
 */
package com.rennofen.android.adapter;

import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FreeDownloadCatalogChildAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The whole course tree, scanned by getTotalCount so the posted totals cover every chapter.
     */
    private List<FreeCourseEntity.CourseChapterListBean> parentData;
    /**
     * Sections shown as groups; counts are read on demand, so the list may be filled after
     * construction.
     */
    private ArrayList<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean> mDatas;
    /**
     * Amount added to the posted total for each selected video with no download status; the parent
     * adapter passes its coinsCount here.
     */
    private int everyVideoCount;

    public FreeDownloadCatalogChildAdapter(Context mContext, ArrayList<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean> mDatas, List<FreeCourseEntity.CourseChapterListBean> parentData, int everyVideoCount) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.parentData = parentData;
        this.everyVideoCount = everyVideoCount;
    }

    @Override
    public int getGroupCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null video list means a section with no children.
        return mDatas.get(groupPosition).courseSectionVideoJsonArry != null ?
                mDatas.get(groupPosition).courseSectionVideoJsonArry.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).courseSectionVideoJsonArry.get(childPosition);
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_freedown_child, null);
            holder = new ViewHolder();
            holder.tv_sectionOrder = (TextView) convertView.findViewById(R.id.tv_section_order);
            holder.tv_sectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int showOrder = mDatas.get(groupPosition).showOrder;
        // Section label such as 第2节 for showOrder 2.
        holder.tv_sectionOrder.setText("第" + showOrder + "节");
        holder.tv_sectionName.setText(mDatas.get(groupPosition).sectionName);
        return convertView;
    }

    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the holder is
        // built fresh and never stored as a tag.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_freedown_child_child, null);

        final ChildHolder childHolder = new ChildHolder();
        childHolder.tv_orderParagraph = (TextView) convertView.findViewById(R.id.tv_order_paragraph);
        childHolder.tv_paragraphName = (TextView) convertView.findViewById(R.id.tv_paragraph_name);
        childHolder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
        childHolder.ll_paragraph = (LinearLayout) convertView.findViewById(R.id.ll_freedown_paragraph);
        childHolder.iv_downloadStatus = (ImageView) convertView.findViewById(R.id.iv_downloadstatus);
        childHolder.tv_videoSize = (TextView) convertView.findViewById(R.id.tv_video_size);

        int position = parentPosition + childPosition;  //以父、子位置之和作为标记
        childHolder.iv_downloadStatus.setTag(position);
        childHolder.selected.setTag(position);

        childHolder.selected.setVisibility(View.VISIBLE); //初始将图标显示出来

        // The checkbox mirrors the bean's isSelected, so a rebuilt row shows the same choice.
        if (mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).isSelected) {
            childHolder.selected.setSelected(true);
        } else {
            childHolder.selected.setSelected(false);
        }

        // A video with any downloadStatus other than 3 shows the status icon, swaps the check
        // image for the mark drawable and has its row made non-clickable; a null status or status
        // 3 keeps the checkbox active.
        if (mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).downloadStatus != null
                && mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).downloadStatus != 3) {

            if (childHolder.iv_downloadStatus.getTag().equals(position)) {
                childHolder.iv_downloadStatus.setVisibility(View.VISIBLE);
                childHolder.selected.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mark));
                childHolder.ll_paragraph.setClickable(false);
            }
        }

        // Setting a listener makes the view clickable again, undoing setClickable(false) above,
        // which is why the handler repeats the status test itself.
        childHolder.ll_paragraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).downloadStatus != null && mDatas.get(parentPosition).
                        courseSectionVideoJsonArry.get(childPosition).downloadStatus != 3) {
                    return;  //已有下载状态且不为3时点击无效
                }

                // Deselecting rescans the section's videos, while selecting sets hasChildSelected
                // directly because at least this video is now selected.
                if (mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).isSelected) {
                    childHolder.selected.setSelected(false);
                    mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).isSelected = false;
                    // hasChildSelected stays true while any video in the section is still selected.
                    mDatas.get(parentPosition).hasChildSelected = false;
                    for (int k = 0; k < mDatas.get(parentPosition).courseSectionVideoJsonArry.size(); k++) {
                        if (mDatas.get(parentPosition).courseSectionVideoJsonArry.get(k).isSelected) {
                            mDatas.get(parentPosition).hasChildSelected = true;
                        }
                    }

                } else {
                    childHolder.selected.setSelected(true);
                    mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).isSelected = true;
                    mDatas.get(parentPosition).hasChildSelected = true;
                }
                // Each toggle posts totals recomputed from scratch, so receivers never need to
                // track increments.
                getTotalCount(everyVideoCount);
            }
        });

        // Label is section order and video order joined by a dash, e.g. section 2, video 3 gives
        // 2-3.
        String orderPara = mDatas.get(parentPosition).showOrder + "-" + mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).showOrder;
        childHolder.tv_orderParagraph.setText(orderPara);
        childHolder.tv_paragraphName.setText(mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).videoName);

        // 显示视频大小
        DecimalFormat df = new DecimalFormat("#.#");
        double size = mDatas.get(parentPosition).courseSectionVideoJsonArry.get(childPosition).videoSize;
        // videoSize is divided by 1024*1024 and shown with at most one decimal, e.g. 5767168 gives
        // 5.5M and 1048576 gives 1M.
        childHolder.tv_videoSize.setText(df.format(size / (1024 * 1024)) + "M");
        return convertView;
    }
    //统计所选未下载视频的数量，并判断未选视频是否都已下载
    private void getTotalCount(int everyVideoCount) {
        // Only selected videos whose downloadStatus is null are counted; e.g. everyVideoCount 5
        // with three selected videos, one of them with a status, gives 10.
        int selectedNum = 0;
        boolean hasAllDowned = true;
        for (int i = 0; i < parentData.size(); i++) {
            for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); k++) {
                    if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).isSelected) {
                        if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).downloadStatus == null) {
                            selectedNum += everyVideoCount;
                        }
                    } else {
                        // hasAllDowned stays true only when every unselected video reports
                        // hasDownloaded(); with no unselected videos it stays true.
                        if (!parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).hasDownloaded()) {
                            hasAllDowned = false;
                        }
                    }
                }
            }
        }
        // The count goes in intData and the flag in booleanData, and refreshClass marks the event
        // for DownloadCatalogActivity.
        EventBusBaseDataEntity entityBase = new EventBusBaseDataEntity();
        entityBase.refreshClass = DownloadCatalogActivity.class.getSimpleName();
        entityBase.intData = selectedNum;
        entityBase.booleanData = hasAllDowned;
        EventBus.getDefault().post(entityBase);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable, unlike the section rows of the outer parent
        // adapter.
        return true;
    }

    class ViewHolder {
        private TextView tv_sectionOrder;
        private TextView tv_sectionName;
    }

    /**
     * Views of one video row, rebuilt on each getChildView call.
     */
    class ChildHolder {
        private TextView tv_orderParagraph;
        private TextView tv_paragraphName;
        private TextView tv_videoSize;
        private ImageView selected;
        private ImageView iv_downloadStatus;
        private LinearLayout ll_paragraph;
    }
}
