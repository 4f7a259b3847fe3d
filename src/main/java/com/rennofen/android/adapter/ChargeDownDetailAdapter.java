/*
 * Drives an expandable list of one course's downloaded sections (groups) and their videos
 * (children), and runs the per-video download states behind it. Rows are read from chapter 0 of
 * the shared list, and each video's downloadStatus picks its look: 2 shows the play icon, 4 a
 * waiting label, 1 a yellow progress bar, and 0 or 3 a blue paused bar with an optional refund
 * button. While chapter 0's tag flag is raised, drawing a status-1 row starts prepareDownload,
 * which queues the video with the course cache manager. Progress, completion and failure come back
 * as Handler messages, are matched to a row by position and video key, written through
 * DownloadBean and redrawn. Clicks either toggle selection in edit mode or play, pause, start or
 * queue a video, and selection, deletion and refresh events go out over EventBus.
 */
package com.rennofen.android.adapter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.DeleteVideoEntity;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.DownloadDetailEntity;
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.LocalConfigBean;
import com.rennofen.android.entity.download.ParagraphBean;
import com.rennofen.android.ui.download.DownloadDetailActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.NotifyHelper;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ChargeDownDetailAdapter extends BaseExpandableListAdapter {

  /**
   * Chapters hold sections (courseSectionJsonArry), and sections hold videos
   * (courseSectionVideoArray). The constructor stores the caller's list itself, so every change
   * here is visible to the caller. The views read only chapter 0, and chapter 0's tag field is the
   * switch that lets getChildView call prepareDownload.
   */
  private List<DownloadDetailEntity.CourseChapterListBean> parentData;
  private BaseActivity mActivity;
  /**
   * Names the per-course folder under the video cache directory, where finished mp4 files are
   * looked up and deleted; it is also handed to addTask when a download is queued.
   */
  private String courseKey;
  /**
   * Section video keys whose two-step prepare request is in flight. prepareDownload adds the key
   * before the first request and every callback branch removes it, so redraws during the round
   * trip cannot send a second request for the same video.
   */
  private final Set<String> mPreparingKeys = new HashSet<>();

  /**
   * The handler is built with no Looper, so it binds to the looper of the thread that creates the
   * adapter. The adapter must therefore be constructed on the main thread, so that handleMessage
   * can change the list and call notifyDataSetChanged there. Each message carries chapter, section
   * and video positions, and messages 1001, 1003 and 1004 also carry the video key.
   */
  @SuppressLint("HandlerLeak")
  private Handler mDownloadHandler = new Handler() {
    // Each of the three data cases returns without a redraw when a position is out of range,
    // because the list can shrink between sending and handling, for example through refundSuccess.
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1001:
          // Progress case: the bundle carries a percent besides the positions and key.
          int percent = msg.getData().getInt("percent");
          String videoKey = msg.getData().getString("videoKey");
          int fristPosition = msg.getData().getInt("fristPosition");
          int secondPositon = msg.getData().getInt("secondPositon");
          int thirdPosition = msg.getData().getInt("thirdPosition");
          if (parentData.size() <= fristPosition) {
            return;
          }
          if (parentData.get(fristPosition).courseSectionJsonArry.size() <= secondPositon) {
            return;
          }
          if (parentData.get(fristPosition).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray.size()
              <= thirdPosition) {
            return;
          }
          // After removals another video can sit at the same positions; comparing keys stops a
          // stale message from writing its progress into that video.
          if (!parentData.get(fristPosition).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray
              .get(thirdPosition).sectionVideoKey
              .equals(videoKey)) {
            return;
          }
          parentData.get(fristPosition).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray.get(
              thirdPosition).percent = percent;
          parentData.get(fristPosition).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray.get(
              thirdPosition).downloadFailure = false;
          // Only even percents are also stored through updateParagraph: 37 changes the row in
          // memory only, while 38 is written to storage as well.
          if (percent % 2 == 0) {
            DownloadBean.getSingleston().updateParagraph(
                parentData.get(fristPosition).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray.get(
                    thirdPosition));
          }
          // Lowering the flag keeps the redraw below from calling prepareDownload on status-1 rows
          // while a download is already reporting progress.
          parentData.get(0).tag = false;
          notifyDataSetChanged();
          break;
        // Message 1003 carries the video key too; the bounds and the key are checked before the
        // row at these positions is marked finished.
        case 1003:
          // The flag is raised before the bounds checks, so it stays raised even when the message
          // is then dropped.
          parentData.get(0).tag = true;
          int fristPosition1 = msg.getData().getInt("fristPosition");
          int secondPositon1 = msg.getData().getInt("secondPositon");
          int thirdPosition1 = msg.getData().getInt("thirdPosition");
          if (parentData.size() <= fristPosition1) {
            return;
          }
          if (parentData.get(fristPosition1).courseSectionJsonArry.size() <= secondPositon1) {
            return;
          }
          if (parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray.size()
              <= thirdPosition1) {
            return;
          }

          // The key of the row now at these positions, used both for the match below and for the
          // server report.
          String videoKey1 = parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray
              .get(thirdPosition1).sectionVideoKey;
          String doneKey = msg.getData().getString("videoKey");
          // A message without a key skips this check and is applied to whatever video sits at the
          // positions.
          if (doneKey != null && !doneKey.equals(videoKey1)) {
            return;
          }
          // Status 2 makes getChildView show the play icon and the finished marker for this row.
          parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray.get(
              thirdPosition1).downloadStatus = 2;
          parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray.get(
              thirdPosition1).downloadFailure = false;
          DownloadBean.getSingleston().updateParagraph(
              parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray.get(
                  thirdPosition1));
          notifyDataSetChanged();
          // Reports the finished download to the server; notifyServerDownloadState sends it at
          // most once per stored record.
          notifyServerDownloadState(videoKey1);
          // Promotes the first waiting row (status 4) to status 1; with the flag raised, the
          // redraw then calls prepareDownload for it, so queued videos run one after another.
          checkHasItemWaitting();
          // 如果没有下载的就准备下载
          parentData.get(0).tag = true;
          notifyDataSetChanged();
          notifyDownloadFragmentRefresh();
          // The toast names the finished video and is shown only when the local completion notice
          // setting is on.
          if (LocalConfigBean.getSingleston().downloadCompleteNoticeSetting) {
            mActivity.toast(
                parentData.get(fristPosition1).courseSectionJsonArry.get(secondPositon1).courseSectionVideoArray.get(
                    thirdPosition1).videoName + "下载完成！");
          }
          break;
        // Failure case; sendFaildDownload posts it one second after a failed prepare.
        case 1004:
          String videoKey2 = msg.getData().getString("videoKey");
          int fristPosition2 = msg.getData().getInt("fristPosition");
          int secondPositon2 = msg.getData().getInt("secondPositon");
          int thirdPosition2 = msg.getData().getInt("thirdPosition");
          if (parentData.size() <= fristPosition2) {
            return;
          }
          if (parentData.get(fristPosition2).courseSectionJsonArry.size() <= secondPositon2) {
            return;
          }
          if (parentData.get(fristPosition2).courseSectionJsonArry.get(secondPositon2).courseSectionVideoArray.size()
              <= thirdPosition2) {
            return;
          }
          if (!parentData.get(fristPosition2).courseSectionJsonArry.get(secondPositon2).courseSectionVideoArray
              .get(thirdPosition2).sectionVideoKey
              .equals(videoKey2)) {
            return;
          }
          // downloadFailure together with status 3 makes getChildView draw the paused bar and,
          // while canReturnFee is set, the refund button instead of size and duration.
          parentData.get(fristPosition2).courseSectionJsonArry.get(secondPositon2).courseSectionVideoArray.get(
              thirdPosition2).downloadFailure = true;
          // Running cache tasks are closed before the failed status is stored.
          MyCourseCacheManager.getInstance().closeAll();
          parentData.get(fristPosition2).courseSectionJsonArry.get(secondPositon2).courseSectionVideoArray.get(
              thirdPosition2).downloadStatus = 3;
          DownloadBean.getSingleston().updateParagraph(
              parentData.get(fristPosition2).courseSectionJsonArry.get(secondPositon2).courseSectionVideoArray.get(
                  thirdPosition2));
          notifyDataSetChanged();
          break;
        // Redraw only, with no change to the data.
        case 10086:
          notifyDataSetChanged();
          break;
      }
    }
  };

  /**
   * Must be called on the main thread, as the handler note explains. Passing the handler to the
   * course cache manager lets download events for these rows reach handleMessage;
   * sendFaildDownload also posts to the same handler directly.
   */
  public ChargeDownDetailAdapter(BaseActivity mActivity, List<DownloadDetailEntity.CourseChapterListBean> datas,
      String courseKey) {
    this.mActivity = mActivity;
    this.parentData = datas;
    this.courseKey = courseKey;
    MyCourseCacheManager.getInstance().setDownloadHandler(mDownloadHandler);
  }

  /**
   * Groups are the sections of chapter 0 only; the count is 0 when there are no chapters or when
   * that chapter's section list is null.
   */
  @Override public int getGroupCount() {
    if (parentData.size() == 0) {
      return 0;
    }
    int i = 0;
    if (parentData.get(0).courseSectionJsonArry != null) {
      i = parentData.get(0).courseSectionJsonArry.size();
    }
    return i;
  }

  /**
   * Returns the number of videos in section groupPosition of chapter 0, or 0 when there are no
   * chapters.
   */
  @Override public int getChildrenCount(int groupPosition) {
    if (parentData.size() == 0) {
      return 0;
    }
    return parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.size();
  }

  /**
   * Returns the section bean itself, or null when the chapter list is empty.
   */
  @Override public Object getGroup(int groupPosition) {
    if (parentData.size() == 0) {
      return null;
    }
    return parentData.get(0).courseSectionJsonArry.get(groupPosition);
  }

  @Override public Object getChild(int groupPosition, int childPosition) {
    if (parentData.size() == 0) {
      return null;
    }
    return parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition);
  }

  /**
   * Ids are plain positions and hasStableIds returns false, so the list view keeps no identity for
   * a row across removals.
   */
  @Override public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override public boolean hasStableIds() {
    return false;
  }

  /**
   * Section header: a checkbox only in edit mode, an arrow that follows the expanded state, the
   * order label, the name, and the video count with total size.
   */
  @Override public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_down_detail_section_free, null);
      holder = new ViewHolder();
      holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order_section_free);
      holder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
      holder.tv_sectionName = (TextView) convertView.findViewById(R.id.tv_section_name_free);
      holder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
      holder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select_second);
      holder.tv_property = (TextView) convertView.findViewById(R.id.tv_property_section_free);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // The checkbox is shown only while the section is editable, and its selected state mirrors
    // isSelected.
    if (parentData.get(0).courseSectionJsonArry.get(groupPosition).editable) {
      holder.selected.setVisibility(View.VISIBLE);
      if (parentData.get(0).courseSectionJsonArry.get(groupPosition).isSelected) {
        holder.selected.setSelected(true);
      } else {
        holder.selected.setSelected(false);
      }
    } else {
      holder.selected.setVisibility(View.GONE);
    }
    if (isExpanded) {
      holder.iv_expand.setImageResource(R.drawable.icon_close_chapter);
    } else {
      holder.iv_expand.setImageResource(R.drawable.icon_open_chapter);
    }

    // A showOrder of 3 gives the label 第3节.
    holder.tv_order.setText(
        String.format(Locale.getDefault(), "第%d节", parentData.get(0).courseSectionJsonArry.get(groupPosition).showOrder));
    holder.tv_sectionName.setText(parentData.get(0).courseSectionJsonArry.get(groupPosition).sectionName);
    // Total bytes of the section, shown in whole megabytes by two integer divisions: 5,767,168
    // bytes gives 5M, and anything below 1,048,576 bytes gives 0M.
    long sectionVideoSize = getSectionVideoSize(
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray);
    holder.tv_property.setText(
        String.format(Locale.getDefault(), "%d个视频 | %dM", parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.size(), sectionVideoSize / 1024 / 1024));
    // The listener is set again on every bind, so the groupPosition it captures matches the row a
    // recycled view now shows.
    holder.ll_select.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Flips the section's mark, pushes the same value to each of its videos through
        // checkAllVideos, which also posts the delete-button state, then redraws.
        parentData.get(0).courseSectionJsonArry.get(groupPosition).isSelected = !parentData.get(0).courseSectionJsonArry
            .get(groupPosition).isSelected;
        checkAllVideos(groupPosition, parentData.get(0).courseSectionJsonArry.get(groupPosition).isSelected);
        notifyDataSetChanged();
      }
    });
    return convertView;
  }

  /**
   * Video row: label, duration, size, a download icon and progress bar chosen by downloadStatus, a
   * selection box in edit mode, and listeners for selection, play or download, and refund.
   */
  @Override
  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent) {
    ChildHolder chargeDownParagraphHolder = null;
    if (convertView == null) {
      convertView =
          LayoutInflater.from(mActivity).inflate(R.layout.item_charge_down_detail_paragraph, null);
      chargeDownParagraphHolder = new ChildHolder();
      chargeDownParagraphHolder.tv_paragraphName = (TextView) convertView.findViewById(R.id.tv_charge_paragraph_name);
      chargeDownParagraphHolder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
      chargeDownParagraphHolder.ll_paragraph =
          (LinearLayout) convertView.findViewById(R.id.ll_charge_down_detail_paragraph);
      chargeDownParagraphHolder.pb_download = (ProgressBar) convertView.findViewById(R.id.pb_download_second);
      chargeDownParagraphHolder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select_third);
      chargeDownParagraphHolder.tv_videoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration_charge);
      chargeDownParagraphHolder.tv_videoSize = (TextView) convertView.findViewById(R.id.tv_video_size_charge);
      chargeDownParagraphHolder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
      chargeDownParagraphHolder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
      chargeDownParagraphHolder.tv_waiting = (TextView) convertView.findViewById(R.id.tv_waiting);
      chargeDownParagraphHolder.v_download = convertView.findViewById(R.id.v_download);
      convertView.setTag(chargeDownParagraphHolder);
    } else {
      chargeDownParagraphHolder = (ChildHolder) convertView.getTag();
    }
    String videoName =
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).videoName;
    // The label joins section order, video order and name, e.g. "2-3  Intro".
    chargeDownParagraphHolder.tv_paragraphName.setText(getParagraphIndexName(groupPosition, childPosition, videoName));
    int downloadStatus =
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).downloadStatus;
    long videoDuration =
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).videoDuration;
    chargeDownParagraphHolder.tv_videoDuration.setText(StringUtils.secondFormat(videoDuration));
    // "#.#" keeps at most one decimal and drops a trailing zero: 1,572,864 bytes gives 1.5M and
    // 3,145,728 bytes gives 3M.
    DecimalFormat df = new DecimalFormat("#.#");
    chargeDownParagraphHolder.tv_videoSize.setText(
        String.format("%sM", df.format(parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
            childPosition).videoSize / (1024.0 * 1024.0))));
    chargeDownParagraphHolder.iv_download.setTag(videoName);
    if (chargeDownParagraphHolder.iv_download.getTag().equals(videoName)) {
      // Size, duration and waiting views are reset before the status branches because a recycled
      // view still carries the previous row's visibility.
      chargeDownParagraphHolder.tv_videoSize.setVisibility(View.VISIBLE);
      chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.VISIBLE);
      chargeDownParagraphHolder.tv_waiting.setVisibility(View.GONE);
      // Status 2: finished, so the play icon and the marker view are shown and the bar is hidden.
      if (downloadStatus == 2) {
        chargeDownParagraphHolder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play));
        chargeDownParagraphHolder.tv_refund.setVisibility(View.GONE);
        chargeDownParagraphHolder.pb_download.setVisibility(View.GONE);
        chargeDownParagraphHolder.v_download.setVisibility(View.VISIBLE);
      } else if (downloadStatus == 4) {
        chargeDownParagraphHolder.tv_videoSize.setVisibility(View.GONE);
        chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.GONE);
        chargeDownParagraphHolder.tv_waiting.setVisibility(View.VISIBLE);
        chargeDownParagraphHolder.tv_refund.setVisibility(View.GONE);
        chargeDownParagraphHolder.pb_download.setVisibility(View.GONE);
        chargeDownParagraphHolder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.waitting));
        chargeDownParagraphHolder.v_download.setVisibility(View.INVISIBLE);
      } else if (downloadStatus == 1) {
        chargeDownParagraphHolder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.download));
        chargeDownParagraphHolder.pb_download.setProgressDrawable(
            mActivity.getResources().getDrawable(R.drawable.progressbar_horizental_yellow));
        chargeDownParagraphHolder.pb_download.setSecondaryProgress(
            parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).percent);
        chargeDownParagraphHolder.pb_download.setTag(childPosition);
        chargeDownParagraphHolder.tv_refund.setVisibility(View.GONE);
        chargeDownParagraphHolder.tv_videoSize.setVisibility(View.VISIBLE);
        chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.VISIBLE);
        chargeDownParagraphHolder.pb_download.setVisibility(View.VISIBLE);
        // Runs only while chapter 0's flag is raised; progress messages lower it, so redraws
        // during an active download do not call prepareDownload, and prepareDownload still drops
        // repeated keys itself.
        if (parentData.get(0).tag) {
          prepareDownload(groupPosition, childPosition);
        }
        chargeDownParagraphHolder.v_download.setVisibility(View.INVISIBLE);
      } else if (downloadStatus == 3 || downloadStatus == 0) {
        chargeDownParagraphHolder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause));
        chargeDownParagraphHolder.pb_download.setProgressDrawable(
            mActivity.getResources().getDrawable(R.drawable.progressbar_horizental_blue));
        chargeDownParagraphHolder.pb_download.setVisibility(View.VISIBLE);
        chargeDownParagraphHolder.pb_download.setSecondaryProgress(
            parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).percent);
        // The refund button replaces size and duration only when the download failed and the video
        // can still be refunded; notifyServerDownloadState clears canReturnFee once completion is
        // reported.
        if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
            childPosition).downloadFailure) {
          MyLogUtils.e(
              parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                  childPosition).videoName
                  + "\t\t:canReturnFee:"
                  + parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                  childPosition).canReturnFee);
          if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
              childPosition).canReturnFee){
            chargeDownParagraphHolder.tv_refund.setVisibility(View.VISIBLE);
            chargeDownParagraphHolder.tv_waiting.setVisibility(View.GONE);
            chargeDownParagraphHolder.tv_videoSize.setVisibility(View.GONE);
            chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.GONE);
          }else{
            chargeDownParagraphHolder.tv_refund.setVisibility(View.GONE);
            chargeDownParagraphHolder.tv_videoSize.setVisibility(View.VISIBLE);
            chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.VISIBLE);
          }
        }else{
          chargeDownParagraphHolder.tv_refund.setVisibility(View.GONE);
          chargeDownParagraphHolder.tv_videoSize.setVisibility(View.VISIBLE);
          chargeDownParagraphHolder.tv_videoDuration.setVisibility(View.VISIBLE);
        }
        chargeDownParagraphHolder.v_download.setVisibility(View.INVISIBLE);
      } else {
        chargeDownParagraphHolder.v_download.setVisibility(View.INVISIBLE);
      }
    }
    // The selection box is shown only for editable rows, and its state mirrors isSelected.
    if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
        childPosition).editable){
      chargeDownParagraphHolder.selected.setVisibility(View.VISIBLE);
      if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).isSelected){
        chargeDownParagraphHolder.selected.setSelected(true);
      }else{
        chargeDownParagraphHolder.selected.setSelected(false);
      }
    }else{
      chargeDownParagraphHolder.selected.setVisibility(View.GONE);
    }
    // Toggles this video. The section's own mark turns on only when this video was just selected
    // and every video of its section is now selected, and it turns off on any deselect; then
    // whether anything is selected is broadcast.
    chargeDownParagraphHolder.ll_select.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).isSelected = !parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).isSelected;
        DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean courseSectionJsonArryBean =
            parentData.get(0).courseSectionJsonArry.get(groupPosition);
        boolean isAll = false;
        if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
            childPosition).isSelected) {
          isAll = isSectionChildAllSelect(
              parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                  childPosition).parentSectionKey);
        }
        courseSectionJsonArryBean.isSelected = isAll;
        notifyDataSetChanged();
        renderDeleteButton();
      }
    });
    // Tapping the whole row in edit mode does the same toggle as the select area; outside edit
    // mode it plays, starts or pauses the video by its status.
    chargeDownParagraphHolder.ll_paragraph.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
            childPosition).editable) {
          parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
              childPosition).isSelected =
              !parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                  childPosition).isSelected;
          DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean courseSectionJsonArryBean =
              parentData.get(0).courseSectionJsonArry.get(groupPosition);
          boolean isAll = false;
          if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
              childPosition).isSelected) {
            isAll = isSectionChildAllSelect(
                parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                    childPosition).parentSectionKey);
          }
          courseSectionJsonArryBean.isSelected = isAll;
          notifyDataSetChanged();
          renderDeleteButton();
        } else {
          // Any tap outside edit mode raises the flag, so the redraw at the end can call
          // prepareDownload for the row set to status 1.
          parentData.get(0).tag = true;
          // Finished video: play it when its file is on disk, otherwise offer to delete it or
          // download it again.
          if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
              childPosition).downloadStatus == 2) {
            String sectionVideoKey =
                parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                    childPosition).sectionVideoKey;
            boolean storage = isDownloadVideoExist(sectionVideoKey);
            if (!storage) {
              final String sectionVideoKey2 =
                  parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                      childPosition).sectionVideoKey;
              // 删除 deletes the server record through deleteSingleVideo, and 确定 deletes it and
              // downloads again through redownloadVideo.
              new BaseAlertDialog.Builder(mActivity)
                  .setTitle("视频丢失，确定重新下载吗？")
                  .setLeft("删除", new BaseAlertDialog.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, View which) {
                      deleteSingleVideo(sectionVideoKey2);
                    }
                  })
                  .setRight("确定", new BaseAlertDialog.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, View which) {
                      redownloadVideo(sectionVideoKey2);
                    }
                  })
                  .build()
                  .show();
              // Returns before the final store and redraw; the dialog buttons do their own work.
              return;
            }
            // The row bean itself goes out as the play message.
            EventBus.getDefault().post(
                new MyBusMsg(MyBusMsg.Type.PLAY_COURSE_TYPE, parentData.get(0).courseSectionJsonArry.get(
                    groupPosition).courseSectionVideoArray.get(childPosition)));
            return;
          } else if (parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
              childPosition).downloadStatus != 1) {
            int netWorkType = OsUtil.getNetworkType(mActivity);
            // Network type 0 stops here with a toast telling the user to check the network.
            if (netWorkType == 0) {
              mActivity.toast("下载失败，请重新操作或检查网络设置");
              return;
            }
            // With the Wi-Fi-only setting on and a 2G, 3G or 4G connection (types 2, 3 and 4), the
            // user is asked first; until they confirm, no status changes.
            if (LocalConfigBean.getSingleston().downloadWifiSetting &&
                (netWorkType == 2 || netWorkType == 3 || netWorkType == 4)) {
              String str;
              if (netWorkType == 2) {
                str = "2G";
              } else if (netWorkType == 3) {
                str = "3G";
              } else {
                str = "4G";
              }
              new BaseAlertDialog.Builder(mActivity).setTitle(
                  String.format("%s%s%s", "当前网络为", str, "是否继续观看/下载视频？"))
                  .setLeft("取消", null)
                  .setRight("确定", new BaseAlertDialog.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, View which) {
                      MyLogUtils.e("____执行了下载");
                      // On confirm, every row in status 0, 1 or 3 is set to 3 and stored, then the
                      // tapped row becomes 1, so at most one row stays in status 1; rows waiting
                      // in status 4 keep their state on this path.
                      for (int i = 0; i < parentData.size(); i++) {
                        for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
                          for (int k = 0;
                               k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();
                               k++) {
                            if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 0
                                || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                                k).downloadStatus == 1
                                || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                                k).downloadStatus == 3) {
                              parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                                  k).downloadStatus = 3;
                              DownloadBean.getSingleston().updateParagraph(
                                  parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
                            }
                          }
                        }
                      }
                      parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                          childPosition).downloadStatus = 1;
                      DownloadBean.getSingleston().updateParagraph(
                          parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                              childPosition));
                      notifyDataSetChanged();
                    }
                  })
                  .build()
                  .show();
              MyLogUtils.e("____执行了下载");
            } else {
              // Without a prompt, every row in status 0, 1 or 4 becomes 3, which also empties the
              // waiting queue, then the tapped row becomes 1 and is stored below.
              for (int i = 0; i < parentData.size(); i++) {
                for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
                  for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();
                       k++) {
                    if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 0
                        || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                        k).downloadStatus == 1
                        || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                        k).downloadStatus == 4) {
                      parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                          k).downloadStatus = 3;
                      DownloadBean.getSingleston().updateParagraph(
                          parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
                    }
                  }
                }
              }
              parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                  childPosition).downloadStatus = 1;
            }
          } else {
            for (int i = 0; i < parentData.size(); i++) {
              for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();
                     k++) {
                  if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 0
                      || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                      k).downloadStatus == 1
                      || parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                      k).downloadStatus == 3) {
                    parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                        k).downloadStatus = 3;
                    DownloadBean.getSingleston().updateParagraph(
                        parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
                  }
                }
              }
            }
            MyCourseCacheManager.getInstance().closeAll();
            checkHasItemWaitting();
          }
          // Stores the tapped row's current status; on the prompt path it is still unchanged at
          // this point.
          DownloadBean.getSingleston().updateParagraph(
              parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition));
          notifyDataSetChanged();
        }
      }
    });
    // A refund needs a signed-in user; otherwise the login flow opens instead.
    chargeDownParagraphHolder.tv_refund.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        final String sectionVideoKey =
            parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                childPosition).sectionVideoKey;
        if (UserUtils.isLogin()) {
          askRefund(sectionVideoKey);
        } else {
          Utils.onLogin(mActivity);
        }
      }
    });
    return convertView;
  }

  /**
   * Asks for confirmation; only the right button calls refund, and the left one just closes the
   * dialog.
   */
  private void askRefund(final String sectionVideoKey) {
    new BaseAlertDialog.Builder(mActivity)
        .setTitle("下载失败，确定要退费吗？")
        .setLeft("取消", null)
        .setRight("确定", new BaseAlertDialog.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, View which) {
            refund(sectionVideoKey);
          }
        })
        .build()
        .show();
  }

  /**
   * Returns false; taps on a video row are handled by the listeners set in getChildView.
   */
  @Override public boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }

  /**
   * Sets the section and each of its videos to the given value, then posts the delete-button
   * state.
   */
  private void checkAllVideos(int groupPosition, boolean checked) {
    parentData.get(0).courseSectionJsonArry.get(groupPosition).isSelected = checked;
    for (int i = 0; i < parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.size();
         i++) {
      parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(i).isSelected = checked;
    }
    renderDeleteButton();
  }

  /**
   * Posts true when at least one video in chapter 0 is selected. The break leaves only the inner
   * loop, so later sections are still scanned, but nothing sets the flag back to false. The event
   * names DownloadDetailActivity's simple name as its target.
   */
  private void renderDeleteButton() {
    boolean flag = false;
    for (int i = 0; i < parentData.get(0).courseSectionJsonArry.size(); i++) {
      for (int j = 0; j < parentData.get(0).courseSectionJsonArry.get(i).courseSectionVideoArray.size(); j++) {
        if (parentData.get(0).courseSectionJsonArry.get(i).courseSectionVideoArray.get(j).isSelected) {
          flag = true;
          break;
        }
      }
    }
    EventBusBaseDataEntity eventBus = new EventBusBaseDataEntity();
    eventBus.booleanData = flag;
    eventBus.refreshClass = DownloadDetailActivity.class.getSimpleName();
    EventBus.getDefault().post(eventBus);
  }

  /**
   * Two chained requests: first the video path, then a prepare call with the device id. Only when
   * both answer "success" is hasBegin set, the row put in status 1 and a cache task added after
   * closing the running ones. Any failure or other answer shows a toast or alert and schedules a
   * 1004 failure message.
   */
  private void prepareDownload(final int groupPosition, final int childPosition) {
    final DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoInfo =
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
            childPosition);
    final String sectionVideoKey = videoInfo.sectionVideoKey;
    // The stored record decides whether this video has already begun; a video that has begun is
    // not prepared again from here.
    final ParagraphBean paragraphBean = DownloadBean.getSingleston().queryParagraphBySectionVideoKey(sectionVideoKey);
    // hasBegin is checked first; Set.add returns false for a key already present, so a second call
    // while a request is pending returns without sending anything.
    if (paragraphBean.hasBegin || !mPreparingKeys.add(sectionVideoKey)) {
      return;
    }
    ApiAll.getVideoPathBySectionVideoKey(mActivity, videoInfo.sectionVideoKey, new Callback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        BaseResponseEntity baseResponse =
            JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
        MyLogUtils.json(info.getRetDetail());
        if (baseResponse.status.equals("success")) {
          // The path goes onto both the stored record and the row bean, so the task added below
          // has it.
          paragraphBean.setVideoPath(baseResponse.result);
          videoInfo.videoPath = baseResponse.result;
          String phoneSn = OsUtil.getAndroid_id(mActivity);
          ApiAll.prepareDownload(mActivity, phoneSn, videoInfo.sectionVideoKey, new Callback() {
            @Override public void onSuccess(HttpInfo info) throws IOException {
              // The key is released before the answer is read, so every outcome, success or not,
              // allows a later try.
              mPreparingKeys.remove(sectionVideoKey);
              BaseResponseEntity baseResponse =
                  JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
              MyLogUtils.json(info.getRetDetail());
              if (baseResponse.status.equals("success")) {
                paragraphBean.hasBegin = true;
                parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(
                    childPosition).downloadStatus = 1;
                DownloadBean.getSingleston().updateParagraph(paragraphBean);
                // Running cache tasks are closed first, then a task is added for this video
                // carrying the course key, the row bean and its positions.
                MyCourseCacheManager.getInstance().closeAll();
                MyCourseCacheManager.getInstance()
                    .addTask(courseKey, videoInfo, 0, groupPosition,
                        childPosition);
                notifyDataSetChanged();
              } else {
                mActivity.toast(baseResponse.message);
                sendFaildDownload(videoInfo.sectionVideoKey, groupPosition, childPosition);
              }
            }

            @Override public void onFailure(HttpInfo info) throws IOException {
              mPreparingKeys.remove(sectionVideoKey);
              Utils.alert(mActivity, info.getNetCode());
              sendFaildDownload(videoInfo.sectionVideoKey, groupPosition, childPosition);
            }
          });
        } else {
          mPreparingKeys.remove(sectionVideoKey);
          mActivity.toast(baseResponse.message);
          sendFaildDownload(videoInfo.sectionVideoKey, groupPosition, childPosition);
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        mPreparingKeys.remove(sectionVideoKey);
        Utils.alert(mActivity, info.getNetCode());
        sendFaildDownload(videoInfo.sectionVideoKey, groupPosition, childPosition);
      }
    });
  }

  /**
   * Schedules message 1004 for the video one second later. The chapter position is always 0, since
   * rows come from chapter 0; the handler checks bounds and key again before marking the row
   * failed.
   */
  private void sendFaildDownload(String sectionVideoKey, int groupPosition, int childPosition) {
    Message msg = mDownloadHandler.obtainMessage(1004);
    Bundle dBundle = new Bundle();
    dBundle.putString("videoKey", sectionVideoKey);
    dBundle.putInt("fristPosition", 0);
    dBundle.putInt("secondPositon", groupPosition);
    dBundle.putInt("thirdPosition", childPosition);
    msg.setData(dBundle);
    mDownloadHandler.sendMessageDelayed(msg, 1000);
  }

  private boolean hasItemChecked() {
    for (int i = 0; i < parentData.size(); i++) {
      for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
        if (parentData.get(i).courseSectionJsonArry.get(j).isSelected) {
          return true;
        }
        for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
          if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Promotes only the first status-4 row, in chapter, section and video order, to status 1, stores
   * it and stops: with videos in states 2, 4, 4 only the second one changes.
   */
  private void checkHasItemWaitting() {
    for (int i = 0; i < parentData.size(); i++) {
      for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
        for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
          if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 4) {
            parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus =
                1;
            DownloadBean.getSingleston().updateParagraph(
                parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
            return;
          }
        }
      }
    }
  }

  private boolean getHasWatting() {
    for (int i = 0; i < parentData.size(); i++) {
      for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
        for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
          if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 4) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Reports a finished download once; the stored hasNotifyServerComplete flag skips repeats. On
   * success the record also loses canReturnFee, which hides the refund option for that video. On
   * failure the answer is logged and its code goes to the 401 check; the flag stays false, so the
   * next completion tries again.
   */
  private void notifyServerDownloadState(String sectionVideoKey) {
    final ParagraphBean paragraphBean = DownloadBean.getSingleston().queryParagraphFromDb(sectionVideoKey);
    if (paragraphBean.hasNotifyServerComplete) {
      return;
    }
    String phoneSn = OsUtil.getAndroid_id(mActivity);
    ApiAll.downloadComplete(mActivity, phoneSn, sectionVideoKey, new Callback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        BaseResponseEntity baseResponse =
            JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
        MyLogUtils.json(info.getRetDetail());
        if ("success".equals(baseResponse.status)) {
          paragraphBean.hasNotifyServerComplete = true;
          paragraphBean.canReturnFee = false;
          DownloadBean.getSingleston().updateParagraph(paragraphBean);
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        MyLogUtils.e(paragraphBean.getVideoName() + "__下载完成：" + info.getRetDetail());
        Utils.is401(mActivity, info.getNetCode());
      }
    });
  }

  /**
   * Sums videoSize in bytes over the list; an empty list gives 0.
   */
  private long getSectionVideoSize(
      List<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean> courseSectionVideoArray) {
    long sectionVideoSize = 0;
    for (int i = 0; i < courseSectionVideoArray.size(); i++) {
      sectionVideoSize += courseSectionVideoArray.get(i).videoSize;
    }
    return sectionVideoSize;
  }

  /**
   * Checks the connection first, then calls the refund API. The server's message is toasted for
   * every answer, and on "success" the video key is looked up and the video removed through
   * refundSuccess.
   */
  private void refund(final String sectionVideokey) {
    if (!OsUtil.isNetworkConnected(mActivity)) {
      mActivity.toast("退费失败，请检查您的网络设置或稍后重试！");
      return;
    }
    String phoneSn = OsUtil.getAndroid_id(mActivity);
    ApiAll.failureRefund(mActivity, phoneSn, sectionVideokey, new Callback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        BaseResponseEntity baseResponse =
            JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
        MyLogUtils.json(info.getRetDetail());
        mActivity.toast(baseResponse.message);
        if ("success".equals(baseResponse.status)) {
          String videokey = DownloadBean.getSingleston().queryVideokeyBySectionvideokey(sectionVideokey);
          refundSuccess(videokey);
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        Utils.is401(mActivity, info.getNetCode());
      }
    });
  }

  /**
   * Deletes the cached mp4 in the course folder, removes the stored record, removes matching
   * videos from the list, drops sections and chapters left empty, redraws and asks the download
   * fragment to refresh.
   */
  private void refundSuccess(String videokey) {
    String path = MyCourseCacheManager.getVideoCacheDir() + File.separator + courseKey;
    String videoPath = String.format("%s/%s.mp4", path, videokey);
    File file = new File(videoPath);
    if (file.exists()) {
      OsUtil.deleteDir(file);
    }
    DownloadBean.getSingleston().deleteParagraph(videokey);
    for (int i = 0; i < parentData.size(); i++) {
      for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
        for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
          if (videokey.equals(
              parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey)) {
            // Stepping back after remove keeps the index on the element that slid into place:
            // removing at k=1 from [a,b,c] leaves [a,c], k goes back to 0 and the loop's k++
            // checks c at 1.
            parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
            k--;
          }
        }
        // Sections left with no videos are removed with the same step-back, and chapters left with
        // no sections below.
        if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() == 0) {
          parentData.get(i).courseSectionJsonArry.remove(j);
          j--;
        }
      }
      if (parentData.get(i).courseSectionJsonArry.size() == 0) {
        parentData.remove(i);
        i--;
      }
    }
    notifyDataSetChanged();
    FinishEntity refresh = new FinishEntity();
    refresh.refresh = "DownLoadFragment";
    EventBus.getDefault().post(refresh);
  }

  /**
   * Builds "<section order>-<video order>  <name>", with two spaces before the name; section 2,
   * video 3 gives "2-3  name".
   */
  private String getParagraphIndexName(int groupPosition, int childPosition, String videoName) {
    return String.format("%s-%s  %s",
        parentData.get(0).courseSectionJsonArry.get(groupPosition).showOrder,
        parentData.get(0).courseSectionJsonArry.get(groupPosition).courseSectionVideoArray.get(childPosition).showOrder,
        videoName);
  }

  /**
   * Posts the same refresh target as refundSuccess, built through the constructor.
   */
  private void notifyDownloadFragmentRefresh() {
    FinishEntity finishEntity = new FinishEntity("DownLoadFragment");
    EventBus.getDefault().post(finishEntity);
  }

  /**
   * True only for a regular file at <cache dir>/<courseKey>/<sectionVideoKey>.mp4; a directory
   * with that name does not count.
   */
  private boolean isDownloadVideoExist(String sectionVideoKey) {
    String path = MyCourseCacheManager.getVideoCacheDir() + File.separator + courseKey;
    String videoPath = String.format("%s/%s.mp4", path, sectionVideoKey);
    File file = new File(videoPath);
    if (file.exists() && file.isFile()) {
      return true;
    }
    return false;
  }

  /**
   * Sends a delete request for one video, with the device id, as a one-item list. On success the
   * key is broadcast with refreshClass "deleteSingleVideo"; this method itself changes neither the
   * list nor local files, and any other answer or a failure only shows a toast.
   */
  private void deleteSingleVideo(final String sectionVideoKey) {
    String phoneSn = OsUtil.getAndroid_id(mActivity);
    DeleteVideoEntity deleteVideoEntity = new DeleteVideoEntity();
    deleteVideoEntity.phoneSn = phoneSn;
    deleteVideoEntity.sectionVideoKeyList = new ArrayList<>();
    DeleteVideoEntity.SectionVideoKeyListBean sectionVideoKeyListBean =
        new DeleteVideoEntity.SectionVideoKeyListBean();
    sectionVideoKeyListBean.sectionVideoKey = sectionVideoKey;
    deleteVideoEntity.sectionVideoKeyList.add(sectionVideoKeyListBean);
    String entityJson = JsonUtils.toJson(deleteVideoEntity);
    ApiAll.deleteDownloadVideo(mActivity, entityJson, new Callback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        BaseResponseEntity baseResponse =
            JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
        MyLogUtils.json(info.getRetDetail());
        if ("success".equals(baseResponse.status)) {
          mActivity.toast(baseResponse.message);
          EventBusBaseDataEntity entity = new EventBusBaseDataEntity();
          entity.refreshClass = "deleteSingleVideo";
          entity.stringData = sectionVideoKey;
          EventBus.getDefault().post(entity);
        } else {
          mActivity.toast(baseResponse.message);
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        mActivity.toast("视频删除失败，请保持网络通畅");
      }
    });
  }

  /**
   * Collects the videos of every section whose sectionKey equals parentKey and reports whether all
   * of them are selected; when no section matches, the result is true.
   */
  private boolean isSectionChildAllSelect(String parentKey) {
    List<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean> data =
        new ArrayList<>();
    for (int i = 0; i < parentData.get(0).courseSectionJsonArry.size(); i++) {
      for (int j = 0; j < parentData.get(0).courseSectionJsonArry.get(i).courseSectionVideoArray.size(); j++) {
        // The key test sits inside the video loop, so each video of a matching section is added
        // once and an empty section adds nothing.
        if (parentKey.equals(parentData.get(0).courseSectionJsonArry.get(i).sectionKey)) {
          data.add(parentData.get(0).courseSectionJsonArry.get(i).courseSectionVideoArray.get(j));
        }
      }
    }
    boolean isAll = true;
    for (int i = 0; i < data.size(); i++) {
      if (!data.get(i).isSelected) {
        isAll = false;
      }
    }
    return isAll;
  }

  /**
   * Shows an auto-cancelling notification titled 下载完成 with the given text as its message and
   * default lights.
   */
  private void showNotify(String title) {
    NotifyHelper.with(mActivity)
        .autoCancel(true)
        .when(System.currentTimeMillis())
        .defaults(Notification.DEFAULT_LIGHTS)
        .title("下载完成")
        .message(title)
        .ticker("New Message")
        .show();
  }

  /**
   * Sends the same delete request as deleteSingleVideo, but on success starts the download again
   * through downloadThisVideo instead of broadcasting; other answers and failures only show a
   * toast.
   */
  private void redownloadVideo(final String sectionVideoKey) {
    String phoneSn = OsUtil.getAndroid_id(mActivity);
    DeleteVideoEntity deleteVideoEntity = new DeleteVideoEntity();
    deleteVideoEntity.phoneSn = phoneSn;
    deleteVideoEntity.sectionVideoKeyList = new ArrayList<>();
    DeleteVideoEntity.SectionVideoKeyListBean sectionVideoKeyListBean =
        new DeleteVideoEntity.SectionVideoKeyListBean();
    sectionVideoKeyListBean.sectionVideoKey = sectionVideoKey;
    deleteVideoEntity.sectionVideoKeyList.add(sectionVideoKeyListBean);
    String entityJson = JsonUtils.toJson(deleteVideoEntity);
    ApiAll.deleteDownloadVideo(mActivity, entityJson, new Callback() {
      @Override public void onSuccess(HttpInfo info) throws IOException {
        BaseResponseEntity baseResponse =
            JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
        MyLogUtils.json(info.getRetDetail());
        if ("success".equals(baseResponse.status)) {
          downloadThisVideo(sectionVideoKey);
        } else {
          mActivity.toast(baseResponse.message);
        }
      }

      @Override public void onFailure(HttpInfo info) throws IOException {
        mActivity.toast("视频删除失败，请保持网络通畅");
      }
    });
  }

  /**
   * Walks every row. The matching one asks for its path and then gets status 1, percent 0 and a
   * raised flag, so the redraw calls prepareDownload. Every other row in status 1 becomes 4, so it
   * waits until checkHasItemWaitting promotes it.
   */
  private void downloadThisVideo(final String sectionVideokey) {

    for (int i = 0; i < parentData.size(); i++) {

      for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {

        for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {

          if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey.equals(
              sectionVideokey)) {

            final int finalI = i;
            final int finalJ = j;
            final int finalK = k;
            ApiAll.getVideoPathBySectionVideoKey(mActivity, sectionVideokey, new Callback() {
              @Override public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponse =
                    JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(
                    finalK).downloadStatus = 1;
                parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(
                    finalK).videoPath = baseResponse.result;
                parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK).percent =
                    0;
                parentData.get(0).tag = true;
                notifyDataSetChanged();
              }

              @Override public void onFailure(HttpInfo info) throws IOException {
                Utils.is401(mActivity, info.getNetCode());
                // On failure a 1004 message is sent with the chapter fixed at 0 and this row's
                // section and video index.
                sendFaildDownload(sectionVideokey, finalJ, finalK);
              }
            });
          } else {
            if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 1) {
              parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(
                  k).downloadStatus = 4;
            }
          }
        }
      }
    }
    // This redraw runs before the path request answers, so the newly waiting rows show at once.
    notifyDataSetChanged();
  }

  /**
   * Holds the section header's views in the convert view's tag, so recycled headers skip
   * findViewById.
   */
  class ViewHolder {
    private TextView tv_order;
    private ImageView iv_expand;
    private TextView tv_sectionName;
    private TextView tv_property;
    private ImageView selected;
    private LinearLayout ll_select;
  }

  /**
   * Holds a video row's views in the same way for getChildView.
   */
  private class ChildHolder {
    private TextView tv_paragraphName;
      private ImageView selected;
      private LinearLayout ll_select;
      private ProgressBar pb_download;
      private TextView tv_videoDuration;
      private TextView tv_videoSize;
      private ImageView iv_download;
      private TextView tv_refund;
      private TextView tv_waiting;
      private View v_download;
      private LinearLayout ll_paragraph;
  }
}
