/*
 * Shows a course list with several row types, each mapped to a layout in addItemLayout. Status
 * screens (not logged in, loading, load failed, empty) are shown by handing the base adapter a
 * single placeholder entity through showStatueView. Edit mode reveals checkboxes, and the selected
 * entities are tracked in delList. Row taps and reload taps go to one listener, with -1 as the
 * position for reload.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.MultiRvAdapter;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.utils.Utils;

import java.util.ArrayList;

public class CourseListAdapter extends MultiRvAdapter<CourseDetailEntity> {

    /**
     * These values only need to be distinct keys for addItemType and must match what entities
     * return from getItemType.
     */
    public static final int COURSE=0;
    public static final int FOOT=1;
    public static final int NOLOGIN=79;
    public static final int LOADING=316;
    public static final int LOADFAILD=667;
    public static final int NOLIST=523;

    private OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }


    private boolean isEdit=false;
    /**
     * Holds entity references; contains and remove depend on CourseDetailEntity's equals.
     */
    private ArrayList<CourseDetailEntity> delList=new ArrayList<>();
    private ArrayList<CourseDetailEntity> viewList=new ArrayList<>();
    /**
     * A single placeholder entity and list are reused for every status screen.
     */
    private CourseDetailEntity viewEntity=new CourseDetailEntity();

    public CourseListAdapter(Context mContext,OnItemClickListener listener) {
        super(mContext);
        mListener=listener;
    }

    @Override
    protected void addItemLayout() {
        addItemType(COURSE, R.layout.item_course_new);
        addItemType(FOOT, R.layout.bs_foot);
        addItemType(NOLOGIN, R.layout.layout_course_nologin);


        addItemType(LOADING, R.layout.bs_view_small_loading);
        addItemType(LOADFAILD,R.layout.bs_small_view_loadfailed);
        addItemType(NOLIST, R.layout.layout_course_nolist);

    }

    @Override
    protected void bindData(BaseViewHolder holder, final CourseDetailEntity entity, final int position) {

        if (entity.getItemType() == COURSE) {
            // Cover image with corner radius 4, a loading drawable and a fallback drawable.
            GlideUtils.loadImageViewRound(mContext,Utils.imageUrl(entity.backgroundImage),4,(ImageView) holder.getView(R.id.coverIv),
                    R.drawable.course_bg_loading,R.drawable.defult_course_bg);
            holder.setText(R.id.nameTv,entity.courseName)
                    .setText(R.id.teacherTv,"老师："+entity.teacherName)
                    .setSelector(R.id.hourTv,entity.classKindId==2)
                    .setText(R.id.hourTv,entity.classKindId==2?entity.classHours+"课时":"直播")
                    .setVisible(R.id.selCb,isEdit)
                    .setOnClickListener(R.id.contentVg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          // The content area and the selection area send the same callback with
                          // the bound position; the clicked view v tells them apart.
                          if (mListener!=null){
                              mListener.onItemClick(v,position);
                          }
                        }
                    }).setOnClickListener(R.id.selVg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          if (mListener!=null){
                              mListener.onItemClick(v,position);
                          }
                        }
                    })
                    .setVisibility(R.id.hasOrderIv,entity.isOrder>0||entity.isSubscribe?View.VISIBLE:View.INVISIBLE);
            // The checkbox state is rebuilt from delList on every bind, so recycled rows show the
            // right selection.
            CheckBox cb=(CheckBox) holder.getView(R.id.selCb);
            cb.setChecked(delList.contains(entity));
            cb.setChecked(delList.contains(entity));
        } else if (entity.getItemType() == FOOT) {
            holder.setText(R.id.footer,entity.getOkInfo());
        }else if (entity.getItemType() == NOLOGIN) {
            holder.setOnClickListener(R.id.loginIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.onLogin(mContext);
                }
            });
        }else if (entity.getItemType() == LOADFAILD){
            holder.setOnClickListener(R.id.bt_reload, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        // -1 tells the listener this is a reload request, not a row.
                        mListener.onItemClick(v,-1);
                    }
                }
            });
        }
    }


    /**
     * Entering or leaving edit mode drops any selection and rebinds every row to show or hide the
     * checkboxes.
     */
    public void setEdit(boolean isEdit){
        this.isEdit=isEdit;
        delList.clear();
        notifyDataSetChanged();
    }

    public void showStatueView(int type){
        if (viewEntity==null) return;
        // For example, showStatueView(LOADING) passes a one-element list whose entity reports type
        // LOADING, so only the small loading layout is bound. Real rows must be given back through
        // setDataList.
        viewEntity.setItemType(type);
        viewList.clear();
        viewList.add(viewEntity);
        setDataList(viewList);
    }


    public boolean isEdit(){
        return isEdit;
    }

    /**
     * Toggles whether the entity at this position is selected, then rebinds just that row.
     */
    public void updateDelList(int position){
        if (delList.contains(getItem(position))){
            delList.remove(getItem(position));
        }else {
            delList.add(getItem(position));
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter's selection.
     */
    public ArrayList<CourseDetailEntity>getDelList(){
        return delList;
    }


}
