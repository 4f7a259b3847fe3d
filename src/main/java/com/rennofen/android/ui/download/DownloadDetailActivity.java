/*
 * Shows one course's downloaded videos as a tree of chapters, sections and videos in an
 * ExpandableListView, and lets the user pause, start, select and delete them. The tree comes from
 * the DownloadBean singleton store. If the store holds nothing for the course, it is first fetched
 * from the server and saved, then read back the same way. downloadEntity is the in-memory tree
 * that nearly every method walks with nested loops, and each status change is written back per
 * video through updateParagraph. The title's right button toggles edit mode, which changes what
 * the two bottom buttons do. EventBus events drive single-video removal, the delete button's
 * colour, playback and login changes.
 */
package com.rennofen.android.ui.download;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ChargeDownDetailAdapter;
import com.rennofen.android.adapter.DownDetailParentAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDownloadDetailEntity;
import com.rennofen.android.entity.DeleteVideoEntity;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.DownloadDetailEntity;
import com.rennofen.android.entity.DownloadDetailEntity.CourseChapterListBean;
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.PrepareDownloadPostEntity;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.ui.VideoViewActivity2;
import com.rennofen.android.ui.fragment.DownLoadFragment;
import com.rennofen.android.ui.fragment.OverPlayerDialogFragment;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CommonDialog;
import com.rennofen.android.widget.TitleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Courses flagged onlyOneChapter use ChargeDownDetailAdapter and set isFree to false. All others
 * use DownDetailParentAdapter and set isFree to true, and most refresh calls pick the adapter by
 * that flag.
 */
