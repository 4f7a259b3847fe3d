/*
 * Hosts MainCourseFragment through the Screen rule and checks it against the test server. It
 * covers the header and today's lives, the grade and edition pickers for first-run and logged-in
 * users, and the course pages of the view pager. Steps poll with Wait.until because the tab fills
 * in from server answers after open(). list() reads the pager's current page, and names() turns
 * its adapter into one string, so each expected list is a single comparison. shown() finds a
 * picker dialog among the tab's child fragments once its view exists.
 */
package com.rennofen.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rennofen.android.R;
import com.rennofen.android.adapter.NewCourseListAdapter;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.LivingListActivity;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.wheel.widget.WheelView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course tab, hosted alone: header and today's lives, the grade pickers, the course list of each kind. */
@RunWith(RobolectricTestRunner.class)
public class MainCourseFragmentTest {
    private AppCompatActivity host;
    private MainCourseFragment tab;

    /**
     * open() hands the fragment to this rule and keeps the activity it returns for checking
     * started intents.
     */
    @Rule
    public final Screen screen = new Screen(0);

    private void open() {
        tab = MainCourseFragment.newInstance();
        host = screen.host(tab);
    }

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    /** The list of the tab on show. */
    private RecyclerView list() {
        ViewPager pager = (ViewPager) view(R.id.mViewpage);
        // The page is taken from the pager's adapter at the current index, so setCurrentItem
        // decides which list is read.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.mRecyclerView);
    }

