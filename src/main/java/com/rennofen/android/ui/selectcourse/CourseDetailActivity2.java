/*
 * Shows one course: a video player on top, a bundled HTML page in a WebView below it, and a
 * playlist that can be toggled while in full screen. The page calls into JsObject, which hands
 * work to the main thread either through webHandler messages or through runOnUiThread. The handler
 * then starts login, enrollment, purchase checks, download, homework, live or playback flows.
 * Purchase checks share checkHasBuyCourse, whose boolean answer dealType routes by request type. A
 * successful video path fetch starts a timer on countDownHandler that can later reset an idle
 * player. courseBean comes from the launching intent and is read by almost every request, so
 * initParams must run before anything else touches it.
 */
package com.rennofen.android.ui.selectcourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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

/**
 * Acts as its own network-change listener, dialog-dismiss listener, player screen listener and
 * share callback target; each of these callbacks ends up reloading the page, toggling the playlist
 * or firing a share intent.
 */
public class CourseDetailActivity2 extends BaseActivity implements NetworkChange.OnNetWorkChange, DialogInterface.OnDismissListener,
        IjkVideoPlayerScreenListener, OnShareInterface {
    /**
     * 88 minutes, that is 88 × 60 × 1000 = 5,280,000 ms, measured from the last successful path
     * fetch (getPathTime); the same product is written inline where the delayed check is queued.
     */
    private static final long COUNT_PATH_TIME = 88 * 60 * 1000;

    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.playIv)
    ImageView playIv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.topBar)
    ViewGroup topBar;
    @BindView(R.id.video_player)
    IjkPlayerView mVideoPlayer;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.page_list)
    ViewGroup mPageList;
    @BindView(R.id.lst_course)
    RecyclerView courseList;
    @BindView(R.id.btn_show_list)
    ImageView mBtnShowList;
    /**
     * Loading dialog created in initView through Utils.pd; showBuyDialog, onApply and toLiving
     * show it before their request and dismiss it in both the success and failure callbacks.
     */
    private GxLoadingDialog pd;

    /**
     * Fetches the purchase parameters for the course, then either enrolls straight away or opens
     * the order screen. Example: coinsPrice 0, or isAnnualFeeMember true, leads to onApply with no
     * order screen; coinsPrice 30 for a non-member opens OrderDetailActivity instead.
     */
    private void showBuyDialog() {
        pd.show();
        ApiAll.getBuyDialogParams(this, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("购买详情：" + info.getRetDetail());
                if (entity.status.equals("success")) {
                    BuyDialogParamsEntity paramsEntity = JsonUtils.getObject(entity.result, BuyDialogParamsEntity.class);
                    if (paramsEntity.coinsPrice == 0 || paramsEntity.isAnnualFeeMember) {
                        // 免费或年费会员直接报名
                        onApply();

                    } else {

                        // Returning from the order screen lands in onActivityResult, which does
                        // not look at the request code and always reloads the page state.
                        startActivityForResult(OrderDetailActivity.class, "courseBean", courseBean, BUY_REQUISE);
                    }
                } else {
                    // A non-success status shows the server's message and goes no further.
                    toast(entity.message);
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
     * Adds the course to the user's own list. On success it marks courseBean as subscribed and,
     * while the WebView still shows a bundled page, calls the page's reloadEvent with device id,
     * course key and decorated token so the page redraws as enrolled. On failure only a 401 leads
     * to the login screen; any other failure just closes the loading dialog.
     */
    private void onApply() {
        pd.show();
        ApiAll.addMyCourseList(this, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___生成订单添加到我的课程成功：  " + info.getRetDetail());
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (baseEntity.status.equals("success")) {
                    toast("报名成功");
                    courseBean.isSubscribe = true;
                    if (isAppPage(mWebView.getUrl())) {
                        mWebView.loadUrl(String.format("%s('%s','%s','%s')", "javascript:reloadEvent",
                                OsUtil.getAndroid_id(getBaseContext()),
                                courseBean.courseKey,
                                StringUtils.DecorateAuthor(UserUtils.getToken())));
                    }
                    // 添加到我的课程列表成功
                } else {
                    // 加入到我的课程失败
                    toast(baseEntity.message);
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
     * Asks the server for the downloadable catalog using the device id. DownloadCatalogActivity
     * opens only when the chapter list has at least one entry; a null or empty list gives a "not
     * uploaded yet" toast. Reached through WEB_XIAZAI after the purchase check has passed.
     */
    private synchronized void goDownloadCatalog() {
        String and_code = OsUtil.getAndroid_id(getContext());
        ApiAll.getDownloadCatelogList(this, courseBean.courseKey, and_code, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {

                    FreeCourseEntity freeCourseEntity = JsonUtils.getObject(entity.result, FreeCourseEntity.class);
                    if (freeCourseEntity.courseChapterList != null && freeCourseEntity.courseChapterList.size() > 0) {
                        DownloadCatalogActivity.startActivity(CourseDetailActivity2.this, courseBean.courseKey);
                    } else {
                        toast("可下载的视频还没有上传，敬请期待！");
                    }
                } else {
                    toast(entity.message);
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
     * A success status is taken to mean homework exists and opens ExerciseListActivity with isFree
     * passed straight through; any other status gives a "no homework yet" toast. Called from the
     * WEB_ZUOYE message, whose Bundle goZuoYe builds.
     */
    private void getHomeworkList(final String courseKey, final boolean isFree) {
        ApiAll.getHomeworkList(this, courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("___获取作业是否存在 courseKey: " + courseKey + " response: " + info.getRetDetail());
                if (baseEntity.status.equals("success")) {

                    ExerciseListActivity.startActivity(CourseDetailActivity2.this, courseKey, isFree);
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
     * String flag sent with each path request: "1" after checkPathTime has reset an idle player,
     * back to "0" once a path has been fetched successfully.
     */
    private String autoRefresh = "0"; // 是否刷新视频播放地址
    /**
     * Filled in initParams from the "courseBean" intent extra; callbacks also write to it
     * (isSubscribe, coinsPrice, unpaid member order fields), so it carries state between flows.
     */
    private CourseDetailEntity courseBean;

    /**
     * Result dialog for a purchase or free sign-up. A success also posts UPDATE_COURSE_LIMIT on
     * EventBus. The icon's selected state picks the success or failure look.
     */
    private void showPaySuccessDialog(boolean isSuccess) {
        if (isSuccess) EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_course_pay_result2, null);
            ImageView statusIv = (ImageView) view.findViewById(R.id.alertIv);
        TextView contentTv = (TextView) view.findViewById(R.id.alertTv);
        statusIv.setSelected(isSuccess);
        contentTv.setText(getString(isSuccess ? R.string.order_success_alert : R.string.order_fail_alert));
        // The dialog cannot be cancelled by touch or back, so the delayed dismiss below is the
        // only way it closes.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Posting through a view runs the dismiss on the main thread 3000 ms later.
        titleTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                alertDialog.dismiss();
            }
        }, 3000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initListener() {
    }

    /**
     * Order matters: initParams must run before setTitle and any request, because they read
     * courseBean. EventBus is registered here and unregistered in onDestroy. The bundled page
     * starts loading before initWebView attaches the client and the JavaScript bridge.
     */
    @Override
    protected void initView() {
        NetworkChange.getInstance().setOnNetWorkChange(this);
        initParams();
        EventBus.getDefault().register(this);
        mVideoPlayer.init();
        mVideoPlayer.setThumbImage(R.drawable.bg_player);
        mVideoPlayer.setTitle(courseBean.courseName);
        mVideoPlayer.setShareIvOnClick(new ShareListener());
        // Both the info and error listeners only log and return true, which reports the event as
        // handled to the player.
        mVideoPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                MyLogUtils.d("DDDDDD.IMediaPlayer.OnInfoListener " + "what:" + what + "      extra:" + i1);
                return true;
            }
        });
        mVideoPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int i1) {
                MyLogUtils.d("DDDDDD.IMediaPlayer.OnErrorListener " + "what:" + what + "      extra:" + i1);
                return true;
            }
        });
        // When playback pauses, a path older than COUNT_PATH_TIME triggers an immediate check.
        // Example: fetched at t, paused at t + 90 min gives 5,400,000 > 5,280,000, so message 1 is
        // sent; before any fetch getPathTime is 0, so any pause sends it.
        mVideoPlayer.setmIjkPlayerOnStateListen(new IjkPlayerOnStateListen() {
            @Override
            public void onPause() {
                MyLogUtils.e("setmIjkPlayerOnStateListen:onStart");
                if (System.currentTimeMillis() - getPathTime > COUNT_PATH_TIME) {
                    countDownHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onStart() {
                MyLogUtils.e("setmIjkPlayerOnStateListen:onStart");
            }
        });
        // The top-bar share icon and the player's share button use separate ShareListener
        // instances that do the same thing.
        shareIv.setOnClickListener(new ShareListener());
        titleTv.setText(courseBean.courseName);
        mVideoPlayer.setScreenListener(this);
        // Assigned here, so showBuyDialog, onApply and toLiving are only safe to call after
        // initView.
        pd = Utils.pd(this);
        StatusBarUtil.setColor(this, Color.BLACK);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        // When this page finishes, onPageFinished pushes the device id, course key and, if logged
        // in, the token into it.
        mWebView.loadUrl("file:///android_asset/vuefile/living_detail/index.html");
        // The playlist area starts hidden; only onFullScreen shows it, and only when videoArr has
        // at least one entry.
        mPageList.setVisibility(View.GONE);
        mBtnShowList.setImageResource(R.drawable.video_list_expend);
        initVideoPathFirst();
        initWebView();
    }

    /**
     * Handles only what == 1, which arrives either 88 minutes after a successful fetch or at once
     * from the player's pause listener; onDestroy clears anything still pending.
     */
    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) checkPathTime();
        }
    };

    /**
     * Acts only while the player is not playing: it resets the player to the pre-play state, shows
     * the play button and top bar, and sets autoRefresh to "1" for the next fetch. If the video is
     * playing nothing happens, and no new check is queued.
     */
    private void checkPathTime() {
        if (!mVideoPlayer.isPlaying()) {
            mVideoPlayer.reset();
            mVideoPlayer.setBeforePlay();
            ViewUtils.visible(playIv, topBar);
            autoRefresh = "1";
        }
    }

    /**
     * Time in ms of the last successful path fetch; 0 until the first one.
     */
    private long getPathTime = 0;

    /**
     * Enables JavaScript, DOM storage, databases and file access so the bundled asset page can
     * run, turns off caching, and exposes JsObject to the page under the name AndroidWebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setHorizontalScrollbarOverlay(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置为true
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        //设置为true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(myWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
    }

    /**
     * Client shared by initWebView; it keeps navigation in place, refuses bad certificates and
     * feeds the course list call once a page finishes.
     */
    private WebViewClient myWebViewClient = new WebViewClient() {


        // Every URL is loaded in this same WebView and true is returned, so links never leave the
        // activity; this is why the later script calls check isAppPage first.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //设置为WebView内部跳转
            view.loadUrl(url);
            return true;
        }


        // Returning null lets each request load normally.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler
                handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        // Runs after every finished page; loadWebviewData skips pages outside the bundled assets
        // and sends the token-bearing variant only when the user is logged in.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadWebviewData(String.format("javascript:classlivegetlists('%s','%s','%s')", Utils.getDeviceId(CourseDetailActivity2.this.getContext()),
                    courseBean.courseKey, Utils.getUserToken()), String.format("javascript:classlivegetlists('%s','%s')", Utils.getDeviceId(CourseDetailActivity2.this.getContext()),
                    courseBean.courseKey));
        }
    };

    /**
     * Bridge whose annotated methods the page's JavaScript calls. Each one either posts a
     * webHandler message or uses runOnUiThread, so view and activity work runs on the main thread.
     */
    public class JsObject {

        /**
         * The activity itself; used to start WebViewActivity and to read strings.
         */
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void goLogin() {
            MyLogUtils.d("前端交互:goLogin");
            // Only queues the message; webHandler opens the login screen.
            webHandler.sendEmptyMessage(TOLOGIN);
        }

        @JavascriptInterface
        public void freeSignUpToast(String args) {
            MyLogUtils.d("前端交互:freeSignUpToast == " + args);
            // event_type "success" shows the success dialog; any other value shows the failure
            // dialog.
            final JsArgsEntity entity = JsonUtils.getObject(args, JsArgsEntity.class);
            runOnUiThread(() -> showPaySuccessDialog(entity.event_type.equals("success")));

        }

        @JavascriptInterface
        public void nowRegister() {
            MyLogUtils.d("前端交互:nowRegister");
            // TOREGIST is handled the same way as TOLOGIN.
            webHandler.sendEmptyMessage(TOREGIST);
        }

        @JavascriptInterface
        public void openOrdinaryMember() {
            MyLogUtils.d("前端交互:openOrdinaryMember");
            // Logged-in users go to the member list through WEB_HUIYUAN; everyone else is sent to
            // log in.
            if (UserUtils.isLogin()) {
                webHandler.sendEmptyMessage(WEB_HUIYUAN);
            } else {
                webHandler.sendEmptyMessage(TOLOGIN);
            }
        }

        //        点击跳转
        @JavascriptInterface
        public void showInfoFromJs(final String args) {
            // Main dispatcher for page events. It parses the JSON args and routes on event_type.
            // Calls within 1000 ms of the last accepted one are dropped before any parsing.
            MyLogUtils.d("前端交互:showInfoFromJs === " + args);
            if (checkDoubleClick()) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Before the switch, every event copies the unpaid member order fields and
                    // replaces playEntry from entity.data; PLAYITEM later reads the playEntry set
                    // here.
                    JsArgsEntity entity = JsonUtils.getObject(args, JsArgsEntity.class);
                    courseBean.haveNoPayMemberOrder = entity.haveNoPayMemberOrder;
                    courseBean.noPayMemberOrderKey = entity.noPayMemberOrderKey;
                    playEntry = JsonUtils.getObject(entity.data, PlayEntry.class);
                    switch (entity.event_type) {
                        // sectionKey and videoKey are set only by checkVideoPathFirst or by a
                        // successful path fetch; until then the rating screen is not offered.
                        case "ratings":
                            // 课程评价
                            if (TextUtils.isEmpty(sectionKey) || TextUtils.isEmpty(videoKey)) {
                                toast("评价还没有开放，敬请期待！");
                                return;
                            }
                            MyLogUtils.e("___课程评价： argsVideoKey:" + videoKey + "\t\targsSectionKey:" + sectionKey);
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(CHECK_PINGLUN_TYPE);
                            } else {
                                webHandler.sendEmptyMessage(TOLOGIN);
                            }

                            break;
                        case "download":
                            // 下载
                            webHandler.removeMessages(WEB_XIAZAI);
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(CHECK_XIAZAI_TYPE);
                            } else {
                                webHandler.sendEmptyMessage(TOLOGIN);
                            }

                            break;
                        case "homework":

                            // 作业
                            MyLogUtils.e("作业");

                            // The page's price is stored on courseBean before the purchase check
                            // runs.
                            courseBean.coinsPrice = entity.coinsPrice;
                            if (UserUtils.isLogin()) {
                                webHandler.sendEmptyMessage(CHECK_ZUOYE_TYPE);
                            } else {
                                Message msg = webHandler.obtainMessage(TOLOGIN);
                                msg.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(msg);
                            }
                            break;
                        // Matched literally against the label the page sends; a logged-in user
                        // goes to WEB_BUY, which calls showBuyDialog.
                        case "this is userInfo and course info":
                            //直接购买
                            // 报名（立即报名）
                            if (!UserUtils.isLogin()) {
                                Message msg = webHandler.obtainMessage(TOLOGIN);
                                msg.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(msg);
                                return;
                            }
                            webHandler.sendEmptyMessage(WEB_BUY);
                            break;
                        // "ordinary" and "buy now" only prompt the user to enroll.
                        case "ordinary":
                            toast("请先报名课程");
                            break;
                        case "buy now":

                            toast("请先报名课程");
                            break;
                        // Logged-out users are sent to log in; logged-in users only get the enroll
                        // prompt.
                        case "gotoEnroll":
                            if (!UserUtils.isLogin()) {
                                Message msg = webHandler.obtainMessage(TOLOGIN);
                                msg.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(msg);
                                return;
                            }
                            toast("请先报名课程");
                            break;
                        // Live access is decided by toLiving's own server check, not here.
                        case "gotoLiveHome":
                            // 直播

                            if (!UserUtils.isLogin()) {
                                Message msg = webHandler.obtainMessage(TOLOGIN);
                                msg.arg1 = WEB_ZUOYE;
                                webHandler.sendMessage(msg);
                                return;
                            }


                                webHandler.sendEmptyMessage(TOLIVING);
                            break;

                        case "introduction":
                            // Opens the bundled introduction page in a separate WebViewActivity
                            // and passes the course key.
                            WebViewActivity.startActivityUrl(context,
                                    "课程简介", "file:///android_asset/vuefile/lesson_introduce/index.html", courseBean.courseKey);
                            break;
                        case "video":
                            // Plays playEntry's video through playItem.
                            webHandler.sendEmptyMessage(PLAYITEM);
                            break;
                        // The login message is only queued, so UserUtils.Logout runs before the
                        // handler opens the login screen.
                        case "tokenExpire":
                            MyLogUtils.e("___收到了token过期");
                            toast(context.getString(R.string.token_expired));
                            webHandler.sendEmptyMessage(TOLOGIN);
                            UserUtils.Logout();
                            break;

                    }
                }
            });
        }


    }

    private long clickTime = 0;

    /**
     * Returns true for a call less than 1000 ms after the last accepted one; rejected calls leave
     * clickTime unchanged. Example: accepted at 0, rejected at 600, accepted at 1100.
     */
    private boolean checkDoubleClick() {
        if (System.currentTimeMillis() - clickTime < 1000) return true;
        clickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Main-thread router for the message codes declared near the end of the class; codes it does
     * not list are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYITEM:
                    playItem();
                    break;

                // 去直播
                case TOLIVING:
                    toLiving();
                    break;

                // 去登录
                case TOLOGIN:
                    Utils.onLogin(getContext());
                    break;
                // 去注册
                case TOREGIST:
                    Utils.onLogin(getContext());
                    break;
                // msg.obj must be a Boolean; it becomes goZuoYe's hasOrder, which is forwarded as
                // the isFree flag.
                case TOZUOYE:
                    goZuoYe((Boolean) msg.obj);
                    break;
                case WEB_ZUOYE:
                    // Bundle filled by goZuoYe under the keys "courseKey" and "isFree".
                    Bundle bundlezuoye = msg.getData();
                    getHomeworkList(bundlezuoye.getString("courseKey"), bundlezuoye.getBoolean("isFree"));
                    break;
                case WEB_XIAZAI:
                    goDownloadCatalog();
                    break;
                case WEB_APPLY:
                    onApply();
                    break;
                case WEB_BUY:
                    showBuyDialog();
                    break;
                case WEB_HUIYUAN:
                    // 打开超级会员
                    Utils.toSupperList(getContext());
                    break;
                // The three CHECK_* codes call the same endpoint; only the request type tag
                // differs, and dealType uses it to decide what follows.
                case CHECK_ZUOYE_TYPE:
                    checkHasBuyCourse("https://clientapi.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", ZUOYE);
                    break;
                case CHECK_PINGLUN_TYPE:
                    checkHasBuyCourse("https://clientapi.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", PINGLUN);
                    break;
                case CHECK_XIAZAI_TYPE:
                    checkHasBuyCourse("https://clientapi.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", XIAZAI);
                    break;
            }
        }
    };

    /**
     * Builds the playlist adapter. checkVideoPathFirst's callback writes into courseListAdatper,
     * so the adapter has to exist by the time that response arrives.
     */
    @Override
    protected void initData() {
        initListViewAdapter();
    }

    /**
     * Playlist currently shown. It comes from the first-video response or from the list passed
     * with a tapped or page-chosen item; onFullScreen reads it to decide whether to show the list
     * area.
     */
    private List<CourseSectionVideoJsonArryBean> videoArr;
    /**
     * Video that the play button and getVideoPathBySectionVideoKey act on.
     */
    private CourseSectionVideoJsonArryBean currentVideo;
    /**
     * Used with videoKey by the rating flow. It is first set from the first item's
     * sectionVideoKey, then from currentVideo.parentSectionKey after each successful fetch.
     */
    private String sectionKey;
    private String videoKey;

    /**
     * Puts the player in its edit state and requests the first video. The play button fetches a
     * path directly, and only when currentVideo has a non-empty sectionVideoKey.
     */
    private void initVideoPathFirst() {
        mVideoPlayer.editVideo();
        checkVideoPathFirst();
        playIv.setOnClickListener(view -> {
            if (currentVideo != null && !TextUtils.isEmpty(currentVideo.sectionVideoKey))
                getVideoPathBySectionVideoKey();
        });
    }

    /**
     * If both the first video path and the introduction video are empty, only the top bar is shown
     * and the play button stays hidden. Otherwise the play button appears and, when the section's
     * video list is non-empty, its first item becomes the current video and fills the playlist. A
     * non-success status changes nothing.
     */
    private void checkVideoPathFirst() {
        ApiAll.getFristAndIntroductionVideoPath(this, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (baseEntity.status.equals("success")) {
                    VideoFirstPath vf = JsonUtils.getObject(baseEntity.result, VideoFirstPath.class);
                    if (TextUtils.isEmpty(vf.fristVideoPath) && TextUtils.isEmpty(vf.introductionVideo)) {
                        ViewUtils.visible(topBar);
                        ViewUtils.gone(playIv);
                    } else {
                        ViewUtils.visible(playIv, topBar);
                        //取第一个
                        if (vf.courseSection.courseSectionVideoList != null && vf.courseSection.courseSectionVideoList.size() > 0) {
                            videoArr = vf.courseSection.courseSectionVideoList;
                            currentVideo = videoArr.get(0);
                            sectionKey = videoArr.get(0).sectionVideoKey;
                            videoKey = videoArr.get(0).videoKey;
                            courseListAdatper.setDataList(videoArr);
                            courseListAdatper.setShowOrder(vf.courseSection.courseShowOrder);
                        }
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

    private CoursePlayListAdatper courseListAdatper;

    /**
     * A tap refreshes the rows, makes the tapped item current and runs onPlay with the whole list.
     * A null item animator stops change animations on the many notifyDataSetChanged calls.
     */
    private void initListViewAdapter() {
        courseListAdatper = new CoursePlayListAdatper(this);
        courseListAdatper.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                courseListAdatper.notifyDataSetChanged();
                currentVideo = courseListAdatper.getItem(position);
                onPlay(courseListAdatper.getItem(position), courseListAdatper.getDataList());
            }
        });
        courseList.setAdapter(courseListAdatper);
        courseList.setItemAnimator(null);
    }

    private boolean HasPlayed = false;


    /**
     * Free-trial videos go straight to the network check and fetch; paid ones need login and then
     * a BOFANG purchase check, whose answer reaches canItemPlay.
     */
    private void onPlay() {
        if (currentVideo.freeTrial)
            checkPlayCheckNET();
        else {
            if (UserUtils.isLogin()) {
                checkHasBuyCourse("https://clientapi.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", BOFANG);
            } else {
                webHandler.sendEmptyMessage(TOLOGIN);
            }
        }
    }

    /**
     * The playlist and its highlighted showOrder are updated before playing, except when a paid
     * item is tapped while logged out; then nothing changes and only the login screen opens.
     */
    private void onPlay(CourseSectionVideoJsonArryBean item, List<CourseSectionVideoJsonArryBean> dataList) {
        if (item.freeTrial) {
            videoArr = dataList;
            currentVideo = item;
            courseListAdatper.setDataList(videoArr);
            courseListAdatper.setShowOrder(item.showOrder);
            courseListAdatper.notifyDataSetChanged();
            checkPlayCheckNET();
        } else {
            if (UserUtils.isLogin()) {
                videoArr = dataList;
                currentVideo = item;
                courseListAdatper.setDataList(videoArr);
                courseListAdatper.setShowOrder(item.showOrder);
                courseListAdatper.notifyDataSetChanged();
                checkHasBuyCourse("https://clientapi.example/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare", BOFANG);
            } else {
                webHandler.sendEmptyMessage(TOLOGIN);
            }
        }
    }

    /**
     * Callback end of the BOFANG check. An owned course continues to the network check; a
     * logged-in user without the course gets the enroll prompt, and the full-screen flags are
     * re-applied because a toast or dialog may have shown the system bars.
     */
    private void canItemPlay(boolean hasOrder) {

        if (hasOrder) {
            checkPlayCheckNET();
        } else {
            if (UserUtils.isLogin()) {
                toast("请先报名课程");
                setVideoPlayerFullScreen();
            } else {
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
        // The player follows the activity lifecycle: resumed, paused and stopped here and in the
        // next overrides, destroyed in onDestroy.
        mVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    /**
     * Delivered on the main thread. LOGIN reloads the user only if the login took effect.
     * BUY_COURSE must carry a Boolean success flag in content. UPDATE_USER_INFO refreshes the page
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        if (msg.type == MyBusMsg.Type.LOGIN) {
            if (UserUtils.isLogin()) {
                getDataFromServer();
            }
        } else if (msg.type == MyBusMsg.Type.BUY_COURSE) {
            showPaySuccessDialog((Boolean) msg.content);
        } else if (msg.type == MyBusMsg.Type.UPDATE_USER_INFO) {
            refreshWeb();
        }
    }


    /**
     * Saves the fetched user, updates the stored user and then refreshes the page so it receives
     * the new token; a non-success status shows the server message.
     */
    private void getDataFromServer() {
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {
                    User user = JsonUtils.getObject(entity.result, User.class);
                    UserUtils.saveUserBean(user);
                    UserUtils.updateUser();
                    refreshWeb();
                } else {
                    ToastUtils.show(getContext(), entity.message);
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
     * Calls the page's reloadEvent with the device id and course key, plus the decorated token
     * when logged in; on a non-bundled page it does nothing.
     */
    private void refreshWeb() {
        loadWebviewData(String.format("%s('%s','%s','%s')", "javascript:reloadEvent",
                OsUtil.getAndroid_id(getBaseContext()),
                courseBean.courseKey,
                StringUtils.DecorateAuthor(UserUtils.getToken())), String.format("%s('%s','%s')", "javascript:reloadEvent",
                OsUtil.getAndroid_id(getBaseContext()),
                courseBean.courseKey));
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoPlayer.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed so the 88-minute check cannot reach a destroyed
        // player.
        super.onDestroy();
        NetworkChange.getInstance().delOnNetWorkChange(this);
        EventBus.getDefault().unregister(this);
        countDownHandler.removeCallbacksAndMessages(null);
        if (mVideoPlayer != null) mVideoPlayer.onDestroy();


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoPlayer != null) mVideoPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the volume keys first; unhandled keys fall through to the default
        // handling.
        return mVideoPlayer.handleVolumeKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at Back; if it returns true, the activity stays open.
        if (mVideoPlayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Losing the network (cur is none) shows an error and reloads the page; coming back from no
     * network (old is none) only reloads it.
     */
    @Override
    public void onChange(int wifi, int mobile, int none, int old, int cur) {
        if (none == cur) {
            toast(getString(R.string.net_error));
            refreshWeb();
        }
        // When both old and cur equal none, both branches run and the page is reloaded twice.
        if (none == old) {

            refreshWeb();
        }
    }

    private static boolean isAppPage(String url) {
        return url != null && url.startsWith("file:///android_asset/");
    }

    /**
     * Chooses between the token-bearing and the anonymous script by login state. A null WebView or
     * a non-bundled page makes it a no-op.
     */
    private void loadWebviewData(String isLoginUrl, String isNotLoginUrl) {
        if (mWebView == null || !isAppPage(mWebView.getUrl())) return;

        if (UserUtils.isLogin()) {
            mWebView.loadUrl(isLoginUrl);
        } else {
            mWebView.loadUrl(isNotLoginUrl);
        }
    }

    private void initParams() {
        // If the extra is missing, courseBean stays null and initView fails at its first use.
        courseBean = (CourseDetailEntity) getIntent().getSerializableExtra("courseBean");
    }

    /**
     * Requests a playable path for currentVideo, sending autoRefresh. On success it records the
     * time, re-arms the countdown and plays now or after mobile-data consent. It updates the
     * rating keys and playlist highlight either way, then records the course and posts
     * UPDATE_HISTORY_COURSE 10 ms later. A failure or non-success status puts the player back in
     * its edit state.
     */
    private void getVideoPathBySectionVideoKey() {
        ApiAll.getVideoPathBySectionVideoKey(this, currentVideo.sectionVideoKey, autoRefresh, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                final BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("播放视频：" + info.getRetDetail());
                if (baseEntity.status.equals("success")) {

                    MyLogUtils.e("__播放视频：" + baseEntity.result);
                    getPathTime = System.currentTimeMillis();
                    // Each successful fetch replaces any earlier queued check with a new delayed
                    // one, so only the latest path is timed.
                    countDownHandler.removeMessages(1);
                    // The delay equals COUNT_PATH_TIME (5,280,000 ms).
                    countDownHandler.sendEmptyMessageDelayed(1, 88 * 60 * 1000);
                    topBar.setVisibility(View.GONE);
                    autoRefresh = "0";

                    // PlayNoWIFI is process-wide; once the user agrees to mobile playback, later
                    // fetches play without asking.
                    if (MyApplication.PlayNoWIFI || GlobalOption.isWifiConnection(getContext())) {
                        ViewUtils.gone(topBar, playIv);
                        onPlayWithPath(baseEntity.result, currentVideo.videoName);
                    } else {
                        // With no network at all, only an error toast appears and nothing plays.
                        if (!Utils.checkNetwork(getContext())) {
                            toast(getString(R.string.net_error));
                        } else {
                            new BaseAlertDialog.Builder(getContext())
                                    .setLayout(R.layout.dialog_wifi_alert)
                                    .setTitle("提示").setMsg("您当前正在使用3G/4G环境，是否\n继续使用？")
                                    .setLeft("取消", null)
                                    .setRight("确定", new BaseAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, View v) {
                                            ViewUtils.gone(topBar, playIv);
                                            MyApplication.PlayNoWIFI = true;
                                            onPlayWithPath(baseEntity.result, currentVideo.videoName);
                                        }
                                    }).build().show();
                        }
                    }

                    // Runs whether or not playback started, so the immersive flags are restored
                    // after a consent dialog.
                    setVideoPlayerFullScreen();
                    // From here on, ratings use the parent section and the video of the item just
                    // fetched.
                    sectionKey = currentVideo.parentSectionKey;
                    videoKey = currentVideo.videoKey;
                    courseListAdatper.setShowOrder(currentVideo.showOrder);
                    courseListAdatper.notifyDataSetChanged();
                    // The new Handler binds to the Looper of the thread running this callback and
                    // posts the history update 10 ms later.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Utils.petCurrentCourse(getContext(), courseBean.courseKey);
                            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_HISTORY_COURSE, null));
                        }
                    }, 10);

                } else {
                    toast(baseEntity.message);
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
     * Plays with the app-wide request headers from MyApplication.
     */
    private void onPlayWithPath(final String videoPath, String videoName) {
        MyLogUtils.d("播放地址：" + videoPath);

        mVideoPlayer.play(videoPath, videoName, MyApplication.newInstance().getHeaders());
    }

    /**
     * Same network gate as inside the fetch, applied before requesting a path: Wi-Fi or earlier
     * consent fetches at once, no network toasts, mobile data asks first. Cancel does nothing;
     * confirm stores consent and fetches.
     */
    private void checkPlayCheckNET() {
        if (MyApplication.PlayNoWIFI || GlobalOption.isWifiConnection(getContext())) {
            getVideoPathBySectionVideoKey();
        } else {
            if (!Utils.checkNetwork(getContext())) {
                toast(getString(R.string.net_error));
            } else {
                new BaseAlertDialog.Builder(getContext())
                        .setLayout(R.layout.dialog_wifi_alert)
                        .setTitle("提示").setMsg("您当前正在使用3G/4G环境，是否\n继续使用？")
                        .setLeft("取消", null)
                        .setRight("确定", new BaseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                MyApplication.PlayNoWIFI = true;
                                getVideoPathBySectionVideoKey();
                            }
                        }).build().show();
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-applies immersive mode on return when the player was in full screen.
        setVideoPlayerFullScreen();
    }

    /**
     * Set by the player's onFullScreen and onSmallScreen callbacks; setVideoPlayerFullScreen acts
     * only while it is true.
     */
    private boolean isfull = false;

    /**
     * Hides the status and navigation bars with sticky immersive flags plus FLAG_FULLSCREEN. When
     * isfull is false it changes nothing, including flags set earlier.
     */
    private void setVideoPlayerFullScreen() {
        if (isfull) {
            // 获取windows的decorView
            final View decorView = getWindow().getDecorView();
            final int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flag);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 系统栏重新显示时再次隐藏
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isfull) {
                        // Example: a swipe brings the bars back, so visibility lacks the
                        // SYSTEM_UI_FLAG_FULLSCREEN bit and the same flags are applied again.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(flag);
                        }
                    }
                }
            });
        }


    }

    /**
     * Called when a dialog this activity listens to is dismissed. On a bundled page it runs
     * reloadEvent with the decorated token, whatever the login state.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        MyLogUtils.e("___购买成功传递： javascript:reloadEvent('" +
                OsUtil.getAndroid_id(getBaseContext()) + "','" +
                courseBean.courseKey + "','" +
                StringUtils.DecorateAuthor(UserUtils.getToken()) + "')");
        if (isAppPage(mWebView.getUrl())) {
            mWebView.loadUrl(String.format("%s('%s','%s','%s')", "javascript:reloadEvent",
                    OsUtil.getAndroid_id(getBaseContext()),
                    courseBean.courseKey,
                    StringUtils.DecorateAuthor(UserUtils.getToken())));
        }

    }

    @Override
    public void onFullScreen() {
        // Shows the list area with the list itself collapsed and the expand icon, but only when
        // videoArr holds at least one entry.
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

    @Override
    public void onSmallScreen() {
        // Leaving full screen hides both the list area and the list and resets the toggle icon.
        MyLogUtils.e("___小屏幕");
        isfull = false;
        mPageList.setVisibility(View.GONE);
        courseList.setVisibility(View.GONE);
        mBtnShowList.setImageResource(R.drawable.video_list_expend);
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    /**
     * Bound by ButterKnife to the list toggle and the back icon. A tap within 1000 ms of the last
     * accepted one is ignored.
     */
    @OnClick({R.id.btn_show_list, R.id.backIv})
    public void onViewClicked(View v) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.btn_show_list:
                // Flips the playlist: a visible list is hidden with the expand icon; a hidden one
                // is shown with the close icon.
                if (courseList.getVisibility() == View.VISIBLE) {
                    courseList.setVisibility(View.GONE);
                    mBtnShowList.setImageResource(R.drawable.video_list_expend);
                } else {
                    courseList.setVisibility(View.VISIBLE);
                    mBtnShowList.setImageResource(R.drawable.video_list_close);
                }
                break;
        }
    }

    /**
     * webHandler message codes. TOLIVING and BUY_REQUISE share 17, and PLAYITEM and
     * BUY_TOLOGIN_REQUISE share 16; handler codes and activity request codes travel through
     * separate channels.
     */
    private static final int WEB_ZUOYE = 11;
    private static final int WEB_XIAZAI = 12;
    private static final int WEB_APPLY = 13;
    private static final int WEB_BUY = 14;
    private static final int WEB_HUIYUAN = 23;

    /**
     * Request types 0–3 passed through checkHasBuyCourse to dealType; they are not webHandler
     * codes.
     */
    private static final int PINGLUN = 0;
    private static final int ZUOYE = 1;
    private static final int XIAZAI = 2;
    private static final int BOFANG = 3;
    private static final int TOLIVING = 17;
    private static final int TOLOGIN = 15;
    private static final int TOREGIST = 223;
    private static final int PLAYITEM = 16;
    private static final int TOZUOYE = 18;

    /**
     * Activity request code for the order screen.
     */
    private static final int BUY_REQUISE = 17;
    private static final int BUY_TOLOGIN_REQUISE = 16;

    private static final int CHECK_ZUOYE_TYPE = 20;
    private static final int CHECK_PINGLUN_TYPE = 19;
    private static final int CHECK_XIAZAI_TYPE = 21;

    /**
     * Checks live access on its own endpoint. The result string goes through Boolean.valueOf, so
     * only a case-insensitive "true" opens live; null or any other text shows the enroll prompt.
     * The live entry takes its section key from courseBean, not from the sectionKey field.
     */
    private void toLiving() {
        pd.show();
        ApiAll.isBuyOrderAndClassWelfare(this, "https://clientapi.example/comosite-client/course/authorization/isBuyOrderAndClassWelfareAndLiveMember", courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (Boolean.valueOf(baseEntity.result)) {
                    TodaLiveEntity entity = new TodaLiveEntity();
                    MyLogUtils.e("courseBean.courseName" + courseBean.courseName + "\t\tcourseBean.livingCourseSectionKey" + courseBean.sectionKey);
                    entity.courseName = courseBean.courseName;

                    entity.sectionKey = courseBean.sectionKey;

                    Utils.toLiving(CourseDetailActivity2.this, entity);
                } else {
                    toast("请先报名课程");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();

                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(CourseDetailActivity2.this);
                }
            }
        });
    }


    private PlayEntry playEntry;

    /**
     * playEntry is the one parsed in the latest showInfoFromJs call.
     */
    private void playItem() {
        onPlay(playEntry.currentVideo, playEntry.videoArr);
    }

    /**
     * Packs the course key and flag into a Bundle and re-posts it as WEB_ZUOYE, which ends in
     * getHomeworkList.
     */
    private void goZuoYe(boolean hasOrder) {

        Bundle bundle = new Bundle();
        bundle.putCharSequence("courseKey", courseBean.courseKey);
        bundle.putBoolean("isFree", hasOrder);
        Message msg = webHandler.obtainMessage(WEB_ZUOYE);
        msg.setData(bundle);
        webHandler.sendMessage(msg);

    }


    /**
     * Opens the share sheet; the top-bar share icon and the player's share button both use it.
     */
    class ShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ShareDialogFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    /**
     * OnShareInterface callback: sends a text/plain ACTION_SEND aimed at one named component of
     * another app. If that component is not installed, startActivityForResult throws
     * ActivityNotFoundException. The result, request code 1, reaches onActivityResult.
     */
    @Override
    public void onWxShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        shareIntent.setType("text/plain");
        shareIntent.setClassName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");

        startActivityForResult(shareIntent, 1);
    }

    /**
     * Same intent as onWxShare but aimed at a different component of the same target app.
     */
    @Override
    public void onCircleShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        shareIntent.setType("text/plain");
        shareIntent.setClassName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");

        startActivityForResult(shareIntent, 1);
    }

    /**
     * Same text share aimed at another app's jump activity.
     */
    @Override
    public void onQqShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "www.baidu.com");
        shareIntent.setType("text/plain");
        shareIntent.setClassName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity");

        startActivityForResult(shareIntent, 1);
    }

    /**
     * Handles every request code the same way, whether returning from the order screen or from a
     * share: re-apply full screen, then reload the page state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setVideoPlayerFullScreen();
        MyLogUtils.e("requestCode：" + requestCode + "\n" + "resultCode：" + resultCode);
        refreshWeb();
    }

    /**
     * Asks whether the course is owned. The result string goes through Boolean.valueOf, is stored
     * on courseBean.isSubscribe and is routed by dealType. Example: "true" with BOFANG leads to
     * canItemPlay(true), then checkPlayCheckNET. On failure the full-screen flags are re-applied,
     * and a 401 opens the login screen.
     */
    private void checkHasBuyCourse(final String url, final int requisetype) {

        ApiAll.isBuyOrderAndClassWelfare(this, url, courseBean.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                courseBean.isSubscribe = Boolean.valueOf(baseEntity.result);
                dealType(Boolean.valueOf(baseEntity.result), requisetype);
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
     * Routes the ownership answer. ZUOYE posts TOZUOYE with false, which goZuoYe turns into isFree
     * false for the homework list. PINGLUN opens comments in either case and passes the flag as
     * hasOrder. BOFANG defers to canItemPlay. XIAZAI starts the download catalog only when owned.
     * Any other type is ignored.
     */
    private void dealType(boolean hasBuyCourse, int requsetType) {
        switch (requsetType) {
            case ZUOYE:
                // 带参数判断是否购买
                if (hasBuyCourse) {
                    Message msg = webHandler.obtainMessage(TOZUOYE);
                    msg.obj = false;
                    webHandler.sendMessage(msg);
                } else {

                    toast("请先报名课程");
                }
                break;
            case PINGLUN:
                String[] args = new String[]{"courseKey", "sectionKey", "videoKey", "hasOrder"};
                startActivity(CourseCommentActivity.class, args,
                        new Object[]{courseBean.courseKey, sectionKey, videoKey, hasBuyCourse});
                break;
            case BOFANG:
                canItemPlay(hasBuyCourse);
                break;
            case XIAZAI:
                // 带参数判断是否购买
                if (hasBuyCourse) {
                    webHandler.sendEmptyMessage(WEB_XIAZAI);
                } else {

                    toast("请先报名课程");
                }
                break;

        }

    }

    /**
     * Rebuilds the adapter through initData, replacing the one that held the earlier playlist.
     */
    public void onRefresh() {
        initData();
    }
}
