/*
 * Shows the experience-value introduction page, a local HTML file from the app's assets, in a
 * full-screen com.tencent.smtt WebView under a title bar. init turns on JavaScript, DOM storage,
 * database and app cache, and sets loads to skip the cache. It then installs a client that keeps
 * every navigation inside this view and loads the page. A loading overlay stays visible until a
 * page finishes loading.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ExperienceIntroduceWebActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.webView_full)
    WebView webView_full;

    /**
     * Loading overlay bound from loadingVg; onPageFinished hides it.
     */
    @BindView(R.id.loadingVg)
    ViewGroup emptyView;

    @Override
    protected int getContentView() {
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_webview_full;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init() {
        titleView.setTitle("经验值");
        webView_full.setVerticalScrollbarOverlay(false);
        webView_full.setHorizontalScrollbarOverlay(false);
        WebSettings settings = webView_full.getSettings();
        // LOAD_NO_CACHE loads the page without using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView_full.scrollTo(0, 0);
        webView_full.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                MyLogUtils.e("___今日直播列表请求 " + s);
                return null;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                System.out.println("yj cs onPageStarted");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Hidden on every finished load, including later in-page navigations;
                // onReceivedError only logs.
                ViewUtils.gone(emptyView);
                System.out.println("yj cs onPageFinished");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);

                System.out.println("yj cs onReceivedError1");
            }
        });

        webView_full.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                System.out.println("yj cs setWebChromeClient newProgress" + i);

            }
        });
        // The android_asset path in a file URL points into the app's assets folder.
        webView_full.loadUrl("file:///android_asset/vuefile/experience_introduce/index.html");
    }


}
