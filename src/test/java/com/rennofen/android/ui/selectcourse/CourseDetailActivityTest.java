/*
 * Opens course detail the way the app does, by running Utils.toCourseDetailActivity and reusing
 * the intent it started. Tests drive the screen by clicks and by calling the JsObject bridge
 * directly with the events the course page would send. Each test checks a toast, the player state,
 * the next started activity or the server's purchase list. setUp gives the connectivity manager an
 * active Wi-Fi network before any screen opens. Login and purchases are set before open(), and
 * tests that open a course twice call screen.close() in between.
 */
package com.rennofen.android.ui.selectcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dl7.player.media.IjkPlayerView;
import com.rennofen.android.R;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.LivingActivity;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.ui.fragment.ShareDialogFragment;
import com.rennofen.android.ui.mine.OrderDetailActivity;
import com.rennofen.android.ui.mine.SupperListActivity2;
import com.rennofen.android.utils.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Course detail: playback, enrolment and checkout, membership, the live class, sharing, the
 * introduction and the comments. The course page's script does not run here: the tests call its
 * bridge (AndroidWebView) as the page does.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {
    private CourseDetailActivity a;

    @Rule
    public final Screen screen = new Screen(0);

    @Before
    public void setUp() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network both as the Wi-Fi entry and as the active network,
        // so the screen sees a connection.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** The course opened the app's way (Utils.toCourseDetailActivity); waits for its first videos, if any. */
    private CourseDetailActivity open(String courseKey) {
        CourseDetailEntity course = new CourseDetailEntity();
        course.courseKey = courseKey;
        course.courseName = courseKey;
        // Only c2002 gets a section key; it later reaches the live class intent as
        // todayLive.sectionKey "s20002".
        course.sectionKey = courseKey.equals("c2002") ? "s20002" : "";
        Utils.toCourseDetailActivity(RuntimeEnvironment.getApplication(), course);
        // Takes the intent the helper started on the application, so the screen opens with the
        // app's own extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        a = screen.open(CourseDetailActivity.class, intent);
        // c2002 (live, not yet recorded) has no video to show
        if (!courseKey.equals("c2002")) Wait.until(() -> a.findViewById(R.id.playIv).getVisibility() == View.VISIBLE);
        return a;
    }

    /** An event of the course page (AndroidWebView.showInfoFromJs). */
    private void page(String eventType, String data) {
        // data goes into the JSON unquoted, so callers pass a JSON value: "\"\"" for an empty
        // string, or video()'s quoted string.
        a.new JsObject(a).showInfoFromJs("{\"event_type\":\"" + eventType + "\",\"data\":" + data + "}");
    }

    private String nextScreen() {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started; each call consumes the next started intent.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String video(String sectionVideoKey, boolean freeTrial) {
        // The video key drops the first two characters of the section key, so "sv10112" gives
        // "v10112".
        String v = "{\\\"sectionVideoKey\\\":\\\"" + sectionVideoKey + "\\\",\\\"videoKey\\\":\\\"v" + sectionVideoKey.substring(2)
                + "\\\",\\\"parentSectionKey\\\":\\\"s1011\\\",\\\"videoName\\\":\\\"" + sectionVideoKey + "\\\",\\\"freeTrial\\\":" + freeTrial + "}";
        // The payload is a JSON string that holds JSON, hence the escaped quotes; videoArr holds
        // the one video and currentVideo repeats it.
        return "\"{\\\"videoArr\\\":[" + v + "],\\\"currentVideo\\\":" + v + "}\"";
    }

    @Test
    public void freeTrialPlaysWithoutLogin() {
        open("c1002");
        a.findViewById(R.id.playIv).performClick();
        IjkPlayerView player = a.findViewById(R.id.video_player);
        Wait.until(player::isPlaying);
        assertEquals(View.GONE, a.findViewById(R.id.topBar).getVisibility());
    }

    @Test
    public void sectionVideoNeedsThePurchase() {
        Login.as("13800000002", "abc123");
        open("c1002");
        // sv10112 is not a free trial, and this member has not bought c1002.
        page("video", video("sv10112", false));
        Wait.until(() -> "请先报名课程".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!((IjkPlayerView) a.findViewById(R.id.video_player)).isPlaying());
    }

    @Test
    public void boughtSectionVideoPlaysAndIsRemembered() {
        Server.put("pay/purchases/m10001", "[\"c1002\"]");
        Login.as("13800000001", "123456");
        open("c1002");
        page("video", video("sv10112", false));
        IjkPlayerView player = a.findViewById(R.id.video_player);
        // Playing a bought video also stores c1002 as the current course.
        Wait.until(() -> player.isPlaying() && "c1002".equals(Utils.getCurrentCourse(a)));
    }

    @Test
    public void freeCourseEnrolsAtOnce() {
        Login.as("13800000001", "123456");
        open("c1001");
        // The enrol event carries no data; the free course enrols at once and c1001 appears among
        // the purchases.
        page("this is userInfo and course info", "\"\"");
        Wait.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Server.get("pay/purchases/m10001").toString().contains("c1001"));
    }

    @Test
    public void paidCourseGoesToCheckoutAndAnAnnualMemberEnrols() {
        Login.as("13800000001", "123456");
        open("c3001");
        page("this is userInfo and course info", "\"\"");
        // m10001 has bought nothing, so the paid course leads to checkout and no purchase is
        // recorded.
        Wait.until(() -> OrderDetailActivity.class.getName().equals(nextScreen()));
        assertNull(Server.get("pay/purchases/m10001"));
        // Closes the first screen before the same course is opened again as the second member, who
        // enrols directly.
        screen.close();

        Login.as("13800000002", "abc123");
        open("c3001");
        page("this is userInfo and course info", "\"\"");
        Wait.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Server.get("pay/purchases/m10002").toString().contains("c3001"));
    }

    @Test
    public void membershipPageOpens() {
        Login.as("13800000001", "123456");
        open("c1001");
        // Calls the bridge method directly, as the page would.
        a.new JsObject(a).openOrdinaryMember();
        Wait.until(() -> SupperListActivity2.class.getName().equals(nextScreen()));
    }

    @Test
    public void liveClassOpensOnlyWhenBought() {
        Login.as("13800000001", "123456");
        open("c2002");
        page("gotoLiveHome", "\"\"");
        Wait.until(() -> "请先报名课程".equals(ShadowToast.getTextOfLatestToast()));
        screen.close();

        Server.put("pay/purchases/m10001", "[\"c2002\"]");
        open("c2002");
        page("gotoLiveHome", "\"\"");
        Intent[] next = new Intent[1];
        // The one-element array keeps the intent the lambda took, since getNextStartedActivity
        // consumes it.
        Wait.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LivingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("s20002", ((TodaLiveEntity) next[0].getSerializableExtra("todayLive")).sectionKey);
    }

    @Test
    public void shareSendsTheCourseToWeChat() {
        open("c1001");
        a.findViewById(R.id.shareIv).performClick();
        Wait.until(() -> share() != null);
        // The share dialog's WeChat entry sends an ACTION_SEND intent aimed at the WeChat share
        // component.
        share().getView().findViewById(R.id.wxShareTv).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
    }

    private Fragment share() {
        // Returns the share dialog only once its view exists, so the test's click finds its
        // buttons.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment && f.getView() != null) return f;
        }
        return null;
    }

    @Test
    public void introductionOpensTheBundledPage() {
        open("c1001");
        page("introduction", "\"\"");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1001", next.getStringExtra("courseKey"));
        // The bundled page's path is searched for anywhere in the extras.
        assertTrue(next.getExtras().toString().contains("vuefile/lesson_introduce/index.html"));
    }

    @Test
    public void ratingsOpenTheCommentsWithThePurchaseState() {
        Server.put("pay/purchases/m10001", "[\"c1002\"]");
        Login.as("13800000001", "123456");
        open("c1002");
        // Because c1002 is bought, the comments screen gets its course key with hasOrder true.
        page("ratings", "\"\"");
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(CourseCommentActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("c1002", next[0].getStringExtra("courseKey"));
        assertTrue(next[0].getBooleanExtra("hasOrder", false));
    }
}
