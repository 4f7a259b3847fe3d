/*
 * Hosts StudyFragment2 on its own and checks the last-studied course card, the list of my courses
 * with its edit-and-delete mode, and the shortcut buttons, using test logins and server data. Each
 * test first picks a login or none, and open then adds the tab and advances the main looper until
 * the course list fragment exists. The helpers read views by id, flatten the list adapter into a
 * string of keys, and take the next started activity. Timing matters: click waits 350 ms of real
 * time and then idles the looper, so both the edit guard and the debounce let each tap through.
 */
package com.rennofen.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.NewCourseListAdapter;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.StudyAnsysActivity;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.ui.exercise.ExerciseActivity;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.ui.notebook.NoteBookActivity;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.ui.shake.ShakeActivity;
import com.rennofen.android.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The study tab, hosted alone: the last studied course, my courses and their removal, the shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragment2Test {
    private AppCompatActivity host;
    private StudyFragment2 tab;

    @Rule
    public final Screen screen = new Screen(300);

    @Before
    public void setUp() {
        // Resets the stored current course before every test, and the logged-out course test
        // stores its own key after this has run.
        Utils.petCurrentCourse(RuntimeEnvironment.getApplication(), "");
    }

    /** The tab with its course list (added 10 ms after the tab resumes). */
    private void open() {
        tab = StudyFragment2.newInstance();
        host = screen.host(tab);
        // Each poll advances the main looper by 50 ms so that the delayed add can run; polling
        // without advancing time would never see the list.
        Wait.until(() -> {
            later(50);
            return list() != null;
        });
    }

    /** Lets time pass on the main looper (delayed posts, the 300 ms edit guard, the click debounce). */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private RecyclerView list() {
        // The list lives in a child fragment placed in studyContentFl, and null comes back while
        // that fragment or its view is still missing, which is what open polls for.
        android.support.v4.app.Fragment bottom = tab.getChildFragmentManager().findFragmentById(R.id.studyContentFl);
        return bottom == null || bottom.getView() == null ? null : (RecyclerView) bottom.getView().findViewById(R.id.mRecyclerView);
    }

    /** The rows of my courses: course names, or #type for a status or footer row. */
    private String rows() {
        NewCourseListAdapter adapter = (NewCourseListAdapter) list().getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CourseDetailEntity e = adapter.getItem(i);
            // Item type 0 marks a course row, so a course followed by a row of type n reads
            // "c1001;#n;".
            rows.append(e.getItemType() == 0 ? e.courseKey : "#" + e.getItemType()).append(';');
        }
        return rows.toString();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String nextScreen() {
        Intent next = shadowOf(host).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each started screen is seen
        // once, and null means nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A tap 350 ms after the last (the tab's edit switch ignores calls within 300 ms of real time),
     * then the looper runs on (the bindings' debounce lets the next tap through only then).
     */
    private void click(int id) {
        Wait.settle(350);
        view(id).performClick();
        later(0);
    }

    @Test
    public void lastStudiedCourseOpensItsDetail() {
        Login.as("13800000001", "123456");
        open();
        // The card is filled from a server answer, so its visibility is polled rather than read
        // once.
        Wait.until(() -> view(R.id.laseCourseVg).getVisibility() == View.VISIBLE);
        assertEquals("三年级数学上册提高课", text(R.id.nameTv));
        assertEquals(View.GONE, view(R.id.nolaseCourseVg).getVisibility());
        view(R.id.laseCourseVg).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the course as a serialized CourseDetailEntity under
        // "courseBean".
        assertEquals("c1002", ((CourseDetailEntity) next.getSerializableExtra("courseBean")).courseKey);
    }

    @Test
    public void loggedOutShowsTheCourseStoredOnThePhone() {
        // With no login, the key saved on the phone decides which course the card shows.
        Utils.petCurrentCourse(RuntimeEnvironment.getApplication(), "c1001");
        open();
        Wait.until(() -> view(R.id.laseCourseVg).getVisibility() == View.VISIBLE);
        assertEquals("三年级数学上册同步课", text(R.id.nameTv));
    }

    @Test
    public void loggedOutWithoutACourseShowsPlaceholdersAndShortcutsAskForLogin() {
        open();
        assertEquals(View.VISIBLE, view(R.id.nolaseCourseVg).getVisibility());
        assertEquals(View.GONE, view(R.id.laseCourseVg).getVisibility());
        // With no login, the list holds only a single NOLOGIN status row and no courses.
        assertEquals("#" + NewCourseListAdapter.NOLOGIN + ";", rows());
        click(R.id.noteVg);
        // Without a login, a shortcut leads to the union login screen instead of its own screen.
        assertEquals(UnionLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void myCoursesAreListedNewestFirstAndOpenTheirDetail() {
        // The purchases are stored as c1002 then c1001, and the list is expected in the reverse
        // order, with c1001 first.
        Server.put("pay/purchases/m10001", "[\"c1002\",\"c1001\"]");
        Login.as("13800000001", "123456");
        open();
        Wait.until(() -> rows().startsWith("c1001;c1002;"));
        // Child 1 is the second row, c1002, so the detail screen must carry that key.
        list().getChildAt(1).findViewById(R.id.contentVg).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1002", ((CourseDetailEntity) next.getSerializableExtra("courseBean")).courseKey);
    }

    @Test
    public void editModeRemovesTheChosenCourses() {
        Server.put("pay/purchases/m10001", "[\"c1002\",\"c1001\"]");
        Login.as("13800000001", "123456");
        open();
        Wait.until(() -> rows().startsWith("c1001;c1002;"));
        // the edit bar shows once the header has scrolled away
        ((AppBarLayout) view(R.id.mAppBarLayout)).setExpanded(false, false);
        Wait.until(() -> view(R.id.editVg).getVisibility() == View.VISIBLE);
        // The tap turns the label to its cancel text and shows the delete bar.
        click(R.id.editVg);
        assertEquals("取消", text(R.id.editTv));
        assertEquals(View.VISIBLE, view(R.id.delVg).getVisibility());

        click(R.id.delVg);
        // A delete with nothing selected only shows a toast.
        assertEquals("请选择需要删除的课程", ShadowToast.getTextOfLatestToast());

        // The selection boxes appear only after the rows are bound again for edit mode, hence the
        // wait.
        Wait.until(() -> list().getChildAt(0).findViewById(R.id.selVg).getVisibility() == View.VISIBLE);
        // In edit mode, tapping the first row (c1001) selects it instead of opening its detail,
        // and later(0) runs the posted update before the delete.
        list().getChildAt(0).findViewById(R.id.contentVg).performClick();
        later(0);
        click(R.id.delVg);
        Wait.until(() -> rows().startsWith("c1002;"));
        // The removal is recorded under removedCourses while the purchase list stays as it was.
        assertNotNull(Server.get("study/removedCourses/m10001/c1001"));
        assertEquals("[\"c1002\",\"c1001\"]", Server.get("pay/purchases/m10001").toString());
        // After the delete the tab is out of edit mode, so the label shows its default text again.
        assertEquals("编辑", text(R.id.editTv));
    }

    @Test
    public void shortcutsOpenShakeRankingQuickAddAndNotebook() {
        Login.as("13800000001", "123456");
        open();
        click(R.id.shakeVg);
        // Waiting for the shake shortcut to be enabled again keeps the next tap from being
        // ignored.
        Wait.until(() -> view(R.id.shakeVg).isEnabled());
        assertEquals(ShakeActivity.class.getName(), nextScreen());
        click(R.id.gradeVg);
        // The ranking screen starts only after a server answer, so the test peeks without taking
        // the intent until one is there.
        Wait.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(StudyAnsysActivity.class.getName(), nextScreen());
        click(R.id.noteVg);
        assertEquals(NoteBookActivity.class.getName(), nextScreen());

        ((AppBarLayout) view(R.id.mAppBarLayout)).setExpanded(false, false);
        Wait.until(() -> view(R.id.addnewVg).getVisibility() == View.VISIBLE);
        click(R.id.addnewVg);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // Quick add opens WebViewActivity on a page bundled in the assets, passed in the "newsId"
        // extra.
        assertEquals("file:///android_asset/vuefile/accelerared_class/index.html", next.getStringExtra("newsId"));
    }

    @Test
    public void quickPracticeOpensForAGradeWithExercises() {
        Login.as("13800000001", "123456");
        open();
        click(R.id.questionVg);
        Wait.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ExerciseActivity.class.getName(), nextScreen());
    }

    @Test
    public void quickPracticeTellsWhenTheGradeHasNoExercises() {
        // This member's grade has no exercises on the test server, so quick practice shows a toast
        // and starts no screen.
        Login.as("13800000002", "abc123");
        open();
        click(R.id.questionVg);
        Wait.until(() -> "当前年级还没有可以刷的题".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextScreen());
    }
}
