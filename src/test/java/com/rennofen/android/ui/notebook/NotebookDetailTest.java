/*
 * Opens the two notebook detail screens through an ActivityController, with a built intent holding
 * wrongId 1, a start index and isRight. Tests answer or remove questions by clicking views on the
 * current pager page. They then check titles, the reward views and dialog, the activity result,
 * and the test server's data. setUp resets the server and logs in before each test, and tearDown
 * lets pending work settle before pausing, stopping and destroying the controller. The pager
 * helpers find the current page's fragment through MyVpAdapter, so they rely on open() having
 * waited for that fragment's view.
 */
package com.rennofen.android.ui.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.widget.SevenDayRewardDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A mistake answered again (ErrorDetailActivity1) and a corrected one viewed or removed
 * (CurrectDetailActivity1), one question a page. The page's script does not run here: the tests
 * read what the app sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotebookDetailTest {
    /**
     * Kept so tearDown can take the activity down; stays null if a test never opens one.
     */
    private ActivityController<? extends Activity> controller;
    private Activity a;

    @Before
    public void setUp() {
        // Resets the data before logging in, so edits made by earlier tests are gone.
        Server.reset();
        Login.as("13800000001", "123456");
    }

    @After
    public void tearDown() {
        Wait.settle(300);
        // Runs after Wait.settle so pending work finishes before the activity is paused, stopped
        // and destroyed.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * wrongId is always 1 here; index and isRight are passed the way the notebook passes them.
     */
    private <T extends Activity> void open(Class<T> screen, boolean isRight, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("wrongId", 1).putExtra("index", index).putExtra("isRight", isRight);
        controller = Robolectric.buildActivity(screen, intent).setup();
        a = controller.get();
        // The pager gets its adapter only after loading, so the wait covers both the adapter and
        // the current page's fragment view before any lookup.
        Wait.until(() -> pager().getAdapter() != null && page(pager().getCurrentItem()).getView() != null);
    }

    private ViewPager pager() {
        return a.findViewById(R.id.mVp);
    }

    private Fragment page(int i) {
        return ((MyVpAdapter) pager().getAdapter()).getItem(i);
    }

    private String title() {
        return ((TextView) a.findViewById(R.id.tv_practice)).getText().toString();
    }

    /** The last thing the app loaded into the page on show. */
    private String pageScript(int webViewId) {
        // Page wraps the web view and url() gives the last URL loaded, here the javascript: call
        // the app sends in place of running the page's script.
        return new Page(page(pager().getCurrentItem()).getView().findViewById(webViewId)).url();
    }

    private void tap(View v) {
        // Runs main-looper tasks due within 100 ms before the click, then drains what the click
        // posted, so each tap ends with the UI updated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View onPage(int id) {
        // Looks only inside the current page's fragment, since each page has its own answer and
        // remove buttons.
        return page(pager().getCurrentItem()).getView().findViewById(id);
    }

    @Test
    public void rightAnswerWinsCoinsAndTheWeeksReward() {
        open(ErrorDetailActivity1.class, false, 0);
        assertEquals("借位减法", title());
        // B is the right answer for entry 1, and the app hands it to the page as getAnswer('B').
        tap(onPage(R.id.bt_answer_B));
        Wait.until(() -> a.findViewById(R.id.ll_shadow).getVisibility() == View.VISIBLE);
        assertEquals("2学币", ((TextView) a.findViewById(R.id.tv_coin_reward)).getText().toString());
        assertEquals("获得经验值：5+0", ((TextView) a.findViewById(R.id.tv_exp)).getText().toString());
        assertEquals("javascript:getAnswer('B')", pageScript(R.id.webView_notebook));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof SevenDayRewardDialog);
        assertEquals("2学币", ((TextView) reward.findViewById(R.id.tv_xuebi_last)).getText().toString());
        assertTrue(Server.get("study/wrong/m10001/1/isRight").getAsBoolean());
        // The member starts with 120 coins, so the 2-coin reward leaves 122.
        assertEquals(122, Server.get("members/m10001/leftCoins").getAsInt());
        // RESULT_OK is what the notebook reacts to by reloading its lists.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void wrongAnswerGivesExperienceOnlyAndKeepsTheMistake() {
        open(ErrorDetailActivity1.class, false, 0);
        // A is wrong: experience is 1 instead of 5, the coin line is gone, no weekly dialog
        // appears, and the balance stays at 120.
        tap(onPage(R.id.bt_answer_A));
        Wait.until(() -> a.findViewById(R.id.ll_shadow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.tv_coin_reward).getVisibility());
        assertEquals("获得经验值：1+0", ((TextView) a.findViewById(R.id.tv_exp)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SevenDayRewardDialog);
        assertFalse(Server.get("study/wrong/m10001/1/isRight").getAsBoolean());
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void correctedPageLeavesOnTheNextPageAndTheTitleFollows() {
        open(ErrorDetailActivity1.class, false, 0);
        tap(onPage(R.id.bt_answer_B));
        Wait.until(() -> a.findViewById(R.id.ll_shadow).getVisibility() == View.VISIBLE);
        // After a right answer, moving on drops the corrected page, so the pager has one page and
        // the title shows the remaining question; with one page, neither button is enabled.
        tap(a.findViewById(R.id.bt_next_practice));
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("经过的时间", title());
        assertFalse(a.findViewById(R.id.bt_previous_practice).isEnabled());
        assertFalse(a.findViewById(R.id.bt_next_practice).isEnabled());
    }

    @Test
    public void correctedItemsPageBothWays() {
        // Marks entry 1 right first so it is among the corrected items this screen pages through.
        Server.put("study/wrong/m10001/1/isRight", "true");
        open(CurrectDetailActivity1.class, true, 0);
        assertEquals("借位减法", title());
        tap(a.findViewById(R.id.bt_next_practice));
        assertEquals(1, pager().getCurrentItem());
        assertEquals("秒的认识", title());
        tap(a.findViewById(R.id.bt_previous_practice));
        assertEquals(0, pager().getCurrentItem());
        assertEquals("借位减法", title());
    }

    @Test
    public void removingACorrectedItemTakesItOutOfTheNotebook() {
        Server.put("study/wrong/m10001/1/isRight", "true");
        open(CurrectDetailActivity1.class, true, 0);
        tap(onPage(R.id.btn_remove_error));
        // Removal first asks for confirmation in a dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否要把此题移除错题本？", ((TextView) confirm.findViewById(R.id.titleTv)).getText().toString());
        tap(confirm.findViewById(R.id.tv_confirm));
        Wait.until(() -> pager().getAdapter().getCount() == 1);
        assertEquals("秒的认识", title());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Each confirmed removal takes one entry off the server, 3 to 2 and then 2 to 1; once the
        // last page goes, mEmptyView is shown.
        assertEquals(2, Server.get("study/wrong/m10001").getAsJsonArray().size());

        tap(onPage(R.id.btn_remove_error));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        Wait.until(() -> a.findViewById(R.id.mEmptyView).getVisibility() == View.VISIBLE);
        assertEquals(1, Server.get("study/wrong/m10001").getAsJsonArray().size());
    }

    @Test
    public void loggedOutDetailsAskForLogin() {
        // Logs out after setUp logged in, so the screen starts the login screen and never sets a
        // pager adapter.
        com.rennofen.android.utils.UserUtils.Logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorDetailActivity1.class).putExtra("wrongId", 1);
        controller = Robolectric.buildActivity(ErrorDetailActivity1.class, intent).setup();
        a = controller.get();
        // Waits because the login screen may be started after setup() has returned.
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(UnionLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, pager().getAdapter());
    }
}
