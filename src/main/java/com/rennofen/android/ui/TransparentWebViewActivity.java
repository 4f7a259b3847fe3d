/*
 * Hosts a Tencent X5 WebView under a transparent status bar and loads a URL passed in the
 * launching Intent. The static startActivityUrl methods pack the URL, title, a WebInfoEnum mode
 * and an optional course key into extras, and initData reads them back. The title string also
 * selects page-specific behaviour: the extra title-bar button, and which JavaScript function
 * receives the user's token once a page finishes. The isError field is shared by the two clients.
 * The WebViewClient sets it on a load error, and the WebChromeClient reads it near the end of
 * loading to pick the no-network, no-data or content view. Pages call back into Java through the
 * JsObject bridge.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.JsArgsEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.EmptyView;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 透明状态栏webView
 *
 */
public class TransparentWebViewActivity extends BaseActivity {

    /**
     * URL of the current page; shouldOverrideUrlLoading compares every navigation's host against
     * its host, and it stays empty unless initData runs in the webUrl or live mode.
     */
    private String shareUrl = "";

    /**
     * Intent extra key under which startActivityUrl stores the page URL.
     */
    private static final String NEWS_ID = "newsId";
    private static final String TITLE_NAME = "titleName";
    /**
     * Extra key for the WebInfoEnum mode; the local variable of the same name in initData shadows
     * it, which is why that code qualifies it with the class name.
     */
    private static final String webInfoEnum = "WebInfoEnum"; //类型

    private EmptyView emptyView;
    private TitleView titleView;
    private WebView webView;

    /**
     * Load status read by onProgressChanged: 1 selects the no-network view, 2 the no-data view,
     * and any other value shows the page; it is reset to 0 before each load or reload.
     */
    private int isError;
    private String courseKey;//课程id


    /**
     * Launch modes: webUrl and live load the URL extra, findInvestSchool only hides the right
     * title button, and news takes the default branch, which does nothing.
     */
    private enum WebInfoEnum {
        news, findInvestSchool, webUrl, live
    }

    private String titleName;

