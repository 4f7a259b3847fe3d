/*
 * Reaches the ordinary membership plan through the overview's second row and pays by Alipay with
 * no Alipay installed. It then checks the toast, the order the server recorded and the dialog that
 * offers payment again.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.widget.BaseAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ordinary membership, from the overview: one plan, so the one-plan page. */
@RunWith(RobolectricTestRunner.class)
public class SupperActivityTest {

    @Test
    public void anAlipayOrderWithoutAlipayStaysUnpaidAndIsOfferedAgain() {
        Server.reset();
        Login.as("13800000001", "123456");
        // SupperListActivity2Test.plan(1, ...) opens the overview, taps the ordinary row and
        // returns the intent it started, so the screen gets the same extras as from the app.
        SupperActivity activity = Robolectric.buildActivity(SupperActivity.class, SupperListActivity2Test.plan(1, SupperActivity.class)).setup().get();
        Wait.until(() -> activity.findViewById(R.id.payBtn) != null);
        assertEquals("《普通会员服务协议》", ((TextView) activity.findViewById(R.id.ruleTv)).getText().toString());
        // Alipay is chosen and the agreement box ticked before the pay tap.
        Tap.on(activity.findViewById(R.id.zfbPayVg));
        ((CheckBox) activity.findViewById(R.id.ruleCb)).setChecked(true);
        Tap.on(activity.findViewById(R.id.payBtn));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您当前没有安装支付宝，请先下载安装", ShadowToast.getTextOfLatestToast());
        // Order M10001 records memberKind 2 for this plan and status 3, unpaid, and the dialog's
        // confirm button offers to pay again.
        JsonObject order = Server.get("pay/memberOrders/M10001").getAsJsonObject();
        assertEquals(2, order.get("memberKind").getAsInt());
        assertEquals(3, order.get("status").getAsInt());
        assertEquals("立即支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getText().toString());
    }
}
