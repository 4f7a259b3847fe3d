/*
 * Opens RedWebActivity for a red packet sent in setUp, checking the web page it loads, the script
 * call made once that page finishes, and the member's totals behind the title button. Page wraps
 * the activity's web view to read the last loaded URL and to report a finished load.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A red packet's details page and the member's red packet totals. */
@RunWith(RobolectricTestRunner.class)
public class RedWebActivityTest {
    /**
     * Key of the red packet sent in setUp, taken as the first key under class/redEnvelopes.
     */
    private String key;

    @Before
    public void setUp() {
        Server.reset();
        ClassMember.enter("13800000002", "abc123");
        // Sends a 10-coin red packet as the entered member, blocking until its callback, so the
        // details test has a key to open.
        ClassMember.call(cb -> ApiAll.sendRedEnvelope(RuntimeEnvironment.getApplication(), 10, 2, "恭喜发财", cb));
        key = Server.get("class/redEnvelopes").getAsJsonObject().keySet().iterator().next();
    }

    @Test
    public void theDetailsPageAndMyTotals() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedWebActivity.class).putExtra("redEnvelopeKey", key);
        RedWebActivity activity = Robolectric.buildActivity(RedWebActivity.class, intent).setup().get();
        Page page = new Page((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView));
        // The details page is a local asset; data arrives only once the load reports finished.
        assertEquals("file:///android_asset/vuefile/hongbao_detail/index.html", page.url());
        // Reporting the load as finished makes the activity call getHongbaoData with the key and
        // the bearer token.
        page.finished(page.url());
        // the key and the token go in as escaped string literals
        assertEquals("javascript:getHongbaoData('" + key + "','Bearer\\u0020"
                + com.rennofen.android.utils.UserUtils.getToken().replace("-", "\\u002d").replace("_", "\\u005f").replace(".", "\\u002e") + "')",
                page.url());

        activity.findViewById(R.id.title_view_right1).performClick();
        Wait.until(() -> activity.findViewById(R.id.myRedVg).getVisibility() == View.VISIBLE);
        assertEquals("共收到\t0\t学币", ((TextView) activity.findViewById(R.id.recieveCountTv)).getText().toString());
        // The totals reflect only the setUp packet: 10 coins sent, none received.
        assertEquals("共发出\t10\t学币", ((TextView) activity.findViewById(R.id.sendCountTv)).getText().toString());
    }
}
