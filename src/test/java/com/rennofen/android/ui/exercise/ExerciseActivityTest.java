/*
 * Checks the quick-practice web screen under Robolectric after a login. The web view first loads
 * the bundled page. Once that load is reported finished, it runs a JavaScript call that carries
 * the bearer token. A goback event sent through the JavaScript bridge then finishes the activity.
 */
package com.rennofen.android.ui.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Quick practice: the page gets the member's token when loaded and closes the screen on its back button. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @Test
    public void pageGetsTheTokenAndGoesBack() {
        Server.reset();
        Login.as("13800000001", "123456");
        ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        Page page = new Page(a.findViewById(R.id.webView));
        assertEquals("file:///android_asset/vuefile/brush/index.html", page.url());
        // Reporting the load as finished is what leads to the token call, so the second URL check
        // depends on this step.
        page.finished(page.url());
        assertEquals("javascript:getBrushHome('Bearer " + UserUtils.getToken() + "')", page.url());

        ((ExerciseActivity.JsObject) page.bridge()).showInfoFromJs("{\"event_type\":\"goback\"}");
        assertTrue(a.isFinishing());
    }
}
