/*
 * Fills single-layout rows for downloaded courses. Each row shows the title, a download count, the
 * on-disk size of the course's cache folder and a background image. An overlay with a progress
 * ring is shown only while the completed count is behind the download count. The adapter also
 * keeps a reference to one open SlidingMenu so it can close it. Taps on a row's menu button or its
 * content are passed on by position to an OnClickListener.
 */
package com.rennofen.android.adapter.slide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CircleProgressBar;

import java.io.File;

public class DownloadListAdapter2 extends SingleRvAdapter<CourseBean>{

    private OnClickListener mOnClickListener;
    /**
     * The one sliding row that is currently open; it is cleared only once it has been closed.
     */
    private SlidingMenu mOpenMenu;
    private SlidingMenu mScrollingMenu;

    SlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SlidingMenu mScrollingMenu) {
        this.mScrollingMenu = mScrollingMenu;
    }

    public void holdOpenMenu(SlidingMenu menu) {
        mOpenMenu = menu;
    }

    public void closeOpenMenu() {
        // Does nothing unless a menu is held and still open.
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    public DownloadListAdapter2(Context context) {
        super(context, R.layout.item_downloadlist2);
    }

    @Override
    protected void bindData(BaseViewHolder holder, CourseBean bean, final int position) {
        holder.setText(R.id.tv_download_title,bean.courseName)
                .setText(R.id.tv_download_num,String.format("%s%s", "下载", String.valueOf(bean.downloadNum)))
                .setText(R.id.tv_total_size,getFileSize(new File(MyCourseCacheManager.getVideoCacheDir() + "/" + bean.courseKey)));

        // Loads the background image through the project's Glide helper, passing two drawables for
        // the loading and error states.
        GlideUtils.loadImageViewLoading(mContext, Utils.imageUrl(bean.getBackgroundImage()), (ImageView) holder.getView(R.id.iv_downloadlist), R.drawable.course_bg_loading1, R.drawable.bg_course_download);
        // When the two counts match, the status icon, ring and shadow are all hidden.
        if (bean.downloadNum == bean.completedNum) {
            holder.setVisible(R.id.iv_downloadstatu, false)
                    .setVisible(R.id.circleProgressBar, false)
                    .setVisible(R.id.v_shadow,false);
        } else {
            holder.setVisible(R.id.iv_downloadstatu, true)
                    .setVisible(R.id.circleProgressBar, true)
                    .setVisible(R.id.v_shadow,true);
            // Guards the division below; with totalNum 0 the ring shows no progress.
            if (bean.totalNum > 0) {
                CircleProgressBar view = (CircleProgressBar) holder.getView(R.id.circleProgressBar);
                // Multiplying before dividing keeps precision in integer math. For example, 3
                // completed out of 10 total with a maximum of 100 gives 300 / 10 = 30.
                view.setProgress(bean.completedNum * view.getMaxProgress() / bean.totalNum);
            } else {
                ((CircleProgressBar) holder.getView(R.id.circleProgressBar)).setProgress(0);
            }
        }
        holder.setOnClickListener(R.id.menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the menu button closes the held open menu first, then reports the tap.
                closeOpenMenu();
                if (null != mOnClickListener) {
                    // The position is the one captured at bind time.
                    mOnClickListener.onMenuClick(position);
                }
            }
        });
        SlidingMenu slidingMenu = (SlidingMenu) holder.getView(R.id.slidingMenu);
        slidingMenu.setCustomOnClickListener(new SlidingMenu.CustomOnClickListener() {
            @Override
            public void onClick() {
                if (null != mOnClickListener) {
                    mOnClickListener.onContentClick(position);
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * If measuring throws, total stays 0, so the row shows the formatted size for 0 bytes.
     */
    private String getFileSize(File file){
        long total = 0;
        try {
            total = OsUtil.getFileSizes(file);
        }catch (Exception e){

        }
        return OsUtil.FormetFileSize(total);
    }

    public interface OnClickListener {
        public void onContentClick(int position);
        public void onMenuClick(int position);
    }
}
