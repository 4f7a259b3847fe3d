/*
 * Drives ClassActivity under Robolectric against the test Server, with the member entered before
 * each start. Tabs are found by their fragment tags. WebView pages are reached through Page, which
 * gives the last loaded URL, fires the page-finished callback and returns the JavaScript bridge
 * object. Bridge calls run on a separate thread, and the main looper is idled afterwards so that
 * UI work they post runs before the assertions. Results that come back from a server call are
 * polled with Wait.until.
 */
package com.rennofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.TransparentWebViewActivity;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.ui.classmate.ClassIndexFragment;
import com.rennofen.android.ui.classmate.ClassRankFragment;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.widget.ClassPaymentDialog;
import com.rennofen.android.widget.CommonDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class space of the monitor of k30001: its four tabs, the home page and the fund, welfare and ranking. */
@RunWith(RobolectricTestRunner.class)
public class ClassActivityTest {
    private ActivityController<ClassActivity> controller;
    private ClassActivity activity;

    @Before
    public void setUp() {
        // Reset first so that balances changed by one donation test don't carry into the next.
        Server.reset();
        ClassMember.enter("13800000002", "abc123");
        // setup() runs create, start and resume. The 20 ms idle then lets delayed start-up work
        // posted to the main looper run.
        controller = Robolectric.buildActivity(ClassActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @After
    public void tearDown() {
        // The chat client is a process-wide singleton, so its login state is dropped here rather
        // than carried into the next test.
        EMClient.getInstance().logout(false);
    }

    private Fragment tab(int index) {
        // Tags are the prefix plus the tab index, so tab 2 is "db_class_activity_2". The lookup
        // gives null if that tab was never added.
        return activity.getSupportFragmentManager().findFragmentByTag("db_class_activity_" + index);
    }

    private Page page(int index) {
        // Needs the tab's view to exist; getView() is null before the fragment's view is created.
        return new Page((com.tencent.smtt.sdk.WebView) tab(index).getView().findViewById(R.id.webView));
    }

    /** The page's bridge call, made on another thread as the WebView makes it. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join() makes the call finish before the test goes on, but anything it posts to the main
        // thread still waits for an idle.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
    }

    @Test
    public void fourTabsAndTheTabOfANewIntent() throws Exception {
        // a second start (ClassInfoFragment's, with "index") reaches this instance's onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
        // At start only the first tab is visible.
        assertFalse(tab(0).isHidden());
        assertTrue(tab(1).isHidden() && tab(2).isHidden() && tab(3).isHidden());
        // The welfare tab button shows tab 2; the idle runs the posted fragment transaction.
        activity.findViewById(R.id.classWelfareTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(0).isHidden());
        assertFalse(tab(2).isHidden());

        // The new intent goes to the same instance, so tab 3 replaces tab 2 without the activity
        // being recreated.
        controller.newIntent(new Intent(activity, ClassActivity.class).putExtra("index", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(3).isHidden());
        assertTrue(tab(2).isHidden());
    }

    @Test
    public void theHomePageGetsTheTokenAndNamesTheClass() throws InterruptedException {
        Page home = page(0);
        // The home page loads from assets. Calling finished with its own URL makes the fragment
        // call the page's data function with the bearer token, which Page records as the latest
        // URL.
        assertEquals("file:///android_asset/vuefile/class_index/index.html", home.url());
        home.finished(home.url());
        assertEquals("javascript:getClassIndexData('Bearer " + UserUtils.getToken() + "')", home.url());

        // Cleared so that the next assertions prove the bridge call set the key.
        UserUtils.getSingleston().classKey = "";
        ClassIndexFragment.JsObject bridge = (ClassIndexFragment.JsObject) home.bridge();
        // Class info in JSON sets the class name in the header and the stored class key.
        fromPage(() -> bridge.showInfoFromJs("{\"classKey\":\"k30001\",\"className\":\"初一数学互助班\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初一数学互助班", ((TextView) tab(0).getView().findViewById(R.id.tv_class_name_index)).getText().toString());
        assertEquals("k30001", UserUtils.getSingleston().classKey);

        // The plain string "outOfClass" instead of JSON opens a CommonDialog.
        fromPage(() -> bridge.showInfoFromJs("outOfClass"));
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("返回首页", ((TextView) dialog.findViewById(R.id.tv_notice)).getText().toString());
    }

    private ClassPaymentDialog donationDialog() throws InterruptedException {
        ClassIndexFragment.JsObject bridge = (ClassIndexFragment.JsObject) page(0).bridge();
        fromPage(() -> bridge.showInfoFromJs("payClassMoney"));
        // Polled rather than idled once, since the dialog shows up later than the bridge call
        // returns.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ClassPaymentDialog);
        ClassPaymentDialog dialog = (ClassPaymentDialog) ShadowDialog.getLatestDialog();
        // The shown balance is the member's 800 coins, the starting point of both donation tests.
        assertEquals("800", ((TextView) dialog.findViewById(R.id.tv_left_coins)).getText().toString());
        Thread.sleep(600); // the app's dialogs take one commit in 500 ms
        return dialog;
    }

    @Test
    public void donatingCoinsToTheClassFund() throws InterruptedException {
        ClassPaymentDialog dialog = donationDialog();
        ((EditText) dialog.findViewById(R.id.et_coins_count)).setText("50");
        dialog.findViewById(R.id.bt_commit).performClick();
        Wait.until(() -> "贡献成功".equals(ShadowToast.getTextOfLatestToast()));
        // 800 minus the 50 given leaves 750 on the member's account; the class fee and the
        // member's paid fee are also checked on the server.
        assertEquals(750, Server.get("members/m10002/leftCoins").getAsInt());
        assertEquals(210, Server.get("class/classes/k30001/classFee").getAsInt());
        assertEquals(150, Server.get("class/classes/k30001/members/m10002/paidClassFee").getAsInt());
        // After success the home page's data function is called again with the token.
        assertEquals("javascript:getClassIndexData('Bearer " + UserUtils.getToken() + "')", page(0).url());
    }

    @Test
    public void aDonationOverTheBalanceIsRefused() throws InterruptedException {
        ClassPaymentDialog dialog = donationDialog();
        ((EditText) dialog.findViewById(R.id.et_coins_count)).setText("801");
        dialog.findViewById(R.id.bt_commit).performClick();
        // 801 is one over the 800 balance, so the commit is refused: the toast shows, the dialog
        // stays open and the server balance is unchanged.
        assertEquals("学币余额不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(800, Server.get("members/m10002/leftCoins").getAsInt());
    }

    @Test
    public void theWelfareCoursesOfTheClass() {
        activity.findViewById(R.id.classWelfareTab).performClick();
        ListView list = (ListView) tab(2).getView().findViewById(R.id.lv_welfare);
        // The welfare list fills from the server, so its single row is awaited.
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("20", ((TextView) tab(2).getView().findViewById(R.id.costTv)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("初一数学直播课", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
        // Clicking the row opens course detail with the course serialized in "courseBean" and
        // flagged as bought through the class.
        list.performItemClick(row, 0, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        CourseDetailEntity bought = (CourseDetailEntity) course.getSerializableExtra("courseBean");
        assertEquals("c2002", bought.courseKey);
        assertTrue(bought.isClassBuy);
    }

    @Test
    public void theGradeRankingOpensAClass() throws InterruptedException {
        Page ranking = page(3);
        // Finishing the ranking page calls its list function with the token.
        ranking.finished(ranking.url());
        assertEquals("javascript:getClassTopList('Bearer " + UserUtils.getToken() + "')", ranking.url());
        ClassRankFragment.JsObject bridge = (ClassRankFragment.JsObject) ranking.bridge();
        // A class key from the ranking page opens TransparentWebViewActivity on the class detail
        // page, with the page path in "newsId" and the key in "courseKey".
        fromPage(() -> bridge.showInfoFromJs("k30001"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/vuefile/class_detail/index.html", next.getStringExtra("newsId"));
        assertEquals("k30001", next.getStringExtra("courseKey"));
    }
}
