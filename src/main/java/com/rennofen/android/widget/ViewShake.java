/*
 * Runs a shake-to-win page: a WebView shows a local HTML page, and Java drives it by calling the
 * page's webShakeData function with Gson-serialised state. When the page finishes loading, the
 * socket protocol connects. Its first connect or change reply triggers a single HTTP fetch of
 * today's rule, which fills mActionInfo and asks the socket for init data, remaining coins and
 * lucky users, each reply updating mActionInfo and the page. Sensor shake events start a repeating
 * sound and a start notice. The stop event, after its guards pass, sends one draw request whose
 * reply picks the sound, updates the counts and posts the result to the page. Init must follow
 * construction and DoDestroy ends the session; sounds play on a private looper thread.
 */
package com.rennofen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadetec.frimlibs.tools.HttpTask;
import com.quadetec.frimlibs.tools.ScreenObserver;
import com.quadetec.frimlibs.tools.ShakeListener;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lsk.yyy.domain.MessageDefine;
import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ShakeTodayRuleEntity;
import com.rennofen.android.receiver.NetworkChange;
import com.rennofen.android.ui.shake.ShakeProtocol;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.NetworkUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The view implements click handling for the back button and the network-change callback
 * registered in the constructor.
 */
@SuppressLint("ViewConstructor")
public class ViewShake extends LinearLayout implements View.OnClickListener, NetworkChange.OnNetWorkChange {
    private BaseActivity mActivity;
    /**
     * True from the moment onStop sends a draw request until onActionRsp handles its reply, or
     * until onStop finds no network; while it is set, further stop events send nothing.
     */
    private boolean m_bShaking;
    private ShakeListener mShakeListener;
    private Gson mGson;
    private WebView mWebView;
    private ShakeProtocol mProtocol;//摇一摇网络协议类
    public boolean[] flag = new boolean[3];//flag[0]:初始化数据已应答，flag[1]:幸运用户已应答
    private boolean b_bShakeInited;//当前已经查询过抽奖规则是否存在了
    private boolean unRule; //规则未生效
    /**
     * Set by onInitDataRep when coins or chances reach zero; onStop then answers locally with
     * EXCEED_TIMES instead of asking the server.
     */
    private boolean bOverLimit = false;
    private ScreenObserver mScreenObserver;//监听锁屏
    private ScreenObserver.ScreenStateListener mScreenListener;
    /**
     * Created in Init; its run method creates mMediaHandler, so the handler exists only after that
     * thread has started looping.
     */
    private ShakeMediaThread mMediaThread;
    private ShakeMediaHandler mMediaHandler;
    /**
     * Created, used and released on the media thread, through PlayShakeNotice and the end of
     * ShakeMediaThread.run.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Reset to true in Init; onShake and onStop ignore events while it is false.
     */
    private boolean bInShakePage = true;
    /**
     * Set when a win or zero-coin result is shown; cleared only by the page through
     * JsObject.showInfoFromJs, and every shake event is ignored meanwhile.
     */
    private boolean hasShowWebDialog = false;

    /**
     * 屏幕是否已关闭
     */
    private boolean bScreenOff = false;

    /**
     * Values for msgType in the JSON passed to webShakeData.
     */
    private final String JSMSG_INIT = "MSG_YYY_INIT";
    private final String JSMSG_SHAKE_START = "MSG_YYY_SHAKE_START";
    private final String JSMSG_SHAKE_END = "MSG_YYY_SHAKE_END";
    private final String JSMSG_SHAKE_ERROR = "MSG_YYY_SHAKE_ERROR";
    private final String JSMSG_SHAKE_UNRULE = "MSG_YYY_UNRULE";
    private final String JSMSG_SHAKE_UNSTART = "MSG_YYY_UNSTART";

