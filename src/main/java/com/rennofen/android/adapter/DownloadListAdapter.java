/*
 * Binds downloaded courses into a RecyclerView list through LoadRecyclerViewAdapter.
 * onCreateHolder inflates item_downloadlist, and onBindHolder hands the CourseBean at that
 * position to the holder's setData. Each row shows the course name, the download count, the
 * on-disk size of the course's folder in the video cache and the cover image. Courses that are not
 * finished also get a circular progress ring with a shadow overlay.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.base.IRecyclerAdapter;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CircleProgressBar;
import com.rennofen.android.widget.refreshview.LoadRecyclerViewAdapter;

import java.io.File;

/**
 * 课程下载列表，适配器
 */
public class DownloadListAdapter extends LoadRecyclerViewAdapter<CourseBean, DownloadListAdapter.DownloadListViewHolder> {
    /**
     * Set from the first parent's context and then reused; context is also what Glide loads covers
     * with, so it stays null until the first holder is created.
     */
    private LayoutInflater layoutInflater;
    private Context context;
    public DownloadListAdapter(IRecyclerAdapter.OnItemCLickListener listener) {
        super(listener);
    }

    @Override
    public DownloadListViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (layoutInflater == null) {
            context = parent.getContext();
            layoutInflater = LayoutInflater.from(context);
        }
        View view = layoutInflater.inflate(R.layout.item_downloadlist,parent,false);
        return  new DownloadListViewHolder(view);
    }

    @Override
    public void onBindHolder(DownloadListViewHolder holder, int position) {
        holder.setData(getItem(position));
    }
    /**
     * Measures the file or folder through OsUtil; any exception leaves the size at 0, which is
     * still formatted and shown.
     */
    private String getFileSize(File file) {
        long fileSize = 0L;
        try {
            fileSize = OsUtil.getFileSizes(file);
        } catch (Exception e) {

        }
        return OsUtil.FormetFileSize(fileSize);
    }
    class DownloadListViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_downloadBg;
        TextView tv_title;
        TextView tv_downloadNum;
        TextView tv_totalSize;
        CircleProgressBar cpb_downloadStatus;
        ImageView iv_downloadStatus;
        View v_shadow ;
        private DownloadListViewHolder(View itemView) {
            super(itemView);
            iv_downloadBg = (ImageView) itemView.findViewById(R.id.iv_downloadlist);
            tv_title = (TextView) itemView.findViewById(R.id.tv_download_title);
            tv_downloadNum = (TextView) itemView.findViewById(R.id.tv_download_num);
            tv_totalSize = (TextView) itemView.findViewById(R.id.tv_total_size);
            iv_downloadStatus = (ImageView) itemView.findViewById(R.id.iv_downloadstatu);
            v_shadow = itemView.findViewById(R.id.v_shadow);
            cpb_downloadStatus = (CircleProgressBar) itemView.findViewById(R.id.circleProgressBar);
        }

        private void setData(CourseBean data) {
            tv_title.setText(data.courseName);
            // Shows 下载 followed by the count, e.g. 下载5.
            tv_downloadNum.setText(String.format("%s%s", "下载", String.valueOf(data.downloadNum)));
            // The path is the video cache directory, a slash, then the course's courseKey.
            tv_totalSize.setText(getFileSize(new File(MyCourseCacheManager.getVideoCacheDir() + "/" + data.courseKey)));
            GlideUtils.loadImageViewLoading(context, Utils.imageUrl(data.getBackgroundImage()),iv_downloadBg,R.drawable.course_bg_loading1,R.drawable.bg_course_download);
            // Equal counts mean the course is done, so the status icon, progress ring and shadow
            // are all hidden; otherwise all three show. Both branches set every view because
            // holders are recycled.
            if (data.downloadNum == data.completedNum) { //下载完成
                iv_downloadStatus.setVisibility(View.GONE);
                cpb_downloadStatus.setVisibility(View.GONE);
                v_shadow.setVisibility(View.GONE);
            }else{
                iv_downloadStatus.setVisibility(View.VISIBLE);
                cpb_downloadStatus.setVisibility(View.VISIBLE);
                v_shadow.setVisibility(View.VISIBLE);
                // Guards the division. Integer math: 3 of 8 with max 100 gives 300 / 8 = 37. When
                // totalNum is 0 the bar shows no progress.
                if (data.totalNum > 0) {
                    cpb_downloadStatus.setProgress(data.completedNum * cpb_downloadStatus.getMaxProgress() / data.totalNum);
                } else {
                    cpb_downloadStatus.setProgress(0);
                }
            }
        }
    }
}
