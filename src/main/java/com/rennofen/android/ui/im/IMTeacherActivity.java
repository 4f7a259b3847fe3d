/*
 * Shows a teacher detail page from the app's assets in a WebView under a transparent status bar.
 * Once the page finishes loading, it calls the page's getMyTeacherData function with the user's
 * decorated token, and the back image finishes the activity.
 */
package com.rennofen.android.ui.im;

import android.annotation.SuppressLint;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class IMTeacherActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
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
        // Only a WebViewClient is set, with no chrome client or JavaScript bridge as in
        // IMActivity.
        webView.setWebViewClient(myClient);
        webView.loadUrl("file:///android_asset/vuefile/IM_teacher_detail/index.html");
    }

    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs after every finished load: an author string A gives
            // javascript:getMyTeacherData('A').
            webView.loadUrl(String.format("%s('%s')", "javascript:getMyTeacherData", StringUtils.DecorateAuthor(UserUtils.getToken())));
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_im_teacher;
    }

    /**
     * The backIv click is wired to this method by IMTeacherActivity_ViewBinding.
     */
    @OnClick(R.id.backIv)
    public void onViewClicked() {
        finish();
    }
}