    @Override
    protected int getContentView() {
        return R.layout.activity_transparentwebview;
    }

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        emptyView = findViewById(R.id.emptyView);
        webView = findViewById(R.id.webView);
        // Gives the WebView to the EmptyView, whose loading, noNetWork, noData and hide calls
        // elsewhere switch what is shown.
        emptyView.setContentView(webView);
        titleView = findViewById(R.id.titleView);
        // Runs before initData so the settings and clients are in place for the first loadUrl.
        initSetting();
    }

    /**
     * Reads the launch extras and starts loading; the refresh listener calls it again, so every
     * step here runs once per refresh, and a missing extras bundle closes the activity.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initData() {
        isError = 0;
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        titleName = bundle.getString(TITLE_NAME);
        // Falls back to the activity's own label when no title was passed.
        titleView.setTitle(titleName == null ? getTitle() : titleName);
        if (null != bundle.getString("courseKey")) {
            courseKey = bundle.getString("courseKey");
        }

        // String.valueOf turns a null title into the text "null", so only an explicitly empty
        // title matches the case below and gets the experience-points button.
        switch (String.valueOf(titleName)) {
            case "":
                titleView.setRight1Text("经验值");
                titleView.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ExperienceIntroduceWebActivity.class);
                    }
                });
                break;

        }

        // The mode comes back through the Serializable extra that startActivityUrl stored with
        // putExtra.
        WebInfoEnum webInfoEnum = (WebInfoEnum) bundle.get(TransparentWebViewActivity.webInfoEnum);
        // Exposes JsObject to page scripts under the name AndroidWebView.
        webView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
        switch (webInfoEnum) {
            case findInvestSchool:
                titleView.setRight1Hide(View.GONE);
                break;
            case webUrl:
                shareUrl = bundle.getString(NEWS_ID);
                webView.loadUrl(shareUrl);
                webView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
                break;
            // Has no break, so live falls into default, which adds nothing more.
            case live:
                shareUrl = bundle.getString(NEWS_ID);
                webView.loadUrl(shareUrl);
                webView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        emptyView.setOnRefreshListener(new EmptyView.OnRefreshListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onRefresh() {
                // Clears the error flag and shows loading before re-running initData, which
                // reloads the URL.
                isError = 0;
                emptyView.loading();
                initData();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        // 长按无反应
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView shows no selection or
                // context menu.
                return true;
            }
        });
        // 滑块
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
        // 优化设置
        WebSettings webSettings = webView.getSettings();
        // Pages are fetched from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tbsshuxuejia");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启 JavaScript 支持
        webSettings.setJavaScriptEnabled(true);
        // 设置缩放控制
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // A link whose host differs from shareUrl's host is handed to another app with
                // ACTION_VIEW and never loads here; if no app can open it, the exception is only
                // logged.
                if (!TextUtils.equals(uri.getHost(), Uri.parse(shareUrl).getHost())) {
                    try {
                        TransparentWebViewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (Exception e) {
                        MyLogUtils.e("open url failed");
                    }
                    return true;
                }
                // Same-host links load inside this WebView with the loading view shown; returning
                // true stops the default handling.
                emptyView.loading();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page finishes, the title picks the page function that gets the decorated
                // token: "班级信息" pages also receive courseKey, and an empty title gets the token
                // alone.
                switch (String.valueOf(TransparentWebViewActivity.this.titleName)) {
                    case "班级信息":
                        // The log line puts asterisks where the token goes, while the call below
                        // passes the real decorated token.
                        MyLogUtils.e("___dddd  javascript:getClassPayData('***," + courseKey + "')");
                        webView.loadUrl("javascript:getClassPayData('" + StringUtils.DecorateAuthor(UserUtils.getToken()) +"','"+courseKey+"')");
                        break;
                    case "":
                        webView.loadUrl("javascript:getUpdateData('" + StringUtils.DecorateAuthor(UserUtils.getToken()) + "')");
                        break;
                    default:
                }
            }


            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Flags a network failure so the next progress update at 90 or more swaps in the
                // no-network view.
                TransparentWebViewActivity.this.isError = 1;
                System.out.println("yj cs onReceivedError1");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets every request load normally.
                return null;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // From 90 percent on, the view is chosen from isError, so a value of 95 with
                // isError 1 shows noNetWork, while isError 0 hides the status view to reveal the
                // page.
                if (newProgress >= 90) {
                    if (isError == 1) {
                        emptyView.noNetWork();
                        System.out.println("yj cs onProgressChanged error");
                    } else {
                        if (isError == 2) {
                            emptyView.noData();
                            System.out.println("yj cs onProgressChanged error");
                        } else {
                            emptyView.hide();
                            System.out.println("yj cs onProgressChanged hide");
                        }
                    }
                }
                System.out.println("yj cs setWebChromeClient newProgress" + newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            try {
                // Child views are removed before destroy; any exception is only logged so teardown
                // still completes.
                webView.removeAllViews();
                webView.destroy();

            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }

    }

    public static void startActivityUrl(Context cxt, String title, String newsId) {
        // Nothing is started when the URL is empty.
        if (TextUtils.isEmpty(newsId)) return;
        Intent i = new Intent(cxt, TransparentWebViewActivity.class).putExtra(NEWS_ID,
                TextUtils.isEmpty(newsId) ? "https://www.baidu.com" : newsId).putExtra(TITLE_NAME, title).putExtra(webInfoEnum, WebInfoEnum.webUrl);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(cxt instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cxt.startActivity(i);
    }

    /**
     * Same as the three-argument version, but also passes courseKey, which onPageFinished sends to
     * getClassPayData on "班级信息" pages.
     */
    public static void startActivityUrl(Context cxt, String title, String newsId, String courseKey) {
        if (TextUtils.isEmpty(newsId)) return;
        Intent i = new Intent(cxt, TransparentWebViewActivity.class).putExtra(NEWS_ID,
                TextUtils.isEmpty(newsId) ? "https://www.baidu.com" : newsId).putExtra(TITLE_NAME, title).putExtra(webInfoEnum, WebInfoEnum.webUrl).putExtra("courseKey", courseKey);
        if (!(cxt instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        cxt.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String json) {
            MyLogUtils.e("showInfoFromJs===:" + json);
            JsArgsEntity jsArgsEntity = JsonUtils.getObject(json, JsArgsEntity.class);
            if ("tokenExpire".equals(jsArgsEntity.event_type)) {
                toast(getContext().getString(R.string.token_expired));
                Utils.onLogin(getActivity());
            }

        }
    }

}
