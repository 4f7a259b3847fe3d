package com.rennofen.android.ui.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Quick practice: the page gets the member's token when loaded and closes the screen on its back button. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @Test
    public void pageGetsTheTokenAndGoesBack() {
        Server.reset();
        Login.as("13800000001", "123456");
        ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView x5 = a.findViewById(R.id.webView);
        WebView web = (WebView) x5.getView();
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/vuefile/brush/index.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("javascript:getBrushHome('Bearer " + UserUtils.getToken() + "')", page.getLastLoadedUrl());

        ((ExerciseActivity.JsObject) page.getJavascriptInterface("AndroidWebView")).showInfoFromJs("{\"event_type\":\"goback\"}");
        assertTrue(a.isFinishing());
    }
}