    /**
     * Values for subType; each matches the name of the YYYRespResult constant that selects it in
     * onActionRsp.
     */
    private final String JSSUB_YYY_RESULT_OK = "YYY_RESULT_OK";
    private final String JSSUB_YYY_RESULT_NOT_AVAILABLE = "YYY_RESULT_NOT_AVAILABLE";
    private final String JSSUB_YYY_RESULT_ZERO_COIN = "YYY_RESULT_ZERO_COIN";
    private final String JSSUB_YYY_RESULT_EXCEED_TIMES = "YYY_RESULT_EXCEED_TIMES";
    private final String JSSUB_YYY_RESULT_SUBMIT_ERROR = "YYY_RESULT_SUBMIT_ERROR";
    private final String JSSUB_YYY_RESULT_ACTION_NOT_EXISTS = "YYY_RESULT_ACTION_NOT_EXISTS";

    /**
     * Request type given to HttpTask and passed back to mListener.Respond, which uses it to choose
     * onGetActionInfo.
     */
    private final int HTTPREQ_GET_ACTION_INFO = 0;

    /**
     * What codes handled by mUiHandler.
     */
    private final int UIMSG_JS_GOBACK = 1;
    private final int UIMSG_WEB_LOAD_FAILED = 10;

    /**
     * What codes handled by ShakeMediaHandler; only START makes it post itself again.
     */
    private final int SHAKE_MEDIA_START = 0;
    private final int SHAKE_MEDIA_GOOKLUCKY = 1;
    private final int SHAKE_MEDIA_NOTHING = 2;

    /**
     * State shared by every step: the rule HTTP reply fills it first, then the init, coin and
     * lucky-user replies overwrite parts of it, and InitWebPage serialises the whole object to the
     * page.
     */
    private NewActionInfo mActionInfo; //当期活动
    private class NewActionInfo{
        String actionNo; //活动编号
        long activityTime;
        public long endTime;
        String msgType;
        boolean bGeted = false;
        int shakeCoins;
        public int leftCoins; //剩余学币
        private int leftChances; //剩余次数
        /**
         * Replaced, not appended to, on each successful lucky-user reply.
         */
        List<LuckyUser> userArray = new ArrayList<>(); //lucky userarray
    }

    private class LuckyUser {
        public String username;
        public int coins;
    }

    /**
     * A fresh object is built for each event sent to the page; Gson leaves out null strings such
     * as an unset subType, while unset numbers go out as 0.
     */
    public class NewMsgShakeResult {
        String msgType;
        String subType;
        long leftChances; //剩余次数
        long activityTime;
        long nowTime;
        int shakeCoins;
        int leftCoins; //剩余学币
        String cardNo;
        long expiredTime;
        String token;
    }

    /**
     * Starts itself in the constructor, so creating it is enough to get a running looper thread.
     */
    private class ShakeMediaThread extends Thread {
        Looper mLooper;

        ShakeMediaThread() {
            start();
        }

        /**
         * Makes Looper.loop in run return; any sound messages still queued are dropped.
         */
        void Quit() {
            if (mLooper != null) {
                mLooper.quit();
                mLooper = null;
            }
        }

        public void run() {
            // The handler is built after prepare so it binds to this thread's looper, and every
            // sound request runs here instead of on the UI thread.
            Looper.prepare();
            mLooper = Looper.myLooper();
            mMediaHandler = new ShakeMediaHandler(mLooper);
            Looper.loop();
            // After Quit, the last player is released on this thread, which is the one using it.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private class ShakeMediaHandler extends Handler {
        ShakeMediaHandler(Looper l) {
            super(l);
        }

        /**
         * START plays the start sound and schedules itself again 2000 ms later, so a shake at 0 ms
         * plays it at 0, 2000 and 4000 ms until GOOKLUCKY or NOTHING removes the pending START.
         * GOOKLUCKY then plays the win sound; NOTHING plays nothing.
         */
        public void handleMessage(Message msg) {
            String name = null;
            switch (msg.what) {
                case SHAKE_MEDIA_START:
                    name = "shake_start.mp3";
                    sendEmptyMessageDelayed(SHAKE_MEDIA_START, 2000);
                    break;
                case SHAKE_MEDIA_GOOKLUCKY:
                    removeMessages(SHAKE_MEDIA_START);
                    name = "shake_goodlucky.mp3";
                    break;
                case SHAKE_MEDIA_NOTHING:
                    removeMessages(SHAKE_MEDIA_START);
                    break;
            }
            // NOTHING, or any unknown code, leaves name null and no sound is played.
            if (name != null && !name.isEmpty()) {
                PlayShakeNotice(name);
            }
        }
    }

