/*
 * Drives ClassSendRedActivity against the server store and checks both the screen and what the
 * server kept. Each test starts from a reset store with a class member signed in, and waits until
 * the screen shows the 800-coin balance. send() fills the count and coin fields and taps send.
 * Results are read back from the views and from Server.get paths for the member's coins, the
 * class's red envelopes and the class chat.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sending a red packet to the class (the monitor of k30001: 800 coins, 2 members). */
@RunWith(RobolectricTestRunner.class)
public class ClassSendRedActivityTest {
    private ClassSendRedActivity activity;

    @Before
    public void setUp() {
        // Resetting first means coins or envelopes left by an earlier test cannot change the 800
        // balance or the empty envelope list these tests rely on.
        Server.reset();
        ClassMember.enter("13800000002", "abc123");
        activity = Robolectric.buildActivity(ClassSendRedActivity.class).setup().get();
        // The balance comes back from the server on another thread, so the looper is idled until
        // the field is filled; only then does the limit line below hold its final text.
        Wait.until(() -> "800".equals(text(R.id.accountTv)));
        assertEquals("（最多发2个红包）", text(R.id.numberTv));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void send(String count, String coins) {
        ((EditText) activity.findViewById(R.id.redEt)).setText(count);
        ((EditText) activity.findViewById(R.id.coinEt)).setText(coins);
        activity.findViewById(R.id.sendTv).performClick();
        // Without this idle the click listener stays closed, and the next send() in the same test
        // would be dropped, as happens four times in theCountAndTheCoinsAreChecked.
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes one click a frame
    }

    @Test
    public void aRedPacketIsPaidAndPostedToTheClassChat() {
        ((EditText) activity.findViewById(R.id.contentEt)).setText("加油");
        send("2", "10");
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 800 minus the 10 coins of the packet gives 790: the envelope count of 2 splits the 10
        // coins, it does not multiply them.
        assertEquals(790, Server.get("members/m10002/leftCoins").getAsInt());
        // Envelopes are stored under a key the server makes, so the single entry is taken without
        // knowing that key.
        JsonObject red = Server.get("class/redEnvelopes").getAsJsonObject().entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(10, red.get("coinsCount").getAsInt());
        assertEquals(2, red.get("envelopeCount").getAsInt());
        JsonObject message = Server.get("class/chats/g30001/1").getAsJsonObject();
        assertEquals("加油", message.get("text").getAsString());
        assertEquals(4, message.getAsJsonObject("attrs").get("type").getAsInt());
        // The chat message points at the envelope through attrs.id, which must equal the
        // envelope's redEnvelopeKey.
        assertEquals(red.get("redEnvelopeKey"), message.getAsJsonObject("attrs").get("id"));
    }

    @Test
    public void theCountAndTheCoinsAreChecked() {
        // One rule per step: a count below 2, a count above the class limit of 2, coins below 2,
        // then 801 coins against an 800 balance; the last two asserts show no step reached the
        // store.
        send("1", "10");
        assertEquals("红包个数不能小于2个", text(R.id.contentTv));
        send("3", "10");
        assertEquals("红包个数不能大于2个", text(R.id.contentTv));
        send("2", "1");
        assertEquals("学币个数不能小于2个", text(R.id.contentTv));
        send("2", "801");
        assertEquals("学币不足，请充值", text(R.id.contentTv));
        assertTrue(Server.get("class/redEnvelopes").getAsJsonObject().entrySet().isEmpty());
        assertEquals(800, Server.get("members/m10002/leftCoins").getAsInt());
    }

    @Test
    public void myRedPacketTotals() {
        // The right title button opens the member's own totals, which load from the server, hence
        // the wait on the panel turning visible.
        activity.findViewById(R.id.title_view_right1).performClick();
        Wait.until(() -> activity.findViewById(R.id.myRedVg).getVisibility() == View.VISIBLE);
        assertEquals("共收到 0 学币", text(R.id.recieveCountTv));
        assertEquals("共发出 0 学币", text(R.id.sendCountTv));
        // Closing is local, so the panel is GONE at once without a wait.
        activity.findViewById(R.id.quitView).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.myRedVg).getVisibility());
    }
}
