/*
 * Before each test, seeds two orders for the logged-in member on a reset fake server, opens the
 * order list and waits until both rows are bound. The tests read the rows' views and the adapter's
 * items to check the lock countdown, the hand-off to checkout and cancelling.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.adapter.OrderAdapter2;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My orders: an unpaid order (newest) with its lock countdown, pay and cancel; a paid one below it. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private OrderListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        long now = System.currentTimeMillis();
        // C1 was created a day ago (86400000 ms) with status 0. C2 is created now with status 3
        // and a lock ten minutes ahead, so as the newest it takes row 0.
        Server.put("pay/courseOrders/C1", "{\"orderKey\":\"C1\",\"memberKey\":\"m10001\",\"courseKey\":\"c3002\",\"status\":0,"
                + "\"rmb\":44,\"coins\":0,\"createTime\":" + (now - 86400000) + ",\"lockUntil\":" + now + "}");
        Server.put("pay/courseOrders/C2", "{\"orderKey\":\"C2\",\"memberKey\":\"m10001\",\"courseKey\":\"c3001\",\"status\":3,"
                + "\"rmb\":4.9,\"coins\":50,\"createTime\":" + now + ",\"lockUntil\":" + (now + 600000) + "}");
        activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        list = activity.findViewById(R.id.mRecycleView);
        // Waiting for a holder at position 1 as well as the count makes sure both rows are laid
        // out, since row() reads holders directly and they are null before layout.
        Wait.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anUnpaidOrderCountsDownItsLock() {
        assertTrue(((TextView) row(0).findViewById(R.id.tv_createtime)).getText().toString().startsWith("锁定时间："));
        assertTrue(((TextView) row(1).findViewById(R.id.tv_createtime)).getText().toString().startsWith("购买时间："));
        long lock = ((OrderAdapter2) list.getAdapter()).getItem(0).lockTime;
        // Runs three seconds of main-looper time. The lock must have dropped by whole seconds, at
        // least two of them, which leaves slack for when the first tick fell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long counted = lock - ((OrderAdapter2) list.getAdapter()).getItem(0).lockTime;
        assertTrue(counted >= 2000 && counted % 1000 == 0);
    }

    @Test
    public void payingOnOpensTheCheckoutOnThePendingOrder() {
        Tap.on(row(0).findViewById(R.id.toPayTv));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Pay-on hands the pending order to checkout in the courseBean extra that
        // OrderDetailActivityTest also passes, flagged as pending with key C2.
        CourseDetailEntity course = (CourseDetailEntity) next.getSerializableExtra("courseBean");
        assertTrue(course.haveNoPayMemberOrder);
        assertEquals("C2", course.noPayMemberOrderKey);
    }

    @Test
    public void cancellingAnOrderReloadsTheList() {
        Tap.on(row(0).findViewById(R.id.cancleTv));
        Wait.until(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Server.get("pay/courseOrders/C2/status").getAsInt());
        // The server marks C2 with status 2, and the reloaded list shows that status in its first
        // row.
        Wait.until(() -> ((OrderAdapter2) list.getAdapter()).getItem(0).status == 2);
    }
}