    @SuppressLint("InflateParams")
    public ViewShake(BaseActivity ac) {
        super(ac);
        mActivity = ac;
        // Registered here so onChange can close the page when the network drops; DoDestroy removes
        // it.
        NetworkChange.getInstance().setOnNetWorkChange(this);
        LayoutInflater inflater = LayoutInflater.from(ac);
        // Inflated without a parent, then added with MATCH_PARENT so the layout fills this view.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_shake, null);
        this.addView(layout, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView = (WebView) layout.findViewById(R.id.shake_page);
        layout.findViewById(R.id.iv_back_shake).setOnClickListener(this);

        mProtocol = ShakeProtocol.Get();
        mShakeListener = new ShakeListener(mActivity);
        mActionInfo = new NewActionInfo();
        mGson = new Gson();

        mScreenObserver = new ScreenObserver(ac);
        mScreenListener = new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                bScreenOff = false;
            }

            @Override
            public void onScreenOff() {
                bScreenOff = true;
            }
        };
        // Keeps bScreenOff current, so onShake and onStop ignore motion while the screen is off.
        mScreenObserver.requestScreenStateUpdate(mScreenListener);
    }

    /**
     * Resets the per-session flags, starts the sensor and routes socket replies to
     * mShakeProtoHandler before the page loads. The order matters because onPageFinished starts
     * the connect. Clearing b_bShakeInited lets the next connect reply fetch the rule again.
     */
    public void Init() {
        b_bShakeInited = false;
        mShakeListener.setOnShakeListener(mShakeListenerFun);
        mShakeListener.start();
        mProtocol.SetHandler(mShakeProtoHandler);
        m_bShaking = false;
        bOverLimit = false;
        bInShakePage = true;
        hasShowWebDialog = false;
        MyLogUtils.e("___加载页面");
        initWebViewSetting();
        mMediaThread = new ShakeMediaThread();
    }

    /**
     * Sends all of mActionInfo, including msgType and userArray, to the page; called after the
     * init-data and lucky-user replies.
     */
    private void InitWebPage() {
        String shakeInit = mGson.toJson(mActionInfo);
        MyLogUtils.e("___init传递：  "+ shakeInit);
        mWebView.loadUrl("javascript: webShakeData(" + shakeInit + ")");
    }

