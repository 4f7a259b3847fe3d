package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The membership overview: gold first, then the ordinary membership; members go straight to gold. */
@RunWith(RobolectricTestRunner.class)
public class SupperListActivity2Test {

    @Before
    public void setUp() {
        Server.reset();
    }

    @Test
    public void aPlanRowOpensItsPurchase() {
        Login.as("13800000001", "123456");
        SupperListActivity2 activity = Robolectric.buildActivity(SupperListActivity2.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        Wait.until(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("¥298", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.priceTv)).getText().toString());
        Tap.on(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.onIv));
        assertEquals(SupperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemberGoesStraightToGold() {
        Login.as("13800000002", "abc123");
        SupperListActivity2 activity = Robolectric.buildActivity(SupperListActivity2.class).setup().get();
        assertEquals(GoldActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
