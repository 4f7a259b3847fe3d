/*
 * Shows the download catalog as chapters that expand into sections, where each section row is
 * itself a nested ExpandableListView driven by a FreeDownloadCatalogChildAdapter holding just that
 * section. The nested list gets an explicit height from its section's video count. It stays
 * expanded because its group is expanded and group clicks are swallowed. Every nested adapter
 * shares the full chapter list, so selections made in any section are totaled across the course.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.FreeCourseEntity;
import com.rennofen.android.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeDownloadCatalogParentAdapter extends BaseExpandableListAdapter {
    /**
     * Heights in dp, converted to pixels with UIUtils.dip2px: 40 for a section header row and 34
     * for each video row.
     */
    private final int ItemParentHeigh = 40;
    private final int ItemChildHeight = 34;
    private Context mContext;
    private List<FreeCourseEntity.CourseChapterListBean> mData;
    /**
     * Passed to each child adapter as the amount counted per selected video.
     */
    private int coinsCount;

    public FreeDownloadCatalogParentAdapter(Context mContext, List<FreeCourseEntity.CourseChapterListBean> mData, int coinsCount) {
        this.mContext = mContext;
        this.mData = mData;
        this.coinsCount = coinsCount;
    }

    @Override
    public int getGroupCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of sections in the chapter; each one becomes one nested list.
        return mData.get(groupPosition).courseSectionJsonArry.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).courseSectionJsonArry.get(childPosition);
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

    /**
     * One holder field is shared by all group views; it is overwritten on each getGroupView call
     * and used only within that call.
     */
    ViewHolder holder = null;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_freedown_parent, null);
            holder = new ViewHolder();
            holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
            holder.tv_chapterName = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int showOrder = mData.get(groupPosition).showOrder;
        // Chapter label such as 第3章 for showOrder 3.
        holder.tv_order.setText("第" + showOrder + "章");
        holder.tv_chapterName.setText(mData.get(groupPosition).chapterName);
        return convertView;
    }

    /**
     * 得到子item
     */
    public ExpandableListView getExpandableListView() {
        // 自定义展开选项
        ExpandableListView expand = new ExpandableListView(mContext);
        // This starting height fits only a header row; getChildView replaces it with the full
        // height.
        expand.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, ItemParentHeigh)));
        expand.setDividerHeight(0); // 设置分割符
        expand.setChildDivider(null);

        // 去掉右边自带的箭头
        expand.setGroupIndicator(null);
        expand.setVerticalScrollBarEnabled(false);
        return expand;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableListView expand = getExpandableListView();
        ArrayList<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean> mDatas = new ArrayList<FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean>();
        FreeCourseEntity.CourseChapterListBean.CourseSectionJsonArryBean game = getChild(groupPosition, childPosition);
        int groupCount = game.courseSectionVideoJsonArry.size();//获取视频个数得到listview高度
        // Height is one header plus one row per video, e.g. 3 videos give dip2px(34) three times
        // plus dip2px(40), about 142 dp.
        expand.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, groupCount * UIUtils.dip2px(mContext, ItemChildHeight) + UIUtils.dip2px(mContext, ItemParentHeigh)));

        // The adapter keeps this list's reference, so the section added after setAdapter still
        // shows; passing all of mData lets totals span every chapter.
        FreeDownloadCatalogChildAdapter adapter = new FreeDownloadCatalogChildAdapter(mContext, mDatas, mData, coinsCount);
        expand.setAdapter(adapter);
        mDatas.add(game);
        // Expanding each group, here the single section, shows its videos without a tap.
        for (int i = 0; i < mDatas.size(); i++) {
            expand.expandGroup(i);
        }
        expand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // Returning true consumes group taps, so the section cannot collapse and the fixed height
        // stays right.
        expand.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        return expand;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer section rows are not selectable; taps are handled inside the nested list.
        return false;
    }

    class ViewHolder {
        private TextView tv_order;
        private TextView tv_chapterName;
    }
}