    /**
     * Undoes Init and the constructor's registrations; quitting the media thread lets its run
     * method release the last player.
     */
    public void DoDestroy() {
        NetworkChange.getInstance().delOnNetWorkChange(this);
        mShakeListener.stop();
        mShakeListener.setOnShakeListener(null);
        mProtocol.Disconnect();
        if (mMediaThread != null) {
            mMediaThread.Quit();
        }
        mScreenObserver.stopScreenStateUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_shake:
                mMediaHandler.removeMessages(SHAKE_MEDIA_GOOKLUCKY);
                mMediaHandler.removeMessages(SHAKE_MEDIA_START);
                mMediaHandler.removeMessages(SHAKE_MEDIA_NOTHING);
                mUiHandler.sendEmptyMessage(UIMSG_JS_GOBACK);
                break;
        }
    }

    /**
     * Disconnects only when a connection is open, then finishes the hosting activity, which ends
     * this view.
     */
    private void ToGoBack() {
        MyLogUtils.e("退出摇一摇：mProtocol.IsConnected()====="+ mProtocol.IsConnected());
        if (mProtocol.IsConnected()) {
            mProtocol.Disconnect();
        }
        mActivity.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }

    /*设置全局处理消息的handler*/
    @SuppressLint("HandlerLeak")
    private Handler mUiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UIMSG_JS_GOBACK:
                    ToGoBack();
                    break;
                case UIMSG_WEB_LOAD_FAILED:
                    mWebView.setVisibility(GONE);
                    break;
            }
        }
    };

    /**
     * Receives sensor events: onShake at the start of a shake and onStop when it ends.
     */
    private ShakeListener.OnShakeListener mShakeListenerFun = new ShakeListener.OnShakeListener() {
        // Reconnects the socket if it dropped, starts the repeating start sound and, only when the
        // network is available, tells the page that a shake began.
        public void onShake() {
            if (hasShowWebDialog) {
                return;
            }
            if (bScreenOff || !bInShakePage) {
                return;
            }
            MyLogUtils.e("___开始摇");
            if (!mProtocol.IsConnected()) {
                mProtocol.StartConnect();
            }
            mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_START);
            if (NetworkUtil.isNetworkAvailable(mActivity)) {
                shakeStartNoticeH5();
            }
        }

        // The checks run in order, and the first that matches decides: rule not active means
        // UNSTART, counts used up means a local EXCEED_TIMES, and no rule or no socket means the
        // page closes. Only after all of those can a draw request go out, and only if none is
        // outstanding.
        public void onStop() {
            if (hasShowWebDialog) {
                return;
            }
            if (bScreenOff || !bInShakePage) {
                return;
            }
            if (unRule) {
                mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                NewMsgShakeResult shakeShow = new NewMsgShakeResult();
                shakeShow.msgType = JSMSG_SHAKE_UNSTART;
                shakeShow.leftCoins = mActionInfo.leftCoins;
                shakeShow.leftChances = mActionInfo.leftChances;

                String shakeUnstart = mGson.toJson(shakeShow);
                mWebView.loadUrl("javascript: webShakeData(" + shakeUnstart + ")");
                MyLogUtils.e("___摇一摇未开始");
            } else if (bOverLimit) {
                // The server is not asked, but UpdateShakeInfo still refreshes coins and lucky
                // users.
                mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                NewMsgShakeResult shakeOver = new NewMsgShakeResult();
                shakeOver.leftCoins = mActionInfo.leftCoins;
                shakeOver.subType = JSSUB_YYY_RESULT_EXCEED_TIMES;
                shakeOver.msgType = JSMSG_SHAKE_END;
                shakeOver.leftChances = mActionInfo.leftChances;
                shakeOver.activityTime = mActionInfo.activityTime;
                shakeOver.shakeCoins = mActionInfo.shakeCoins;
                String shakeExceed = mGson.toJson(shakeOver);
                MyLogUtils.e("___init传递： "+ shakeExceed);
                mWebView.loadUrl("javascript: webShakeData(" + shakeExceed + ")");
                UpdateShakeInfo();
                MyLogUtils.e("___摇一摇次数用尽");
            } else if (!mActionInfo.bGeted) {
                mActivity.toast("网络异常");
                mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
            } else if (!mProtocol.IsConnected()) {
                mActivity.toast("网络异常");
                mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
            } else if (!m_bShaking) {
                System.out.print("shaking...\n");
                m_bShaking = true;
                // This END message has no subType; the page gets the real result from onActionRsp
                // when the reply arrives.
                NewMsgShakeResult shakeRes = new NewMsgShakeResult();
                shakeRes.msgType = JSMSG_SHAKE_END;
                shakeRes.leftCoins = mActionInfo.leftCoins;
                shakeRes.leftChances = mActionInfo.leftChances;

                String shaking = mGson.toJson(shakeRes);
                mWebView.loadUrl("javascript: webShakeData(" + shaking + ")");
                // The token sent with the request is derived from the stored user token through
                // StringUtils.getMemberKey.
                String token = StringUtils.getMemberKey(UserUtils.getToken());
                MyLogUtils.e("___摇一摇请求摇");
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    mProtocol.RequestAction(mActionInfo.actionNo,
                            token,
                            UserUtils.getSingleston().nickname);
                } else {
                    // With no network the flag is cleared so the next shake can try again, and the
                    // start sound loop is stopped.
                    mActivity.toast("网络异常，请检查网络");
                    m_bShaking = false;
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                }
            }
        }
    };

    /*协议Handler*/
    @SuppressLint("HandlerLeak")
    private Handler mShakeProtoHandler = new Handler() {
        // Every reply carries network_ret, res_cmd and the protobuf bytes res_ret in its Bundle.
        // Any non-zero network_ret closes the page; otherwise res_cmd picks the parser.
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int network_ret = b.getInt("network_ret");
            int res_cmd = b.getInt("res_cmd");
            byte[] buf = b.getByteArray("res_ret");
            MyLogUtils.e("network_ret:" + network_ret + "\t\t\t" + "res_cmd:" + res_cmd);
            if (network_ret == 0) {
                switch (res_cmd) {
                    // Commands 11 and 0 both lead here; b_bShakeInited ensures the rule is fetched
                    // once per Init, however many such replies come in.
                    case 11:
                    case 0:
                        /*首次连接时获取当天抽奖规则*/
                        MyLogUtils.e("___摇一摇数据变化");
                        if (!b_bShakeInited) {
                            b_bShakeInited = true;
                            String iTodayRuleUrl = "https://clientapi.shakeapp.example/web-member/paymentShakeCoinSetting/getYyySetting";
                            // The listener and the request type are passed in, and the reply comes
                            // back through mListener.Respond with that type.
                            new HttpTask(mListener,
                                    HTTPREQ_GET_ACTION_INFO,
                                    iTodayRuleUrl);
                        }
                        break;
                    // Each response code below maps to one parser, which updates mActionInfo and,
                    // for 1108 and 1106, the page as well.
                    case 1108:
                        MyLogUtils.e("___初始化数据应答");
                        onInitDataRep(buf);
                        break;
                    case 1102:
                        MyLogUtils.e("___抽奖结果应答");
                        onActionRsp(buf);
                        break;
                    case 1106:
                        MyLogUtils.e("___查询幸运用户");
                        onLuckyUsersRsp(buf);
                        break;
                    case 1104:
                        MyLogUtils.e("___查询剩余学币");
                        onRemainedCoinRsp(buf);
                        break;
                    default:
                        break;
                }
            } else {
                mActivity.toast("连接服务器失败，请稍后重试！");
                mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
            }
        }
    };

    /**
     * Only HTTPREQ_GET_ACTION_INFO is handled; any other type, and any failure, shows a toast and
     * closes the page.
     */
    private HttpTask.HttpListener mListener = new HttpTask.HttpListener() {
        public void Respond(int type, String jsonRet) {
            switch (type) {
                case HTTPREQ_GET_ACTION_INFO:
                    onGetActionInfo(jsonRet);
                    break;
                default:
                    MyLogUtils.e("___摇一摇获取当天规则  " + jsonRet);
                    mActivity.toast("规则未生效，请联系客服！");
                    mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
                    break;
            }
        }

        public void onFailed(int iErr) {
            mActivity.toast("规则未生效，请联系客服！");
            mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
        }
    };

    /**
     * Updates leftCoins only when the result is 0, and does not notify the page; the new count
     * goes out with the next message. A parse error is only printed.
     */
    private void onRemainedCoinRsp(byte[] buf) {
        try {
            MessageDefine.YYYRemainedCoinsQueryResp resp = MessageDefine.YYYRemainedCoinsQueryResp.parseFrom(buf);
            int ret = resp.getResult().getNumber();
            MyLogUtils.e("剩余学币应答:" + ret);
            if (ret == 0) {
                MyLogUtils.e("___摇一摇更新学币数：" + resp.getRemainedTotalCount());
                mActionInfo.leftCoins= resp.getRemainedTotalCount();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * On result 0 it rebuilds userArray from the reply, so two luckers give a list of two. flag[1]
     * is set and the page refreshed even on another result, and then the old list is sent.
     */
    private void onLuckyUsersRsp(byte[] buf) {
        try {
            MessageDefine.YYYLuckyUsersQueryResp resp = MessageDefine.YYYLuckyUsersQueryResp.parseFrom(buf);
            int ret = resp.getResult().getNumber();
            MyLogUtils.e("幸运用户应答flag[1]: 获取ret值为：" + ret);
            if (ret == 0) {
                mActionInfo.userArray.clear();
                int count = resp.getLuckersInfoCount();
                for (int i = 0; i < count; i++) {
                    MessageDefine.YYYLuckerInfo luckyUser = resp.getLuckersInfo(i);
                    LuckyUser tmpUser = new LuckyUser();
                    tmpUser.username = luckyUser.getUsername();
                    tmpUser.coins = luckyUser.getCoins();
                    mActionInfo.userArray.add(tmpUser);
                }
            }
            flag[1] = true;

            String sinfo = mGson.toJson(mActionInfo);
            MyLogUtils.e("onLuckyUsersRsp:" + "flag[1]" + sinfo);

            InitWebPage();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the draw reply, then fills one END message whose subType follows the result. After a
     * successful parse it always clears m_bShaking and sends that message, even for an unlisted
     * result, which leaves subType unset.
     */
    private void onActionRsp(byte[] buf) {
        try {
            MessageDefine.YYYActionResp resp = MessageDefine.YYYActionResp.parseFrom(buf);
            MessageDefine.YYYRespResult rs = resp.getResult();
            int left_times = resp.getLeftTimes();
            int rmTotalCount = resp.getRemainedTotalCount();
            MyLogUtils.e("___摇奖返回剩余次数： " + resp.getLeftTimes());
            MyLogUtils.e("___摇奖返回： "+ rs);
            NewMsgShakeResult shakeEnd = new NewMsgShakeResult();
            shakeEnd.msgType = JSMSG_SHAKE_END;
            // OK and ZERO_COIN both set hasShowWebDialog, which blocks further shakes until the
            // page calls showInfoFromJs. Both also refresh the coins and the lucky users.
            // EXCEED_TIMES only stores the counts. NOT_AVAILABLE and ACTION_NOT_EXISTS leave
            // mActionInfo as it is. Every listed result stops the start-sound loop.
            switch (rs) {
                case YYY_RESULT_OK:
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_GOOKLUCKY);
                    shakeEnd.leftChances = left_times;
                    shakeEnd.subType = JSSUB_YYY_RESULT_OK;
                    shakeEnd.shakeCoins = resp.getCoinCount();
                    MyLogUtils.e("___摇到学币返回信息： 奖池——" + resp.getCoinCount() +
                                 "__remaintoatlcount--"+resp.getRemainedTotalCount());

                    shakeEnd.leftCoins = resp.getRemainedTotalCount();
                    shakeEnd.cardNo = resp.getCardNo();
                    shakeEnd.expiredTime = resp.getExpiredTime();
                    shakeEnd.nowTime = resp.getNowTime();
                    // The page receives the user token after StringUtils.DecorateAuthor.
                    shakeEnd.token = StringUtils.DecorateAuthor(UserUtils.getToken());

                    mActionInfo.leftChances = left_times;
                    mActionInfo.leftCoins   = rmTotalCount;

                    MyLogUtils.e("___摇一摇结果返回--摇到了学币");
                    hasShowWebDialog = true;
                    UpdateShakeInfo();
                    break;
                case YYY_RESULT_ZERO_COIN:
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                    shakeEnd.subType = JSSUB_YYY_RESULT_ZERO_COIN;
                    shakeEnd.leftCoins = rmTotalCount;
                    shakeEnd.leftChances = left_times;
                    mActionInfo.leftCoins = rmTotalCount;
                    mActionInfo.leftChances = left_times;
                    MyLogUtils.e("___摇一摇结果返回--未摇到学币");
                    hasShowWebDialog = true;
                    UpdateShakeInfo();
                    break;
                case YYY_RESULT_EXCEED_TIMES:
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                    shakeEnd.subType = JSSUB_YYY_RESULT_EXCEED_TIMES;
                    shakeEnd.leftCoins = rmTotalCount;
                    shakeEnd.leftChances = left_times;
                    MyLogUtils.e("___摇一摇结果返回--摇一摇次数用完");
                    mActionInfo.leftChances = left_times;
                    mActionInfo.leftCoins = rmTotalCount;
                    break;
                case YYY_RESULT_NOT_AVAILABLE:
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                    MyLogUtils.e("___摇一摇结果返回--未开始");
                    shakeEnd.subType = JSSUB_YYY_RESULT_NOT_AVAILABLE;
                    break;
                case YYY_RESULT_ACTION_NOT_EXISTS:
                    mMediaHandler.sendEmptyMessage(SHAKE_MEDIA_NOTHING);
                    shakeEnd.subType = JSSUB_YYY_RESULT_ACTION_NOT_EXISTS;
                    mActivity.toast("活动不存在");
                    mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
                    break;
                default:
                    break;
            }
            // Clearing the flag here lets the next stop event send a new draw request.
            m_bShaking = false;
            String shaking = mGson.toJson(shakeEnd);
            MyLogUtils.e("___摇一摇结束传递给html：  " + shakeEnd.msgType + " " + shakeEnd.subType);
            mWebView.loadUrl("javascript: webShakeData(" + shaking + ")");
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the left counts before checking the result code, so they change whatever the code is.
     * For example, 0 coins and 5 chances set bOverLimit. Code 0 sends INIT, codes 1 to 3 send
     * UNSTART, 4 and 5 close the page, and any other code only updates the counts.
     */
    private void onInitDataRep(byte[] buf) {
        try {
            MessageDefine.YYYQueryInitDataResp resp = MessageDefine.YYYQueryInitDataResp.parseFrom(buf);
            int ret = resp.getResult().getNumber();
            // The server values are narrowed to int by these casts.
            mActionInfo.leftCoins = (int)resp.getLeftTotalCoins();
            mActionInfo.leftChances = (int)resp.getLeftTimes();

            bOverLimit = (mActionInfo.leftCoins == 0) || (mActionInfo.leftChances == 0);

            MyLogUtils.e("初始化数据应答flag[0]: 获取ret值为：" + ret);
            MyLogUtils.e("初始化数据应答flag[0]: 获取leftCoins："+ resp.getLeftTotalCoins());
            MyLogUtils.e("初始化数据应答flag[0]: 获取leftChances："+ resp.getLeftTimes());
            switch (ret) {
                case 0:
                    //1108_rsp
                    mActionInfo.msgType = JSMSG_INIT;
                    flag[0] = true;

                    String sinfo = mGson.toJson(mActionInfo);
                    MyLogUtils.e("onInitDataRep" + "  JSMSG_INIT:flag[0]:" + sinfo);

                    InitWebPage();
                    break;
                case 1:
                case 2:
                case 3:
                    mActionInfo.msgType = JSMSG_SHAKE_UNSTART;
                    flag[0] = true;

                    String sinfo1 = mGson.toJson(mActionInfo);
                    MyLogUtils.e("onInitDataRep" + "  JSMSG_SHAKE_UNSTART:flag[0]" + sinfo1);

                    InitWebPage();
                    break;
                case 4:
                case 5:
                    mActivity.toast("规则不存在");
                    mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status "success" it copies the rule into mActionInfo. With the socket connected, it then
     * requests init data, coins and lucky users, whose replies arrive as 1108, 1104 and 1106.
     * Otherwise, and on any other status, it shows a toast and closes the page.
     */
    private void onGetActionInfo(String jsonRet) {
        BaseResponseEntity base;
        base = JsonUtils.getObject(jsonRet, BaseResponseEntity.class);
        if ("success".equals(base.status)) {
            // Clearing unRule lets onStop get past its first check.
            unRule = false;
            ShakeTodayRuleEntity todayRule = JsonUtils.getObject(base.result, ShakeTodayRuleEntity.class);
            mActionInfo.bGeted = true;
            mActionInfo.activityTime = todayRule.beginTime;
            mActionInfo.leftCoins   = todayRule.totalCoins;
            mActionInfo.leftChances = todayRule.limitedTimes;
            mActionInfo.endTime = todayRule.endTime;
            mActionInfo.actionNo = todayRule.actionNo;

            mActionInfo.msgType = JSMSG_INIT;
            if (mProtocol.IsConnected()) {
                initYYYData();
                UpdateShakeInfo();
            } else {
                mActivity.toast("连接服务器失败，请稍后重试！");
                mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
            }

            MyLogUtils.e("___当前时间： "+ System.currentTimeMillis()+"___开始时间： "+
                    mActionInfo.activityTime+"  结束时间： "+mActionInfo.endTime);
            MyLogUtils.e("mProtocol.IsConnected()" + mProtocol.IsConnected());
        } else {
            mActivity.toast(base.message);
            mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 100);
        }
    }

    /**
     * Runs on the media thread. The previous player is released first, so at most one exists. On
     * any error the new player stays unstarted until the next call or thread exit releases it.
     */
    private void PlayShakeNotice(String name) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd(name);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                                       afd.getStartOffset(),
                                       afd.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource returns, so the
            // asset descriptor is closed straight away.
            afd.close();
            // prepare is synchronous, which is acceptable here because this runs on the media
            // thread, not the UI thread.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.setWebViewClient(myWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.loadUrl("file:///android_asset/vuefile/shake/index.html");
        mWebView.addJavascriptInterface(new JsObject(mActivity), "AndroidWebView");
    }

    /**
     * The only method the page can call is showInfoFromJs, which clears hasShowWebDialog so shake
     * events are handled again.
     */
    public class JsObject {
        private Context context;
        public JsObject(Context context) {
            this.context = getContext();
        }

        @JavascriptInterface
        public void showInfoFromJs() {
            hasShowWebDialog = false;
            MyLogUtils.e("web取消弹窗、/////");
        }
    }

    /**
     * Only onPageFinished does real work; the other overrides log, and returning null from
     * shouldInterceptRequest lets every request load as usual.
     */
    private WebViewClient myWebViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            System.out.println("yj cs shouldInterceptRequest");
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("yj cs onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            System.out.println("yj cs onReceivedError1");
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // The socket connects only after the page has loaded, so the replies that trigger
            // webShakeData calls find the page ready.
            mProtocol.StartConnect();
            System.out.println("yj cs onPageFinished");
        }
    };

    /**
     * Sends START when Utils.checkNetwork passes and ERROR otherwise, with the current counts,
     * start time and shakeCoins from mActionInfo.
     */
    private void shakeStartNoticeH5() {
        NewMsgShakeResult shakeStart = new NewMsgShakeResult();
        if (Utils.checkNetwork(mActivity)) {
            shakeStart.msgType = JSMSG_SHAKE_START;
        } else {
            shakeStart.msgType = JSMSG_SHAKE_ERROR;
        }

        shakeStart.leftCoins = mActionInfo.leftCoins;
        shakeStart.leftChances = mActionInfo.leftChances;
        shakeStart.activityTime = mActionInfo.activityTime;
        shakeStart.shakeCoins = mActionInfo.shakeCoins;

        String strStart = mGson.toJson(shakeStart);
        MyLogUtils.e("___开始摇传递参数： " + strStart);
        mWebView.loadUrl("javascript: webShakeData(" + strStart + ")");
    }

    /**
     * Requests the init data for the current action; the reply arrives as command 1108 in
     * mShakeProtoHandler.
     */
    private void initYYYData() {
        String token = StringUtils.getMemberKey(UserUtils.getToken());
        mProtocol.initYYDataReq(mActionInfo.actionNo, token);
    }

    /**
     * Sends two queries whose replies arrive as 1104 and 1106; only the lucky-user reply refreshes
     * the page.
     */
    private void UpdateShakeInfo() {
        MyLogUtils.e("执行了剩余学币请求");
        mProtocol.QueryRemainedCoin(mActionInfo.actionNo,
                UserUtils.getSingleston().nickname);
        mProtocol.QueryLockyUser(mActionInfo.actionNo,
                UserUtils.getSingleston().nickname);
    }

    /**
     * 网络反馈
     */
    @Override
    public void onChange(int wifi, int mobile, int none, int old, int cur) {
        // cur is compared with the none value given in the same call; when they match, the page
        // closes 10 ms later and shows the network error text.
        if (cur == none) {
            mUiHandler.sendEmptyMessageDelayed(UIMSG_JS_GOBACK, 10);
            mActivity.toast(mActivity.getString(R.string.net_error));
        }
    }
}
