/*
 * Shows a course's download details as a two-level list: each group row is a chapter, and each
 * child row is itself a one-group ExpandableListView for a single section, whose children are that
 * section's videos and are driven by DownDetailChildAdapter. Selection and expansion state live on
 * the entity beans in mData. The nested adapters and click handlers change those beans in place
 * and re-read them after notifyDataSetChanged. Ticking a chapter cascades isSelected to its
 * sections and videos, and expanding or collapsing a section flips its isExpanded flag and
 * refreshes this adapter so the row is rebuilt at a matching height; video clicks go out through
 * OnExpandClickListener.
 */
package com.rennofen.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.DownloadDetailEntity;
import com.rennofen.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程下载详情页，父列表，子列表嵌套
 */

public class DownDetailParentAdapter extends BaseExpandableListAdapter {
    private BaseActivity mActivity;
    private List<DownloadDetailEntity.CourseChapterListBean> mData;
    /**
     * Reassigned on every getChildView call, so it holds the child adapter of the most recently
     * built section row; downloadThisVideo and the expand/collapse listeners go through this
     * field.
     */
    public DownDetailChildAdapter adapter;
    /**
     * Stored for callers through getCourseKey and setCourseKey.
     */
    private String courseKey;
    public DownDetailParentAdapter(BaseActivity activity, List<DownloadDetailEntity.CourseChapterListBean> data, String courseKey) {
        this.mActivity = activity;
        this.mData = data;
        this.courseKey = courseKey;
    }
    /**
     * Receives the chapter index, the section index within that chapter and the video index within
     * that section when a video row in a nested list is clicked.
     */
    public interface OnExpandClickListener {
        void onclick(int groupPosition, int childPosition, int childNumber);
    }
    OnExpandClickListener mListener;
    /**
     * Base height in dp for an expanded section row; getChildView overwrites it on each call with
     * 80 for the chapter's last section and 66 otherwise, so it reflects only the latest row
     * built.
     */
    private int commonHeight = 66;
    @Override
    public int getGroupCount() {
        return mData != null ? mData.size() : 0;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose section list is null counts as having no children.
        return mData.get(groupPosition).courseSectionJsonArry != null ? mData.get(groupPosition).courseSectionJsonArry.size() : 0;
    }

    @Override
    public DownloadDetailEntity.CourseChapterListBean getGroup(int groupPosition) {
        if (mData != null && mData.size() > 0) {
            return mData.get(groupPosition);
        }
        return null;
    }

