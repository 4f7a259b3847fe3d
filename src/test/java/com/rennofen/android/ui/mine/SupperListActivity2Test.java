package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The membership overview: gold first, then the ordinary membership (GoldActivityTest and
 * SupperActivityTest reach each plan through it); members go straight to gold.
 */
@RunWith(RobolectricTestRunner.class)
public class SupperListActivity2Test {

    @Before
    public void setUp() {
        Server.reset();
    }

    /**
     * The overview as the "me" tab, the course tab and the pop-up open it (Utils.toSupperList), for
     * the member logged in: the plan of the row (0 gold, 1 ordinary) opens its screen, returned
     * as the overview starts it.
     */
    static Intent plan(int row, Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Utils.toSupperList(app);
        Intent overview = shadowOf(app).getNextStartedActivity();
        assertEquals(SupperListActivity2.class.getName(), overview.getComponent().getClassName());
        SupperListActivity2 activity = Robolectric.buildActivity(SupperListActivity2.class, overview).setup().get();
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        Wait.until(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(row) != null);
        assertEquals("¥298", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.priceTv)).getText().toString());
        Tap.on(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.onIv));
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void aMemberGoesStraightToGold() {
        Login.as("13800000002", "abc123");
        SupperListActivity2 activity = Robolectric.buildActivity(SupperListActivity2.class).setup().get();
        assertEquals(GoldActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
