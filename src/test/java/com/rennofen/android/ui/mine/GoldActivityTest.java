/*
 * Opens GoldActivity for m10001 with the first plan's intent from SupperListActivity2Test.plan and
 * drives the payment flow against Server's member orders. payAgreed ticks the rule box that the
 * screen requires before it will pay. The WeChat Pay path leaves an unpaid order and offers to
 * cancel it. The Alipay path runs with PaidAlipay configured as a shadow over the instrumented
 * Alipay SDK, and checks the paid order, the membership and the gifts.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.PaidAlipay;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.widget.BaseAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gold membership for m10001 (not a member), from the overview: two plans, so the two-plan page. */
@RunWith(RobolectricTestRunner.class)
public class GoldActivityTest {
    private GoldActivity activity;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(GoldActivity.class, SupperListActivity2Test.plan(0, GoldActivity.class)).setup().get();
        // payBtn is absent until the screen has loaded its content, so the tests start only once
        // it exists.
        Wait.until(() -> activity.findViewById(R.id.payBtn) != null);
    }

    private void payAgreed() {
        ((CheckBox) activity.findViewById(R.id.ruleCb)).setChecked(true);
        Tap.on(activity.findViewById(R.id.payBtn));
    }

    private static JsonObject memberOrder() {
        return Server.get("pay/memberOrders/M10001").getAsJsonObject();
    }

    @Test
    public void payingNeedsTheRulesTicked() {
        Tap.on(activity.findViewById(R.id.payBtn));
        assertEquals("请先阅读开通黄金会员通知！", ShadowToast.getTextOfLatestToast());
        // Without the tick no order is created, and the member orders map stays empty.
        assertEquals(0, Server.get("pay/memberOrders").getAsJsonObject().size());
    }

    @Test
    public void aWechatOrderStaysUnpaidAndIsOfferedToCancel() {
        // Selects the pay way that leads to WeChat Pay, which is not available here.
        Tap.on(activity.findViewById(R.id.item02Vg));
        payAgreed();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的设备不支持微信支付，请安装微信或者将您的微信更新到最新版本！", ShadowToast.getTextOfLatestToast());
        // The order is created for plan gold6 with status 3 while unpaid; cancelling moves it to
        // 2, and the paid Alipay order shows 0.
        assertEquals("gold6", memberOrder().get("memberCourseKey").getAsString());
        assertEquals(3, memberOrder().get("status").getAsInt());
        Dialog pending = ShadowDialog.getLatestDialog();
        assertEquals("取消开通", ((TextView) pending.findViewById(R.id.tv_cancle)).getText().toString());
        Tap.on(pending.findViewById(R.id.tv_cancle));
        Wait.until(() -> memberOrder().get("status").getAsInt() == 2);
        // A cancelled order leaves m10001 without membership.
        assertEquals(false, Server.get("members/m10001/isMember").getAsBoolean());
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayOrderMakesAGoldMemberWithItsGifts() {
        // PaidAlipay is installed before the tap; the @Config above registers it as a shadow and
        // instruments the Alipay package so the shadow can apply.
        PaidAlipay.install();
        Tap.on(activity.findViewById(R.id.zfbPayVg));
        payAgreed();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, memberOrder().get("status").getAsInt());
        JsonObject member = Server.get("members/m10001").getAsJsonObject();
        // Membership runs into the future, and the gifts add 300 coins and 30 flowers to the
        // seeded 120 and 5; the dialog title names the +300.
        assertTrue(member.get("annualFeeEffectiveTime").getAsLong() > System.currentTimeMillis());
        assertEquals(120 + 300, member.get("leftCoins").getAsInt());
        assertEquals(5 + 30, member.get("leftFlowers").getAsInt());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString().contains("+300"));
    }

    @Test
    public void theTitleOpensTheBenefitsPicture() {
        Tap.on(activity.findViewById(R.id.title_view_right1));
        // The title's right button starts ImageResActivity; the screen is then built without that
        // intent, and its left title button closes it.
        assertEquals(ImageResActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ImageResActivity picture = Robolectric.buildActivity(ImageResActivity.class).setup().get();
        Tap.on(picture.findViewById(R.id.title_view_left));
        assertTrue(picture.isFinishing());
    }
}
