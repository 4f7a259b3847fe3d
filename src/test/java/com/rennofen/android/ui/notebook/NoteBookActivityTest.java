/*
 * Drives the notebook screen under Robolectric against the test server. Each test sets login and
 * server data, then opens NoteBookActivity through the Screen rule. It waits with Wait.until for
 * both pager pages to finish loading, then reads tab counts, list rows and started intents. The
 * helpers reach the two list fragments through the pager's FragmentStatePagerAdapter, so they
 * return null or false until a fragment has its view. One test edits the server again before
 * handing a result back, and then checks the counts a second time.
 */
package com.rennofen.android.ui.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.login.UnionLoginActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The notebook: both tabs with their counts, the coins of the week, the filter, and the way into each item. */
@RunWith(RobolectricTestRunner.class)
public class NoteBookActivityTest {
    /**
     * The screen under test, set by open(); every helper reads it, so open must run first.
     */
    private NoteBookActivity a;

    @Rule
    public final Screen screen = new Screen(300);

    private void open() {
        // Passes a null intent to Screen.open; tests set login and server data before calling
        // this.
        a = screen.open(NoteBookActivity.class, null);
    }

    /**
     * Reads the number in a tab's custom view: tab 0 carries the mistake count (tv_errornum) and
     * tab 1 the corrected count (tv_correctnum), compared as text such as "2".
     */
    private String tabCount(int tab, int id) {
        return ((TextView) ((TabLayout) a.findViewById(R.id.tabview)).getTabAt(tab).getCustomView().findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the page's fragment has no view yet; callers test bothAnswered() first in
     * the &&, so they only reach this once both views exist.
     */
    private ListView list(int page, int id) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView() == null ? null : (ListView) f.getView().findViewById(id);
    }

    /** Both lists have had their answer (their loading covers are gone). */
    private boolean bothAnswered() {
        // Checks pages 0 and 1; a page counts as unanswered if its fragment has no view yet or its
        // loadingVg is still visible.
        for (int page = 0; page < 2; page++) {
            ViewPager pager = a.findViewById(R.id.viewpager);
            Fragment f = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
            if (f.getView() == null || f.getView().findViewById(R.id.loadingVg).getVisibility() == View.VISIBLE) return false;
        }
        return true;
    }

    private static String rowText(ListView list, int row) {
        // Builds the row afresh through the adapter with no recycled view, so the text can be read
        // without the ListView having laid out its children.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.tv_wrong_knowledge_name)).getText().toString();
    }

    @Test
    public void showsBothCountsAndTheCoinsOfTheLastSevenDays() {
        // Moves entry 2's correction time to now so its coins fall inside the last seven days,
        // making the expected total "2学币".
        Server.put("study/wrong/m10001/2/correctTime", String.valueOf(System.currentTimeMillis()));
        Login.as("13800000001", "123456");
        open();
        // The seeded data gives 2 mistakes on tab 0 and 1 corrected item on tab 1.
        Wait.until(() -> tabCount(0, R.id.tv_errornum).equals("2") && tabCount(1, R.id.tv_correctnum).equals("1"));
        assertEquals("2学币", ((TextView) a.findViewById(R.id.tv_reward_total)).getText().toString());
    }

    @Test
    public void mistakeOpensItsDetailForTheNotebookToRefresh() {
        Login.as("13800000001", "123456");
        open();
        // Waits for both loadings and for the mistake list to hold its 2 rows before any row is
        // read.
        Wait.until(() -> bothAnswered() && list(0, R.id.rv_wrong).getAdapter().getCount() == 2);
        ListView mistakes = list(0, R.id.rv_wrong);
        assertEquals("借位减法", rowText(mistakes, 0));
        // Clicking row 1 should start the detail for a result, with requestCode DO_TASK, wrongId 1
        // and index 1, the row's position.
        mistakes.getAdapter().getView(1, null, mistakes).findViewById(R.id.rl_mistake_item).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NoteBookActivity.DO_TASK, started.requestCode);
        Intent next = started.intent;
        assertEquals(ErrorDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("wrongId", 0));
        assertEquals(1, next.getIntExtra("index", -1));

        // the detail answered one right: the list is asked again
        Server.put("study/wrong/m10001/1/isRight", "true");
        // Handing back RESULT_OK makes the notebook reload; with entry 1 now right, the counts
        // move from 2 and 1 to 1 and 2.
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        Wait.until(() -> tabCount(0, R.id.tv_errornum).equals("1") && tabCount(1, R.id.tv_correctnum).equals("2"));
    }

    @Test
    public void correctedItemOpensItsDetail() {
        Login.as("13800000001", "123456");
        open();
        Wait.until(() -> bothAnswered() && list(1, R.id.rv_correct).getAdapter().getCount() == 1);
        ListView corrected = list(1, R.id.rv_correct);
        assertEquals("秒的认识", rowText(corrected, 0));
        corrected.getAdapter().getView(0, null, corrected).findViewById(R.id.rl_mistake_item).performClick();
        // Unlike a mistake, a corrected item is started without asking for a result; its intent
        // carries wrongId 3 and isRight true.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CurrectDetailActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("wrongId", 0));
        assertTrue(next.getBooleanExtra("isRight", false));
    }

    @Test
    public void filterByGradeAndSubjectReloadsBothLists() {
        // Adds entries 3 and 4 under grade 9 and subject 1, one still wrong and one corrected with
        // 2 coins, so the unfiltered counts become 3 and 2.
        Server.put("study/wrong/m10001/3", "{\"wrongId\":9,\"exerciseKey\":\"e50011\",\"gradeId\":9,\"subjectId\":1,"
                + "\"commitTime\":1710300000000,\"isRight\":false}");
        Server.put("study/wrong/m10001/4", "{\"wrongId\":10,\"exerciseKey\":\"e50011\",\"gradeId\":9,\"subjectId\":1,"
                + "\"commitTime\":1710300000000,\"isRight\":true,\"correctTime\":1710400000000,\"rewardCoins\":2}");
        Login.as("13800000001", "123456");
        open();
        Wait.until(() -> tabCount(0, R.id.tv_errornum).equals("3") && tabCount(1, R.id.tv_correctnum).equals("2"));
        a.findViewById(R.id.tv_select).performClick();
        // Lets the posted work that shows the dialog run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grades = dialog.findViewById(R.id.rv_class);
        // Waits for the grade list to bind at least three rows, because the third is clicked.
        Wait.until(() -> grades.getChildCount() > 2);
        grades.getChildAt(2).performClick(); // 3年级
        dialog.findViewById(R.id.bt_math).performClick();
        dialog.findViewById(R.id.bt_commit_course).performClick();
        // With a grade and a subject chosen, both lists reload and each loses one entry: 3 becomes
        // 2 and 2 becomes 1.
        Wait.until(() -> tabCount(0, R.id.tv_errornum).equals("2") && tabCount(1, R.id.tv_correctnum).equals("1"));
    }

    @Test
    public void loggedOutListsAskForLogin() {
        // Without login both lists still finish loading, show the load-failed cover and start the
        // login screen.
        open();
        Wait.until(this::bothAnswered);
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.viewpager)).findViewById(R.id.loadFailedVg).getVisibility());
        assertEquals(UnionLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
