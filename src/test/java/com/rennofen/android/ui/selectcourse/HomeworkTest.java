/*
 * Tests the homework flow: the per-course list screen, ExerciseDetailActivity where questions are
 * answered and committed, and ExerciseCommitActivity, which shows the resolution. Each test logs
 * in (or doesn't), opens one screen through the Screen rule into the field a, and then uses tap,
 * answer and commit. These helpers idle the main looper and wait until the saved state reaches
 * Server before checking it. Results are checked both on screen and in the Server entries under
 * the member's study paths.
 */
package com.rennofen.android.ui.selectcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.login.UnionLoginActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Homework: a course's list, doing and committing a section's questions, the resolution. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * The activity under test; it is replaced by each call to open.
     */
    private Activity a;

    /**
     * Every screen in these tests is opened through this rule.
     */
    @Rule
    public final Screen screen = new Screen(300);

    private void open(Class<? extends Activity> type, Intent intent) {
        // setClass fills in the component on an intent the caller built with extras only.
        a = screen.open(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
    }

    private void openList(String courseKey) {
        // as ExerciseListActivity.startActivity puts it (course detail starts it)
        open(ExerciseListActivity.class, new Intent().putExtra("courseKey", courseKey).putExtra("isFree", false));
    }

    private void openSection(String sectionKey) {
        // The homework key is the section key with its first character replaced by "h", so "s1001"
        // opens homework "h1001". The wait ends once the pager has at least one page and the first
        // question's fragment has built its view, which is when its answer buttons can be found.
        open(ExerciseDetailActivity.class, new Intent().putExtra("homeworkKey", "h" + sectionKey.substring(1)).putExtra("sectionKey", sectionKey));
        Wait.until(() -> pager().getAdapter() != null && pager().getAdapter().getCount() > 0
                && ((MyVpAdapter) pager().getAdapter()).getItem(0).getView() != null);
    }

    private ViewPager pager() {
        return a.findViewById(R.id.mVp);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tap(View v) {
        // Idling 100 ms first runs any delayed posts left from the previous step. Idling after the
        // click runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses an answer on the question on show and waits until it is saved (and the next question shows). */
    private void answer(int buttonId) {
        // The page index is captured before the tap because a saved answer moves the pager on.
        int page = pager().getCurrentItem();
        tap(((MyVpAdapter) pager().getAdapter()).getItem(page).getView().findViewById(buttonId));
        // Waits until the pager has moved one page on, capped at the last page: on page 2 of 3 it
        // stays at 2. It also waits until a dialog has appeared and closed again, which marks the
        // save as finished.
        Wait.until(() -> pager().getCurrentItem() == Math.min(page + 1, pager().getAdapter().getCount() - 1)
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Commits through the notice dialog; answers the result dialog. */
    private Dialog commit(String notice) {
        tap(a.findViewById(R.id.commitTv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The notice text varies with the number of unanswered questions, so the caller passes the
        // text it expects.
        assertEquals(notice, text(dialog.getWindow().getDecorView(), R.id.tv_notice));
        tap(dialog.findViewById(R.id.btn_ok_dialog_exercise_commit));
        // The notice dialog was the latest one until OK was tapped. The result dialog is
        // recognized as the newest showing dialog that contains an iconIv view.
        Wait.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iconIv) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsEachSectionsHomeworkAndOpensIt() {
        Login.as("13800000001", "123456");
        openList("c1002");
        RecyclerView rows = a.findViewById(R.id.rv_exercise_list);
        // Course c1002 has two sections, so the list shows two rows.
        Wait.until(() -> rows.getChildCount() == 2);
        assertEquals("第1讲 巧算加减", text(rows.getChildAt(0), R.id.tv_sectionname));
        // The first section shows its resolution link and the second its do-exercise link; the
        // test then taps each link and checks which screen and section it opens.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_view_resolution).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_do_exercise).getVisibility());

        rows.getChildAt(1).findViewById(R.id.tv_do_exercise).performClick();
        // The detail screen is started for a result, which is why the test reads
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ExerciseDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("s1012", next.intent.getStringExtra("sectionKey"));
        rows.getChildAt(0).findViewById(R.id.tv_view_resolution).performClick();
        next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ExerciseCommitActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("s1011", next.intent.getStringExtra("sectionKey"));
    }

    @Test
    public void courseWithoutHomeworkSaysSoAndCloses() {
        Login.as("13800000001", "123456");
        openList("c2001");
        // With no homework in c2001, the list screen closes itself after a toast.
        Wait.until(() -> a.isFinishing());
        assertEquals("还没有作业", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutListAsksForLogin() {
        // No login precedes this, so the list hands off to the login screen and finishes.
        openList("c1001");
        Wait.until(() -> a.isFinishing());
        assertEquals(UnionLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersAreSavedAndAnAllRightCommitRewards() {
        Login.as("13800000001", "123456");
        openSection("s1001");
        // The counter shows question 1 of 3.
        assertEquals("当前： 1/3", text(a.getWindow().getDecorView(), R.id.tv_practice));
        answer(R.id.bt_answer_B);
        // The saved answer is a JSON array encoded as a string, and the section's status becomes 2
        // once an answer is saved.
        assertEquals("[\"B\"]", Server.get("study/homework/m10001/s1001/answers/e10011").getAsString());
        assertEquals(2, Server.get("study/homework/m10001/s1001/status").getAsInt());
        answer(R.id.bt_answer_B);
        // The third question is answered through the right-answer button instead of a lettered
        // option.
        answer(R.id.bt_answer_right);

        Dialog result = commit("确定提交作业吗？");
        View v = result.getWindow().getDecorView();
        // All 3 answers are correct, and the reward is 6 coins and 30 experience; the member's
        // balance then reads 126.
        assertEquals("答对: 3道", text(v, R.id.tv_right_all_right));
        assertEquals("6学币", text(v, R.id.tv_coins_reward));
        assertEquals("经验值30", text(v, R.id.tv_exp_reward));
        assertEquals(126, Server.get("members/m10001/leftCoins").getAsInt());
        tap(v.findViewById(R.id.tv_view_resolution));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ExerciseCommitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1001", next.getStringExtra("sectionKey"));
        // RESULT_OK is set so that the list screen, which started this one for a result, learns of
        // the commit.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void previousOnTheFirstQuestionThenAnsweringSavesIt() {
        Login.as("13800000001", "123456");
        openSection("s1001");
        // Previous on question 1 has no page to go back to. The 600 ms idle lets any transition
        // finish before answering, and the test checks the answer is still saved.
        tap(a.findViewById(R.id.bt_previous_practice));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        answer(R.id.bt_answer_B);
        assertEquals("[\"B\"]", Server.get("study/homework/m10001/s1001/answers/e10011").getAsString());
    }

    @Test
    public void nextOnTheOnlyQuestionThenAnsweringSavesIt() {
        Login.as("13800000001", "123456");
        openSection("s1012");
        // Section s1012 has a single question, so next has no page to move to.
        tap(a.findViewById(R.id.bt_next_practice));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        answer(R.id.bt_answer_A);
        assertEquals("[\"A\"]", Server.get("study/homework/m10001/s1012/answers/e10121").getAsString());
    }

    @Test
    public void committingWithQuestionsUnansweredScoresThePartAndNotesTheMistake() {
        // Logs in as a second member, m10002, whose answers are kept apart from m10001's.
        Login.as("13800000002", "abc123");
        openSection("s1001");
        answer(R.id.bt_answer_A);
        // One of 3 questions is answered, so the notice counts 2 unanswered.
        Dialog result = commit("还有2道题没完成，是否继续提交");
        View v = result.getWindow().getDecorView();
        assertEquals("答错：1道", text(v, R.id.tv_wrong_part_right));
        assertEquals("未答：2道", text(v, R.id.tv_not_answer));
        // The coin-reward view is hidden after this commit, the section status becomes 3, and the
        // wrongly answered e10011 is entry 0 of the member's wrong-question list.
        assertEquals(View.GONE, v.findViewById(R.id.tv_coins_part_right).getVisibility());
        assertEquals(3, Server.get("study/homework/m10002/s1001/status").getAsInt());
        assertEquals("e10011", Server.get("study/wrong/m10002/0/exerciseKey").getAsString());
    }

    @Test
    public void resolutionShowsTheCountsAndSendsTheAnswersToThePage() {
        Login.as("13800000001", "123456");
        open(ExerciseCommitActivity.class, new Intent().putExtra("homeworkKey", "h1011").putExtra("sectionKey", "s1011"));
        // The count views fill in after loading, so the test waits for the total of 2 questions.
        Wait.until(() -> text(a.getWindow().getDecorView(), R.id.tv_total_view_solution).equals("题目:2"));
        View v = a.getWindow().getDecorView();
        assertEquals("答对:1", text(v, R.id.tv_right_view_solution));
        assertEquals("答错:1", text(v, R.id.tv_wrong_view_solution));
        assertEquals("2学币", text(v, R.id.tv_reward_view_solution));
        Page page = new Page(a.findViewById(R.id.webView));
        assertEquals("file:///android_asset/vuefile/homework_list/index.html", page.url());
        // The test signals page-finished by hand, which triggers the app to load a javascript: URL
        // calling getData with the questions.
        page.finished(page.url());
        assertTrue(page.url().startsWith("javascript:getData([{"));
        // myAnswer is itself a JSON string inside the JSON data, so its quotes appear escaped
        // twice.
        assertTrue(page.url().contains("\"myAnswer\":\"[\\\"C\\\"]\""));
    }

    @Test
    public void resolutionOfHomeworkNotCommittedCloses() {
        Login.as("13800000001", "123456");
        // Without a homeworkKey extra, the resolution screen closes.
        open(ExerciseCommitActivity.class, new Intent().putExtra("sectionKey", "s1001"));
        Wait.until(() -> a.isFinishing());
    }
}
