/*
 * Shows one course: an IjkPlayerView plays the course's introduction or section videos, while an
 * X5 WebView renders a bundled page that reports user actions back through the AndroidWebView
 * bridge. showInfoFromJs parses those actions and routes them as what-codes through webHandler.
 * Most actions first ask the server whether the course is bought, and dealType then opens
 * homework, ratings, downloads or playback. Playback resolves a section's stream path by its
 * sectionVideoKey, asks before using mobile data, and records the course as recently watched.
 * Login, purchase, share and network events push fresh reloadEvent calls into the page, and
 * countDownHandler holds timed messages that run during pauses.
 */
package com.rennofen.android.ui.selectcourse;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dl7.player.media.IjkPlayerOnStateListen;
import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.media.IjkVideoPlayerScreenListener;
import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.adapter.CoursePlayListAdatper;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.BuyDialogParamsEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.CourseSectionVideoJsonArryBean;
import com.rennofen.android.entity.FreeCourseEntity;
import com.rennofen.android.entity.JsArgsEntity;
import com.rennofen.android.entity.PlayEntry;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.entity.VideoFirstPath;
import com.rennofen.android.receiver.NetworkChange;
import com.rennofen.android.receiver.OnShareInterface;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.ui.fragment.ShareDialogFragment;
import com.rennofen.android.ui.mine.OrderDetailActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CourseDetailActivity extends BaseActivity implements NetworkChange.OnNetWorkChange, DialogInterface.OnDismissListener, IjkVideoPlayerScreenListener, OnShareInterface {
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.video_player)
    IjkPlayerView mVideoPlayer;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.btn_show_list)
    ImageView mBtnShowList;
    @BindView(R.id.page_list)
    ViewGroup mPageList;
    @BindView(R.id.lst_course)
    RecyclerView courseList;
    @BindView(R.id.topBar)
    ViewGroup topBar;
    @BindView(R.id.playIv)
    ImageView playIv;

    /**
     * Course passed in the "courseBean" intent extra and read by initParams. Most requests key off
     * its courseKey, and its isSubscribe, coinsPrice and unpaid member order fields are
     * overwritten from server and page replies.
     */
    private CourseDetailEntity courseBean;
    private GxLoadingDialog pd;
    /**
     * XIAZAI and BOFANG, with ZUOYE and PINGLUN declared further down, are cmd codes that
     * checkHasBuyCourse hands to dealType after the purchase check, not Handler message codes.
     */
    private static final int XIAZAI = 2;
    private static final int BOFANG = 3;
    /**
     * Section video chosen from the list or from the page. getVideoPathBySectionVideoKey reads its
     * sectionVideoKey, videoName, showOrder and keys, so it must be set before any play path runs.
     */
    private CourseSectionVideoJsonArryBean currentVideo;
    /**
     * Keys of the video last loaded: initVideoPathFirst seeds them from the first item, and each
     * successful path fetch replaces them. The ratings event refuses to continue while either is
     * empty, and dealType passes both to the comment screen.
     */
    private String videoKey;
    private String sectionKey;
    /**
     * Play list for the full-screen side panel; onFullScreen shows the panel only when this holds
     * at least one item.
     */
    private List<CourseSectionVideoJsonArryBean> videoArr;
    /**
     * PLAYITEM, TOLIVING and TOLOGIN are what-codes handled by webHandler, alongside the group
     * declared above webHandler.
     */
    private static final int PLAYITEM = 16;
    private static final int TOLIVING = 17;
    private static final int TOLOGIN = 15;
    /**
     * Time at which onViewClicked last accepted a click; FAST_CLICK_DELAY_TIME is the 1000 ms
     * window in which further clicks are dropped.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;
    /**
     * Follows the player's onFullScreen and onSmallScreen callbacks and gates
     * setVideoPlayerFullScreen and its visibility listener.
     */
    private boolean isfull = false;
    /**
     * What 0 is posted by onPause after 600,000 ms (10 × 60 × 1000), is removed by onResume, and
     * finishes the activity. What 1 fires 1,800,000 ms after a player pause or a path fetch
     * without autoplay. It falls back to the adapter's first item when no keyed video is selected,
     * then refetches the path with isPlay false. That fetch's success re-arms what 1 through
     * onPlayWithPath, so the refresh repeats every 30 minutes until the player's onStart removes
     * it.
     */
    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    if ((currentVideo == null || TextUtils.isEmpty(currentVideo.sectionVideoKey)) && courseListAdatper != null && courseListAdatper.getItemCount() > 0) {
                        currentVideo = (CourseSectionVideoJsonArryBean) courseListAdatper.getItem(0);
                    }
                    if (currentVideo == null) {
                        break;
                    }
                    getVideoPathBySectionVideoKey(false);
                    break;
            }
        }
    };
    /**
     * Created in initListViewAdapter. countDownHandler reads its first item, and each path fetch
     * or playItem moves its highlighted row through setShowOrder.
     */
    private CoursePlayListAdatper courseListAdatper;
    /**
     * Parsed from the data field of every accepted showInfoFromJs call; playItem copies its list
     * and current video when the page sends a "video" event.
     */
    private PlayEntry playEntry;

    /**
     * Reached from WEB_BUY. With the loading dialog shown, it fetches the buy parameters. A zero
     * coin price or an annual-fee member enrols directly through onApply; otherwise
     * OrderDetailActivity opens for result with BUY_REQUISE, and onActivityResult later reloads
     * the page whatever the result. A non-success status shows the server's message.
     */
    private void showBuyDialog() {
        pd.show();
        ApiAll.getBuyDialogParams(this, courseBean.courseKey, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("购买详情：" + info.getRetDetail());
                if (bean.status.equals("success")) {
                    BuyDialogParamsEntity entity = JsonUtils.getObject(bean.result, BuyDialogParamsEntity.class);
                    if (entity.coinsPrice == 0 || entity.isAnnualFeeMember) {
                        onApply();
                    } else {
                        startActivityForResult(OrderDetailActivity.class, "courseBean", courseBean, BUY_REQUISE);
                    }
                } else {
                    toast(bean.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                toast(getString(R.string.net_error));

            }
        });
    }

    /**
     * Enrols the user in the course. On success it marks courseBean subscribed and calls the
     * page's reloadEvent with device id, course key and the decorated token, so the page redraws
     * in its enrolled state. A 401 failure opens login.
     */
    private void onApply() {
        pd.show();
        ApiAll.addMyCourseList(this, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___生成订单添加到我的课程成功：  " + info.getRetDetail());
                final BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (bean.status.equals("success")) {
                    toast("报名成功");
                    courseBean.isSubscribe = true;
                    mWebView.loadUrl(String.format("%s('%s','%s','%s')", "javascript:reloadEvent", OsUtil.getAndroid_id(getBaseContext()), courseBean.courseKey, StringUtils.DecorateAuthor(UserUtils.getToken())));
                } else {
                    toast(bean.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * 下载课程目录
     */
    private synchronized void goDownloadCatalog() {
        // Opens DownloadCatalogActivity only when the server returns at least one chapter. A null
        // or empty chapter list shows a "not uploaded yet" toast, and a non-success status shows
        // the server's message.
        String android_id = OsUtil.getAndroid_id(getContext());
        ApiAll.getDownloadCatelogList(this, courseBean.courseKey, android_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (bean.status.equals("success")) {
                    FreeCourseEntity entity = JsonUtils.getObject(bean.result,
                            FreeCourseEntity.class);
                    if (entity.courseChapterList != null && entity.courseChapterList.size() > 0) {
                        DownloadCatalogActivity.startActivity(CourseDetailActivity.this, courseBean.courseKey);
                    } else {
                        toast("可下载的视频还没有上传，敬请期待！");
                    }
                } else {
                    toast(bean.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    private static final int ZUOYE = 1;
    private static final int PINGLUN = 0;

    /**
     * 判断作业是否存在
     */
    private void getHomeworkList(final String courseKey, final boolean isFree) {
        // A success status is taken to mean homework exists, and ExerciseListActivity opens with
        // the course key and isFree flag. Any other status logs the response and toasts that there
        // is no homework yet.
        ApiAll.getHomeworkList(this, courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("___获取作业是否存在 courseKey: " + courseKey + " response: " + info.getRetDetail());
                if (bean.status.equals("success")) {
                    ExerciseListActivity.startActivity(CourseDetailActivity.this, courseKey, isFree);
                } else {
                    MyLogUtils.e("___获取作业是否存在 courseKey: " + courseKey + " response: " + info.getRetDetail());
                    toast("还没有作业");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * On success it first posts UPDATE_COURSE_LIMIT on the EventBus for its subscribers. The
     * image's selected state and the text both follow isSuccess. The dialog ignores back and
     * outside touches, and a Runnable posted on titleTv closes it after 3000 ms.
     */
    private void showPaySuccessDialog(boolean isSuccess) {
        if (isSuccess) {
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_course_pay_result2, null);
        ImageView alertIv = inflate.findViewById(R.id.alertIv);
        TextView alertTv = inflate.findViewById(R.id.alertTv);
        alertIv.setSelected(isSuccess);
        alertTv.setText(getString(isSuccess ? R.string.order_success_alert : R.string.order_fail_alert));
        final AlertDialog mDialog = new AlertDialog.Builder(getContext()).setView(inflate).create();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 3_000);
    }

    @Override
    protected void initView() {
        // Registered for connectivity changes through onChange; onDestroy removes this
        // registration.
        NetworkChange.getInstance().setOnNetWorkChange(this);
        // Must run before every later line that reads courseBean, such as the player title and the
        // first-video request.
        initParams();
        // Paired with unregister in onDestroy; onPostEvent then receives bus messages on the main
        // thread.
        EventBus.getDefault().register(this);
        mVideoPlayer.init();
        mVideoPlayer.setThumbImage(R.drawable.bg_player);
        mVideoPlayer.setTitle(courseBean.courseName);
        mVideoPlayer.setShareIvOnClick(new ShareListener());
        // Both the info and error listeners only log what and extra and return true.
        mVideoPlayer.setOnInfoListener(((iMediaPlayer, i, i1) -> {
            MyLogUtils.d("DDDDDD.IMediaPlayer.OnInfoListener what:" + i + "      extra:" + i1);
            return true;
        }));
        mVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                MyLogUtils.d("DDDDDD.IMediaPlayer.OnErrorListener what:" + i + "      extra:" + i1);
                return true;
            }
        });
        // Player pause arms countDownHandler's what 1 and player start clears it, so the path
        // refresh only runs while playback stays paused.
        mVideoPlayer.setmIjkPlayerOnStateListen(new IjkPlayerOnStateListen() {
            @Override
            public void onPause() {
                MyLogUtils.e("setmIjkPlayerOnStateListen:onPause");
                //播放暂停时启动一个30分钟倒计时，如果播放重新开始则取消这条定时消息
                countDownHandler.sendEmptyMessageDelayed(1, 30 * 60 * 1000);
            }

            @Override
            public void onStart() {
                MyLogUtils.e("setmIjkPlayerOnStateListen:onStart");
                //播放器开始播放，清空30分钟倒计时
                countDownHandler.removeMessages(1);
            }
        });
        shareIv.setOnClickListener(new ShareListener());
        titleTv.setText(courseBean.courseName);

        mVideoPlayer.setScreenListener(this);
        pd = Utils.pd(this);
        // Fully opaque black status bar (alpha 0xFF, RGB 000000) to match the player area.
        StatusBarUtil.setColor(this, 0xFF000000);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        // Loads the bundled page; myWebViewClient's onPageFinished later passes it the device id,
        // course key and token.
        mWebView.loadUrl("file:///android_asset/vuefile/living_detail/index.html");
        // The list panel starts hidden with the expand icon; onFullScreen decides whether to show
        // it.
        mPageList.setVisibility(View.GONE);
        mBtnShowList.setImageResource(R.drawable.video_list_expend);
        // Starts the first-video request; its callback fills courseListAdatper, which
        // initListViewAdapter creates.
        initVideoPathFirst();
        initWebView();
    }

    /**
     * Configures the X5 WebView for the bundled page. It turns off caching, allows file access for
     * android_asset pages, enables DOM storage and databases for the page's scripts, and lets
     * JavaScript open windows. Zoom is on without on-screen controls. myWebViewClient decides
     * which URLs stay inside, and JsObject is exposed to scripts as AndroidWebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setHorizontalScrollbarOverlay(true);
        WebSettings setting = mWebView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        setting.setLoadWithOverviewMode(true);
        setting.setAllowFileAccess(true);

        setting.setSupportZoom(true);       //支持缩放
        setting.setBuiltInZoomControls(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);

        setting.setJavaScriptEnabled(true);
        setting.setDisplayZoomControls(false);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(myWebViewClient);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
    }

    /**
     * Builds the list adapter; onRefresh reruns it.
     */
    @Override
    protected void initData() {
        initListViewAdapter();
    }

    /**
     * Calls editVideo on the player, then requests the course's first and introduction video
     * paths. With neither path, the top bar stays and the play button hides. Otherwise the play
     * button shows. When the response carries a section with videos, that list fills videoArr and
     * the adapter, and its first item supplies sectionKey and videoKey. A 401 failure opens login.
     */
    private void initVideoPathFirst() {
        mVideoPlayer.editVideo();
        ApiAll.getFristAndIntroductionVideoPath(this, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (bean.status.equals("success")) {
                    final VideoFirstPath paths = JsonUtils.getObject(bean.result, VideoFirstPath.class);
                    if (TextUtils.isEmpty(paths.fristVideoPath) && TextUtils.isEmpty(paths.introductionVideo)) {//没有视频
                        ViewUtils.visible(topBar);
                        ViewUtils.gone(playIv);
                    } else {
                        //有视频
                        ViewUtils.visible(playIv, topBar);
                        if (paths.courseSection != null && paths.courseSection.courseSectionVideoList != null && paths.courseSection.courseSectionVideoList.size() > 0) {
                            videoArr = paths.courseSection.courseSectionVideoList;
                            sectionKey = videoArr.get(0).sectionVideoKey;
                            videoKey = videoArr.get(0).videoKey;

                            courseListAdatper.setDataList(videoArr);
                            courseListAdatper.setShowOrder(paths.courseSection.courseShowOrder);
                        }
                        playIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // MyApplication.PlayNoWIFI is an app-wide flag: once any confirm
                                // dialog sets it, later plays skip the prompt. Without any network
                                // it toasts and stops; on mobile data it asks first. Playback
                                // prefers the introduction video, falling back to the first video,
                                // titled by the section name or else the course name.
                                if (MyApplication.PlayNoWIFI || GlobalOption.isWifiConnection(getContext())) {
                                    ViewUtils.gone(topBar, playIv);
                                    mVideoPlayer.play(TextUtils.isEmpty(paths.introductionVideo) ? paths.fristVideoPath : paths.introductionVideo,
                                            paths.courseSection != null ? paths.courseSection.courseSectionName : courseBean.courseName, MyApplication.newInstance().getHeaders());
                                } else {
                                    if (!Utils.checkNetwork(getContext())) {
                                        toast(getString(R.string.net_error));
                                        return;
                                    }
                                    new BaseAlertDialog.Builder(getContext())
                                            .setLayout(R.layout.dialog_wifi_alert)
                                            .setTitle("提示")
                                            .setMsg("您当前正在使用3G/4G环境，是否\n继续使用？")
                                            .setLeft("取消", null)
                                            .setRight("确定", new BaseAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, View view) {
                                                    ViewUtils.gone(topBar, playIv);
                                                    // Setting the static flag before playing means every
                                                    // later play that reads it goes ahead without the
                                                    // mobile-data prompt.
                                                    MyApplication.PlayNoWIFI = true;
                                                    mVideoPlayer.play(TextUtils.isEmpty(paths.introductionVideo) ? paths.fristVideoPath : paths.introductionVideo,
                                                            paths.courseSection != null ? paths.courseSection.courseSectionName : courseBean.courseName, MyApplication.newInstance().getHeaders());
                                                }
                                            })
                                            .build().show();
                                }
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }


    /**
     * Tapping a row refreshes the adapter, makes that item currentVideo and runs the same onPlay
     * checks as a video sent by the page.
     */
    private void initListViewAdapter() {
        courseListAdatper = new CoursePlayListAdatper(this);
        courseListAdatper.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                courseListAdatper.notifyDataSetChanged();
                currentVideo = (CourseSectionVideoJsonArryBean) courseListAdatper.getItem(position);
                onPlay();
            }
        });
        courseList.setAdapter(courseListAdatper);
        // 取消刷新动画
        courseList.setItemAnimator(null);
    }

    /**
     * A free-trial item goes straight to the network check. Otherwise a logged-in user gets a
     * purchase check with cmd BOFANG, whose answer reaches canItemPlay, and a guest is sent to
     * login through webHandler.
     */
    private void onPlay() {
        if (currentVideo.freeTrial) {
            // 存在免费试看播放视频代码
            checkPlayCheckNET(true);
            return;
        }
        // 无免费试看，需验证用户是否登录
        if (UserUtils.isLogin()) {
            // 已登录，判断是否购买
            checkHasBuyCourse("https://api.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", BOFANG);
        } else {
            // 未登录，引导登录
            webHandler.sendEmptyMessage(TOLOGIN);
        }

    }

    private static final int BUY_TOLOGIN_REQUISE = 16;
    private static final int BUY_REQUISE = 17;

    /**
     * Receives the BOFANG purchase result. If bought, it plays after the network check. If not
     * bought, a logged-in user gets an enrol toast and immersive mode is re-applied; a guest is
     * sent to login.
     */
    private void canItemPlay(boolean hasBuy) {
        if (hasBuy) {
            checkPlayCheckNET(true);
        } else {
            if (UserUtils.isLogin()) {
                // 已登录，引导报名
                toast("请先报名课程");
                setVideoPlayerFullScreen();
            } else {
                // 未登录，引导登录
                Utils.onLogin(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing what 0 here cancels the finish queued by onPause when the screen comes back
        // within 10 minutes.
        mVideoPlayer.onResume();
        countDownHandler.removeMessages(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
        // Queues what 0 to finish the activity after 600,000 ms unless onResume removes it first.
        countDownHandler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
    }

    /**
     * LOGIN refetches user info, but only if a user is now logged in. BUY_COURSE carries a Boolean
     * result, cast here and shown by showPaySuccessDialog. UPDATE_USER_INFO reloads the page data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg event) {
        if (event.type == MyBusMsg.Type.LOGIN) {
            if (UserUtils.isLogin()) {
                getDataFromServer();
            }
        } else if (event.type == MyBusMsg.Type.BUY_COURSE) {
            showPaySuccessDialog((boolean) event.content);
        } else if (event.type == MyBusMsg.Type.UPDATE_USER_INFO) {
            refreshWeb();
        }
    }

    /**
     * 登录后重新获取用户信息，并刷新页面
     */
    private void getDataFromServer() {
        // Stores the returned User and updates the cached user, then calls refreshWeb so the page
        // receives the new token. A non-success status shows the server's message.
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (bean.status.equals("success")) {
                    User user = JsonUtils.getObject(bean.result, User.class);
                    UserUtils.saveUserBean(user);
                    UserUtils.updateUser();
                    refreshWeb();

                } else {
                    ToastUtils.show(getContext(), bean.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * Builds two reloadEvent calls: one with device id, course key and decorated token, and one
     * without the token. loadWebviewData then picks one by login state, so a guest gets
     * javascript:reloadEvent('<id>','<courseKey>').
     */
    private void refreshWeb() {
        loadWebviewData(String.format("%s('%s','%s','%s')", "javascript:reloadEvent",
                        OsUtil.getAndroid_id(getBaseContext()), courseBean.courseKey, StringUtils.DecorateAuthor(UserUtils.getToken())),
                String.format("%s('%s','%s')", "javascript:reloadEvent",
                        OsUtil.getAndroid_id(getBaseContext()), courseBean.courseKey));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every pending countDownHandler message, both the finish and the refresh timers.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkChange.getInstance().delOnNetWorkChange(this);
        EventBus.getDefault().unregister(this);
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) {
            mVideoPlayer.configurationChanged(newConfig);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets volume keys first; only keys it does not handle reach the default
        // handling.
        return mVideoPlayer.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (mVideoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onChange(int wifi, int mobile, int none, int old, int cur) {
        if (cur == none) {
            toast(getString(R.string.net_error));
            refreshWeb();
        }
        if (old == none) {
            refreshWeb();
        }
    }


    /**
     * Returns early if the WebView is gone. A javascript: URL passed to loadUrl runs the script in
     * the page already loaded instead of navigating away.
     */
    private void loadWebviewData(String isLoginUrl, String isNotLoginUrl) {
        if (mWebView == null) {
            return;
        }
        if (UserUtils.isLogin()) {
            mWebView.loadUrl(isLoginUrl);
        } else {
            mWebView.loadUrl(isNotLoginUrl);
        }
    }

    private void initParams() {
        // Reads the serialized course; code below assumes it is non-null.
        courseBean = (CourseDetailEntity) getIntent().getSerializableExtra("courseBean");
    }

    /**
     * Fetches the stream path for currentVideo.sectionVideoKey. On success it hides the top bar
     * and either plays the path or only re-arms the 30-minute refresh, depending on isPlay. It
     * then re-applies immersive mode, records the section and video keys, and highlights the row
     * by showOrder. On a non-success status or a failed request, the player goes back through
     * editVideo, and a 401 opens login.
     */
    private void getVideoPathBySectionVideoKey(final boolean isPlay) {
        ApiAll.getVideoPathBySectionVideoKey(this, currentVideo.sectionVideoKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("播放视频：" + info.getRetDetail());
                if (bean.status.equals("success")) {
                    MyLogUtils.e("__播放视频：" + bean.result);
                    topBar.setVisibility(View.GONE);
                    onPlayWithPath(bean.result, currentVideo.videoName, isPlay);
                    setVideoPlayerFullScreen();

                    sectionKey = currentVideo.parentSectionKey;
                    videoKey = currentVideo.videoKey;
                    courseListAdatper.setShowOrder(currentVideo.showOrder);
                    courseListAdatper.notifyDataSetChanged();
                    // After 10 ms it stores this course as the current one and posts
                    // UPDATE_HISTORY_COURSE for bus subscribers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.petCurrentCourse(getContext(), courseBean.courseKey);
                            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_HISTORY_COURSE, null));
                        }
                    }, 10);
                } else {
                    toast(bean.message);
                    mVideoPlayer.editVideo();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mVideoPlayer.editVideo();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }


    /**
     * With isPlay true, plays the path with the app's request headers. Otherwise playback does not
     * start, and only the 1,800,000 ms refresh timer is queued.
     */
    private void onPlayWithPath(String path, String name, boolean isPlay) {
        if (isPlay) {
            mVideoPlayer.play(path, name, MyApplication.newInstance().getHeaders());
        } else {
            //开始30分钟的倒计时
            countDownHandler.sendEmptyMessageDelayed(1, 30 * 60 * 1000);
        }
    }

    /**
     * Follows the same mobile-data rule as the first-video button. On Wi-Fi, or with PlayNoWIFI
     * already set, the path is fetched at once. With no network it toasts; on mobile data it asks,
     * and confirming sets the flag and then fetches. Cancel does nothing.
     */
    private void checkPlayCheckNET(final boolean isPlay) {
        if (MyApplication.PlayNoWIFI || GlobalOption.isWifiConnection(getContext())) {
            getVideoPathBySectionVideoKey(isPlay);
        } else {

            if (!Utils.checkNetwork(getContext())) {
                toast(getString(R.string.net_error));
                return;
            }
            new BaseAlertDialog.Builder(getContext())
                    .setLayout(R.layout.dialog_wifi_alert)
                    .setTitle("提示")
                    .setMsg("您当前正在使用3G/4G环境，是否\n继续使用？")
                    .setLeft("取消", null)
                    .setRight("确定", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            MyApplication.PlayNoWIFI = true;
                            getVideoPathBySectionVideoKey(isPlay);

                        }
                    })
                    .build().show();
        }
    }

    @Override
    protected void onStart() {
        // Re-applies the immersive flags when the activity becomes visible again while in full
        // screen.
        super.onStart();
        setVideoPlayerFullScreen();
    }

    /**
     * Does nothing unless isfull. It hides the status and navigation bars with sticky immersive
     * flags plus FLAG_FULLSCREEN. It also installs a listener that restores the flags whenever the
     * system reports the FULLSCREEN bit cleared while still in full screen. Callers re-run it
     * after other screens, dialogs and requests return.
     */
    private void setVideoPlayerFullScreen() {
        if (isfull) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);


            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isfull) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {//如果不写自己退出全屏操作，该监听会监听到，然后自动默认退出全屏并且显示虚拟按键
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
                        }
                    }
                }
            });
        }
    }

    /**
     * When a dialog this activity listens to is dismissed, it logs and then runs the reloadEvent
     * script. Unlike refreshWeb, this always includes the decorated token.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        MyLogUtils.e("___购买成功传递： " + "javascript:reloadEvent('" + OsUtil.getAndroid_id(getBaseContext()) + "','" + courseBean.courseKey + "','" + StringUtils.DecorateAuthor(UserUtils.getToken()) + "')");
        mWebView.loadUrl(String.format("%s('%s','%s','%s')", "javascript:reloadEvent",
                OsUtil.getAndroid_id(getBaseContext()), courseBean.courseKey, StringUtils.DecorateAuthor(UserUtils.getToken())));
    }

    /**
     * With at least one video in videoArr, the panel shows with the list itself collapsed; a null
     * or empty list keeps the panel hidden.
     */
    @Override
    public void onFullScreen() {
        MyLogUtils.e("___全屏幕");
        isfull = true;
        if (videoArr != null && videoArr.size() >= 1) {
            mPageList.setVisibility(View.VISIBLE);
            courseList.setVisibility(View.GONE);
            mBtnShowList.setImageResource(R.drawable.video_list_expend);
        } else {
            mPageList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the panel and the list and resets the icon, so the next full-screen entry starts
     * collapsed.
     */
    @Override
    public void onSmallScreen() {
        MyLogUtils.e("___小屏幕");
        isfull = false;
        mPageList.setVisibility(View.GONE);
        courseList.setVisibility(View.GONE);
        mBtnShowList.setImageResource(R.drawable.video_list_expend);
    }

    /**
     * Debounced by lastClickTime: with a click accepted at 5,000 ms, one at 5,600 ms is dropped
     * (600 < 1000) and one at 6,100 ms is accepted. Dropped clicks do not move the timestamp. The
     * list button toggles the list and its icon; back finishes the activity.
     */
    @OnClick({R.id.btn_show_list, R.id.backIv})
    public void onViewClicked(View view) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.btn_show_list:
                if (courseList.getVisibility() == View.VISIBLE) {
                    courseList.setVisibility(View.GONE);
                    mBtnShowList.setImageResource(R.drawable.video_list_expend);
                } else {
                    courseList.setVisibility(View.VISIBLE);
                    mBtnShowList.setImageResource(R.drawable.video_list_close);
                }
                break;
            case R.id.backIv:
                finish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initListener() {

    }

    /**
     * What-codes for webHandler. The bridge and dealType send these; the CHECK_ codes start
     * purchase checks, and the rest act directly.
     */
    private static final int TOREGIST = 223;
    private static final int WEB_HUIYUAN = 23;
    private static final int WEB_XIAZAI = 12;
    private static final int WEB_ZUOYE = 11;
    private static final int TOZUOYE = 18;
    private static final int WEB_APPLY = 13;
    private static final int WEB_BUY = 14;
    private static final int CHECK_PINGLUN_TYPE = 19;
    private static final int CHECK_ZUOYE_TYPE = 20;
    private static final int CHECK_XIAZAI_TYPE = 21;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so each
     * case runs there. TOREGIST and TOLOGIN both open login. The three CHECK_ cases call the same
     * authorization endpoint and differ only in the cmd handed to dealType.
     */
    @SuppressLint("HandlerLeak")
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_BUY:
                    showBuyDialog();
                    break;
                case WEB_HUIYUAN:
                    Utils.toSupperList(getContext());
                    break;
                case WEB_ZUOYE:
                    Bundle bundle = msg.getData();
                    // Reads the courseKey and isFree that goZuoYe packed into the message Bundle.
                    getHomeworkList(bundle.getString("courseKey"), bundle.getBoolean("isFree"));
                    break;
                case WEB_XIAZAI:
                    goDownloadCatalog();
                    break;
                case TOZUOYE:
                    goZuoYe((Boolean) msg.obj);
                    break;
                case WEB_APPLY:
                    onApply();
                    break;
                case TOREGIST:
                    Utils.onLogin(getContext());
                    break;
                case TOLOGIN:
                    Utils.onLogin(getContext());
                    break;
                case PLAYITEM:
                    playItem();
                    break;
                case TOLIVING:
                    toLiving();
                    break;
                case CHECK_PINGLUN_TYPE:
                    checkHasBuyCourse("https://api.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", PINGLUN);
                    break;
                case CHECK_ZUOYE_TYPE:
                    checkHasBuyCourse("https://api.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", ZUOYE);
                    break;
                case CHECK_XIAZAI_TYPE:
                    checkHasBuyCourse("https://api.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", XIAZAI);
                    break;
            }

        }
    };

    /**
     * With the loading dialog shown, it asks the live-membership authorization endpoint. A true
     * result builds a TodaLiveEntity from the course name and sectionKey and opens the live screen
     * through Utils.toLiving; any other result shows the enrol toast. A 401 opens login.
     */
    private void toLiving() {
        pd.show();
        ApiAll.isBuyOrderAndClassWelfare(this, "https://api.example/comosite-client/course/authorization/isBuyOrderAndClassWelfareAndLiveMember", courseBean.courseKey, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Boolean.valueOf gives true only for "true" in any letter case, so null or any
                // other text counts as not allowed.
                if (Boolean.valueOf(object.result)) {

                    TodaLiveEntity entity = new TodaLiveEntity();
                    MyLogUtils.e("courseBean.courseName" + courseBean.courseName + "\t\tcourseBean.livingCourseSectionKey" + courseBean.sectionKey);
                    entity.courseName = courseBean.courseName;
                    entity.sectionKey = courseBean.sectionKey;
                    Utils.toLiving(CourseDetailActivity.this, entity);
                } else {
                    toast("请先报名课程");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(CourseDetailActivity.this);
                }
            }
        });
    }

    /**
     * Needs playEntry from an earlier showInfoFromJs call. It replaces the list with the entry's
     * videos, highlights its current video and continues into onPlay.
     */
    private void playItem() {
        videoArr = playEntry.videoArr;
        currentVideo = playEntry.currentVideo;
        courseListAdatper.setDataList(videoArr);
        courseListAdatper.setShowOrder(currentVideo.showOrder);
        courseListAdatper.notifyDataSetChanged();
        onPlay();
    }

    /**
     * Packs the course key and isFree into a Bundle and re-posts them as WEB_ZUOYE, so the
     * homework request runs on a later pass of webHandler.
     */
    private void goZuoYe(boolean isFree) {
        Bundle extras = new Bundle();
        extras.putCharSequence("courseKey", courseBean.courseKey);
        extras.putBoolean("isFree", isFree);
        Message msg = webHandler.obtainMessage(WEB_ZUOYE);
        msg.setData(extras);
        webHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setVideoPlayerFullScreen();
        MyLogUtils.e("requestCode：" + requestCode + "\nresultCode：" + resultCode);
        refreshWeb();
    }

    /**
     * Sends the course key to the given authorization URL. The result string becomes isSubscribe
     * and goes with cmd to dealType: "TRUE" gives true, while "false" or null gives false. On
     * failure dealType is not called; the method only re-applies full screen and handles a 401.
     */
    private void checkHasBuyCourse(String url, final int cmd) {
        ApiAll.isBuyOrderAndClassWelfare(this, url, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                courseBean.isSubscribe = Boolean.valueOf(object.result);
                dealType(Boolean.valueOf(object.result), cmd);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                setVideoPlayerFullScreen();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * ZUOYE, if bought, re-posts TOZUOYE with obj false, so homework opens with isFree false.
     * PINGLUN opens the comment screen either way, passing hasBuy as hasOrder with the course,
     * section and video keys. BOFANG goes to canItemPlay. XIAZAI, if bought, queues WEB_XIAZAI.
     * Other codes do nothing.
     */
    private void dealType(boolean hasBuy, int cmd) {
        switch (cmd) {
            case ZUOYE:
                if (hasBuy) {
                    Message message = webHandler.obtainMessage(TOZUOYE);
                    message.obj = false;
                    webHandler.sendMessage(message);
                } else {
                    toast("请先报名课程");
                }
                break;
            case PINGLUN:
                String[] keys = {"courseKey", "sectionKey", "videoKey", "hasOrder"};
                startActivity(CourseCommentActivity.class, keys, new Object[]{courseBean.courseKey, sectionKey, videoKey, hasBuy});
                break;
            case BOFANG:
                canItemPlay(hasBuy);
                break;
            case XIAZAI:
                if (hasBuy) {
                    webHandler.sendEmptyMessage(WEB_XIAZAI);
                } else {
                    toast("请先报名课程");
                }
                break;
        }
    }

    /**
     * Reruns initData, which sets a new, empty adapter on the list in place of the current one.
     */
    public void onRefresh() {
        initData();
    }

    /**
     * Kept apart from lastClickTime, so page events and toolbar taps are debounced independently.
     */
    private long clickTime = 0;

    /**
     * Returns true, meaning drop the call, when less than 1000 ms have passed since the last
     * accepted call; only accepted calls move clickTime.
     */
    private boolean checkDoubleClick() {
        if (System.currentTimeMillis() - clickTime < 1000) {
            return true;
        }
        clickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Sends a fixed plain-text ACTION_SEND straight to a named component of an external app, with
     * request code 1, so onActivityResult reloads the page on return. The two share methods below
     * differ only in the target component.
     */
    @Override
    public void onWxShare() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        intent.setType("text/plain");
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCircleShare() {
        //分享到朋友圈
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        intent.setType("text/plain");
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onQqShare() {
        //分享到QQ好友
        Intent qqIntent = new Intent();
        qqIntent.setAction(Intent.ACTION_SEND);
        qqIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        qqIntent.setType("text/plain");
        qqIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        startActivityForResult(qqIntent, 1);
    }

    /**
     * 分享
     */
    class ShareListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Used both by the toolbar share icon and by the player's share button; shows
            // ShareDialogFragment with no tag.
            ShareDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }


    private static boolean isAppPage(String url) {
        return url != null && url.startsWith("file:///android_asset/") && !url.contains("..");
    }

    private WebViewClient myWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates on its own. Bundled pages are
            // loaded explicitly into the same view; any other URL goes to an ACTION_VIEW intent,
            // and a missing handler is only logged.
            if (isAppPage(url)) {
                view.loadUrl(url);
            } else {
                try {
                    CourseDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    MyLogUtils.e("无法打开链接：" + url);
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel stops the load of the resource with the certificate error.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only bundled pages get the classlivegetlists call, with device id, course key and,
            // when logged in, the user token; other pages receive nothing.
            if (!isAppPage(url)) {
                return;
            }
            loadWebviewData(String.format("javascript:classlivegetlists('%s','%s','%s')",
                    Utils.getDeviceId(getContext()), courseBean.courseKey, Utils.getUserToken()),
                    String.format("javascript:classlivegetlists('%s','%s')",
                            Utils.getDeviceId(getContext()), courseBean.courseKey));
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Returning null lets the WebView load every request normally.
            return null;
        }
    };

    /**
     * Exposed to page script as AndroidWebView. Its methods touch no views directly; they hand
     * work to webHandler or runOnUiThread. context is the activity and is used for strings and for
     * starting WebViewActivity.
     */
    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void goLogin() {
            MyLogUtils.d("前端交互:goLogin");
            // Queues TOLOGIN, which opens the login screen.
            webHandler.sendEmptyMessage(TOLOGIN);
        }

        @JavascriptInterface
        public void freeSignUpToast(String event_result) {
            // Parses the page's result and shows the success dialog when event_type equals
            // "success", or the failure dialog otherwise, on the UI thread.
            MyLogUtils.d("前端交互:freeSignUpToast == " + event_result);
            final JsArgsEntity bean = JsonUtils.getObject(event_result, JsArgsEntity.class);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPaySuccessDialog(bean.event_type.equals("success"));
                }
            });
        }

        /**
         * 立即注册
         */
        @JavascriptInterface
        public void nowRegister() {
            MyLogUtils.d("前端交互:nowRegister");
            // TOREGIST opens the same login screen as TOLOGIN.
            webHandler.sendEmptyMessage(TOREGIST);
        }

        @JavascriptInterface
        public void openOrdinaryMember() {
            // Logged-in users go to the membership list; guests are sent to login first.
            MyLogUtils.d("前端交互:openOrdinaryMember");
            if (UserUtils.isLogin()) {
                webHandler.sendEmptyMessage(WEB_HUIYUAN);
            } else {
                webHandler.sendEmptyMessage(TOLOGIN);
            }
        }

        @JavascriptInterface
        public void showInfoFromJs(final String args) {
            // Main dispatcher for page events. The checkDoubleClick debounce runs before any
            // parsing. On the UI thread it parses args, copies the unpaid member order fields,
            // stores playEntry from data, then switches on event_type; unknown types do nothing.
            MyLogUtils.d("前端交互:showInfoFromJs === " + args);
            if (checkDoubleClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JsArgsEntity jsEntity = JsonUtils.getObject(args, JsArgsEntity.class);
                    courseBean.haveNoPayMemberOrder = jsEntity.haveNoPayMemberOrder;
                    courseBean.noPayMemberOrderKey = jsEntity.noPayMemberOrderKey;
                    playEntry = JsonUtils.getObject(jsEntity.data, PlayEntry.class);
                    switch (jsEntity.event_type) {
                        case "homework":
                            MyLogUtils.e("作业");
                            // Stores the page's coinsPrice before the purchase check; guests are
                            // sent to login instead.
                            courseBean.coinsPrice = jsEntity.coinsPrice;
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(CHECK_ZUOYE_TYPE);
                            } else {
                                Message message = webHandler.obtainMessage(TOLOGIN);
                                message.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(message);
                            }
                            break;
                        case "ordinary":
                        case "buy now":
                            // Both "ordinary" and "buy now" only show the enrol toast.
                            toast("请先报名课程");
                            break;
                        case "ratings":
                            // Ratings need the keys of a loaded video; before any video has been
                            // loaded this shows a "not open yet" toast instead.
                            if (!TextUtils.isEmpty(sectionKey) && !TextUtils.isEmpty(videoKey)) {
                                MyLogUtils.e("___课程评价： argsVideoKey:" + videoKey + "\t\targsSectionKey:" + sectionKey);
                                if (UserUtils.isLogin()) {
                                    webHandler.sendEmptyMessage(CHECK_PINGLUN_TYPE);
                                } else {
                                    webHandler.sendEmptyMessage(TOLOGIN);
                                }
                            } else {
                                toast("评价还没有开放，敬请期待！");
                            }
                            break;
                        case "introduction"://课程简介
                            // Opens the bundled introduction page in WebViewActivity with this
                            // course's key.
                            WebViewActivity.startActivityUrl(context, "课程简介", "file:///android_asset/vuefile/lesson_introduce/index.html", courseBean.courseKey);
                            break;
                        case "download":
                            // Drops any WEB_XIAZAI still queued before a new purchase check queues
                            // another.
                            webHandler.removeMessages(WEB_XIAZAI);
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(CHECK_XIAZAI_TYPE);
                            } else {
                                webHandler.sendEmptyMessage(TOLOGIN);
                            }
                            break;
                        case "video":
                            // PLAYITEM reads the playEntry stored just above from this same call.
                            webHandler.sendEmptyMessage(PLAYITEM);
                            break;
                        case "gotoLiveHome":
                            // Logged-in users get the live-membership check in toLiving; guests
                            // are sent to login.
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(TOLIVING);
                            } else {
                                Message message = webHandler.obtainMessage(TOLOGIN);
                                message.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(message);
                            }
                            break;
                        case "gotoEnroll":
                            // Guests are sent to login; logged-in users only see the enrol toast.
                            if (!UserUtils.isLogin()) {
                                Message message = webHandler.obtainMessage(TOLOGIN);
                                message.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(message);
                            } else {
                                toast("请先报名课程");
                            }
                            break;
                        case "this is userInfo and course info":
                            // Logged-in users enter the buy flow through WEB_BUY and
                            // showBuyDialog; guests are sent to login.
                            if (!UserUtils.isLogin()) {
                                //未登录，引导登录
                                Message message = webHandler.obtainMessage(TOLOGIN);
                                message.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(message);
                            } else {
                                webHandler.sendEmptyMessage(WEB_BUY);
                            }
                            break;
                        case "tokenExpire":
                            MyLogUtils.e("___收到了token过期");
                            //token过期处理 引导登陆
                            toast(context.getString(R.string.token_expired));
                            // Login is only queued here, so UserUtils.Logout on the next line runs
                            // before webHandler opens the login screen.
                            webHandler.sendEmptyMessage(TOLOGIN);
                            UserUtils.Logout();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

}
