/*
 * Checks that the study ranking screen loads its bundled page. When that page finishes, the screen
 * must call getWebTopList with a Bearer token for the logged-in member. Tapping the title must
 * finish the screen.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study ranking: the page gets the member's token when loaded; the title leads back. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnsysActivityTest {

    @Test
    public void rankingPageGetsTheTokenAndTheTitleGoesBack() {
        Server.reset();
        Login.as("13800000001", "123456");
        StudyAnsysActivity a = Robolectric.buildActivity(StudyAnsysActivity.class).setup().get();
        Page page = new Page(a.findViewById(R.id.webView));
        assertEquals("file:///android_asset/vuefile/grade_top/index.html", page.url());
        // Plays the WebView's page-finished callback; the screen answers by loading a javascript:
        // URL, which Page then reports as its url.
        page.finished(page.url());
        assertEquals("javascript:getWebTopList('Bearer " + UserUtils.getToken() + "')", page.url());

        Tap.on(a.findViewById(R.id.tvTitleName));
        assertTrue(a.isFinishing());
    }
}
