/*
 * Shows a web page in the SDK WebView, opened with a title, a page kind and a URL passed as Intent
 * extras. initView sets up the EmptyView overlay and the WebView settings, and initData reads the
 * extras, sets the title and loads the URL. When a page finishes loading, and again in onResume,
 * the title picks a JavaScript function to call with courseKey or the grade id and token.
 * onReceivedError sets isError, and onProgressChanged uses it to show the no-network state, the
 * no-data state or no overlay. JsObject is exposed to page scripts as "AndroidWebView" so a page
 * can report events such as an expired token, which sends the user to login.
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
import com.rennofen.android.entity.MyCourseDetailEntity;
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

public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TitleView titleView;
    private EmptyView emptyView;
    private static final String TITLE_NAME = "titleName";
    private String titleName;
    /**
     * Extra key that holds the WebInfoEnum constant choosing how initData treats the page.
     */
    private static final String webInfoEnum = "WebInfoEnum";
    /**
     * Extra key that holds the URL to load; startActivityUrl writes it under the same literal
     * "newsId".
     */
    private static final String NEWS_ID = "newsId";
    /**
     * URL last loaded by initData; isStartHost compares page hosts against it, and onResume hands
     * it to loadData for one title.
     */
    private String shareUrl = "";
    /**
     * Overlay state read once progress reaches 90: 1 is set by onReceivedError and shows no
     * network, 2 shows no data, and any other value hides the overlay.
     */
    private int isError;
    /**
     * Optional key from the launching intent, inserted as the argument of showRatings or
     * showIntroduce.
     */
    private String courseKey;

    @Override
    protected int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        webView = (WebView) findViewById(R.id.webView);
        // Registers the WebView as the EmptyView's content so the overlay states below apply to
        // it.
        emptyView.setContentView(webView);
        titleView = (TitleView) findViewById(R.id.titleView);
        // Must run after webView is assigned, because initSetting installs its clients and
        // settings on it.
        initSetting();
        // The loading state stays until onProgressChanged reaches 90 or more.
        emptyView.loading();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        // Cleared on every call so a refresh after an error starts again from the normal state.
        isError = 0;
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        } else {
            titleName = extras.getString(TITLE_NAME);
            // Falls back to the activity's own label when no title extra was passed.
            titleView.setTitle(titleName == null ? getTitle() : titleName);
            // Set only when the extra is present, so a refresh keeps the value it already has.
            if (extras.getString("courseKey") != null){
                courseKey = extras.getString("courseKey");
            }
        }
        if ("我的课程".equals(titleName)){
            titleView.setRight1Text("编辑");
        }
        // Read with a plain get and cast; both startActivityUrl overloads that launch store webUrl
        // here.
        WebInfoEnum wie = (WebInfoEnum) extras.get(webInfoEnum);

        //js交互的类
        webView.addJavascriptInterface(new JsObject(WebViewActivity.this), "AndroidWebView");

        // news and findInvestSchool load nothing here, while webUrl and live load the NEWS_ID URL
        // and record it in shareUrl.
        switch (wie) {
            case news:

                break;
            case findInvestSchool:
                titleView.setRight1Hide(View.GONE);

                break;
            case webUrl:
                String url = extras.getString(NEWS_ID);
                webView.loadUrl(shareUrl = url);
                webView.addJavascriptInterface(new JsObject(WebViewActivity.this), "AndroidWebView");
                break;
            case live:
                String url2 = extras.getString(NEWS_ID);
                webView.loadUrl(shareUrl = url2);
                webView.addJavascriptInterface(new JsObject(WebViewActivity.this), "AndroidWebView");
                break;
        }
    }

    @Override
    protected void initListener() {
        emptyView.setOnRefreshListener(new EmptyView.OnRefreshListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onRefresh() {
                isError = 0;
                emptyView.loading();
                // Runs initData again, so the same intent extras are re-read and the URL is loaded
                // again.
                initData();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        //设置滚动条
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);

        WebSettings webSettings = webView.getSettings();
        // Pages are always fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式

        String appCachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tbsshuxuejia";// 设置缓存路径
        webSettings.setAppCachePath(appCachePath);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);         // 允许访问文件
        webSettings.setSupportZoom(true);             // 支持放大缩小
        // Keeps page text at 100 percent rather than letting the text zoom change it.
        webSettings.setTextZoom(100);
        webSettings.setBuiltInZoomControls(true);     // 声明WebView可以缩放
        webSettings.setDomStorageEnabled(true);       // 开启本地DOM存储
        webSettings.setDatabaseEnabled(true);         // 开启数据库存储
        webSettings.setJavaScriptEnabled(true);       // 启用js
        webSettings.setDisplayZoomControls(false);    // 隐藏原生的缩放控件
        webSettings.setAppCacheEnabled(true);         // 开启缓存机制
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);    // 支持通过JS打开新窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    // 单列布局

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and the overlay returns to
                // loading; returning true marks the navigation as handled here.
                emptyView.loading();
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Returning null lets the WebView fetch every resource itself.
                return null;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                emptyView.loading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without a title there is no script to call, so the page is left as loaded.
                if (titleName == null) {
                    return;
                }

                //获取名称
                switch (titleName) {
                    case "课程评价":
                        //课程详情
                        webView.loadUrl("javascript:showRatings('" + courseKey + "')");
                        break;
                    case "课程简介":
                        //课程详情
                        webView.loadUrl("javascript:showIntroduce('" + courseKey + "')");
                        break;
                    case "快速加课":
                        //快速加课
                        if (!isStartHost(url)) {
                            break;
                        }
                        int id = UserUtils.getSingleston().gradeId;
                        // The token from UserUtils is wrapped by StringUtils.DecorateAuthor before
                        // it is passed to the page.
                        String token = StringUtils.DecorateAuthor(UserUtils.getToken());
                        MyLogUtils.e("___传递的年级：  "+ id);
                        webView.loadUrl("javascript:accelerate_class('" + id + "','" + token + "')");
                        break;
                    case "班级支出详情":
                        //班级支出详情
                        if (!isStartHost(url)) {
                            break;
                        }
                        webView.loadUrl("javascript:getClassPayData('" + StringUtils.DecorateAuthor(UserUtils.getToken()) + "')");
                        break;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Stays 1 until initData or a refresh resets it, so later progress events keep
                // showing the no-network state.
                isError = 1;
                System.out.println("yj cs onReceivedError1");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

                // The overlay is updated on each progress event from 90 up to 100, not only once.
                if (i >= 90) {
                    switch (isError) {
                        case 1:
                            emptyView.noNetWork();
                            System.out.println("yj cs onProgressChanged error");
                            break;
                        case 2:
                            emptyView.noData();
                            System.out.println("yj cs onProgressChanged error");
                            break;
                        default:
                            emptyView.hide();
                            System.out.println("yj cs onProgressChanged hide");
                            break;
                    }
                }
                System.out.println("yj cs setWebChromeClient newProgress" + i);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; any exception during teardown is caught and
        // logged so onDestroy completes.
        if (webView != null) {
            try {
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }
    }


    /**
     * Does nothing when url is empty; otherwise it launches the activity with the webUrl page
     * kind.
     */
    public static void startActivityUrl(Context from, String titleName, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(from, WebViewActivity.class)
                .putExtra("newsId", TextUtils.isEmpty(url) ? "https://www.baidu.com" : url)
                .putExtra(TITLE_NAME, titleName)
                .putExtra(webInfoEnum, WebInfoEnum.webUrl);
        // A context that is not an Activity has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
        // needed to start the activity from it.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void startActivityUrl(Context from, String titleName, String url, boolean flag) {
        if (TextUtils.isEmpty(url)) return;
    }

    /**
     * Same as the two-argument launcher, and also passes courseKey for the course detail scripts
     * run when the page finishes.
     */
    public static void startActivityUrl(Context from, String titleName, String url, String courseKey) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(from, WebViewActivity.class)
                .putExtra("newsId", TextUtils.isEmpty(url) ? "https://www.baidu.com" : url)
                .putExtra(TITLE_NAME, titleName)
                .putExtra(webInfoEnum, WebInfoEnum.webUrl)
                .putExtra("courseKey",courseKey);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity resumes, the grade id and token are sent to the page again, with
        // the same host check as onPageFinished.
        if ("快速加课".equals(titleName)) {
            //快速加课
            if (webView == null || !isStartHost(webView.getUrl())) {
                return;
            }
            int id = UserUtils.getSingleston().gradeId;
            String token = StringUtils.DecorateAuthor(UserUtils.getToken());
            webView.loadUrl("javascript:accelerate_class('" + id + "','" + token + "')");
        } else if ("用户协议".equals(titleName)) {
            // For this title, shareUrl is passed as the HTML body itself, not loaded as a URL.
            webView.loadData(shareUrl, "text/html", "UTF-8");
        }

    }

    private boolean isStartHost(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(shareUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(shareUrl).getHost());
    }

    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        /**
         * 在JS中调用此函数
         */
        @JavascriptInterface
        public void showInfoFromJs(String args) {
            System.out.println("args = [" + args + "]");
            JsArgsEntity object = JsonUtils.getObject(args, JsArgsEntity.class);
            if ("tokenExpire".equals(object.event_type)) {
                toast(getContext().getString(R.string.token_expired));
                Utils.onLogin(getActivity());
            } else {
                MyCourseDetailEntity mCourse = JsonUtils.getObject(object.event_type, MyCourseDetailEntity.class);
            }
        }


    }

    /**
     * Page kinds read by initData; only webUrl and live load a URL there.
     */
    private enum WebInfoEnum {
        news, findInvestSchool, webUrl, live,
    }


}
