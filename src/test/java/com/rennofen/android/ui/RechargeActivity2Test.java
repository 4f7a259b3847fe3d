/*
 * Drives the coin recharge screen with a member holding 120 coins, and checks payments and
 * balances in the server store. setUp waits for the six tiers to load from the server. Tests
 * choose a payment way, or the free-amount tier, then tap pay. They check the toast, the finishing
 * result and what the server recorded. An unpaid Alipay order stays unsettled, a paid one adds its
 * coins, a coin card adds its coins, and refused input never creates a payment.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.PaidAlipay;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharging coins: tiers from the server, Alipay and WeChat (both unpaid here), the amount range, coin cards. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivity2Test {
    private RechargeActivity2 activity;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(RechargeActivity2.class).setup().get();
        RecyclerView tiers = activity.findViewById(R.id.itemRv);
        // Tiers come from the server on another thread; six items means the list, including the
        // free-amount tier at position 5, is ready.
        Wait.until(() -> tiers.getAdapter().getItemCount() == 6);
    }

    private void pay() {
        // Tap idles after the click, so the listener is open again for any later tap in the test.
        Tap.on(activity.findViewById(R.id.goPayTv));
    }

    private static void awaitToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAlipayRechargeThatIsNotPaidAddsNoCoins() {
        // With the default way and tier, an order of 50 yuan for 525 coins is created as PS10001;
        // unpaid, it stays unsettled and the balance stays 120.
        pay();
        awaitToast("充值失败");
        JsonObject payment = Server.get("pay/payments").getAsJsonObject().get("PS10001").getAsJsonObject();
        assertEquals(50, payment.get("rmb").getAsInt());
        assertEquals(525, payment.get("coins").getAsInt());
        assertEquals(false, payment.get("settled").getAsBoolean());
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayRechargeAddsTheCoinsOnceTheServerHasCheckedIt() {
        Tap.on(activity.findViewById(R.id.goPayTv));
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // 120 coins plus the tier's 525 gives 645 once the server has settled the payment.
        assertEquals(120 + 525, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void aWechatRechargeWithoutWechatIsRefused() {
        // The test device has no WeChat, so choosing it and paying ends in a toast and no coins.
        Tap.on(activity.findViewById(R.id.weixinFl));
        pay();
        awaitToast("您的设备不支持微信支付，请安装微信或者将您的微信更新到最新版本！");
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void anAmountOutside10To5000IsRefusedBeforeOrdering() {
        RecyclerView tiers = activity.findViewById(R.id.itemRv);
        // Position 5 is the free-amount tier; tapping it shows its input field, which the wait
        // checks.
        Tap.on(tiers.findViewHolderForAdapterPosition(5).itemView);
        Wait.until(() -> tiers.findViewHolderForAdapterPosition(5) != null
                && tiers.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.otherVg).isShown());
        ((EditText) tiers.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.et_sum_oter)).setText("9");
        pay();
        assertEquals("请输入10~5000之间整数！", ShadowToast.getTextOfLatestToast());
        // The range is checked before ordering, so the store holds no payment at all.
        assertEquals(0, Server.get("pay/payments").getAsJsonObject().size());
    }

    @Test
    public void aCoinCardAddsItsCoinsOnce() {
        Tap.on(activity.findViewById(R.id.xuebikaFl));
        pay();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mCardEt)).setText("XB20260001");
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.commitTv));
        awaitToast("充值成功，获得200学币");
        // The card's 200 coins on top of 120 gives 320, and the screen finishes with RESULT_OK.
        assertEquals(320, Server.get("members/m10001/leftCoins").getAsInt());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anUnknownCardNumberIsTold() {
        Tap.on(activity.findViewById(R.id.xuebikaFl));
        pay();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mCardEt)).setText("XB00000000");
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.commitTv));
        // An unknown card number is refused with a toast and the balance stays 120.
        awaitToast("学币卡号不存在");
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }
}