    @Override
    public DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean getChild(int groupPosition, int childPosition) {
        if (mData != null && mData.size() > 0) {
            return mData.get(groupPosition).courseSectionJsonArry.get(childPosition);
        }
        return null;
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    @Override
    public View getGroupView(final int parentPosition, final boolean isExpanded, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are built only when there is data; inflated rows keep their ViewHolder in the view
        // tag for reuse.
        if (mData != null && mData.size() > 0) {
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.parent_group_item, null);
                holder = new ViewHolder();
                holder.upImg = (ImageView) view.findViewById(R.id.kpi_back_img);
                holder.tv_order = (TextView) view.findViewById(R.id.tv_order_chapter_free);
                holder.tv_chapterName = (TextView) view.findViewById(R.id.tv_chapter_name_free);
                holder.tv_chapterSize = (TextView) view.findViewById(R.id.tv_chapter_size_free);
                holder.selected = (ImageView) view.findViewById(R.id.iv_select_first);
                holder.ll_select = (LinearLayout) view.findViewById(R.id.ll_select_frist);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            if (isExpanded){ //根据展开还是收起设置箭头方向状态
                holder.upImg.setImageResource(R.drawable.icon_close_section);
            } else{
                holder.upImg.setImageResource(R.drawable.icon_open_section);
            }
            // The listener is set again on every bind so it captures the current parentPosition of
            // a recycled view. Toggling cascades the new state to every section and video of the
            // chapter, then refreshes so all checks redraw.
            holder.ll_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData.get(parentPosition).isSelected){
                        mData.get(parentPosition).isSelected = false;
                        checkedAllFirstBean(mData, parentPosition, false);
                    }else{
                        mData.get(parentPosition).isSelected = true;
                        checkedAllFirstBean(mData, parentPosition, true);
                    }
                    DownDetailParentAdapter.this.notifyDataSetChanged();
                }
            });
            // The check box appears only while the chapter is editable; otherwise it is removed
            // from the layout.
            if (mData.get(parentPosition).editable) {
                holder.selected.setVisibility(View.VISIBLE);
                holder.selected.setSelected(mData.get(parentPosition).isSelected);
            } else {
                holder.selected.setVisibility(View.GONE);
            }
            holder.tv_order.setText("第" + mData.get(parentPosition).showOrder + "章");
            holder.tv_chapterName.setText(mData.get(parentPosition).chapterName);
            // Shows the section count, e.g. a chapter of 4 sections reads 共4节.
            holder.tv_chapterSize.setText(String.format("共%d节", mData.get(parentPosition).courseSectionJsonArry.size()));
            return view;
        }

        return null;
    }
    class ViewHolder {
        private ImageView upImg;
        private TextView tv_order;
        private TextView tv_chapterName;
        private TextView tv_chapterSize;
        private ImageView selected;
        private LinearLayout ll_select;
    }
    /**
     * Builds the bare nested list for one section with height 66dp plus 34dp per video (3 videos
     * gives dip2px(66)+3×dip2px(34)), and with no dividers, no default group arrow and no scroll
     * bar. getChildView then replaces this height according to isExpanded.
     */
    public ExpandableListView getExpandableListView(int groupPosition, int childPosition) {
        ExpandableListView lv = new ExpandableListView(mActivity);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mActivity, 66) + mData.get(groupPosition).courseSectionJsonArry.get(childPosition).courseSectionVideoArray.size() * UIUtils.dip2px(mActivity, 34));
        lv.setLayoutParams(params);
        lv.setDividerHeight(0);
        lv.setChildDivider(null);
        lv.setGroupIndicator(null);
        lv.setVerticalScrollBarEnabled(false);
        return lv;
    }
    @Override
    public View getChildView(final int parentPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // convertView is ignored, so every bind creates a new nested list and a new
        // DownDetailChildAdapter, and all state has to come from the beans.
        if (mData != null && mData.size() > 0) {
            final ExpandableListView listview=getExpandableListView(parentPosition, childPosition);
            if (!mData.get(parentPosition).courseSectionJsonArry.get(childPosition).isExpanded) { //收起时，设置一倍行高
                listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mActivity, 66)));
            } else {   //展开时，最后一项留出更多高度
                // Example: an expanded last section with 3 videos gets dip2px(80)+3×dip2px(34),
                // while any other expanded section uses dip2px(66) in place of the 80.
                commonHeight = childPosition == mData.get(parentPosition).courseSectionJsonArry.size() - 1 ? 80 : 66;
                listview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        UIUtils.dip2px(mActivity, commonHeight) + mData.get(parentPosition).courseSectionJsonArry.get(childPosition).courseSectionVideoArray.size() *UIUtils.dip2px(mActivity, 34)));
            }
            // The nested list has one group, this section. The child adapter is also given the
            // whole mData plus both positions so it can reach and change the same beans.
            final ArrayList<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean> list = new ArrayList<>();
            final DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean child = getChild(parentPosition, childPosition);
            adapter = new DownDetailChildAdapter(mActivity, mData, list, parentPosition, childPosition, this);
            listview.setAdapter(adapter);
            list.add(child);
            // Restores the section's stored expansion on the freshly built list; list holds one
            // element, so only group 0 is touched.
            for (int i= 0; i < list.size(); i ++) {
                if (list.get(i).isExpanded) {
                    listview.expandGroup(i);

                } else {
                    listview.collapseGroup(i);
                }
            }
            // childPosition1 is the video index inside the section. Returning false keeps the
            // default click handling.
            listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition1, long id) {
                    if (mListener != null) {
                        mListener.onclick(parentPosition, childPosition, childPosition1);
                    }
                    return false;
                }
            });

            //分组展开监听
            listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
            {
                @Override
                public void onGroupExpand(int groupPosition)
                {
                    // Records the expansion on the bean, then refreshes this adapter so the outer
                    // list rebuilds the row at the expanded height, and refreshes the child
                    // adapter held in the adapter field.
                    DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean childBean = mData.get(parentPosition).courseSectionJsonArry.get(childPosition);
                    childBean.isExpanded = true;
                    DownDetailParentAdapter.this.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            });
            //分组关闭监听
            listview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
            {
                @Override
                public void onGroupCollapse(int groupPosition)
                {
                    // Mirrors the expand case: clearing isExpanded makes the next rebuild use the
                    // single 66dp height.
                    DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean childBean = mData.get(parentPosition).courseSectionJsonArry.get(childPosition);
                    childBean.isExpanded = false;
                    DownDetailParentAdapter.this.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            });
            // Returning false lets ExpandableListView toggle the section itself, which fires the
            // expand and collapse listeners above.
            listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return false;
                }
            });
            return listview;
        }
        return null;

    }

    public void setOnChildListener(OnExpandClickListener listener) {
        this.mListener = listener;
    }
    /**
     * Sets isSelected on every section of the chapter at position and on every video of those
     * sections; the chapter's own flag is set by the caller. Example: a chapter with 2 sections of
     * 3 and 1 videos gets 2 section flags and 4 video flags set.
     */
    public void checkedAllFirstBean(List<DownloadDetailEntity.CourseChapterListBean> list, int position, boolean isSelect){
        for (int i = 0; i < list.get(position).courseSectionJsonArry.size();i++){
            //设置第二项
            list.get(position).courseSectionJsonArry.get(i).isSelected = isSelect;
            for (int j =0; j< list.get(position).courseSectionJsonArry.get(i).courseSectionVideoArray.size();j++){
                //设置第三项
                list.get(position).courseSectionJsonArry.get(i).courseSectionVideoArray.get(j).isSelected = isSelect;
            }
        }
    }
    /**
     * Forwards to the child adapter from the latest getChildView call. The field starts null, so
     * at least one section row must have been built first.
     */
    public void downloadThisVideo(String videoKey) {
        adapter.downloadThisVideo(videoKey);
    }

    public String getCourseKey() {
        return courseKey;
    }

    public void setCourseKey(String courseKey) {
        this.courseKey = courseKey;
    }
}
