/*
 * Hosts DownLoadFragment in a bare AppCompatActivity and checks it against the test server. setUp
 * seeds device downloads, a purchase of c1002 and storage permissions, then logs in; each test
 * arranges its own data before calling open(). Helpers find rows by title and poll for the prompt
 * the list shows as a child fragment. The time-limit tests first fetch limits through
 * MyApplication and wait until Utils reports them stored. The network is switched between Wi-Fi
 * and offline, and the offline test shows a tap deciding from the stored limit alone.
 */
package com.rennofen.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Downloads;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.download.DownloadDetailActivity;
import com.rennofen.android.ui.mine.SupperListActivity3;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.Utils;

import java.io.File;
import java.nio.file.Files;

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
 * The downloads list of the study tab (DownLoadFragment with DownloadListAdapter), hosted alone:
 * the courses on the device, their space, the grade filter, and what a tap opens by network,
 * login and the course's time limit (OverPlayerDialogFragment when it can't be opened).
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadFragmentTest {
    /**
     * Kept so tearDown can pause, stop and destroy the host; stays null when open() never ran.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    private DownLoadFragment list;

    @Before
    public void setUp() {
        // Reset comes before the device downloads and the purchase of c1002 that every test in
        // this class builds on.
        Server.reset();
        Downloads.device();
        Server.put("pay/purchases/m10001", "[\"c1002\"]");
        // Granted before any fragment exists, so the list never starts without these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Login.as("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Settles before the teardown, and the teardown itself is skipped when no test opened a
        // host.
        Wait.settle(300);
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Runs the host through its full lifecycle and adds the fragment with commitNow, which is
     * synchronous, so the fragment's view exists when open() returns.
     */
    private void open() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        list = DownLoadFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    }

    private RecyclerView rows() {
        return list.getView().findViewById(R.id.rv_download);
    }

    /** The row of the course named so. */
    private View row(String courseName) {
        // Searches only rows laid out as children, so callers first wait for the expected child
        // count.
        for (int i = 0; i < rows().getChildCount(); i++) {
            View row = rows().getChildAt(i);
            if (text(row, R.id.tv_download_title).equals(courseName)) return row;
        }
        // Fails with the title it looked for, so a wrong or absent row shows up as a plain
        // assertion error.
        throw new AssertionError("no row " + courseName);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Paid downloads of c1002 on this device, and the time limits fetched as the main screen does. */
    private void paidAndLimited(long expiredTime) {
        // Marks c1002 as paid for download, then stores its expiry on the server in epoch
        // milliseconds, which each caller picks to be ahead of or behind now.
        Downloads.pay("c1002");
        Server.put("downloadOrders/m10001/c1002/expiredTime", String.valueOf(expiredTime));
        // The fetch completes later, so the next line polls until exactly one limit is stored.
        MyApplication.newInstance().getCourseTimeLimit();
        Wait.until(() -> Utils.getTimeLimits(RuntimeEnvironment.getApplication()).size() == 1);
    }

    private Fragment dialog() {
        // Takes the first child fragment as the prompt, which holds only while earlier prompts are
        // removed, as offlinePrompt does.
        Wait.until(() -> !list.getChildFragmentManager().getFragments().isEmpty());
        return list.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void theDeviceDownloadsComeFromTheServerAndFilterByGrade() throws Exception {
        // Three entries: c1002 has one with status 2 and one with status 0, and c2002 has one with
        // status 2. So the c1002 row reads 下载2 and shows progress, while the other reads 下载1 and
        // hides it.
        Server.put("videoDownloads/" + Downloads.PHONE, "{"
                + "\"sv10111\": {\"courseKey\": \"c1002\", \"status\": 2}, \"sv10121\": {\"courseKey\": \"c1002\", \"status\": 0},"
                + "\"sv20021\": {\"courseKey\": \"c2002\", \"status\": 2}}");
        // 40,000 zero bytes go in c1002's cache folder; 40,000 / 1024 = 39.06 KB, which the row
        // and the header total are expected to show as 39.1KB.
        File video = new File(MyCourseCacheManager.getVideoCacheDir(), "c1002/sv10111.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[40_000]);
        open();
        // Two rows, one for each course, not one for each download entry.
        Wait.until(() -> rows().getChildCount() == 2);
        View started = row("三年级数学上册提高课"), done = row("初一数学直播课");
        assertEquals("下载2", text(started, R.id.tv_download_num));
        assertEquals("39.1KB", text(started, R.id.tv_total_size));
        assertEquals(View.VISIBLE, started.findViewById(R.id.circleProgressBar).getVisibility());
        assertEquals("下载1", text(done, R.id.tv_download_num));
        assertEquals(View.GONE, done.findViewById(R.id.circleProgressBar).getVisibility());
        assertTrue(((TextView) list.getView().findViewById(R.id.tv_download)).getText().toString().startsWith("已缓存39.1KB 剩余"));

        // The grade filter opens as a dialog; picking its seventh grade entry and confirming
        // leaves only the 初一 course.
        Tap.on(list.getView().findViewById(R.id.tv_select));
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView grades = filter.findViewById(R.id.rv_class);
        Tap.on(grades.getChildAt(6));
        Tap.on(filter.findViewById(R.id.bt_commit_course));
        Wait.until(() -> rows().getChildCount() == 1);
        assertEquals("初一数学直播课", text(rows().getChildAt(0), R.id.tv_download_title));
    }

    @Test
    public void aTapOpensTheCourseWhileItsTimeLimitHolds() {
        // The expiry is one day ahead (86,400,000 ms = 24 × 60 × 60 × 1000), so the limit holds
        // and the tap goes straight to the download details of c1002.
        paidAndLimited(System.currentTimeMillis() + 86_400_000L);
        open();
        Wait.until(() -> rows().getChildCount() == 1);
        Tap.on(rows().getChildAt(0));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1002", detail.getStringExtra("courseKey"));
    }

    @Test
    public void anExpiredCourseOffersToBuyItOrAMembership() {
        // A fixed expiry that the test expects to count as passed, so the tap opens the prompt
        // instead of the details.
        paidAndLimited(1_600_000_000_000L);
        open();
        Wait.until(() -> rows().getChildCount() == 1);
        Tap.on(rows().getChildAt(0));
        View prompt = ((DialogFragment) dialog()).getDialog().getWindow().getDecorView();
        // Entry 0 of course_over_info is the online expired text; the offline test checks entries
        // 2 and 1.
        assertEquals(host.getResources().getStringArray(R.array.course_over_info)[0],
                ((TextView) prompt.findViewById(R.id.infoTv)).getText().toString());
        Tap.on(prompt.findViewById(R.id.buyCourseTv));
        Intent course = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.hasExtra("courseBean"));

        // A second tap brings the prompt back to try the membership button.
        Tap.on(rows().getChildAt(0));
        prompt = ((DialogFragment) dialog()).getDialog().getWindow().getDecorView();
        Tap.on(prompt.findViewById(R.id.buyMemeberTv));
        Intent membership = shadowOf(host).getNextStartedActivity();
        assertEquals(SupperListActivity3.class.getName(), membership.getComponent().getClassName());
        // With true as the default, this check fails unless the extra is set to false explicitly.
        assertFalse(membership.getBooleanExtra("needShowGoldMemeberFlag", true));
    }

    @Test
    public void offlineOnlyTheStoredTimeLimitOpensTheCourse() {
        // Offline, with a valid stored limit, the tap still opens the details.
        paidAndLimited(System.currentTimeMillis() + 86_400_000L);
        Downloads.network(Downloads.OFFLINE);
        open();
        Wait.until(() -> rows().getChildCount() == 1);
        Tap.on(rows().getChildAt(0));
        assertEquals(DownloadDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The expiry moves to the past on the server and is fetched online so the stored limit
        // changes. The network is then cut again, so the tap must decide from storage.
        Server.put("downloadOrders/m10001/c1002/expiredTime", "1600000000000");
        Downloads.network(Downloads.WIFI);
        MyApplication.newInstance().getCourseTimeLimit();
        Wait.until(() -> Utils.getTimeLimits(RuntimeEnvironment.getApplication()).get(0).courseExpiredTime.equals("1600000000000"));
        Downloads.network(Downloads.OFFLINE);
        assertEquals(host.getResources().getStringArray(R.array.course_over_info)[2], offlinePrompt()); // never a member
        // The prompt stands in place of any screen: nothing was started.
        assertTrue(shadowOf(host).getNextStartedActivity() == null);

        // Gives the member an annual-fee time and logs in again. The refresh is awaited through
        // the has_memeber_info preference before going offline, after which the prompt switches to
        // entry 1.
        Server.put("members/m10001/annualFeeEffectiveTime", "1600000000000");
        Login.as("13800000001", "123456");
        Downloads.network(Downloads.WIFI);
        MyApplication.newInstance().getCourseTimeLimit();
        Wait.until(() -> host.getSharedPreferences("rennofen", 0).getBoolean("has_memeber_info", false));
        Downloads.network(Downloads.OFFLINE);
        assertEquals(host.getResources().getStringArray(R.array.course_over_info)[1], offlinePrompt()); // membership over
    }

    /** The text of the prompt that a tap on the course opens, closed again. */
    private String offlinePrompt() {
        Tap.on(rows().getChildAt(0));
        DialogFragment shown = (DialogFragment) dialog();
        View prompt = shown.getDialog().getWindow().getDecorView();
        // The login section of the prompt is hidden offline.
        assertEquals(View.GONE, prompt.findViewById(R.id.loginVg).getVisibility());
        String text = ((TextView) prompt.findViewById(R.id.infoTv)).getText().toString();
        // Dismissed and flushed synchronously, so the next dialog() call does not find this prompt
        // as the first child fragment.
        shown.dismissAllowingStateLoss();
        list.getChildFragmentManager().executePendingTransactions();
        return text;
    }
}
