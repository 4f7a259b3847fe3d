/*
 * Hosts a local HTML course-selection page in a WebView and bridges it to the app. Java calls into
 * the page by loading javascript: URLs: grade and token after each page load, a list refresh when
 * the fragment is shown again, and a panel hide on an event. The page calls back through the
 * AndroidWebView object. Each callback is throttled, moved to the main thread through mHander, and
 * ends in either a re-login or a course detail screen. EventBus events for login, grade changes
 * and refresh requests drive reloads and script calls.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.JsArgsEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCourseCenterFragment extends BaseFragment {
    private GxLoadingDialog pd;
    public static SelectCourseCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectCourseCenterFragment fragment = new SelectCourseCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //webView的载入
    @BindView(R.id.webViewSelectCenter)
    WebView webView;


    @SuppressLint("HandlerLeak")
    private Handler mHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://接收消息
                    String json=msg.getData().getString("json");
                    removeMessages(0);
                    gotoCoursePlayer(json);
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible again; the null check skips the call when no
        // view is bound.
        if (!hidden && webView!=null) {
            webView.loadUrl("javascript:refreshList()");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    private WebViewClient myClient = new WebViewClient() {
        // Fires after every load, including each reload by initData or after logout, so each fresh
        // page receives the grade.
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            int gradeId = UserUtils.getSingleston().gradeId;
                sendUserGrade(gradeId);

        }

    };

    private WebChromeClient myChromeClient=new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView webView, int i) {

        }
    };

    @Override
    protected int getContentView() {
        return R.layout.fragment_select_course;
    }



    @Override
    protected void initView() {
        MyLogUtils.e("___执行了数据请求  selectcoursecenter：  ");
        pd = Utils.pd(getContext());
        // Registration here is paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Settings, client and bridge are installed before initData starts the load, so
        // onPageFinished and AndroidWebView are in place for the first page.
        initWebViewSetting();
        initData();
    }

    @Override
    protected void initData() {
        webView.loadUrl("file:///android_asset/vuefile/select_class_center/index.html");
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

   // JS交互
    public class JsObject {
        private Context context;
        public JsObject(Context context){
            this.context=getContext();
        }


        /**
         * Page script calls this off the main thread, so the method only hands the JSON to
         * mHander. Calls within two seconds of the last accepted one are dropped.
         */
        @JavascriptInterface
        public void showInfoFromJs(final String  json) {
            if (checkDoubleClick()) {
                return;
            }
            mHander.post(new Runnable() {
                @Override
                public void run() {
                    MyLogUtils.json(json);
                    Message msg=mHander.obtainMessage(0);//放入的what为0
                    Bundle bundle=new Bundle();//放入数据
                    bundle.putString("json",json);
                    msg.setData(bundle);
                    mHander.sendMessage(msg);
                }
            });
        }
    }

    /**
     * event_type holds either the literal tokenExpire or a nested JSON string, which is parsed a
     * second time as a CourseDetailEntity. Spaces are stripped before both the comparison and that
     * parse.
     */
    private void gotoCoursePlayer(String json){
        JsArgsEntity jsArgs = JsonUtils.getObject(json, JsArgsEntity.class);
        String event_type = StringUtils.wipeSpace(jsArgs.event_type);
        MyLogUtils.json(json);
        if (event_type.equals("tokenExpire")) {
            pd.dismiss();
            Utils.onLogin(getContext());
            toast(getString( R.string.token_expired));
            return;
        }
        CourseDetailEntity courseDetailEntity = JsonUtils.getObject(event_type, CourseDetailEntity.class);
        Utils.toCourseDetailActivity(getContext(),courseDetailEntity);
    }

    /**
     * When logged in, the script gets the grade and the decorated token as two quoted arguments.
     * Otherwise it gets only the grade, so gradeId 3 becomes javascript:getUserGradeId('3').
     */
    public void sendUserGrade(int gradeId){
        if (UserUtils.isLogin()){
            webView.loadUrl("javascript:getUserGradeId('" + gradeId + "','"+ StringUtils.DecorateAuthor(UserUtils.getToken())+"')");
        }else {
            webView.loadUrl("javascript:getUserGradeId('" + gradeId + "')");
        }
    }

    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);//不显示屏幕上的缩放控件
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        MyLogUtils.e("___选课中心加载网页2 ");
        webView.setWebViewClient(myClient);
        webView.setWebChromeClient(myChromeClient);
        // Exposes JsObject to page script as AndroidWebView; only its @JavascriptInterface method
        // can be called.
        webView.addJavascriptInterface(new JsObject(getContext()),"AndroidWebView");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(FinishEntity finishEntity) {

        // The refresh key equal to this class's simple name hides the page's select panel;
        // refreshSelectCourse reloads the page.
        if (finishEntity.refresh.equals(SelectCourseCenterFragment.class.getSimpleName())) {
            webView.loadUrl("javascript:hideSelectPanel()");
        } else if (finishEntity.refresh.equals("refreshSelectCourse")){
            initData();//刷新课程列表
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        // After login the token is pushed into the page already loaded. After logout the page is
        // reloaded, and onPageFinished then sends the grade without a token.
        if (msg.type == MyBusMsg.Type.LOGIN) {
            if (UserUtils.isLogin()) {
                int gradeId = UserUtils.getSingleston().gradeId;
                webView.loadUrl("javascript:getUserGradeId('" + gradeId + "','" + StringUtils.DecorateAuthor(UserUtils.getToken()) + "')");


            } else {
                webView.loadUrl("file:///android_asset/vuefile/select_class_center/index.html");
            }

        }else if (msg.type==MyBusMsg.Type.REFRESH_GRADE){//刷新年级
            // content must be an Integer here; the cast or the unboxing throws otherwise.
            sendUserGrade((Integer) msg.content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try{
                webView.removeAllViews();
                webView.destroy();
            }catch(Exception ex){
                System.out.println("后台no kills");
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted bridge call; 0 lets the first call through.
     */
    private long clickTime = 0;
    /**
     * 防止双击操作
     */
    private boolean checkDoubleClick() {
        // Only accepted calls move clickTime. With a call accepted at 1000 ms, a call at 2500
        // (1500 apart) is dropped and one at 3100 (2100 apart) is accepted.
        if (System.currentTimeMillis() - clickTime < 2000) {
            return true;
        }

        clickTime = System.currentTimeMillis();
        return false;
    }
}
