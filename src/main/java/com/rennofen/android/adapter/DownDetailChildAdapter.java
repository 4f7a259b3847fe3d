/*
 * Binds the sections and videos of one course chapter into the second and third levels of a nested
 * expandable list, and drives each video's download state from row clicks and from handler
 * messages. Every row reads and writes the shared chapter tree in parentData, which the parent
 * adapter and the host activity also show, so each state change is followed by a database write
 * through DownloadBean and a refresh of this adapter and the activity's adapter. A click that sets
 * a video to status 1 triggers a rebind, and that rebind calls prepareDownload, which fetches the
 * video path, tells the server, and hands the task to MyCourseCacheManager. The handler registered
 * with that manager receives progress, completion and failure messages, updates the matching video
 * and, on completion, promotes the next waiting video so the queue keeps moving. Refund, delete,
 * re-download and playback of finished files are also started from these rows.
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
import com.rennofen.android.widget.CommonDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Groups are the sections in mDatas and children are each section's videos. fristPositon and
 * secondPosition fix where this adapter's chapter and section sit inside parentData, and several
 * methods index parentData with them rather than with the bound group position.
 */
public class DownDetailChildAdapter extends BaseExpandableListAdapter {
	/**
	 * Message codes read by mDownloadHandler. Each message also carries a Bundle with the keys
	 * "videoKey", "fristPosition", "secondPositon" and "thirdPosition", plus "percent" for
	 * progress.
	 */
	private static final int DOWNLOAD_VIDEO_IN_PROGRESS = 1001;
	private static final int DOWNLOAD_VIDEO_SUCCESS = 1003;
	private static final int DOWNLOAD_VIDEO_FAILED = 1004;

