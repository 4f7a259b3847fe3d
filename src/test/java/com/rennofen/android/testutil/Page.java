package com.rennofen.android.testutil;

import android.webkit.WebView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * A bundled page as a test sees it (Robolectric's WebView runs no script): the app's
 * AndroidWebView bridge object, the page's load finishing, and the last JavaScript call the app
 * made into the page.
 */
public final class Page {
    private final WebView webView;
    private final ShadowWebView shadow;

    public Page(com.tencent.smtt.sdk.WebView x5) {
        webView = (WebView) x5.getView();
        shadow = Shadow.extract(webView);
    }

    public Object bridge() {
        return shadow.getJavascriptInterface("AndroidWebView");
    }

    public String url() {
        return shadow.getLastLoadedUrl();
    }

    /** The page has loaded: the app's client hears onPageFinished. */
    public void finished(String url) {
        shadow.getWebViewClient().onPageFinished(webView, url);
    }
}
