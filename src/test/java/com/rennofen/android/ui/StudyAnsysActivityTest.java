package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

/** The study ranking: the page gets the member's token when loaded; the title leads back. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnsysActivityTest {

    @Test
    public void rankingPageGetsTheTokenAndTheTitleGoesBack() {
        Server.reset();
        Login.as("13800000001", "123456");
        StudyAnsysActivity a = Robolectric.buildActivity(StudyAnsysActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView x5 = a.findViewById(R.id.webView);
        WebView web = (WebView) x5.getView();
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/vuefile/grade_top/index.html", page.getLastLoadedUrl());
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        assertEquals("javascript:getWebTopList('Bearer " + UserUtils.getToken() + "')", page.getLastLoadedUrl());

        a.findViewById(R.id.tvTitleName).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife's tap guard opens again only then
        assertTrue(a.isFinishing());
    }
}