    private static String names(RecyclerView list) {
        NewCourseListAdapter adapter = (NewCourseListAdapter) list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CourseDetailEntity e = adapter.getItem(i);
            // A course item (type 0) adds its name, and any other item adds its type after #;
            // every entry ends with ';'. For example, "初一数学直播课;#1;" is one course followed by an
            // item of type 1.
            names.append(e.getItemType() == 0 ? e.courseName : "#" + e.getItemType()).append(';');
        }
        return names.toString();
    }

    @Test
    public void loggedInShowsMemberAndTodaysLives() {
        Login.as("13800000001", "123456");
        open();
        // the name comes with the member's details, an answer of its own beside today's lives
        Wait.until(() -> ((ViewFlipper) view(R.id.mViewFlipper)).getChildCount() == 2
                && "小明".equals(((TextView) view(R.id.nameTv)).getText().toString()));
        assertEquals(View.VISIBLE, view(R.id.livingVg).getVisibility());
        ((ViewFlipper) view(R.id.mViewFlipper)).getChildAt(0).findViewById(R.id.currLivingVg).performClick();
        // Tapping the current live in the flipper opens the list of lives.
        assertEquals(LivingListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLiveTodayShowsTheImage() {
        // An empty array of today's lives; with no login the name reads 游客.
        Server.put("todayLives", "[]");
        open();
        Wait.until(() -> view(R.id.nolivingIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.livingVg).getVisibility());
        assertEquals("游客", ((TextView) view(R.id.nameTv)).getText().toString());
    }

    /** On first run, logged out: the first grade of the group, then 北师大版, confirmed. */
    private void pickFirstRun(int group) {
        open();
        // Logged out on first run, the picker appears by itself; the helper waits until its views
        // exist.
        Wait.until(() -> shown(UnloginSelectGradeDialog.class) != null);
        UnloginSelectGradeDialog dialog = shown(UnloginSelectGradeDialog.class);
        RecyclerView books = dialog.getView().findViewById(R.id.bookRv);
        RecyclerView grades = dialog.getView().findViewById(R.id.gradeRv);
        // Waiting for three editions and three laid-out children in both lists keeps the clicks
        // below from hitting rows that are not yet there.
        Wait.until(() -> books.getAdapter().getItemCount() == 3 && books.getChildCount() == 3 && grades.getChildCount() == 3);
        ((RecyclerView) grades.getChildAt(group).findViewById(R.id.mRv)).getChildAt(0).findViewById(R.id.itemTv).performClick();
        // The second edition row, whose edition id the final wait expects to be 2.
        books.getChildAt(1).findViewById(R.id.itemTv).performClick();
        dialog.getView().findViewById(R.id.commitTv).performClick();
        // The choice is stored later than the click, so the helper returns only once the stored
        // book has edition id 2.
        Wait.until(() -> UserUtils.getBook() != null && UserUtils.getBook().getEditionId() == 2);
    }

    @Test
    public void firstRunLoggedOutPicksGradeAndEdition() {
        // 初中 → 初一 (id 7)
        pickFirstRun(1);
        assertEquals(7, UserUtils.getGrade().id);
        assertEquals("初一", ((TextView) view(R.id.gradeNameTv)).getText().toString());
        assertEquals("北师大版", ((TextView) view(R.id.bookNameTv)).getText().toString());
        // the live courses of 初一 for everyone
        Wait.until(() -> names(list()).equals("初一数学直播课;#1;"));
    }

    @Test
    public void firstRunFirstGradeShowsTheFirstAndSecondGrades() {
        // 小学 → 一年级 (id 1)
        pickFirstRun(0);
        assertEquals("一二年级", ((TextView) view(R.id.gradeNameTv)).getText().toString());
    }

    @Test
    public void loggedInPicksGradeAndEditionOnTheWheels() {
        Login.as("13800000001", "123456");
        open();
        // Confirms the logged-in grade's list has loaded before the picker is opened.
        Wait.until(() -> names(list()).equals("三年级数学直播课;#1;"));
        view(R.id.selectGradeVg).performClick();
        // Advances the main looper by 200 ms so delayed work posted by the tap can run before
        // polling for the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The second wheel counts as ready once its adapter holds three entries.
        Wait.until(() -> shown(NewSelectGradeDialog.class) != null
                && ((WheelView) shown(NewSelectGradeDialog.class).getView().findViewById(R.id.mWheelView2)).getAdapter().getCount() == 3);
        View dialog = shown(NewSelectGradeDialog.class).getView();
        ((WheelView) dialog.findViewById(R.id.mWheelView)).setSelection(7);
        ((WheelView) dialog.findViewById(R.id.mWheelView2)).setSelection(0);
        // The label and the stored grade are checked right after commit with no wait; only the
        // list reload is polled.
        dialog.findViewById(R.id.commitTv).performClick();
        assertEquals("初三", ((TextView) view(R.id.gradeNameTv)).getText().toString());
        assertEquals(9, UserUtils.getGrade().id);
        // tab 0 is live: no live course for 初三
        Wait.until(() -> names(list()).equals("#5231;"));
    }

    /** The tab's dialog of that class once its views exist, or null. */
    private <T extends Fragment> T shown(Class<T> type) {
        // Only fragments whose view exists count, so callers can poll this until the dialog is
        // laid out.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    @Test
    public void courseListPerKindLoadsMoreAndOpensACourse() {
        // Builds 25 extra courses, x0 to x24, of course kind 4 for grade 3; each starts with a
        // comma so they can be appended to the seeded array.
        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            many.append(",{\"courseKey\":\"x").append(i).append("\",\"courseName\":\"奥数").append(i)
                    .append("\",\"teacherKey\":\"t03\",\"gradeId\":3,\"editionId\":0,\"subjectId\":1,\"courseKindId\":4,")
                    .append("\"classKindId\":2,\"coinsPrice\":10,\"backgroundImage\":\"\",\"livingDate\":\"\",\"sectionKey\":\"\",")
                    .append("\"introductionVideo\":\"\",\"introduce\":\"\",\"chapters\":[]}");
        }
        String courses = Server.get("courses").toString();
        // The last character of the seeded text is replaced by the new entries and a closing ], so
        // this kind goes from 1 course to 26.
        Server.put("courses", courses.substring(0, courses.length() - 1) + many + "]");
        Login.as("13800000001", "123456");
        open();
        ViewPager pager = (ViewPager) view(R.id.mViewpage);
        // Moving to page 3 makes list() read that page.
        pager.setCurrentItem(3);
        // 小学奥数 for 三年级: the seeded course and the first 19 added
        Wait.until(() -> list().getAdapter().getItemCount() == 20);
        CourseListFragment page = (CourseListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(3);
        // Calls load-more directly on the page, passing its refresh layout when the view is one
        // and null otherwise.
        page.onLoadMore(page.getView().findViewById(R.id.mRefreshLayout) instanceof com.scwang.smartrefresh.layout.api.RefreshLayout
                ? (com.scwang.smartrefresh.layout.api.RefreshLayout) page.getView().findViewById(R.id.mRefreshLayout) : null);
        // 27 = the seeded course, all 25 added, and one trailing item of type 1, which the name
        // check below expects last.
        Wait.until(() -> list().getAdapter().getItemCount() == 27);
        assertTrue(names(list()).endsWith("奥数24;#1;"));

        // Scrolls back so the first child is the seeded course, whose key the detail intent must
        // carry.
        list().scrollToPosition(0);
        Wait.until(() -> list().getChildCount() > 0);
        list().getChildAt(0).findViewById(R.id.contentVg).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c4001", ((CourseDetailEntity) detail.getSerializableExtra("courseBean")).courseKey);
    }

    @Test
    public void courseListShowsTheFailedRow() {
        // An object where the list expects an array; the page should then show only an item of
        // type 667 instead of courses.
        Server.put("courses", "{}");
        Login.as("13800000001", "123456");
        open();
        Wait.until(() -> names(list()).equals("#667;"));
    }
}
