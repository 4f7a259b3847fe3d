/*
 * Drives the course checkout against the fake server, with each test starting from a reset server
 * and a logged-in account. open passes the course in as a serialized extra and waits for the
 * server's course name; payWith taps pay and answers the pay-method dialog. Outcomes are read back
 * from server state (the order's status, the coin balance, purchases and payments) and from toasts
 * and the activity's result. The PaidAlipay shadow makes an Alipay payment succeed.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.PaidAlipay;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.fragment.OrderPayMethodDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Course checkout (c3001: ￥9.9, 10 coins a yuan) for m10001 (120 coins), through the pay-method dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
    }

    /**
     * Only a pending checkout carries an order key, C10001. That is also the key the reset server
     * gives the first new order, so both paths check the same server record.
     */
    private static OrderDetailActivity open(boolean pending) {
        CourseDetailEntity course = new CourseDetailEntity();
        course.courseKey = "c3001";
        course.haveNoPayMemberOrder = pending;
        course.noPayMemberOrderKey = pending ? "C10001" : null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("courseBean", course);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.courseNameTv);
        // Waiting for the course name means the course reply is applied before a test types coins
        // or taps pay.
        Wait.until(() -> name.getText().toString().equals("三年级数学思维提高课"));
        return activity;
    }

    /** Pay, then in the dialog choose the method (wechatRb or zfbRb) and confirm. */
    private static void payWith(OrderDetailActivity activity, int method) {
        Tap.on(activity.findViewById(R.id.goPayTv));
        DialogFragment dialog = null;
        // The loop keeps the last matching fragment and expects the pay tap to have added the
        // dialog already.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderPayMethodDialog) dialog = (DialogFragment) f;
        }
        ((RadioGroup) dialog.getView().findViewById(R.id.payRg)).check(method);
        Tap.on(dialog.getView().findViewById(R.id.payTv));
    }

    private static JsonObject order(String key) {
        return Server.get("pay/courseOrders/" + key).getAsJsonObject();
    }

    @Test
    public void aWechatOrderStaysUnpaidWithoutWechat() {
        OrderDetailActivity activity = open(false);
        payWith(activity, R.id.wechatRb);
        // Without WeChat the screen still closes, yet the order made for the payment keeps status
        // 3 and the 120-coin balance is untouched.
        Wait.until(activity::isFinishing);
        assertEquals("您的设备不支持微信支付，请安装微信或者将您的微信更新到最新版本！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, order("C10001").get("status").getAsInt());
        assertEquals(120, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void anAlipayOrderWithoutAlipayIsToldAndStaysUnpaid() {
        OrderDetailActivity activity = open(false);
        payWith(activity, R.id.zfbRb);
        Wait.until(() -> "您当前没有安装支付宝，请先下载安装".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the WeChat case, a missing Alipay leaves the checkout open.
        assertFalse(activity.isFinishing());
        assertEquals(3, order("C10001").get("status").getAsInt());
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayOrderBuysTheCourseOnceTheServerHasCheckedIt() {
        // The Config instruments the Alipay SDK package so the installed shadow can replace its
        // classes.
        PaidAlipay.install();
        OrderDetailActivity activity = open(false);
        payWith(activity, R.id.zfbRb);
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After the server check the order reaches status 0, c3001 is listed in the member's
        // purchases, and RESULT_OK goes back to the caller.
        assertEquals(0, order("C10001").get("status").getAsInt());
        assertEquals("[\"c3001\"]", Server.get("pay/purchases/m10001").toString());
    }

    @Test
    public void coinsThatCoverThePriceBuyTheCourseWithoutPaying() {
        OrderDetailActivity activity = open(false);
        ((EditText) activity.findViewById(R.id.coustCoinsTv)).setText("99");
        // At 10 coins a yuan, 99 coins are worth ￥9.9, the whole price. The amount to pay drops to
        // ￥0.0, the pay tap finishes without the method dialog, and the balance goes from 120 to
        // 21.
        assertEquals("￥0.0", ((TextView) activity.findViewById(R.id.payCostTv)).getText().toString());
        Tap.on(activity.findViewById(R.id.goPayTv));
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(21, Server.get("members/m10001/leftCoins").getAsInt());
        assertEquals("[\"c3001\"]", Server.get("pay/purchases/m10001").toString());
    }

    @Test
    public void moreCoinsThanTheBalanceAreCleared() {
        OrderDetailActivity activity = open(false);
        ((EditText) activity.findViewById(R.id.coustCoinsTv)).setText("130");
        // 130 coins exceed the 120-coin balance, so the screen toasts and empties the field.
        assertEquals("请输入正确的学币数！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.coustCoinsTv)).getText().toString());
    }

    @Test
    public void untickingTheRulesDisablesPaying() {
        OrderDetailActivity activity = open(false);
        Tap.on(activity.findViewById(R.id.ruleIv));
        assertFalse(activity.findViewById(R.id.goPayTv).isEnabled());
        Tap.on(activity.findViewById(R.id.ruleIv));
        assertTrue(activity.findViewById(R.id.goPayTv).isEnabled());
    }

    @Test
    public void aPendingOrderCountsDownAndPaysOnWithANewPayment() {
        long now = System.currentTimeMillis();
        // The pending order locks for 600000 ms, ten minutes from now. It already holds 50 coins
        // (￥5.0) with ￥4.9 left in cash, which together make the ￥9.9 price.
        Server.put("pay/courseOrders/C10001", "{\"orderKey\":\"C10001\",\"memberKey\":\"m10001\",\"courseKey\":\"c3001\",\"status\":3,"
                + "\"rmb\":4.9,\"coins\":50,\"salesRmb\":0,\"createTime\":" + now + ",\"lockUntil\":" + (now + 600000) + "}");
        OrderDetailActivity activity = open(true);
        TextView pay = activity.findViewById(R.id.goPayTv);
        // Once the pending order loads, pay shows the 继续支付 text and the coin field holds the
        // order's 50 coins.
        Wait.until(() -> pay.getText().toString().startsWith("继续支付"));
        assertEquals("50", ((EditText) activity.findViewById(R.id.coustCoinsTv)).getText().toString());
        payWith(activity, R.id.wechatRb);
        Wait.until(activity::isFinishing);
        // Paying on adds payment PS10001 for the same order's remaining ￥4.9, while the order
        // stays at status 3.
        JsonObject payment = Server.get("pay/payments/PS10001").getAsJsonObject();
        assertEquals("C10001", payment.get("orderKey").getAsString());
        assertEquals(4.9, payment.get("rmb").getAsDouble(), 0.001);
        assertEquals(3, order("C10001").get("status").getAsInt());
    }
}