	private BaseActivity mActivity;
	/**
	 * Sections of the chapter this adapter shows. The list reference is stored as given, so
	 * selection flags set here are seen by every other holder of the same list.
	 */
	private ArrayList<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean> mDatas;
	/**
	 * Whole tree of chapters, sections and videos. It is shared with the parent adapter, and
	 * element 0's tag flag gates whether rebinding a status-1 row may call prepareDownload.
	 */
	private List<DownloadDetailEntity.CourseChapterListBean> parentData;//第一层级的全部内容
	private DownDetailParentAdapter parentAdapter;//第一层级的adapter;
	private int secondPosition;//当前节点的position
	/**
	 * Index of this adapter's chapter in parentData, paired with secondPosition for the section.
	 */
	private int fristPositon;
	// Keys whose prepare requests are on their way. Static, since the parent adapter builds a new
	// child adapter on every bind.
	private static final Set<String> mPreparingKeys = new HashSet<>();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * list edits and notifyDataSetChanged calls in handleMessage run on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDownloadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case DOWNLOAD_VIDEO_SUCCESS: {
					// Re-enables preparation on bind, which progress messages turn off.
					parentData.get(0).tag = true;
					int fronPosiion = msg.getData().getInt("fristPosition");
					int secondPositon = msg.getData().getInt("secondPositon");
					int thirdPosition = msg.getData().getInt("thirdPosition");
					// The three bounds checks drop a stale message whose indices no longer exist,
					// for example after refundSuccess has removed rows while the message was
					// queued. Without them the get calls would throw IndexOutOfBoundsException.
					if (parentData.size() <= fronPosiion) return;
					if (parentData.get(fronPosiion).courseSectionJsonArry.size() <= secondPositon) return;
					if (parentData.get(fronPosiion).courseSectionJsonArry.get(secondPositon)
							.courseSectionVideoArray.size() <= thirdPosition) return;
					
					//获取要下载的位置：更新状态，更新ui
					String videoKey = parentData.get(fronPosiion).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray
							.get(thirdPosition).sectionVideoKey;
					// A completion message without a videoKey is accepted. One whose key differs
					// from the video now at those indices means the row has moved, so it is
					// ignored.
					String doneKey = msg.getData().getString("videoKey");
					if (doneKey != null && !doneKey.equals(videoKey)) return;
					// Status 2 is "finished": getChildView then shows the play icon and hides the
					// progress bar.
					parentData.get(fronPosiion).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray
							.get(thirdPosition).downloadStatus = 2;
						parentData.get(fronPosiion).courseSectionJsonArry.get(secondPositon).courseSectionVideoArray
								.get(thirdPosition).downloadFailure = false;
					//更新数据库相应字段
					DownloadBean.getSingleston().updateParagraph(parentData.get(fronPosiion).courseSectionJsonArry
							.get(secondPositon).courseSectionVideoArray.get(thirdPosition));
					
					// The first refresh shows the finished row. The second one, after
					// checkHasItemWaitting, shows the promoted row.
					notifyDataSetChanged();
					((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
					
					//通知服务端下载完成,如果已经通知过，不再通知
					notifyServerDownloadState(videoKey);
					// Promotes the first waiting video (status 4) to status 1. The refresh below
					// rebinds it, and because tag is true again, getChildView calls
					// prepareDownload for it, which continues the queue.
					checkHasItemWaitting();
					parentData.get(0).tag = true;
					//更新ui
					notifyDataSetChanged();
					((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
					
					//通知下载列表刷新
					notifyDownloadFragmentRefresh();
					
					// The system notification is only shown when the user's completion-notice
					// setting is on.
					if (LocalConfigBean.getSingleston().downloadCompleteNoticeSetting){
						showNotify(parentData.get(fronPosiion).courseSectionJsonArry.get(secondPositon)
								.courseSectionVideoArray.get(thirdPosition).videoName);
					}
					break;
				}
				
				case DOWNLOAD_VIDEO_IN_PROGRESS: {
					// For a progress message the key is mandatory. A null or different key fails
					// the equals check below and the message is discarded.
					int percent = msg.getData().getInt("percent");
					String videokey = msg.getData().getString("videoKey");
					int fristPositionTemp = msg.getData().getInt("fristPosition");
					int secondPositonTemp = msg.getData().getInt("secondPositon");
					int thirdPositionTemp = msg.getData().getInt("thirdPosition");
					if (parentData.size() <= fristPositionTemp) return;
					if (parentData.get(fristPositionTemp).courseSectionJsonArry.size() <= secondPositonTemp) return;
					if (parentData.get(fristPositionTemp).courseSectionJsonArry.get(secondPositonTemp)
							.courseSectionVideoArray.size() <= thirdPositionTemp) return;
					if (!parentData.get(fristPositionTemp).courseSectionJsonArry.get(secondPositonTemp)
							.courseSectionVideoArray.get(thirdPositionTemp).sectionVideoKey.equals(videokey)) return;
					
					parentData.get(fristPositionTemp).courseSectionJsonArry.get(secondPositonTemp)
							.courseSectionVideoArray.get(thirdPositionTemp).percent = percent;
						parentData.get(fristPositionTemp).courseSectionJsonArry.get(secondPositonTemp)
								.courseSectionVideoArray.get(thirdPositionTemp).downloadFailure = false;
					//因为没有下载完成，这里做一次保存
					if (percent % 2 == 0)
						DownloadBean.getSingleston().updateParagraph(parentData.get(fristPositionTemp)
								.courseSectionJsonArry.get(secondPositonTemp).courseSectionVideoArray
								.get(thirdPositionTemp));

					// Clearing tag stops the rebinds caused by progress refreshes from calling
					// prepareDownload again for the row that is already downloading.
					parentData.get(0).tag = false;
					DownDetailChildAdapter.this.notifyDataSetChanged();
					((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
					break;
				}
				
				case DOWNLOAD_VIDEO_FAILED: {
					// Failure messages come from sendFaildDownload after a one-second delay, and
					// may also arrive from other senders using the same code.
					String videokeyTemp = msg.getData().getString("videoKey");
					int fristPostionTemp = msg.getData().getInt("fristPosition");
					int secondPostionTemp = msg.getData().getInt("secondPositon");
					int thirdPositionTemp = msg.getData().getInt("thirdPosition");

					if (parentData.size() <= fristPostionTemp) return;
					if (parentData.get(fristPostionTemp).courseSectionJsonArry.size() <= secondPostionTemp) return;
					if (parentData.get(fristPostionTemp).courseSectionJsonArry.get(secondPostionTemp)
							.courseSectionVideoArray.size() <= thirdPositionTemp) return;
					if (!parentData.get(fristPostionTemp).courseSectionJsonArry.get(secondPostionTemp)
							.courseSectionVideoArray.get(thirdPositionTemp).sectionVideoKey.equals(videokeyTemp)) return;

					// downloadFailure together with canReturnFee decides whether getChildView
					// shows the refund label in place of size and duration.
					parentData.get(fristPostionTemp).courseSectionJsonArry.get(secondPostionTemp)
							.courseSectionVideoArray.get(thirdPositionTemp).downloadFailure = true;

					// closeAll stops every task held by MyCourseCacheManager, not only the failed
					// one.
					MyCourseCacheManager.getInstance().closeAll();
					// Status 3 is "paused": the row shows the pause icon and a blue progress bar
					// at the saved percent.
					parentData.get(fristPostionTemp).courseSectionJsonArry.get(secondPostionTemp)
							.courseSectionVideoArray.get(thirdPositionTemp).downloadStatus = 3;
					//更新数据库相应字段
					DownloadBean.getSingleston().updateParagraph(parentData.get(fristPostionTemp).courseSectionJsonArry
							.get(secondPostionTemp).courseSectionVideoArray.get(thirdPositionTemp));
					
					//更新ui
					notifyDataSetChanged();
					((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
						
					break;
				}
			}
		}
	};
	
	
	/**
	 * Stores the lists as given rather than copies, and registers this adapter's handler with
	 * MyCourseCacheManager so download events reach this adapter's view of the tree.
	 */
	public DownDetailChildAdapter(BaseActivity mActivity, List<DownloadDetailEntity.CourseChapterListBean> parentData,
								  ArrayList<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean> mDatas, int groupPosition,
								  int positionSecond, DownDetailParentAdapter parentAdapter) {
		super();
		this.mActivity = mActivity;
		this.mDatas = mDatas;
		this.parentData = parentData;
		this.secondPosition = positionSecond;
		this.fristPositon = groupPosition;
		this.parentAdapter = parentAdapter;
		MyCourseCacheManager.getInstance().setDownloadHandler(mDownloadHandler);
	}
	
	@Override
	public int getGroupCount() {
		// A null section list yields no groups instead of throwing.
		return mDatas != null ? mDatas.size() : 0;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A section without a video array shows no children.
		return mDatas.get(groupPosition).courseSectionVideoArray != null
				? mDatas.get(groupPosition).courseSectionVideoArray.size() : 0;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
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
	 * Binds a section row: expand arrow, optional checkbox, "第N节" order label, name, and a summary
	 * of video count and total size.
	 */
	@Override
	public View getGroupView(final int parentPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and cached in a ViewHolder stored as the row's
		// tag, so recycled rows skip findViewById.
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
		
		// The arrow shows the "close" icon while expanded and the "open" icon while collapsed.
		if (isExpanded)
			holder.iv_expand.setImageResource(R.drawable.icon_close_chapter);
		else holder.iv_expand.setImageResource(R.drawable.icon_open_chapter);
		
		//设置节点的选中状态
		holder.ll_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDatas.get(parentPosition).isSelected) {
					mDatas.get(parentPosition).isSelected = false;
					checkAllSecondBean(mDatas, parentPosition, false);
				} else {
					mDatas.get(parentPosition).isSelected = true;
					checkAllSecondBean(mDatas, parentPosition, true);
				}
				notifyDataSetChanged();
			}
		});
		
		// The checkbox only appears in edit mode, and its selected state mirrors the section flag.
		if (mDatas.get(parentPosition).editable) {
			holder.selected.setVisibility(View.VISIBLE);
			holder.selected.setSelected(mDatas.get(parentPosition).isSelected);
		} else holder.selected.setVisibility(View.GONE);
		
		// %d requires showOrder to be an integral value, or String.format throws
		// IllegalFormatConversionException.
		holder.tv_order.setText(String.format("第%d节", mDatas.get(parentPosition).showOrder));
		
		holder.tv_sectionName.setText(mDatas.get(parentPosition).sectionName);
		
		// The byte total is turned into whole MiB by integer division. For example, 5,767,168
		// bytes shows as 5M, and anything under 1,048,576 bytes shows as 0M.
		long size = getSectionVideoSize(mDatas.get(parentPosition).courseSectionVideoArray);
		holder.tv_property.setText(String.format("%d个视频 | %dM", mDatas.get(parentPosition).courseSectionVideoArray.size(),
				size / 1024 / 1024));
		
		return convertView;
	}
	
	/**
	 * Cached views of a section row, held in the row's tag.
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
	 * Binds a video row. The name, duration and size come from mDatas at groupPosition, but the
	 * download status and the click handling use parentData at fristPositon and secondPosition
	 * with the same childPosition.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.child_child, null);
			holder = new ChildHolder();
			holder.childChildTV = (TextView) convertView.findViewById(R.id.childChildTV);
			holder.selected = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.ll_third = (LinearLayout) convertView.findViewById(R.id.ll_thrid);
			holder.pb_download = (ProgressBar) convertView.findViewById(R.id.pb_download_second);
			holder.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select_third);
			holder.tv_videoDuration = (TextView) convertView.findViewById(R.id.tv_video_duration_free);
			holder.tv_videoSize = (TextView) convertView.findViewById(R.id.tv_video_size_free);
			holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
			holder.tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
			holder.tv_waiting = (TextView) convertView.findViewById(R.id.tv_waiting);
			holder.v_download = convertView.findViewById(R.id.v_download);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// The checkbox is only shown for editable videos, and its selected state mirrors
		// isSelected.
		if (mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).editable) {
			holder.selected.setVisibility(View.VISIBLE);
			if (mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).isSelected)
				holder.selected.setSelected(true);
			else holder.selected.setSelected(false);
		} else {
			holder.selected.setVisibility(View.GONE);
		}
		
		// The title is built by getParagraphIndexName, e.g. "3-2  name" for section order 3 and
		// video order 2.
		String paragraphName = mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).videoName;
		holder.childChildTV
				.setText(getParagraphIndexName(secondPosition, childPosition, paragraphName));
		
		long videoduration = mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).videoDuration;
		holder.tv_videoDuration.setText(StringUtils.secondFormat(videoduration));
		long videoSize = mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).videoSize;
		// Size is shown in whole MiB by integer division, the same way as the section summary.
		holder.tv_videoSize.setText(String.format(Locale.getDefault(), "%dM", videoSize/1024/1024));
		
		//用tag来确定是否是当前下载项，避免闪烁问题
		holder.iv_download.setTag(paragraphName);
		
		int downloadStatus = parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
				.courseSectionVideoArray.get(childPosition).downloadStatus;
		// Reset to yellow on every bind, because a recycled row may still carry the blue drawable
		// set by the paused branch.
		holder.pb_download.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.progressbar_horizental_yellow));
		if ((holder.iv_download.getTag()).equals(paragraphName))
		{
			// Size and duration are shown and the waiting label hidden by default; the branches
			// below override these per status.
			holder.tv_videoSize.setVisibility(View.VISIBLE);
			holder.tv_videoDuration.setVisibility(View.VISIBLE);
			holder.tv_waiting.setVisibility(View.GONE);

			// Status 2 (finished) shows the play icon and the finished marker.
			if (downloadStatus == 2) {
				//下载完成
				holder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play));
				holder.pb_download.setVisibility(View.GONE);
				holder.tv_refund.setVisibility(View.GONE);
				holder.v_download.setVisibility(View.VISIBLE);
			} else if (downloadStatus == 3 || downloadStatus == 0) {
				//下载暂停
				holder.v_download.setVisibility(View.INVISIBLE);
				// Statuses 0 and 3 both render as paused with a blue bar at the stored percent,
				// used as the secondary progress.
				holder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause));
				holder.pb_download.setProgressDrawable(mActivity.getResources().getDrawable(R.drawable.progressbar_horizental_blue));
				holder.pb_download.setVisibility(View.VISIBLE);
				holder.pb_download.setSecondaryProgress(mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition)
						.percent);
				
					// After a failure, the refund label replaces size and duration only when
					// canReturnFee is set. Otherwise, and when there was no failure, size and
					// duration stay visible.
					if (mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).downloadFailure){
						MyLogUtils.e(mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).videoName
								+ "\t\t:canReturnFee:"
								+ mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).canReturnFee);

						if (mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition).canReturnFee){
							holder.tv_refund.setVisibility(View.VISIBLE);
							holder.tv_waiting.setVisibility(View.GONE);
							holder.tv_videoSize.setVisibility(View.GONE);
							holder.tv_videoDuration.setVisibility(View.GONE);
						} else {
							holder.tv_refund.setVisibility(View.GONE);
							holder.tv_videoSize.setVisibility(View.VISIBLE);
							holder.tv_videoDuration.setVisibility(View.VISIBLE);
						}
					}else{
						holder.tv_refund.setVisibility(View.GONE);
						holder.tv_videoSize.setVisibility(View.VISIBLE);
						holder.tv_videoDuration.setVisibility(View.VISIBLE);
					}
			} else if (downloadStatus == 4) {
				// Status 4 (waiting) hides size, duration and the progress bar and shows the
				// waiting label and icon.
				holder.tv_videoSize.setVisibility(View.GONE);
				holder.tv_videoDuration.setVisibility(View.GONE);
				holder.tv_waiting.setVisibility(View.VISIBLE);
				holder.tv_refund.setVisibility(View.GONE);
				holder.v_download.setVisibility(View.INVISIBLE);
				holder.pb_download.setVisibility(View.GONE);
				holder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.waitting));
			} else if (downloadStatus == 1) {
				//下载中
				holder.v_download.setVisibility(View.INVISIBLE);
				// Status 1 (downloading) shows a yellow bar at the stored percent.
				holder.iv_download.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.download));
				holder.pb_download
						.setProgressDrawable(
								mActivity.getResources().getDrawable(R.drawable.progressbar_horizental_yellow));
				holder.pb_download.setSecondaryProgress(mDatas.get(groupPosition).courseSectionVideoArray.get(childPosition)
						.percent);
				// The bar is tagged with its child position so the row can be identified later.
				holder.pb_download.setTag(childPosition);
				
				holder.tv_refund.setVisibility(View.GONE);
				holder.tv_videoSize.setVisibility(View.VISIBLE);
				holder.tv_videoDuration.setVisibility(View.VISIBLE);
				holder.pb_download.setVisibility(View.VISIBLE);

				// Binding a downloading row starts preparation only while tag is true.
				// prepareDownload itself skips records already begun or already being prepared, so
				// repeated binds send no duplicate requests.
				if (parentData.get(0).tag) {
					prepareDownload(fristPositon, secondPosition, childPosition);
				}
			} else {
				// Any other status only hides the finished marker.
				holder.v_download.setVisibility(View.INVISIBLE);
			}
		}
		
		if (null == holder.ll_third) return null;
		// A row click does one of two things. In edit mode it toggles selection and updates the
		// section and chapter flags. Otherwise it plays, starts, queues or pauses the video
		// depending on its status.
		holder.ll_third.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
						.courseSectionVideoArray.get(childPosition).editable) {
					// Flips the clicked video's selection. The section is then marked selected
					// only if every video under that section key is selected, and any deselection
					// clears the section at once.
					parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
							.courseSectionVideoArray.get(childPosition).isSelected = !parentData.get(fristPositon)
							.courseSectionJsonArry.get(secondPosition).courseSectionVideoArray.get(childPosition).isSelected;

					if (parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
							.courseSectionVideoArray.get(childPosition).isSelected) {
						//如果该节点选中，判断这一级节点的同级节点是否都选中
						parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition).isSelected =
								isSectionChildAllSelect(parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
										.courseSectionVideoArray.get(childPosition).parentSectionKey);
					} else {
						parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition).isSelected = false;
					}
					//判断其上级是否被选中
					if (parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
							.courseSectionVideoArray.get(childPosition).isSelected) {
						// The chapter flag is set only when every video in this chapter is
						// selected. A deselected video clears it directly.
						if (isChapterChildAllSelect(parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
								.courseSectionVideoArray.get(childPosition).parentSectionKey)) {
							parentData.get(fristPositon).isSelected = true;
						} else {
							parentData.get(fristPositon).isSelected = false;
						}
					} else {
						parentData.get(fristPositon).isSelected = false;
					}
					// Posts an event targeted at DownloadDetailActivity carrying whether any video
					// in the whole tree is now selected.
					boolean hasSelected = hasItemChecked();
					EventBusBaseDataEntity entity = new EventBusBaseDataEntity();
					entity.refreshClass = "DownloadDetailActivity";
					entity.booleanData = hasSelected;
					EventBus.getDefault().post(entity);
					
					notifyDataSetChanged();
					// The parent adapter is refreshed too, since it draws the chapter checkbox.
					parentAdapter.notifyDataSetChanged();
				} else {
					// Re-enables preparation on bind, so the refresh at the end of this click can
					// prepare a video just set to status 1.
					parentData.get(0).tag = true;
					// A finished video is played only if its file is still on disk. Otherwise the
					// user chooses between deleting the record on the server and re-downloading
					// it.
					if (parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
							.courseSectionVideoArray.get(childPosition).downloadStatus == 2) {
						//下载完成，检查是否存在
						String videoKey = parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
								.courseSectionVideoArray.get(childPosition).sectionVideoKey;

						if (!isDownloadVideoExist(videoKey)){
							final String sectionVideoKey = parentData.get(fristPositon).courseSectionJsonArry
									.get(secondPosition).courseSectionVideoArray.get(childPosition).sectionVideoKey;

							BaseAlertDialog dialog = new BaseAlertDialog.Builder(mActivity)
									.setTitle("视频丢失，确定重新下载吗？")
									.setLeft("删除", new BaseAlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, View v) {
											//发起删除请求
											deleteSingleVideo(sectionVideoKey);
										}
									})
									.setRight("确定", new BaseAlertDialog.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, View v) {
											redownloadVideo(sectionVideoKey);
										}
									}).build();

							dialog.show();
							return;
						}

						// Playback is requested through EventBus with the video bean, and the
						// click ends without the save and refresh below.
						EventBus.getDefault().post(
								new MyBusMsg(MyBusMsg.Type.PLAY_COURSE_TYPE, parentData.get(fristPositon).courseSectionJsonArry.get(
										secondPosition).courseSectionVideoArray.get(childPosition)));
						return;
					} else if (parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
							.courseSectionVideoArray.get(childPosition).downloadStatus != 1) {
						//从未下载或等待或已暂停
						
						//判断网络状态
						int networkType = OsUtil.getNetworkType(mActivity);
						// Network type 0 means no connection: the click ends with a toast and no
						// state change.
						if (networkType == 0) {
							mActivity.toast("下载失败，请重新操作或检查网络设置");
							return;
						}
						
						// With the setting off, every video in status 0, 1 or 4 is paused (status
						// 3) and saved, and then only the clicked video is set to 1. The save and
						// refresh after the branches persist it, and the rebind starts
						// preparation.
						if (!LocalConfigBean.getSingleston().downloadWifiSetting) {
							//停止其他正在下载项，准备下载当前项
							for (int i = 0; i < parentData.size(); i++) {
								for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
									for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();
										 k++) {
										if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 0
												|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 1
												|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 4) {
											//关闭下载任务
											parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
											//更新数据库相应字段
											DownloadBean.getSingleston().updateParagraph(parentData.get(i).courseSectionJsonArry
													.get(j).courseSectionVideoArray.get(k));
										}
									}
								}
							}

							parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
									.courseSectionVideoArray.get(childPosition).downloadStatus = 1;
						} else {
							//判断当前的网络状态,如果是移动网络，提示是否继续下载
							if (networkType == 2 || networkType == 3 || networkType == 4) {
								// Types 2, 3 and 4 are mobile networks, named 2G, 3G and 4G in the
								// prompt. Any other non-zero type starts at once without asking.
								String nettype = "";
								if (networkType == 2) nettype = "2G";
								else if (networkType == 3) nettype = "3G";
								else if (networkType == 4) nettype = "4G";
								// The click flow continues after show() to the shared save and
								// refresh with the status unchanged. The download only starts if
								// the user confirms.
								BaseAlertDialog dialog = new BaseAlertDialog.Builder(mActivity)
										.setTitle(String.format("%s%s%s", "当前网络为", nettype, "是否继续观看/下载视频？"))
										.setLeft("取消", null)
										.setRight("确定", new BaseAlertDialog.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, View v) {
												MyLogUtils.e("____执行了下载");
												// On confirm, the same pause-all-then-start steps
												// run, and this callback saves and refreshes by
												// itself because the click handler has already
												// returned.
												for (int i = 0; i < parentData.size(); i++) {
													for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
														for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j)
																.courseSectionVideoArray.size(); k++) {
															if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray
																	.get(k).downloadStatus == 0
																	|| parentData.get(i).courseSectionJsonArry.get(j)
																	.courseSectionVideoArray.get(k).downloadStatus == 1
																	|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray
																	.get(k).downloadStatus == 4) {
																//关闭下载任务
																parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
																//更新数据库相应字段
																DownloadBean.getSingleston().updateParagraph(parentData.get(i)
																		.courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
															}
														}
													}
												}
												
												parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
														.courseSectionVideoArray.get(childPosition).downloadStatus = 1;

												//更新数据库相应字段
												DownloadBean.getSingleston()
														.updateParagraph(parentData.get(fristPositon).courseSectionJsonArry
																.get(secondPosition).courseSectionVideoArray.get(childPosition));
												notifyDataSetChanged();
												((DownloadDetailActivity) mActivity).mAdapter.notifyDataSetChanged();
											}
										}).build();
								dialog.show();
							} else {
								// Non-mobile networks skip the prompt and use the same
								// pause-all-then-start steps.
								for (int i = 0; i < parentData.size(); i++) {
									for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
										for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j)
												.courseSectionVideoArray.size(); k++) {
											if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray
													.get(k).downloadStatus == 0
													|| parentData.get(i).courseSectionJsonArry.get(j)
													.courseSectionVideoArray.get(k).downloadStatus == 1
													|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray
													.get(k).downloadStatus == 4) {
												//关闭下载任务
												parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
												//更新数据库相应字段
												DownloadBean.getSingleston().updateParagraph(parentData.get(i)
														.courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
											}
										}
									}
								}
								
								parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
										.courseSectionVideoArray.get(childPosition).downloadStatus = 1;
							}
						}
					} else {
						//下载中或异常情况,关闭下载任务,同时尝试准备下载等待列表中的任务
						for (int i = 0; i < parentData.size(); i++) {
							// Clicking a downloading video pauses statuses 1, 0 and 3 but leaves
							// status 4 alone, so waiting videos stay queued for
							// checkHasItemWaitting below.
							for (int j = 0; j < parentData.get(i).courseSectionJsonArry.size(); j++) {
								for (int k = 0; k < parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();
									 k++) {
									if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 1
											|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 0
											|| parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 3) {
										//关闭下载任务
										parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
										//更新数据库相应字段
										DownloadBean.getSingleston().updateParagraph(parentData.get(i).courseSectionJsonArry
												.get(j).courseSectionVideoArray.get(k));
									}
								}
							}
						}
						// The clicked video is paused explicitly, on top of the loop above.
						parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
								.courseSectionVideoArray.get(childPosition).downloadStatus = 3;
						MyCourseCacheManager.getInstance().closeAll();
						
						// Example: with A downloading (clicked) and B waiting, A becomes 3 and B
						// becomes 1, and the refresh then prepares B.
						checkHasItemWaitting();
					}
					
					//更新数据库相应字段
					DownloadBean.getSingleston()
							.updateParagraph(parentData.get(fristPositon).courseSectionJsonArry
									.get(secondPosition).courseSectionVideoArray.get(childPosition));
					
					// The rebind this triggers is what calls prepareDownload for any row now in
					// status 1.
					notifyDataSetChanged();
					((DownloadDetailActivity) mActivity).mAdapter.notifyDataSetChanged();
				}
			}
		});

		// Refunds need a logged-in user; otherwise the login flow is opened instead.
		holder.tv_refund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sectionVideoKey = parentData.get(fristPositon).courseSectionJsonArry.get(secondPosition)
						.courseSectionVideoArray.get(childPosition).sectionVideoKey;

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
	 * Shows a confirmation dialog. Only the confirm button sends the refund request; both buttons
	 * dismiss it.
	 */
	private void askRefund(final String sectionVideoKey) {
		CommonDialog commonDialog = new CommonDialog(mActivity);
		commonDialog.show();
		commonDialog.setNoticeText("下载失败，确定要退费吗？");
		commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
			@Override
			public void onDialogClick(View view) {
				switch (view.getId()) {
					case R.id.tv_cancle:
						commonDialog.dismiss();
						break;

					case R.id.tv_confirm:
						refund(sectionVideoKey);
						commonDialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * Sets the section and each of its videos to checkValue. It does not touch chapter flags or
	 * post the selection event.
	 */
	public void checkAllSecondBean(ArrayList<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean>
											   list,
								   int position, boolean checkValue) {
		list.get(position).isSelected = checkValue;
		for (int i = 0; i < list.get(position).courseSectionVideoArray.size(); i++) {
			list.get(position).courseSectionVideoArray.get(i).isSelected = checkValue;
		}
	}
	
	/**
	 * Cached views of a video row, held in the row's tag.
	 */
	class ChildHolder {
		private TextView childChildTV;
		private ImageView selected;
		private LinearLayout ll_select, ll_third;
		private ProgressBar pb_download;
		private TextView tv_videoDuration, tv_videoSize;
		private ImageView iv_download;
		private TextView tv_refund, tv_waiting;
		private View v_download;
	}

	/**
	 * Reports a finished download to the server at most once per video, using the
	 * hasNotifyServerComplete flag stored in the database record.
	 */
	private void notifyServerDownloadState(final String sectionVideoKey){
		final ParagraphBean paragraphBean = DownloadBean.getSingleston().queryParagraphFromDb(sectionVideoKey);
		if (paragraphBean.hasNotifyServerComplete) return;

		// The Android ID is sent as the phone serial in this and the other download, refund and
		// delete requests.
		String phoneSn = OsUtil.getAndroid_id(mActivity);
		ApiAll.downloadComplete(mActivity, phoneSn, sectionVideoKey, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				// The flags are saved only on a "success" status. On any other reply the record is
				// left as is, so the next completion retries the call.
				if ("success".equals(entity.status)){
					paragraphBean.hasNotifyServerComplete = true;
					// Once the server knows the download finished, the video is no longer offered
					// for refund.
					paragraphBean.canReturnFee = false;

					//更新数据库
					DownloadBean.getSingleston().updateParagraph(paragraphBean);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				Utils.alert(mActivity, info.getNetCode());
			}
		});
	}

	/**
	 * Requests a refund for a failed download. On success it removes the video's file, record and
	 * rows through refundSuccess.
	 */
	private void refund(final String sectionVideoKey){
		if (!OsUtil.isNetworkConnected(mActivity)) {
			mActivity.toast("退费失败，请检查您的网络设置或稍后重试！");
			return;
		}

		String phonesn = OsUtil.getAndroid_id(mActivity);
		ApiAll.failureRefund(mActivity, phonesn, sectionVideoKey, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				MyLogUtils.json(info.toString());
				if ("success".equals(entity.status)) {
					mActivity.toast("退款成功");
					// The server call uses the section video key, while refundSuccess is given the
					// key returned by this lookup.
					String videoKey = DownloadBean.getSingleston().queryVideokeyBySectionvideokey(sectionVideoKey);
					refundSuccess(videoKey);
				} else {
					mActivity.toast(entity.message);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				Utils.alert(mActivity, info.getNetCode());
			}
		});
	}

	/**准备下载(获取videoPath)
	 * @param groupPosition
	 * @param position
	 * @param childPosition
	 */
	private void prepareDownload(final int groupPosition, final int position, final int childPosition) {
		// Prepares a download in two requests: fetch the video path, then announce the download to
		// the server. Only then is the task handed to MyCourseCacheManager.
		final DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean bean =
				parentData.get(groupPosition).courseSectionJsonArry
				.get(position).courseSectionVideoArray.get(childPosition);
				
				final String sectionVideoKey = bean.sectionVideoKey;
				//已经开始过下载任务则不再重复准备
				final ParagraphBean paragraphBean = DownloadBean.getSingleston().queryParagraphBySectionVideoKey(sectionVideoKey);
				// A record whose task already began, or whose requests are still on their way, is
				// not prepared again, so later binds of a downloading row make no requests.
				if (paragraphBean.hasBegin || !mPreparingKeys.add(sectionVideoKey)) return;
				// Every failure path below removes the key from mPreparingKeys before reporting,
				// so a later bind can try again.
				ApiAll.getVideoPathBySectionVideoKey(mActivity, bean.sectionVideoKey, new Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
						MyLogUtils.e("__获取下载地址："+info.getRetDetail());
						// A non-success reply ends preparation and queues a delayed failure
						// message, which pauses the row.
						if (!entity.status.equals("success")){
							mPreparingKeys.remove(sectionVideoKey);
							mActivity.toast(entity.message);
							//通知下载失败
							sendFaildDownload(bean.sectionVideoKey, groupPosition, position, childPosition);
							return;
						}
						
						// The path is stored both on the database record and on the list bean, so
						// the task added below can read it from the bean.
						paragraphBean.setVideoPath(entity.result);
						bean.videoPath = entity.result;
						
						//准备下载
						String phoneSn = OsUtil.getAndroid_id(mActivity);
						ApiAll.prepareDownload(mActivity, phoneSn, sectionVideoKey, new Callback() {
							@Override
							public void onSuccess(HttpInfo info) throws IOException {
								// The key is released only after the second request finishes,
								// which keeps the whole two-step sequence single-flight per video.
								mPreparingKeys.remove(sectionVideoKey);
								BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
								// On success the record is marked begun and saved so later binds
								// skip preparation, the row is set to status 1, all running tasks
								// are closed, and this one is added with the course key and the
								// row's indices.
								if (entity.status.equals("success")){
									//准备下载成功
									paragraphBean.hasBegin = true;
									DownloadBean.getSingleston().updateParagraph(paragraphBean);
									
									//改变下载状态
									parentData.get(groupPosition).courseSectionJsonArry.get(position)
											.courseSectionVideoArray.get(childPosition).downloadStatus = 1;
									//停止其他下载任务
									MyCourseCacheManager.getInstance().closeAll();
									//开启当前任务
									MyCourseCacheManager.getInstance().addTask(parentAdapter.getCourseKey(), bean, groupPosition, position,
											childPosition);
									notifyDataSetChanged();
								} else {
									mActivity.toast(entity.message);
									//通知下载失败
									sendFaildDownload(bean.sectionVideoKey, groupPosition, position, childPosition);
								}
							}
							
							@Override
							public void onFailure(HttpInfo info) throws IOException {
								mPreparingKeys.remove(sectionVideoKey);
								Utils.alert(mActivity, info.getNetCode());
								//通知下载失败
								sendFaildDownload(bean.sectionVideoKey, groupPosition, position, childPosition);
							}
						});
					}
					
					@Override
					public void onFailure(HttpInfo info) throws IOException {
						mPreparingKeys.remove(sectionVideoKey);
						Utils.alert(mActivity, info.getNetCode());
						//通知下载失败
						sendFaildDownload(bean.sectionVideoKey, groupPosition, position, childPosition);
					}
				});
	}
	
	/**延迟发送下载失败消息
	 * @param videoKey
	 * @param groupPosition
	 * @param position
	 * @param childPosition
	 */
	private void sendFaildDownload(String videoKey, int groupPosition, int position, int childPosition) {
		// Queues a failure message with the same Bundle keys the handler reads. Because of the
		// 1000 ms delay, the row turns paused about a second after the error toast.
		Message msg = mDownloadHandler.obtainMessage(DOWNLOAD_VIDEO_FAILED);
		Bundle data = new Bundle();
		data.putString("videoKey", videoKey);
		data.putInt("fristPosition", groupPosition);
		data.putInt("secondPositon", position);
		data.putInt("thirdPosition", childPosition);
		msg.setData(data);
		mDownloadHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Scans chapters, sections and videos in order and returns true at the first selected video,
	 * or false when none is selected or the tree is empty.
	 */
	private boolean hasItemChecked(){
		boolean result = false;

		for (int i=0; i< parentData.size(); i++){
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++){
					if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected){
						result = true;
						return result;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns true as soon as any video in the tree is selected, and false when none is.
	 */
	private boolean isAllItemChecked(){
		boolean result = false;

		for (int i=0; i< parentData.size(); i++){
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++){
					if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected){
						result = true;
						return result;
					}
				}
			}
		}

		return result;
	}

	/**检查是否有下载任务在等待（当前下载完成或暂停时调用,将第一个等待项改为下载中）*/
	private void checkHasItemWaitting(){
		// Only the first waiting video in traversal order is promoted and saved. For example,
		// chapter 0, section 1, video 2 wins over chapter 1, section 0, video 0.
		for (int i=0; i< parentData.size(); i++){
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++){
					if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 4){
						parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 1;
						//更新数据库相应字段
						DownloadBean.getSingleston().updateParagraph(parentData.get(i).courseSectionJsonArry.get(j)
								.courseSectionVideoArray.get(k));
						return;
					}
				}
			}
		}
	}

	/**
	 * Deletes the refunded video's file and database record, then prunes it from the tree together
	 * with any section or chapter left empty.
	 */
	private void refundSuccess(String videoKey){
		//从缓存中删除数据
		String dir = MyCourseCacheManager.getVideoCacheDir() + "/";
		dir += parentData.get(0).parentCourseKey;
		String videoPath = String.format("%s/%s.mp4", dir, videoKey);
		File file = new File(videoPath);
		if (file.exists()){
			OsUtil.deleteDir(file);
		}

		//从数据库删除记录
		DownloadBean.getSingleston().deleteParagraph(videoKey);

		//从各个级别列表中删除记录
		for (int i=0; i< parentData.size(); i++){
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++){
					// Each row whose sectionVideoKey matches is removed, and the index is stepped
					// back so the next element is not skipped. For example, removing b from [a, b,
					// c] at k=1 moves k back to 0, and the loop then checks c at index 1.
					if (videoKey.equals(parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey)){
						parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
						k--;
					}
				}

				// An emptied section is dropped the same way, and an emptied chapter below, so no
				// empty groups remain for the adapters to draw.
				if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() == 0){
					parentData.get(i).courseSectionJsonArry.remove(j);
					j--;
				}
			}

			if (parentData.get(i).courseSectionJsonArry.size() == 0){
				parentData.remove(i);
				i--;
			}
		}

		//ui刷新
		notifyDataSetChanged();
		((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
		// Asks the download list screen to refresh, the same event notifyDownloadFragmentRefresh
		// posts.
		FinishEntity entity = new FinishEntity();
		entity.refresh = "DownLoadFragment";
		EventBus.getDefault().post(entity);
	}
	
	/**计算本节下所有视频的大小
	 * @param vList
	 * @return
	 */
	private long getSectionVideoSize(List<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean
			.CourseSectionVideoArrayBean> vList) {
		// Sums videoSize over the list in bytes. An empty list gives 0.
		long result = 0;
		for (int i = 0; i < vList.size(); i++) {
			result += vList.get(i).videoSize;
		}
		return result;
	}
	
	/**计算节和视频的排序名称
	 * @param position
	 * @param childPosition
	 * @param paragraphName
	 * @return
	 */
	private String getParagraphIndexName(int position, int childPosition, String paragraphName) {
		// Both orders come from the section at position in this adapter's chapter. For example,
		// section order 3, video order 2 and the name "Intro" give "3-2  Intro".
		return String.format("%s-%s  %s", parentData.get(fristPositon).courseSectionJsonArry.get(position).showOrder,
				parentData.get(fristPositon).courseSectionJsonArry.get(position)
						.courseSectionVideoArray.get(childPosition).showOrder,
				paragraphName);
	}
	
	private void notifyDownloadFragmentRefresh() {
		// FinishEntity aimed at DownLoadFragment, posted after each completed download.
		FinishEntity entity = new FinishEntity("DownLoadFragment");
		EventBus.getDefault().post(entity);
	}

	/**查询下载视频是否存在
	 * @param videoKey
	 * @return
	 */
	private boolean isDownloadVideoExist(String videoKey){
		// Uses the same path scheme as refundSuccess and counts the video as present only when a
		// regular file exists there; a directory at that path does not count.
		boolean result = false;
		String dir = MyCourseCacheManager.getVideoCacheDir() + "/";
		dir += parentData.get(0).parentCourseKey;
		String videoPath = String.format("%s/%s.mp4", dir, videoKey);
		File file = new File(videoPath);
		if (file.exists() && file.isFile())
			result = true;

		return result;
	}

	//从服务端删除视频
	private void deleteSingleVideo(final String sectionVideoKey){
		// Sends a delete request listing one section video key. On success it posts an event so
		// the screen can remove the row; the local file and record are not touched here.
		String phoneSn = OsUtil.getAndroid_id(mActivity);
		DeleteVideoEntity requestEntity = new DeleteVideoEntity();
		requestEntity.phoneSn = phoneSn;
		requestEntity.sectionVideoKeyList = new ArrayList<DeleteVideoEntity.SectionVideoKeyListBean>();
		DeleteVideoEntity.SectionVideoKeyListBean videoKeyListBean = new DeleteVideoEntity.SectionVideoKeyListBean();
		videoKeyListBean.sectionVideoKey = sectionVideoKey;
		requestEntity.sectionVideoKeyList.add(videoKeyListBean);
		final String requestJson = JsonUtils.toJson(requestEntity);
		ApiAll.deleteDownloadVideo(mActivity, requestJson, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				if ("success".equals(entity.status)){
					mActivity.toast(entity.message);

					//发送刷新ui
					EventBusBaseDataEntity entity1 = new EventBusBaseDataEntity();
					// The "deleteSingleVideo" event carries the key of the deleted video in
					// stringData.
					entity1.refreshClass = "deleteSingleVideo";
					entity1.stringData = sectionVideoKey;
					EventBus.getDefault().post(entity1);
				} else {
					mActivity.toast(entity.message);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				mActivity.toast("视频删除失败，请保持网络通畅");
			}
		});
	}

	//删除下载异常的视频，重新下载
	private void redownloadVideo(final String sectionVideoKey){
		// Sends the same delete request as deleteSingleVideo, but on success starts a fresh
		// download of the key instead of removing the row.
		String phoneSn = OsUtil.getAndroid_id(mActivity);
		DeleteVideoEntity requestEntity = new DeleteVideoEntity();
		requestEntity.phoneSn = phoneSn;
		requestEntity.sectionVideoKeyList = new ArrayList<DeleteVideoEntity.SectionVideoKeyListBean>();
		DeleteVideoEntity.SectionVideoKeyListBean videoKeyListBean = new DeleteVideoEntity.SectionVideoKeyListBean();
		videoKeyListBean.sectionVideoKey = sectionVideoKey;
		requestEntity.sectionVideoKeyList.add(videoKeyListBean);
		final String requestJson = JsonUtils.toJson(requestEntity);
		ApiAll.deleteDownloadVideo(mActivity, requestJson, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				if ("success".equals(entity.status)){
					//开始重新下载
					downloadThisVideo(sectionVideoKey);
				} else {
					mActivity.toast(entity.message);
				}
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				mActivity.toast("视频删除失败，请保持网络通畅");
			}
		});
	}

	/**
	 * Marks every downloading video other than the target as waiting (status 4), and refreshes,
	 * then resets the target to status 1 at 0 percent once its path request returns.
	 */
	void downloadThisVideo(final String sectionVideoKey){
		//将当前视频设为下载中，其他下载中的视频改为等待
		for (int i=0; i< parentData.size(); i++){
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++){
					// The key match is tested first, so the target itself is never moved to
					// waiting. Any other row already in status 1 is set to 4.
					if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey.equals(sectionVideoKey)){
						final int finalI = i;
						final int finalJ = j;
						final int finalK = k;
						// The indices are captured when the request is sent, so the callback
						// assumes the tree still has the same shape when it returns.
						ApiAll.getVideoPathBySectionVideoKey(mActivity, sectionVideoKey, new Callback() {
							@Override
							public void onSuccess(HttpInfo info) throws IOException {
								BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
								parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK)
										.downloadStatus = 1;
								parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK)
										.videoPath = entity.result;
								parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK)
										.percent = 0;
								DownDetailChildAdapter.this.notifyDataSetChanged();
							}

							@Override
							public void onFailure(HttpInfo info) throws IOException {
								// On failure the row is still set to downloading at 0 percent,
								// keeping whatever videoPath it had before.
								parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK)
										.downloadStatus = 1;
								parentData.get(finalI).courseSectionJsonArry.get(finalJ).courseSectionVideoArray.get(finalK)
										.percent = 0;
								DownDetailChildAdapter.this.notifyDataSetChanged();
							}
						});
					} else if (parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k)
							.downloadStatus == 1){
						//将之前的下载状态改为等待下载
						parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus=4;
					}
				}
			}
		}

		//ui刷新
		notifyDataSetChanged();
		((DownloadDetailActivity)mActivity).mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every video row can be clicked, whatever its status.
		return true;
	}
	
	/**
	 * Collects the videos of every section in this chapter whose sectionKey equals the given key,
	 * and returns true only if all are selected. When no section matches, the list is empty and
	 * the result is true.
	 */
	private boolean isSectionChildAllSelect(String parentSectionKey){
		List<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean> temList
				= new ArrayList<>();
		for (int i=0; i<parentData.get(fristPositon).courseSectionJsonArry.size(); i++) {
			for (int j=0; j<parentData.get(fristPositon).courseSectionJsonArry.get(i).courseSectionVideoArray.size();j++){
				if (parentSectionKey.equals(parentData.get(fristPositon).courseSectionJsonArry.get(i).sectionKey)){
					temList.add(parentData.get(fristPositon).courseSectionJsonArry.get(i).courseSectionVideoArray.get(j));
				}
			}
		}
		boolean result = true;
		for (int i=0; i<temList.size(); i++){
			if (!temList.get(i).isSelected)
				result = false;
		}
		
		return result;
	}

	//专门为了第一层处理
	private boolean isChapterChildAllSelect(String parentSectionKey){
		// Collects every video of the chapter at fristPositon and returns true only if all are
		// selected. An empty chapter gives true, and the result depends only on that chapter.
		List<DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean> temList
				= new ArrayList<>();
		for (int i=0; i<parentData.size(); i++) {
			for (int j=0; j<parentData.get(i).courseSectionJsonArry.size(); j++){
				for (int k=0; k<parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size();k++){
					if (i == fristPositon){
						temList.add(parentData.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
					}
				}

			}
		}

		boolean result = true;
		for (int i=0; i<temList.size(); i++){
			if (!temList.get(i).isSelected)
				result = false;
		}

		return result;
	}

	/**
	 * Shows an auto-cancelling notification titled "下载完成" with the video name, using the default
	 * light pattern and the current time.
	 */
	private void showNotify(String videoName){
		NotifyHelper.with(mActivity)
				.autoCancel(true)
				.when(System.currentTimeMillis())
				.defaults(Notification.DEFAULT_LIGHTS)
				.title("下载完成")
				.message(videoName)
				.ticker("New Message")
				.show();
	}
}
