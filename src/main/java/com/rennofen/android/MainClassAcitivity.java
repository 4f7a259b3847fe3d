/*
 * Shows the screen for users without a class: a local HTML page in a Tencent X5 WebView with a
 * JavaScript bridge named AndroidWebView. Page calls to joinClass or createClass post a message to
 * webHandler, which starts the find-class or create-class activity for a result. A successful join
 * reloads the page; a successful create returns RESULT_OK and closes this screen. Each time a page
 * finishes loading, the user token is passed to the page's getClassData function.
 */
package com.rennofen.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.ui.classmate.CreateClassActivity;
import com.rennofen.android.ui.classmate.FindClassActivity;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 班级首页空白
 *
 */
public class MainClassAcitivity extends BaseActivity {

    /**
     * These codes serve as both Handler message codes and activity request codes, so one value
     * links each bridge call to its result.
     */
    private static final int JOINCLASS = 111;
    private static final int CREATECLASS = 112;

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getContentView() {
        return R.layout.fragment_class_no_class;
    }

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title's back button routes through Utils.toMainActivity instead of just
                // finishing this screen.
                Utils.toMainActivity(getContext());
            }
        });
        initWebViewSetting();
        // Loaded only after the settings, clients and bridge are in place, so the first
        // onPageFinished already has the bridge ready.
        webView.loadUrl("file:///android_asset/vuefile/join_class/index.html");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        MyLogUtils.e("___选课中心加载网页2 ");
        webView.setWebViewClient(myClient);
        webView.setWebChromeClient(myChromeClient);
        // The page reaches these methods through the global name AndroidWebView.
        webView.addJavascriptInterface(new JsObject(getContext()), "AndroidWebView");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case JOINCLASS:
                    // Reloading fires onPageFinished again, so the page fetches its class data
                    // with the current token.
                    webView.reload();
                    break;
                case CREATECLASS:
                    // After creating a class, RESULT_OK goes back to the caller and this screen
                    // closes; the main screen opens ClassActivity on the CREATCLASS event, once.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = getContext();
        }

        /**
         * 加入班级
         */
        @JavascriptInterface
        public void joinClass() {
            MyLogUtils.e("加入班级");
            // Bridge methods are not called on the main thread, so starting the activity is handed
            // to webHandler.
            webHandler.sendEmptyMessage(JOINCLASS);
        }

        /**
         * 创建班级
         */
        @JavascriptInterface
        public void createClass() {
            MyLogUtils.e("创建班级");
            webHandler.sendEmptyMessage(CREATECLASS);
        }


    }

    @SuppressLint("HandlerLeak")
    private Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JOINCLASS:
                    startActivityForResult(FindClassActivity.class, JOINCLASS);
                    break;
                case CREATECLASS:
                    startActivityForResult(CreateClassActivity.class, CREATECLASS);
                    break;
            }
        }
    };

    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Builds a call such as javascript:getClassData('X'), where X is
            // StringUtils.DecorateAuthor applied to the stored token, and runs it after every
            // load, including reloads.
            view.loadUrl(String.format("%s('%s')", "javascript:getClassData", StringUtils.DecorateAuthor(UserUtils.getToken())));
        }
    };
    private WebChromeClient myChromeClient = new WebChromeClient() {
        // Load progress is not shown.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };
}
