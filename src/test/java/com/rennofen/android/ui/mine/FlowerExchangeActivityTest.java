/*
 * Logs in as m10001 and drives FlowerExchangeActivity against Server by typing a flower count and
 * tapping commit. setUp waits until the count field's hint shows the rate read from the server, so
 * no exchange is tried before the rate is known.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Coins for flowers at the server's rate (10 coins a flower here); m10001 has 120 coins and 5 flowers. */
@RunWith(RobolectricTestRunner.class)
public class FlowerExchangeActivityTest {
    private FlowerExchangeActivity activity;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(FlowerExchangeActivity.class).setup().get();
        EditText count = activity.findViewById(R.id.et_exchange_flowers);
        Wait.until(() -> "10个学币=1朵鲜花".equals(String.valueOf(count.getHint())));
    }

    /**
     * Sets the count as text and taps commit; the screen converts the count to coins at the loaded
     * rate.
     */
    private void exchange(String flowers) {
        ((EditText) activity.findViewById(R.id.et_exchange_flowers)).setText(flowers);
        Tap.on(activity.findViewById(R.id.bt_commit_exchange));
    }

    @Test
    public void flowersAreBoughtWithCoinsAndTheBalancesReloaded() {
        // 5 flowers at 10 coins each cost 50, so the coins go from 120 to 70 and the flowers from
        // 5 to 10, both shown once the balances reload.
        exchange("5");
        TextView coins = activity.findViewById(R.id.tv_left_coins);
        Wait.until(() -> coins.getText().toString().equals("70学币"));
        assertEquals("鲜花兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_left_flowers)).getText().toString());
        assertEquals(70, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void moreFlowersThanTheCoinsBuyAreRefused() {
        // 13 flowers would cost 130 coins, more than the 120 held, so the refusal comes before any
        // wait and the stored balance is unchanged.
        exchange("13");
        assertEquals("学币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }
}
