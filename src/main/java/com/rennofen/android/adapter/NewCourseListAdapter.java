/*
 * Drives a multi-type recycler list of courses, built on MultiRvAdapter, which maps each item type
 * to a layout and calls bindData for each row. Course rows show the cover, name, teacher, live
 * time, class hours and an ordered badge, and report clicks through OnItemClickListener. An edit
 * mode reveals a checkbox for each row and collects the rows picked for deletion in delList.
 * showStatueView replaces the whole data list with a single placeholder entry whose type picks a
 * footer, login, loading, load-failed or empty layout.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.MultiRvAdapter;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.Utils;

import java.util.ArrayList;

public class NewCourseListAdapter extends MultiRvAdapter<CourseDetailEntity> {
    private boolean isEdit = false;

    /**
     * Holds the rows the user has ticked in edit mode. Membership tests use CourseDetailEntity's
     * equals.
     */
    private ArrayList<CourseDetailEntity> delList = new ArrayList<>();
    private ArrayList<CourseDetailEntity> viewList = new ArrayList<>();
    /**
     * One shared placeholder entry; showStatueView changes only its item type, so a single status
     * row is shown at a time.
     */
    private CourseDetailEntity viewEntity = new CourseDetailEntity();
    private static final int COURSE = 0;
    public static final int FOOT = 1;

    public static final int NOLOGIN = 79;
    public static final int LOADING = 316;
    public static final int LOADFAILD = 667;
    public static final int NOLIST = 523;
    public static final int NOLIST2 = 5231;

    private OnItemClickListener mListener;

    public NewCourseListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void addItemLayout() {
        addItemType(COURSE, R.layout.item_course_new_new);
        addItemType(FOOT, R.layout.bs_foot);

        addItemType(NOLOGIN, R.layout.layout_course_nologin);
        addItemType(LOADING, R.layout.bs_view_small_loading);
        addItemType(LOADFAILD, R.layout.bs_small_view_loadfailed);
        addItemType(NOLIST, R.layout.layout_course_nolist2);
        addItemType(NOLIST2, R.layout.course_empty_list);
    }

    @Override
    protected void bindData(final BaseViewHolder holder, CourseDetailEntity data, final int position) {
        if (data.getItemType() == COURSE) {
            GlideUtils.loadImageViewLoading(mContext, Utils.imageUrl(data.backgroundImage),
                    (ImageView) holder.getView(R.id.coverIv),
                    R.drawable.course_bg_loading , R.drawable.ls7);

            holder.setText(R.id.nameTv, data.courseName)
                    .setText(R.id.teacherTv, String.format("%s老师", data.teacherName))
                    .setText(R.id.livingTv,
                            data.classKindId != 2 && !TextUtils.isEmpty(data.livingDate) ? String.format
                                    ("直播时间  %s", data.livingDate) : "")
                    .setSelector(R.id.zhiboTv, data.classKindId != 2)
                    .setText(R.id.zhiboTv, data.classKindId != 2 ? "直播" : "录播")
                    .setText(R.id.hourTv, data.classHours + "课时")
                    .setVisible(R.id.selVg, isEdit)
                    .setOnClickListener(R.id.contentVg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(v, position);
                            }
                        }
                    }).setOnClickListener(R.id.selVg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            }).setOnClickListener(R.id.nameTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            }).setVisibility(R.id.hasOrderIv, (data.isOrder > 0 || data.isSubscribe || data
                    .alreadyBuy == 1) ? View.VISIBLE : View.INVISIBLE);


            CheckBox selCb = (CheckBox) holder.getView(R.id.selCb);
            // The checkbox is set from delList on every bind, so recycled rows show the current
            // selection rather than a stale one.
            selCb.setChecked(delList.contains(data));
            selCb.setChecked(delList.contains(data));
            FrameLayout.LayoutParams vgLp = new FrameLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Edit mode drops the right margin from 15dp to 0 to make room for the selection area.
            // Left stays 15dp, top 10dp and bottom 2dp in both modes.
            if (isEdit) {
                vgLp.setMargins(UIUtils.dip2px(mContext, 15), UIUtils.dip2px
                        (mContext, 10), 0, UIUtils
                        .dip2px(mContext, 2));
            } else {
                vgLp.setMargins(UIUtils.dip2px(mContext, 15), UIUtils.dip2px
                        (mContext, 10), UIUtils
                        .dip2px(mContext, 15), UIUtils.dip2px(mContext, 2));
            }
            holder.getView(R.id.contentVg).setLayoutParams(vgLp);

            // Runs after the texts above are set, so the teacher, live-time and type labels stay
            // hidden on every course row whatever their content.
            holder.setVisibility(R.id.teacherTv, View.INVISIBLE)
                    .setVisibility(R.id.livingTv, View.INVISIBLE)
                    .setVisibility(R.id.zhiboTv, View.INVISIBLE);

        } else if (data.getItemType() == FOOT) {
            holder.setText(R.id.footer,  data.getOkInfo());

        } else if (data.getItemType() == NOLOGIN) {
            holder.setOnClickListener(R.id.loginIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.onLogin(mContext);
                }
            });
        } else if (data.getItemType() == LOADFAILD) {
            holder.setOnClickListener(R.id.bt_reload, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The reload button reports position -1, which the listener can tell apart
                        // from any real row index.
                        mListener.onItemClick(v, -1);
                    }
                }
            });
        }
    }

    public void setEdit(boolean edit) {
        // Leaving or entering edit mode drops any earlier selection and rebinds every row, so each
        // checkbox and margin follows the new mode.
        isEdit = edit;
        delList.clear();
        notifyDataSetChanged();
    }

    /**
     * 显示：加载状态view(loading..faild..)
     */
    public void showStatueView(int type) {
        // Replaces the current list with one status row; the type passed must be one registered in
        // addItemLayout.
        if (viewEntity == null) return;
        viewEntity.setItemType(type);

        viewList.clear();
        viewList.add(viewEntity);
        setDataList(viewList);
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * 更新删除集合
     */
    public void updateDelList(int position) {
        // Toggles the row in or out of delList and rebinds only that row, so its checkbox reflects
        // the change.
        if (delList.contains(getItem(position))) {
            delList.remove(getItem(position));
        } else {
            delList.add(getItem(position));
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the live selection list, not a copy, so a caller's changes affect what the adapter
     * shows as checked.
     */
    public ArrayList<CourseDetailEntity> getDelList() {
        return delList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);


    }

}
