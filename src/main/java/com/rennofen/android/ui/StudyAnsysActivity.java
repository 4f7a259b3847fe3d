/*
 * Shows a local HTML page from the app's assets in a WebView and passes the user's token to it.
 * init configures the WebView and loads the page; each time a page finishes loading, the client
 * calls the page's getWebTopList function with the decorated token. Tapping the title name
 * finishes the activity.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class StudyAnsysActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ivTitleBack)
    TextView ivBack;
    @BindView(R.id.titleView)
    RelativeLayout titleView;

    @Override
    protected int getContentView() {
        return R.layout.activity_study_ansys;
    }

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        initWebViewSetting();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // Pages are loaded fresh rather than from the HTTP cache, and setAppCacheEnabled(false)
        // below keeps the application cache off as well.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
        // JavaScript must be on because onPageFinished drives the page through a javascript: URL.
        webSettings.setJavaScriptEnabled(true);          //设置可以支持js交互
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);//禁用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // webview的监听
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The page is packaged in the APK assets under vuefile/grade_top.
        String url = "file:///android_asset/vuefile/grade_top/index.html";
        mWebView.loadUrl(url);

    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page load in this WebView, so the token is passed again on each
            // reload or navigation.
            String author = StringUtils.DecorateAuthor(UserUtils.getToken());
            // A javascript: URL runs the script in the current page; the token goes in as a
            // single-quoted string argument.
            mWebView.loadUrl("javascript:getWebTopList('" + author + "')");
        }

    };

    @OnClick(R.id.tvTitleName)
    public void onViewClicked() {
        // Logs the scroll offset before closing.
        MyLogUtils.e("___webview滑动位置：  " + mWebView.getScrollY());
        finish();

    }
}
