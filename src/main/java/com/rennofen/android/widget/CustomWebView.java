/*
 * A WebView from the imported SDK that applies one fixed set of settings in every constructor. It
 * enables JavaScript, DOM storage and database storage, skips the HTTP cache, turns zoom off,
 * keeps text at 100 percent and uses a single-column layout. A default WebChromeClient is
 * installed last.
 */
package com.rennofen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    /**
     * Turns off the lint warning that setJavaScriptEnabled raises.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(){
        WebSettings settings = this.getSettings();
        // Used together with overview mode, this honors the page's viewport width and scales the
        // page down to fit the screen.
        settings.setUseWideViewPort(true);
        //不使用缓存：
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        //设置不支持缩放
        settings.setSupportZoom(false);
        // Fixing text zoom at 100 percent keeps page text at its designed size.
        settings.setTextZoom(100);
        //设置不显示缩放按钮
        settings.setBuiltInZoomControls(false);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        // 开启 Application Caches功能
        settings.setAppCacheEnabled(true);
        // 支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置WebChromeClient
        setWebChromeClient(new WebChromeClient());
    }
}
