/*
 * Hosts a quiz page bundled in the app's assets inside a WebView and bridges it to native code.
 * initView sets up the WebView's settings and callbacks, and initData loads the page and registers
 * a JsObject under the name "AndroidWebView". Each time a page finishes loading, the user's
 * decorated token is passed into the page by running getBrushHome through a javascript: URL. The
 * page talks back by calling showInfoFromJs with a JSON string, and a "goback" event closes the
 * activity. isError is set by load errors and is only read to pick log messages.
 */
package com.rennofen.android.ui.exercise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

//快速刷题
public class ExerciseActivity extends BaseActivity {


    private WebView webView;
    private int isError;

    @Override
    protected int getContentView() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        webView = $(R.id.webView);
        webView = findViewById(R.id.webView);
        initSetting();
    }

    @Override
    protected void initData() {
        webView.loadUrl("file:///android_asset/vuefile/brush/index.html");
        webView.addJavascriptInterface(new JsObject(this), "AndroidWebView");
    }

    @Override
    protected void initListener() {

    }


    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String code) {
            // The string from the page is parsed into JsArgsEntity, and only its event_type is
            // used; "goback" is the one handled value, and any other type is ignored.
            JsArgsEntity entity = JsonUtils.getObject(code, JsArgsEntity.class);
            switch (entity.event_type) {
                case "goback":
                    MyLogUtils.e("___限时刷题： " + entity.event_type);
                    finish();
                    break;
            }
        }
    }


    @SuppressLint("JavascriptInterface")
    private void initSetting() {
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollbarOverlay(true);
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE makes each load skip the cache, so the page and its requests are fetched
        // fresh every time.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false); //隐藏缩放控件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持JS打开新窗口
        // SINGLE_COLUMN lays content out to the view's width so the page does not need horizontal
        // scrolling.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("yj cs shouldInterceptRequest");
                return null;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                System.out.println("yj cs onPageStarted");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The token is wrapped in single quotes inside the script, so getBrushHome
                // receives it as one string argument; this runs after every finished page load.
                String toeken = StringUtils.DecorateAuthor(UserUtils.getToken());
                ExerciseActivity.this.webView.loadUrl("javascript:getBrushHome('"+toeken+"')");

                System.out.println("yj cs onPageFinished");
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // isError is only ever set to 1 here, and the shown code never resets it.
                isError = 1;
                System.out.println("yj cs onReceivedError1");
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Progress runs from 0 to 100; from 90 upward the load counts as nearly done, but
                // each branch only logs.
                if (i >= 90) {
                    if (isError == 1) {
                        System.out.println("yj cs onProgressChanged error");
                    } else if (isError == 2) {
                        System.out.println("yj cs onProgressChanged error");

                    } else {
                        System.out.println("yj cs onProgressChanged hide");
                    }
                }
                System.out.println("yj cs setWebChromeClient newProgress" + i);

            }
        });
    }

    /**
     * Starts this activity from the given context with a plain explicit intent.
     */
    public static void StartActivity(Context mContext) {
        Intent intent=new Intent(mContext,ExerciseActivity.class);
        mContext.startActivity(intent);
    }
}
