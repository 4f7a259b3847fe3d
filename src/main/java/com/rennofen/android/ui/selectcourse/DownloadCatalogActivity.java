/*
 * Loads the downloadable catalog for one course, lets the user tick videos while a coin total
 * updates, then posts the selection to a charging request and opens the download detail screen.
 * getDownloadCatalogList fills freeEntity and the shared list freeDatas, then builds one of two
 * adapters depending on onlyOneChapter. Select-all, setTotalCount and prepareDwonload all walk
 * freeDatas chapter by section by video and read or write the same isSelected flags. EventBus
 * events whose refreshClass names this class update the total and the select-all label;
 * registration in initView is paired with unregistration in onDestroy. Coming back from the detail
 * screen reloads the catalog.
 */
package com.rennofen.android.ui.selectcourse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.DownloadCatalogParentAdapter;
import com.rennofen.android.adapter.FreeDownloadCatalogParentAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.FreeCourseEntity;
import com.rennofen.android.entity.PrepareDownloadPostEntity;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.ui.download.DownloadDetailActivity;
import com.rennofen.android.ui.fragment.DownLoadFragment;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.CommonDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadCatalogActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_select_all)
    TextView tv_selectAll;
    @BindView(R.id.expand_list_catalog)
    ExpandableListView expListView;
    @BindView(R.id.tv_total_count)
    TextView tv_totalCount;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.tv_every_count)
    TextView tv_everyCount;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;
    @BindView(R.id.ll_mark1)
    LinearLayout llMark1;
    @BindView(R.id.ima)
    ImageView ima;
    /**
     * Loading dialog shown while the charging request runs and dismissed in both of its callbacks.
     */
    private GxLoadingDialog pd;

    /**
     * Request code for the detail screen; onActivityResult does not check it and reloads on any
     * result.
     */
    private static final int TODETAILS = 123;
    /**
     * Read from the launching intent in getContentView, sent with the catalog request and
     * forwarded to the detail screen.
     */
    private String courseKey;
    /**
     * Per-video coin cost from the latest catalog response; setTotalCount adds it once for each
     * selected video that has no downloadStatus.
     */
    private int everyCoinsCount;
    /**
     * Chapters of the current catalog, used in both single- and multi-chapter modes; the selection
     * flags on its nested sections and videos are the state that totals and the charge request
     * read.
     */
    private List<FreeCourseEntity.CourseChapterListBean> freeDatas = new ArrayList<>();
    private DownloadCatalogParentAdapter chargeDownloadAdapter;
    private FreeDownloadCatalogParentAdapter freeDownloadAdapter;
    /**
     * Device id sent with the catalog request.
     */
    private String SN;
    /**
     * Last successful catalog response; it stays null until one arrives, and both click handlers
     * ignore taps while it is null.
     */
    private FreeCourseEntity freeEntity;

    @Override
    protected int getContentView() {
        // The course key is captured here so it is set before initData starts the request.
        courseKey = getIntent().getStringExtra("courseKey");
        return R.layout.activity_download_catalog;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        // Must be matched by the unregister call in onDestroy, or the bus keeps a reference to
        // this finished activity.
        EventBus.getDefault().register(this);
        pd = Utils.pd(DownloadCatalogActivity.this);
        expListView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void initData() {
        // SN is assigned before the fetch because the catalog request sends it.
        SN = OsUtil.getAndroid_id(this);
        getDownloadCatalogList();
    }


    @Override
    protected void initListener() {
        // 屏蔽组GroupView的点击事件
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups stay as expandAll or expandAllFree
                // left them and cannot be collapsed.
                return true;
            }
        });
    }

    /**
     * Launch helper that puts the course key under the same extra name getContentView reads.
     */
    public static void startActivity(Context context, String courseKey) {
        Intent intent = new Intent();
        intent.putExtra("courseKey", courseKey);
        intent.setClass(context, DownloadCatalogActivity.class);
        context.startActivity(intent);
    }

    /**
     * @description 获取可下载目录
     */
    private void getDownloadCatalogList() {
        // Resets the total and the select-all state before every load, so a reload after returning
        // from the detail screen starts with no selection shown.
        tv_totalCount.setText(String.format(Locale.getDefault(), "%d", 0));
        tv_selectAll.setSelected(false);
        tv_selectAll.setText("全选");
        // When offline, the list is cleared and an empty charging adapter is installed so old rows
        // disappear; the loading and failed views are left untouched.
        if (!Utils.checkNetwork(getContext())) {
            toast(getString(R.string.net_error));
            freeDatas.clear();
            chargeDownloadAdapter = new DownloadCatalogParentAdapter(getContext(), new ArrayList<>());
            expListView.setAdapter(chargeDownloadAdapter);
            chargeDownloadAdapter.notifyDataSetChanged();
            return;
        }
        ApiAll.getDownloadCatelogList(this, courseKey, SN, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___获取未下载目录： courseKey:  " + courseKey + "__SN: " + OsUtil.getAndroid_id(getContext()));
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                ViewUtils.gone(loadingVg);
                // Any non-success status shows the server message and closes the screen instead of
                // showing the failed view.
                if (responseEntity.status.equals("success")) {
                    ViewUtils.gone(loadFailedVg);
                    freeEntity = JsonUtils.getObject(responseEntity.result, FreeCourseEntity.class);
                    // A missing or empty chapter list closes the screen, which also guarantees
                    // freeDatas.get(0) exists for the render and expand steps.
                    if (freeEntity.courseChapterList == null || freeEntity.courseChapterList.size() <= 0) {
                        toast("可下载的视频还没有上传，敬请期待！");
                        finish();
                        return;
                    }
                    String uploadVideoBaseUrl = freeEntity.uploadVideoBaseUrl;
                    everyCoinsCount = freeEntity.coinsCount;
                    // The video base URL is stored on the DownloadBean singleton and saved through
                    // it.
                    DownloadBean.getSingleston().uploadVideoBaseUrl = uploadVideoBaseUrl;
                    DownloadBean.getSingleston().saveDownloadBean();
                    if (!freeEntity.onlyOneChapter) {
                        // 多章节
                        renderFreeCatalog(freeEntity);
                    } else {
                        // 单章节
                        renderChargeCatalog(freeEntity);
                    }
                    // The total is computed after rendering, from whatever isSelected flags the
                    // response carried.
                    setTotalCount();
                } else {
                    toast(responseEntity.message);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___获取未下载目录： " + info.getRetDetail());
                ViewUtils.gone(loadingVg);
                // The failed view stays visible, so tapping it retries through onRefresh; a 401
                // sends the user to login, other codes go to Utils.alert.
                ViewUtils.visible(loadFailedVg);
                if (info.getNetCode() == 401) {
                    toast(getContext().getString(R.string.token_expired));
                    Utils.onLogin(getActivity());
                } else {
                    Utils.alert(getActivity(), info.getNetCode());
                }
            }
        });
    }

    @OnClick({R.id.tv_download, R.id.tv_select_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download:
                if (freeEntity == null) break;
                // Disabled until prepareDwonload settles; it is re-enabled on an empty selection,
                // by either button of the low-coins dialog, and in both charging callbacks.
                tv_download.setEnabled(false);
                boolean selected = !tv_download.isSelected();
                tv_download.setSelected(selected);
                prepareDwonload();
                break;
            case R.id.tv_select_all:
                if (freeEntity == null) break;
                // Toggles select-all, clears the download button's selected state and updates the
                // label before applying the flag to every item.
                selected = !tv_selectAll.isSelected();
                tv_selectAll.setSelected(selected);
                tv_download.setSelected(false);
                if (selected) tv_selectAll.setText("取消全选");
                else tv_selectAll.setText("全选");
                if (!freeEntity.onlyOneChapter) {
                    // 多章节
                    selectAllFreeItem(selected);
                } else {
                    // 单章节
                    selectAllChargeItem(selected);
                }
                break;
        }
    }

    /**
     * @param selected 是否全选
     * @description 获取全选状态并更新viewholder
     */
    private void selectAllChargeItem(boolean selected) {
        // Walks every chapter even though the single-chapter adapter shows only the sections of
        // the first chapter.
        for (int k = 0; k < freeDatas.size(); k++) {
            freeDatas.get(k).isSelected = selected;
            for (int j = 0; j < freeDatas.get(k).courseSectionJsonArry.size(); j++) {
                freeDatas.get(k).courseSectionJsonArry.get(j).isSelected = selected;
                for (int i = 0; i < freeDatas.get(k).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); i++) {
                    freeDatas.get(k).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(i).isSelected = selected;
                }
            }
        }
        chargeDownloadAdapter.notifyDataSetChanged();
        setTotalCount();
    }

    /**
     * Same walk as selectAllChargeItem; the two differ only in which adapter is notified, so each
     * must be called only in the mode whose adapter was built, because the other adapter field may
     * still be null.
     */
    private void selectAllFreeItem(boolean selected) {
        for (int k = 0; k < freeDatas.size(); k++) {
            freeDatas.get(k).isSelected = selected;
            for (int j = 0; j < freeDatas.get(k).courseSectionJsonArry.size(); j++) {
                freeDatas.get(k).courseSectionJsonArry.get(j).isSelected = selected;
                for (int i = 0; i < freeDatas.get(k).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); i++) {
                    freeDatas.get(k).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(i).isSelected = selected;
                }
            }
        }
        freeDownloadAdapter.notifyDataSetChanged();
        setTotalCount();
    }

    /**
     * ExpandableListView以及ExpandableListAdapter使用之展开所有项
     */
    private void expandAll() {
        // Expands one group per section of the first chapter, because the single-chapter adapter's
        // groups are those sections.
        for (int i = 0; i < freeDatas.get(0).courseSectionJsonArry.size(); i++) {
            expListView.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(EventBusBaseDataEntity base) {
        // Only events addressed to this class are handled. The total is shown as an absolute
        // value, so an intData of -30 shows "30", and booleanData drives the select-all state and
        // its label.
        if (base.refreshClass.equals(DownloadCatalogActivity.class.getSimpleName())) {
            MyLogUtils.e("_____选择回调：" + base.toString());
            tv_totalCount.setText(String.valueOf(Math.abs(base.intData)));
            tv_selectAll.setSelected(base.booleanData);
            tv_selectAll.setText(base.booleanData ? "取消全选" : "全选");
        }
    }

    /**
     * @description 渲染单章节目录
     */
    private void renderChargeCatalog(FreeCourseEntity freeCourseEntity) {
        freeDatas.clear();
        freeDatas.addAll(freeCourseEntity.courseChapterList);
        // Only the first chapter's sections are handed to the adapter, so any further chapters are
        // not displayed in this mode.
        chargeDownloadAdapter = new DownloadCatalogParentAdapter(DownloadCatalogActivity.this, freeDatas.get(0).courseSectionJsonArry);
        expListView.setAdapter(chargeDownloadAdapter);
        // The cost label uses the absolute value, so a coinsCount of 5 displays 收取5学币.
        chargeDownloadAdapter.setEveryVideoCount(freeCourseEntity.coinsCount);
        tv_everyCount.setText(String.format(Locale.getDefault(), "选择需要下载的视频，下载每段收取%d学币", Math.abs(freeCourseEntity.coinsCount)));
        expandAll();
        chargeDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * @description 渲染多章节目录
     */
    private void renderFreeCatalog(FreeCourseEntity freeCourseEntity) {
        freeDatas.clear();
        freeDatas.addAll(freeCourseEntity.courseChapterList);
        // The multi-chapter adapter receives all chapters together with the per-video coin count.
        freeDownloadAdapter = new FreeDownloadCatalogParentAdapter(DownloadCatalogActivity.this, freeDatas, freeCourseEntity.coinsCount);
        expListView.setAdapter(freeDownloadAdapter);
        tv_everyCount.setText(String.format(Locale.getDefault(), "选择需要下载的视频，下载每段收取%d学币", Math.abs(freeCourseEntity.coinsCount)));
        expandAllFree();
        freeDownloadAdapter.notifyDataSetChanged();
    }

    /**
     * Expands one group per chapter, matching the multi-chapter adapter's groups.
     */
    private void expandAllFree() {
        for (int i = 0; i < freeDatas.size(); i++) {
            expListView.expandGroup(i);
        }
    }

    // 准备开始下载离线，参数组合，请求扣费接口
    private void prepareDwonload() {
        final PrepareDownloadPostEntity prepareEntity = new PrepareDownloadPostEntity();
        prepareEntity.courseKey = freeEntity.courseKey;
        prepareEntity.phoneSn = OsUtil.getAndroid_id(this);
        prepareEntity.sectionList = new ArrayList<>();
        int videoNum = 0;
        // 不管单章节还是多章节, 都是一级一级遍历
        for (int i = 0; i < freeDatas.size(); i++) {
            for (int j = 0; j < freeDatas.get(i).courseSectionJsonArry.size(); j++) {
                PrepareDownloadPostEntity.SectionListBean listBean = new PrepareDownloadPostEntity.SectionListBean();
                listBean.sectionKey = freeDatas.get(i).courseSectionJsonArry.get(j).sectionKey;
                for (int k = 0; k < freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); k++) {
                    // Only selected videos are posted, and they also mark their section and
                    // chapter with hasChildSelected. Sections without a selected video are dropped
                    // at the check below. Example: sections A with 2 selected videos and B with
                    // none give a sectionList holding only A and a videoNum of 2.
                    if (freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).isSelected) {
                        PrepareDownloadPostEntity.SectionListBean.VideoListBean videoListBean = new PrepareDownloadPostEntity.SectionListBean.VideoListBean();
                        videoListBean.videoKey = freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).videoKey;
                        videoListBean.sectionVideoKey = freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).sectionVideoKey;
                        videoListBean.canReturnFee = freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).canReturnFee;
                        videoListBean.videoSize = freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).videoSize;
                        if (listBean.videoList == null)
                            listBean.videoList = new ArrayList<>();
                        listBean.videoList.add(videoListBean);
                        videoNum++;
                        freeDatas.get(i).courseSectionJsonArry.get(j).hasChildSelected = true;
                        freeDatas.get(i).hasChildSelected = true;
                    }
                }
                if (listBean.videoList != null) {
                    if (listBean.videoList.size() > 0)
                        prepareEntity.sectionList.add(listBean);
                }
            }
        }
        prepareEntity.videoNum = videoNum;
        // An empty selection re-enables the button and sends nothing.
        if (prepareEntity.sectionList.size() == 0) {
            toast("请选择下载视频");
            tv_download.setEnabled(true);
            return;
        }
        // This recount always equals videoNum, since every added video incremented it; it is only
        // used in the log line.
        int realVideoNum = 0;
        for (int i = 0; i < prepareEntity.sectionList.size(); i++) {
            for (int j = 0; j < prepareEntity.sectionList.get(i).videoList.size(); j++) {
                realVideoNum++;
            }
        }
        // Compares the displayed total, not a fresh count, against the user's coins, and the total
        // leaves out downloaded videos. Example: 3 new videos at 5 coins give 15; with 10 coins
        // left the recharge dialog opens and nothing is posted.
        if (Integer.valueOf(tv_totalCount.getText().toString()) > UserUtils.getSingleston().leftCoins) {
            final CommonDialog cd = new CommonDialog(getContext());
            cd.show();
            cd.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancle:
                            cd.dismiss();
                            tv_download.setEnabled(true);
                            break;
                        case R.id.tv_confirm:
                            cd.dismiss();
                            tv_download.setEnabled(true);
                            // Confirm leads to the recharge screen; cancel and confirm both
                            // re-enable the download button first.
                            startActivity(RechargeActivity2.class);
                            break;
                    }
                }
            });
            cd.setNoticeText("学币不足，立即充值");
            return;
        }
        StringBuilder builder = new StringBuilder();
        String json = JsonUtils.toJson(prepareEntity);
        builder.append("下载视频个数： ").append(realVideoNum).append("___下载准备post参数： ").append(json);
        MyLogUtils.e(builder.toString());
        // pd is shown only after the coin check, so the dialog path never leaves it open.
        pd.show();
        ApiAll.downloadCharging(this, json, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___下载扣费： " + info.getRetDetail());
                // Re-enabled before the response is parsed, so the button works again whatever the
                // status.
                tv_download.setEnabled(true);
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    pd.dismiss();
                    // 直接存入freeEntity
                    save2DownloadBean();
                    // 通知下载页刷新
                    final FinishEntity entity = new FinishEntity();
                    entity.refresh = DownLoadFragment.class.getSimpleName();
                    EventBus.getDefault().post(entity);
                    Intent intent = new Intent(getContext(), DownloadDetailActivity.class);
                    intent.putExtra("courseKey", courseKey);
                    intent.putExtra("sourceFrom", "DownloadCatalogActivity");
                    // The posted selection travels to the detail screen under this key, with
                    // sourceFrom set to the same string.
                    intent.putExtra("DownloadCatalogActivity", prepareEntity);
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                    // Started for a result with TODETAILS, so returning from the detail screen
                    // triggers onActivityResult and a catalog reload.
                    getActivity().startActivityForResult(intent, TODETAILS);
                } else {
                    pd.dismiss();
                    toast(responseEntity.message);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                tv_download.setEnabled(true);
                MyLogUtils.e(info.getRetDetail());
                // A 401 sends the user to login and skips the generic failure toast.
                if (info.getNetCode() == 401) {
                    toast("身份过期，请重新登录");
                    Utils.onLogin(getActivity());
                    return;
                }
                toast("下载失败，请重新操作或检查网络设置");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return, whatever its request or result code, reloads the catalog so the list
        // reflects what is now downloaded.
        super.onActivityResult(requestCode, resultCode, data);
        onRefresh();
    }

    private void save2DownloadBean() {
        DownloadBean.getSingleston().add2DownloadDetail(freeEntity);
    }

    @OnClick(R.id.loadFailedVg)
    public void onRefresh() {
        // Shows both the loading and the failed views; success hides both, while failure hides
        // only the loading view.
        ViewUtils.visible(loadingVg, loadFailedVg);
        getDownloadCatalogList();
    }

    /**
     * @description 设置学币个数
     */
    private void setTotalCount() {
        // Sums everyCoinsCount for each selected video whose downloadStatus is null. Example: 4
        // selected, 1 of them already downloaded, at 5 coins each gives 15. The result is shown as
        // an absolute value and is the text prepareDwonload parses.
        int coinsCount = 0;
        for (int i = 0; i < freeDatas.size(); i++) {
            for (int j = 0; j < freeDatas.get(i).courseSectionJsonArry.size(); j++) {
                for (int k = 0; k < freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.size(); k++) {
                    if (freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).isSelected) {
                        // 如果该视频已经下载，剔除，不在算在学币中
                        if (freeDatas.get(i).courseSectionJsonArry.get(j).courseSectionVideoJsonArry.get(k).downloadStatus == null)
                            coinsCount += everyCoinsCount;
                    }
                }
            }
        }
        tv_totalCount.setText(String.valueOf(Math.abs(coinsCount)));
    }
}
