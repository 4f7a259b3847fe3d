/*
 * Opens today's live list through the Screen rule and checks it against the server store. The list
 * loads two lives, and tapping a row starts CourseDetailActivity with that row's course. When the
 * store makes loading fail, the list shows the failed cover; after Server.reset, tapping reload
 * brings back the two rows and hides the cover.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Today's live list: the lives of the day, a row opens its course, the failed cover reloads. */
@RunWith(RobolectricTestRunner.class)
public class LivingListActivityTest {
    private LivingListActivity a;

    @Rule
    public final Screen screen = new Screen(0);

    @Test
    public void listsTodaysLivesAndOpensACourse() {
        a = screen.open(LivingListActivity.class, null);
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // The store's list of today's lives has two entries, so two children means loading has
        // finished.
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals("初一数学直播课", ((TextView) list.getChildAt(1).findViewById(R.id.nameTv)).getText().toString());
        list.getChildAt(1).performClick();
        // The click starts the detail screen directly, so no wait is needed to read the intent.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row belongs to course c2002, passed as the courseBean extra.
        assertEquals("c2002", ((CourseDetailEntity) detail.getSerializableExtra("courseBean")).courseKey);
    }

    @Test
    public void failedLoadShowsTheCoverAndReloads() {
        // An empty object instead of the list makes the load fail, so the failed cover shows once
        // loading stops.
        Server.put("todayLives", "{}");
        a = screen.open(LivingListActivity.class, null);
        Wait.until(() -> a.findViewById(R.id.loadingVg).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadFailedVg).getVisibility());
        // Restoring the store first means the reload finds the two lives again.
        Server.reset();
        a.findViewById(R.id.bt_reload).performClick();
        Wait.until(() -> ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getChildCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.loadFailedVg).getVisibility());
    }
}