public class DownloadDetailActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener,
		DownDetailParentAdapter.OnExpandClickListener, View.OnClickListener {
	private ExpandableListView mList;
	/**
	 * Read from the launching intent. Used for store lookups, the remote fetch and the per-course
	 * subdirectory of the video cache.
	 */
	private String courseKey;
	private OverPlayerDialogFragment mOverPlayerDialogFragment;
	private TitleView titleView;
	private LinearLayout ll_bottom;
	private TextView tv_download, tv_pause;
	/**
	 * canSelected is the edit-mode flag flipped by the title's right button; isFree records which
	 * adapter is active for the current tree.
	 */
	private boolean canSelected = false, isFree, hasItemSelected;
	/**
	 * Rebuilt from the store on load and on leaving edit mode, because entering edit mode prunes
	 * failed videos out of this in-memory tree without touching the store.
	 */
	private DownloadDetailEntity downloadEntity;
	public DownDetailParentAdapter mAdapter;
	public ChargeDownDetailAdapter chargeAdapter;
	/**
	 * Holds the sectionVideoKey of the video paused with status 1 on entering edit mode, so
	 * reStartTheDownloading can put it back to status 1; it is reset to an empty string after
	 * that.
	 */
	private String theDownloadingVideoKey;

	/**
	 * Lets pauseTheDownloading run only on the first entry into edit mode since the last exit; it
	 * is set back to true when edit mode is left.
	 */
	private boolean isFristEnter = true;

	/**
	 * Guards the one-time merge of prepareEntity into the tree when the screen is opened from the
	 * catalog; once cleared, later reloads keep the statuses stored in DownloadBean.
	 */
	private boolean isFristEnterTwo = true;
	private String sourceFrom;
	private PrepareDownloadPostEntity prepareEntity;


	@Override
	protected int getContentView() {
		return R.layout.activity_download_detail;
	}

	@Override
	protected void initView() {
		// The serialized prepare entity sits under the extra key "DownloadCatalogActivity", and
		// the load methods read it only when sourceFrom equals that same string.
		if (getIntent().getStringExtra("sourceFrom") != null) {
			sourceFrom = getIntent().getStringExtra("sourceFrom");
			prepareEntity = (PrepareDownloadPostEntity) getIntent().getSerializableExtra("DownloadCatalogActivity");
		}
		StatusBarUtil.setMyStatusBarColor(this);
		// Paired with unregister in onDestroy; registering here, before initData, lets events
		// posted during the load reach the subscriber methods below.
		EventBus.getDefault().register(this);
		courseKey = getIntent().getStringExtra("courseKey");
		MyLogUtils.e("___下载详情courseKey： " + courseKey + "___sn:  " + OsUtil.getAndroid_id(this));
		mList = (ExpandableListView) $(R.id.expand_list);
		titleView = (TitleView) $(R.id.titleView);
		tv_pause = (TextView) $(R.id.tv_all_pause);
		tv_download = (TextView) $(R.id.tv_all_download);
		ll_bottom = (LinearLayout) $(R.id.ll_bottom_button);
		mList.setVerticalScrollBarEnabled(false);
		// The edit button is shown only to a logged-in user; the LOGIN event later toggles it with
		// GONE instead of INVISIBLE.
		titleView.setRight1Hide(UserUtils.isLogin() ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void initData() {
		// With nothing stored for the course, the tree is fetched, saved and then rendered inside
		// the network callback, so the list appears asynchronously; otherwise it renders at once
		// from the store.
		if (!DownloadBean.getSingleston().hasDownloadDataOfCourse(courseKey)){
			getDataRemoteAndSave();
		}else {
			getDataFromLocal();
		}
	}

	@Override
	protected void initListener() {
		tv_pause.setOnClickListener(this);
		tv_download.setOnClickListener(this);
		mList.setOnGroupExpandListener(this);
		mList.setOnGroupCollapseListener(this);
		titleView.setRightClick(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onClick(View v) {
				// Entering edit mode pauses the status-1 video, only on the first entry, and
				// remembers its key, then calls closeAll, then prunes the tree down to videos
				// without downloadFailure. All of this is skipped while the tree is still
				// unloaded.
				canSelected = !canSelected;
				if (canSelected) {
					if (downloadEntity != null && downloadEntity.courseChapterList != null) {
						if (isFristEnter) {
							pauseTheDownloading();
							isFristEnter = false;
						}
						MyCourseCacheManager.getInstance().closeAll();
						generateCompletedEntity();
					}
					titleView.setRight1Text("取消");
					// These labels matter: checkAllItems decides between select and deselect by
					// reading tv_pause's text, so this reset makes the first press select
					// everything.
					tv_pause.setText("全选");
					tv_download.setText("删除");
					tv_download.setTextColor(getResources().getColor(R.color.colorWhite));
					if (hasItemSelected) {
						tv_download.setBackgroundColor(getResources().getColor(R.color.color_FF3765));
					} else {
						tv_download.setBackgroundColor(getResources().getColor(R.color.color_F6A6B8));
					}
				} else {
					mList.setVisibility(View.VISIBLE);
					ll_bottom.setVisibility(View.VISIBLE);
					// Leaving edit mode rebuilds the tree from the store to bring back the videos
					// pruned on entry. getDataFromLocalExpand must run first because it rebuilds
					// the adapter and resets isFree, which the later steps rely on.
					downloadEntity = DownloadBean.getSingleston().generateDownloadDetailEntity(courseKey);
					if (downloadEntity != null && downloadEntity
						  .courseChapterList != null) {
						getDataFromLocalExpand();
						reStartTheDownloading();
						isFristEnter = true;
						editAll(false);
						expandAllCompletedFree(downloadEntity.courseChapterList);
					}
					titleView.setRight1Text("编辑");
					tv_pause.setText("全部暂停");
					tv_download.setText("全部开始");
					tv_download.setTextColor(getResources().getColor(R.color.color_333333));
					tv_download.setBackgroundColor(getResources().getColor(R.color.colorWhite));
				}

				// Only the active adapter is refreshed; the free adapter also exposes a nested
				// adapter through its adapter field, which needs its own notify.
				if (isFree && mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					if (mAdapter.adapter != null) {
						mAdapter.adapter.notifyDataSetChanged();
					}
				} else if (!isFree && chargeAdapter != null) {
					chargeAdapter.notifyDataSetChanged();
				}

			}

		});
	}


	/**
	 * Group expand and collapse callbacks, and the child click callback below, are registered but
	 * take no action here.
	 */
	@Override
	public void onGroupCollapse(int groupPosition) {

	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public void onclick(int groupPosition, int childPosition, int childNumber) {

	}


	/**
	 * The two bottom buttons change meaning with the mode: in edit mode the left one toggles
	 * select-all and the right one deletes; otherwise they pause all or start all. Both do nothing
	 * while the tree is not yet loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_all_pause:
				if (null == downloadEntity || null == downloadEntity.courseChapterList) {
					return;
				}
				if (canSelected) {
					checkAllItems();
					if (isFree) {
						mAdapter.notifyDataSetChanged();
					} else {
						chargeAdapter.notifyDataSetChanged();
					}
				} else {
					pauseAllDownloading(downloadEntity);
				}
				break;
			case R.id.tv_all_download:
				if (null == downloadEntity || null == downloadEntity.courseChapterList) {
					return;
				}
				if (canSelected) {
					deleteVideos();
				} else {
					startAllDownloading(downloadEntity);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The direction comes from the button's current label rather than from a field, so the label
	 * and the selection flags have to change together.
	 */
	private void checkAllItems() {
		if (tv_pause.getText().toString().trim().equals("全选")) {
			tv_pause.setText("取消全选");
			// The free layout marks chapters, sections and videos. The one-chapter layout marks
			// only chapter 0's sections and videos, leaving the chapter flag alone.
			if (isFree) {
				for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
					downloadEntity.courseChapterList.get(i).isSelected = true;
					for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).isSelected = true;
						for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected = true;
						}
					}
				}
			} else {
				for (int j = 0; j < downloadEntity.courseChapterList.get(0).courseSectionJsonArry.size(); j++) {
					downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).isSelected = true;
					for (int k = 0; k < downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected = true;
					}
				}
			}
			renderDelButton(true);
		} else {
			tv_pause.setText("全选");
			if (isFree) {
				for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
					downloadEntity.courseChapterList.get(i).isSelected = false;
					for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).isSelected = false;
						for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected = false;
						}
					}
				}
			} else {
				for (int j = 0; j < downloadEntity.courseChapterList.get(0).courseSectionJsonArry.size(); j++) {
					downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).isSelected = false;
					for (int k = 0; k < downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected = false;
					}
				}
			}
			renderDelButton(false);
		}
	}

	/**
	 * Resets expansion so that only chapter 0 and its sections are open. A new adapter replaces
	 * any old one, and expandGroup is called after setAdapter because the groups exist only once
	 * the adapter is attached.
	 */
	private void renderFreeAdapter() {
		downloadEntity.courseChapterList = setExpandState(downloadEntity.courseChapterList);
		mAdapter = new DownDetailParentAdapter(this, downloadEntity.courseChapterList, courseKey);
		mList.setAdapter(mAdapter);
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			boolean isExpand = downloadEntity.courseChapterList.get(i).isExpanded;
			if (isExpand) {
				mList.expandGroup(i);
			}
		}
		mAdapter.notifyDataSetChanged();
		mAdapter.setOnChildListener(this);
	}

	/**
	 * In this layout only group 0 is expanded on render, whatever the expansion flags hold.
	 */
	private void renderChargeAdatper() {
		chargeAdapter = new ChargeDownDetailAdapter(this, downloadEntity.courseChapterList, courseKey);
		mList.setAdapter(chargeAdapter);
		mList.expandGroup(0);
		chargeAdapter.notifyDataSetChanged();
	}

	/**
	 * Events are told apart by refreshClass. This class's simple name recolours the delete button
	 * from booleanData, "deleteSingleVideo" drops one video from the store and the tree, and
	 * "renderCheckbox" marks chapter 0's first section as selected.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostEvent(EventBusBaseDataEntity event) {
		if (event.refreshClass.equals(DownloadDetailActivity.class.getSimpleName())) {
			renderDelButton(event.booleanData);
		}

		if ("deleteSingleVideo".equals(event.refreshClass)) {
			String sectionVideoKey = event.stringData;
			// The list is made visible again because generateCompletedEntity may have hidden it
			// when no completed video was left.
			mList.setVisibility(View.VISIBLE);
			removeFromDb(sectionVideoKey);
			removeItemBySectionVideoKey(sectionVideoKey);
		}
		if ("renderCheckbox".equals(event.refreshClass)) {
			downloadEntity.courseChapterList.get(0).courseSectionJsonArry.get(0).isSelected = true;
			MyLogUtils.e("___event刷新");
			chargeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * PLAY_COURSE_TYPE opens the player only when the content is a video bean. For example, cache
	 * dir "/c", courseKey "K" and sectionVideoKey "v1" give the path "/c/K/v1.mp4".
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPostEvent(MyBusMsg msg) {
		if (msg.type == MyBusMsg.Type.LOGIN) {
			titleView.setRight1Hide(UserUtils.isLogin() ? View.VISIBLE : View.GONE);
		} else if (msg.type == MyBusMsg.Type.PLAY_COURSE_TYPE) {
			if (msg.content instanceof DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean) {
				DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoEntity = (DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean) msg.content;
				String fileName = videoEntity.sectionVideoKey;
				String videoPath = String.format("%s/%s%s",
					  MyCourseCacheManager.getVideoCacheDir() + "/" + courseKey,
					  fileName, ".mp4");
				Intent intent = new Intent(this, VideoViewActivity2.class);
				intent.putExtra("videoPath", videoPath);
				intent.putExtra("videoBean", videoEntity);
				startActivity(intent);
			}
		}
	}

	/**
	 * Strong colour when at least one item is selected, pale colour when none is.
	 */
	private void renderDelButton(boolean isSelected) {
		if (isSelected) {
			tv_download.setBackgroundColor(getResources().getColor(R.color.color_FF3765));
		} else {
			tv_download.setBackgroundColor(getResources().getColor(R.color.color_F6A6B8));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Rebuilds the tree from the store and sets chapter 0's tag before rendering.
	 */
	private void getDataFromLocal() {
		downloadEntity = DownloadBean.getSingleston().generateDownloadDetailEntity(courseKey);
		if(downloadEntity.courseChapterList.size()>0){
			downloadEntity.courseChapterList.get(0).tag = true;
		}
		titleView.setSpecialTitle(downloadEntity.courseName);
		MyLogUtils.json(JsonUtils.toJson(downloadEntity));
		if (downloadEntity != null && downloadEntity
			  .courseChapterList.size() != 0) {
			// One-time merge for a screen opened from the catalog: each video in prepareEntity is
			// matched by sectionVideoKey in the tree, given a status, updated with canReturnFee
			// and videoSize, and persisted.
			if (sourceFrom != null && sourceFrom.equals("DownloadCatalogActivity") && isFristEnterTwo) {
				// If some video already has status 1, every matched video gets status 4. Otherwise
				// the first match gets 1 and the rest get 4. For example, prepared keys v1, v2 and
				// v3 with no status-1 video end as 1, 4 and 4; which one gets 1 follows
				// prepareEntity's order, not the tree's order.
				if (checkHasDownloading()) {
					downloadEntity.courseChapterList.get(0).tag = true;
					for (int k = 0; k < prepareEntity.sectionList.size(); k++) {
						for (int m = 0; m < prepareEntity.sectionList.get(k).videoList.size(); m++) {
							String sectionVideoKey1 = prepareEntity.sectionList.get(k).videoList.get(m).sectionVideoKey;
							boolean canReturnFee = prepareEntity.sectionList.get(k).videoList.get(m).canReturnFee;
							long videoSize = prepareEntity.sectionList.get(k).videoList.get(m).videoSize;
							for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
								for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
									for (int n = 0; n < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); n++) {
										String sectionVideoKey2 = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).sectionVideoKey;
										if (sectionVideoKey1.equals(sectionVideoKey2)) {
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 4;
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).canReturnFee = canReturnFee;
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).videoSize = videoSize;
											DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n));
										}
									}
								}
							}
						}
					}
				} else {
					downloadEntity.courseChapterList.get(0).tag = true;
					boolean dead = true;
					for (int k = 0; k < prepareEntity.sectionList.size(); k++) {
						for (int m = 0; m < prepareEntity.sectionList.get(k).videoList.size(); m++) {
							String sectionVideoKey1 = prepareEntity.sectionList.get(k).videoList.get(m).sectionVideoKey;
							boolean canReturnFee = prepareEntity.sectionList.get(k).videoList.get(m).canReturnFee;
							long videoSize = prepareEntity.sectionList.get(k).videoList.get(m).videoSize;
							for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
								for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
									for (int n = 0; n < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); n++) {
										String sectionVideoKey2 = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).sectionVideoKey;
										if (sectionVideoKey1.equals(sectionVideoKey2)) {
											if (dead) {
												downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 1;
												dead = false;
											} else {
												downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 4;
											}
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).canReturnFee = canReturnFee;
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).videoSize = videoSize;
											DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n));
										}
									}
								}
							}
						}
					}
				}
				// The course's downloadTime is set to the current time once, in the same guarded
				// block.
				CourseBean courseBean = DownloadBean.getSingleston().queryCourseFromDb(courseKey);
				courseBean.downloadTime = System.currentTimeMillis();
				DownloadBean.getSingleston().updateCourse(courseBean);
				isFristEnterTwo = false;
			}

			// The network check runs before any adapter exists. If it pauses everything, the
			// refresh in pauseAllDownloading finds mAdapter null and isFree still false, so it
			// only updates the data.
			if (!TextUtils.isEmpty(sourceFrom) && sourceFrom.equals("DownloadCatalogActivity")) {
				checkWifi();
			}
			// The adapter kind is chosen from onlyOneChapter on every render, so isFree always
			// matches the adapter just built.
			if (downloadEntity.onlyOneChapter) {
				isFree = false;
				MyLogUtils.e("___excute charge adapter");
				renderChargeAdatper();
			} else {
				isFree = true;
				MyLogUtils.e("___excute free adapter");
				renderFreeAdapter();
			}
		}
	}

	/**
	 * Network type 0 shows a toast and pauses everything. Types 2, 3 and 4 open a dialog naming
	 * 2G, 3G or 4G. Any other value shows nothing and lets the downloads continue.
	 */
	private void checkWifi() {
		int netType = OsUtil.getNetworkType(this);
		if (netType == 0) {
			toast("下载失败，请重新操作或检查网络设置");
			pauseAllDownloading(downloadEntity);
		} else if (netType == 2 || netType == 3 || netType == 4) {
			String netName = netType == 2 ? "2G" : netType == 3 ? "3G" : "4G";
			final CommonDialog commonDialog = new CommonDialog(getContext());
			commonDialog.show();
			commonDialog.setNoticeText(String.format("%s%s%s", "当前网络为", netName, "是否继续观看/下载视频？"));
			commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
				@Override
				public void onDialogClick(View v) {

					switch (v.getId()) {
						// Confirm only dismisses the dialog, so the statuses set during load stay
						// as they are.
						case R.id.tv_confirm:
							commonDialog.dismiss();
							break;
						case R.id.tv_cancle:
							pauseAllDownloading(downloadEntity);//全部暂停
							commonDialog.dismiss();
							break;
					}

				}
			});
		}
	}

	/**
	 * Variant of getDataFromLocal used on leaving edit mode. The caller has already rebuilt the
	 * tree, and here the merge copies only statuses, with no canReturnFee, videoSize, course time
	 * or network check.
	 */
	private void getDataFromLocalExpand() {
		if(downloadEntity.courseChapterList.size()>0){
			downloadEntity.courseChapterList.get(0).tag = true;
		}
		if (downloadEntity != null) {
			titleView.setSpecialTitle(downloadEntity.courseName);
		}
		MyLogUtils.json(JsonUtils.toJson(downloadEntity));
		if (downloadEntity != null && downloadEntity
			  .courseChapterList.size() != 0) {
			// This merge runs only if getDataFromLocal has not already cleared isFristEnterTwo for
			// this screen.
			if (sourceFrom != null && sourceFrom.equals("DownloadCatalogActivity") && isFristEnterTwo) {
				if (checkHasDownloading()) {
					downloadEntity.courseChapterList.get(0).tag = true;
					for (int k = 0; k < prepareEntity.sectionList.size(); k++) {
						for (int m = 0; m < prepareEntity.sectionList.get(k).videoList.size(); m++) {
							String sectionVideoKey1 = prepareEntity.sectionList.get(k).videoList.get(m).sectionVideoKey;
							for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
								for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
									for (int n = 0; n < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); n++) {
										String sectionVideoKey2 = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).sectionVideoKey;
										if (sectionVideoKey1.equals(sectionVideoKey2)) {
											downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 4;
											DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n));
										}
									}
								}
							}
						}
					}
				} else {
					downloadEntity.courseChapterList.get(0).tag = true;
					boolean dead = true;
					for (int k = 0; k < prepareEntity.sectionList.size(); k++) {
						for (int m = 0; m < prepareEntity.sectionList.get(k).videoList.size(); m++) {
							String sectionVideoKey1 = prepareEntity.sectionList.get(k).videoList.get(m).sectionVideoKey;
							for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
								for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
									for (int n = 0; n < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); n++) {
										String sectionVideoKey2 = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).sectionVideoKey;
										if (sectionVideoKey1.equals(sectionVideoKey2)) {
											if (dead) {
												downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 1;
												dead = false;
											} else {
												downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n).downloadStatus = 4;
											}
											DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(n));
										}
									}
								}
							}
						}
					}
				}
				isFristEnterTwo = false;
			}
			if (downloadEntity.onlyOneChapter) {
				isFree = false;
				MyLogUtils.e("___excute charge adapter");
				renderChargeAdatper();
			} else {
				isFree = true;
				MyLogUtils.e("___excute free adapter");
				renderFreeAdapter();
			}
		}

	}

	/**
	 * Every video whose status is not 2 is set to 3 and persisted, so the status-2 videos are
	 * never touched; closeAll on the cache manager follows the status writes.
	 */
	private void pauseAllDownloading(DownloadDetailEntity detailEntity) {
		for (int i = 0; i < detailEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < detailEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus != 2) {
						detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
						DownloadBean.getSingleston().updateParagraph(detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
					}
				}
			}
		}
		MyCourseCacheManager.getInstance().closeAll();
		// The charge adapter is refreshed only when no free adapter exists and isFree is false; in
		// any other case mAdapter is refreshed.
		if (mAdapter == null && !isFree) {
			if (chargeAdapter != null) {
				chargeAdapter.notifyDataSetChanged();
			}
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Without a network it only shows a toast and changes nothing.
	 */
	private void startAllDownloading(DownloadDetailEntity detailEntity) {
		if (!checkNetwork(getContext())) {
			toast(getString(R.string.net_error));
			return;
		}
		detailEntity.courseChapterList.get(0).tag = true;
		boolean dead = true;
		// Walks chapters, sections and videos in order, skipping status 2. The first remaining
		// video gets status 1 and all later ones get 4. For example, statuses 2, 3, 3 become 2, 1,
		// 4.
		for (int i = 0; i < detailEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < detailEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus != 2) {
						if (dead) {
							detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 1;
							dead = false;
						} else {
							detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 4;
						}
						DownloadBean.getSingleston().updateParagraph(detailEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
					}
				}
			}
		}
		detailEntity.courseChapterList.get(0).tag = true;
		if (isFree) {
			mAdapter.notifyDataSetChanged();
		} else {
			chargeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With no video free of downloadFailure, the list and bottom bar are hidden and the tree is
	 * left as it is. Otherwise failed videos are removed, then empty sections, then empty
	 * chapters.
	 */
	private void generateCompletedEntity() {
		if (!hasCompletedVideo()) {
			mList.setVisibility(View.INVISIBLE);
			ll_bottom.setVisibility(View.INVISIBLE);
			return;
		}
		expandAllCompletedFree(downloadEntity.courseChapterList);
		if (isFree) {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadFailure) {
							// Removing at index k shifts the next element into k, so the index
							// steps back to avoid skipping it. For example, [failed, ok, failed]
							// is left as [ok] after three checks.
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
							k--;
						}
					}
					// A section is checked only after its videos are pruned, and a chapter only
					// after its sections, so emptiness cascades upward in one pass.
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() <= 0) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.remove(j);
						j--;
					}
				}
				if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size() <= 0) {
					downloadEntity.courseChapterList.remove(i);
					i--;
				}

			}
		} else {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadFailure) {
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
							k--;
						}
					}
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() <= 0) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.remove(j);
						j--;
					}
				}
				if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size() <= 0) {
					downloadEntity.courseChapterList.remove(i);
					i--;
				}

			}
			// Only the one-chapter layout also expands every chapter here; both layouts finish by
			// turning on editable and clearing all selections.
			expandAll(downloadEntity.courseChapterList);
		}
		editAll(true);
	}

	/**
	 * Stops at the first video whose downloadFailure flag is false; an empty tree gives false.
	 */
	private boolean hasCompletedVideo() {
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (!downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadFailure) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only video-level isSelected flags are collected, so chapter and section flags add nothing to
	 * the request. With nothing selected, a toast is shown and no request is sent.
	 */
	private void deleteVideos() {
		final String sn = OsUtil.getAndroid_id(this);
		final DeleteVideoEntity deleteEntity = new DeleteVideoEntity();
		deleteEntity.phoneSn = sn;
		deleteEntity.sectionVideoKeyList = new ArrayList<>();
		if (isFree) {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						boolean isSelected = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected;
						if (isSelected) {
							String sectionVideoKey = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey;
							DeleteVideoEntity.SectionVideoKeyListBean sectionVideoKeyListBean = new DeleteVideoEntity.SectionVideoKeyListBean();
							sectionVideoKeyListBean.sectionVideoKey = sectionVideoKey;
							deleteEntity.sectionVideoKeyList.add(sectionVideoKeyListBean);
						}
					}
				}
			}
		} else {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						boolean isSelected = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected;
						if (isSelected) {
							String sectionVideoKey = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey;
							DeleteVideoEntity.SectionVideoKeyListBean sectionVideoKeyListBean = new DeleteVideoEntity.SectionVideoKeyListBean();
							sectionVideoKeyListBean.sectionVideoKey = sectionVideoKey;
							deleteEntity.sectionVideoKeyList.add(sectionVideoKeyListBean);
						}
					}
				}
			}
		}

		if (deleteEntity.sectionVideoKeyList.size() <= 0) {
			toast("请选择要删除的视频");
			return;
		}
		String body = JsonUtils.toJson(deleteEntity);
		MyLogUtils.e("___删除视频上传参数：  " + body);
		// Files and store entries are removed only after the server replies with status "success";
		// any other reply or a failure leaves them in place and only shows a message.
		ApiAll.deleteDownloadVideo(this, body, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				MyLogUtils.e("____删除视频: " + info.getRetDetail());
				BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
				if ("success".equals(baseResponseEntity.status)) {
					toast(baseResponseEntity.message);
					for (int i = 0; i < deleteEntity.sectionVideoKeyList.size(); i++) {
						deletaSdFile(deleteEntity.sectionVideoKeyList.get(i).sectionVideoKey);
					}
				} else {
					toast(baseResponseEntity.message);
				}


			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				MyLogUtils.e("____删除视频: " + info.getRetDetail());
				toast("视频删除失败，请保持网络通畅");
			}
		});


	}

	/**
	 * The videoKey is looked up while the store entry still exists, because removeFromDb runs
	 * afterwards. The file path is the cache dir, then courseKey, then that key plus ".mp4".
	 */
	private void deletaSdFile(String sectionVideoKey) {
		String videoKey = DownloadBean.getSingleston().queryVideokeyBySectionvideokey(sectionVideoKey);
		String videoPath = String.format("%s/%s%s",
			  MyCourseCacheManager.getVideoCacheDir() + "/" + courseKey,
			  videoKey, ".mp4");
		File file = new File(videoPath);
		if (file.exists()) {
			OsUtil.deleteDir(file);
		}
		removeFromDb(sectionVideoKey);
		removeFromCurrentList(videoKey);
		// Posts FinishEntity tagged with DownLoadFragment's simple name, then calls
		// Utils.removeNullFile on the cache directory's listing; exceptions from that call are
		// only printed.
		FinishEntity finishEntity = new FinishEntity(DownLoadFragment.class.getSimpleName());
		EventBus.getDefault().post(finishEntity);
		try {
			Utils.removeNullFile(new File(MyCourseCacheManager.getVideoCacheDir()).listFiles());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeFromDb(String sectionVideoKey) {
		DownloadBean.getSingleston().deleteParagraph(sectionVideoKey);
	}

	/**
	 * Removes videos whose sectionVideoKey equals the given key and prunes empty sections and
	 * chapters. If the active adapter then has no groups, the activity finishes; deleting the last
	 * video ends the screen.
	 */
	private void removeFromCurrentList(String videoKey) {
		if (isFree) {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						String currentVideoKey = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey;
						if (videoKey.equals(currentVideoKey)) {
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
							k--;
						}
					}
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() == 0) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.remove(j);
						j--;
					}
				}
				if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size() == 0) {
					downloadEntity.courseChapterList.remove(i);
					i--;
				}

			}
			mAdapter.notifyDataSetChanged();
			if (mAdapter.getGroupCount() == 0) {
				finish();
			}
		} else {
			for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
				for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
					for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
						String currentVideoKey = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey;
						if (videoKey.equals(currentVideoKey)) {
							downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
							k--;
						}
					}
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() == 0) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.remove(j);
						j--;
					}
				}
				if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size() == 0) {
					downloadEntity.courseChapterList.remove(i);
					i--;
				}

			}
			chargeAdapter.notifyDataSetChanged();
			if (chargeAdapter.getGroupCount() == 0) {
				finish();
			}
		}
	}


	/**
	 * True as soon as any video has status 1; an empty tree gives false.
	 */
	private boolean checkHasDownloading() {
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Every status-1 video becomes status 3 and is persisted. If several match, the key kept is
	 * the last one in tree order.
	 */
	private void pauseTheDownloading() {
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus == 1) {
						theDownloadingVideoKey = downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey;
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 3;
						DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
					}
				}
			}
		}
		MyLogUtils.e("___点击编辑暂停的videoKey： " + theDownloadingVideoKey);

	}

	/**
	 * Puts the remembered video back to status 1 and persists it. The key is then cleared, so a
	 * later exit does not restart it unless a new pause records a key again.
	 */
	private void reStartTheDownloading() {
		if (downloadEntity != null && downloadEntity.courseChapterList.size() != 0) {
			downloadEntity.courseChapterList.get(0).tag = true;
			MyLogUtils.e("___点击取消开始的videoKey： " + theDownloadingVideoKey);
			if (theDownloadingVideoKey != null && theDownloadingVideoKey.length() > 0) {
				for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
					for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
						for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
							if (theDownloadingVideoKey.equals(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).sectionVideoKey)) {
								downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).downloadStatus = 1;
								DownloadBean.getSingleston().updateParagraph(downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k));
							}
						}
					}
				}
			}

			// Only the free adapter is refreshed here; in the one-chapter layout the edit-button
			// handler refreshes the charge adapter afterwards.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
				if (mAdapter.adapter != null) {
					mAdapter.adapter.notifyDataSetChanged();
				}
			}
			theDownloadingVideoKey = "";
		}
	}

	/**
	 * On success the response is saved through add2DownloadDetail and then rendered by
	 * getDataFromLocal, so the remote and local paths meet at the same reader. On failure the net
	 * code is shown and the list stays empty.
	 */
	private void getDataRemoteAndSave() {
		final String andriodId = OsUtil.getAndroid_id(this);
		ApiAll.getDownloadDetailList(this, courseKey, andriodId, new Callback() {
			@Override
			public void onSuccess(HttpInfo info) throws IOException {
				MyLogUtils.e("___下载详情列表：   courseKey: " + courseKey + info.getRetDetail());
				CourseDownloadDetailEntity courseDownloadDetailEntity = JsonUtils.getObject(info.getRetDetail(), CourseDownloadDetailEntity.class);
				DownloadBean.getSingleston().add2DownloadDetail(courseDownloadDetailEntity);
				getDataFromLocal();
			}

			@Override
			public void onFailure(HttpInfo info) throws IOException {
				MyLogUtils.e("___下载详情列表： " + info.getRetDetail());
				Utils.alert(getActivity(), info.getNetCode());
			}

		});
	}

	/**
	 * Marks chapter 0 and its sections expanded and every other chapter and section collapsed. For
	 * three chapters the chapter flags become true, false, false.
	 */
	private List<CourseChapterListBean> setExpandState(List<CourseChapterListBean> courseChapterList) {

		for (int i = 0; i < courseChapterList.size(); i++) {
			courseChapterList.get(i).isExpanded = i == 0;
			for (int j = 0; j < courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				courseChapterList.get(i).courseSectionJsonArry.get(j).isExpanded = i == 0;
			}
		}
		return courseChapterList;
	}

	/**
	 * Sets every expansion flag and expands each chapter index as a group.
	 */
	private void expandAllCompletedFree(List<CourseChapterListBean> courseChapterList) {
		for (int i = 0; i < courseChapterList.size(); i++) {
			courseChapterList.get(i).isExpanded = true;
			for (int j = 0; j < courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				courseChapterList.get(i).courseSectionJsonArry.get(j).isExpanded = true;
				// Sections are groups only in the one-chapter list; in the chapter list they open
				// through their flag.
				if (!isFree) mList.expandGroup(j);
			}
			mList.expandGroup(i);
		}
	}

	/**
	 * Flags are set first, then each chapter index is expanded as a list group.
	 */
	private void expandAll(List<CourseChapterListBean> courseChapterList) {
		for (int i = 0; i < courseChapterList.size(); i++) {
			courseChapterList.get(i).isExpanded = true;
			for (int j = 0; j < courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				courseChapterList.get(i).courseSectionJsonArry.get(j).isExpanded = true;
			}
		}
		for (int i = 0; i < courseChapterList.size(); i++) {
			mList.expandGroup(i);
		}
	}

	/**
	 * Prunes the tree like removeFromCurrentList but refreshes whichever adapters exist, and it
	 * does not finish the activity when the tree becomes empty.
	 */
	private void removeItemBySectionVideoKey(String sectionVideoKey) {
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					if (sectionVideoKey.equals(downloadEntity.courseChapterList.get(i).courseSectionJsonArry
						  .get(j).courseSectionVideoArray.get(k).sectionVideoKey)) {
						downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.remove(k);
						k--;
					}
				}
				if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size() == 0) {
					downloadEntity.courseChapterList.get(i).courseSectionJsonArry.remove(j);
					j--;
				}
			}
			if (downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size() == 0) {
				downloadEntity.courseChapterList.remove(i);
				i--;
			}

		}
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
		if (null != chargeAdapter) {
			chargeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets editable on every level and clears every isSelected flag, so each change of mode starts
	 * with nothing selected; a null tree is ignored.
	 */
	private void editAll(boolean isEdit) {
		if (null == downloadEntity) return;
		for (int i = 0; i < downloadEntity.courseChapterList.size(); i++) {
			downloadEntity.courseChapterList.get(i).editable = isEdit;
			downloadEntity.courseChapterList.get(i).isSelected = false;
			for (int j = 0; j < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.size(); j++) {
				downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).editable = isEdit;
				downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).isSelected = false;
				for (int k = 0; k < downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.size(); k++) {
					downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).editable = isEdit;
					downloadEntity.courseChapterList.get(i).courseSectionJsonArry.get(j).courseSectionVideoArray.get(k).isSelected = false;
				}
			}
		}
	}


}
