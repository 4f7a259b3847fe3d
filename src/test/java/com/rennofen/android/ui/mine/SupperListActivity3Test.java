/*
 * Opens the membership gallery through Utils.toSupperList for a non-member on a reset fake server
 * and waits for its three plans. The gold flag picks the starting page. The tests find the page
 * fragment and tap its commit button; for gold they follow the order dialog through the agreement,
 * a payment without WeChat and the alert that follows.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.MemberSupperFragment;
import com.rennofen.android.ui.fragment.SupperOrderDialog;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The membership gallery (bronze, silver, gold) for m10001, who is no member: only gold can be opened. */
@RunWith(RobolectricTestRunner.class)
public class SupperListActivity3Test {

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
    }

    /** The gallery as Utils.toSupperList opens it, once the plans are in. */
    private static SupperListActivity3 open(boolean gold) {
        // The intent the helper starts on the application is replayed into a built activity, so
        // the gallery receives what the helper put in it, including the effect of the gold flag.
        Utils.toSupperList(RuntimeEnvironment.getApplication(), gold);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SupperListActivity3 activity = Robolectric.buildActivity(SupperListActivity3.class, intent).setup().get();
        ViewPager gallery = activity.findViewById(R.id.imaVp);
        // A count of three pages means the plans have arrived.
        Wait.until(() -> gallery.getAdapter().getCount() == 3);
        return activity;
    }

    private static MemberSupperFragment page(SupperListActivity3 activity) {
        // Returns the first MemberSupperFragment the activity's fragment manager lists, or null
        // when none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberSupperFragment) return (MemberSupperFragment) f;
        }
        return null;
    }

    @Test
    public void aNonMemberSeesSilverThatCannotBeOpened() {
        SupperListActivity3 activity = open(false);
        // Without the gold flag the gallery starts on index 1, silver. For this non-member, its
        // commit button reads as not openable and is disabled.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.imaVp)).getCurrentItem());
        TextView commit = page(activity).getView().findViewById(R.id.commitTv);
        assertEquals("不可开通", commit.getText().toString());
        assertFalse(commit.isEnabled());
    }

    @Test
    public void goldIsOrderedThroughTheOrderDialogAndStaysUnpaidWithoutWechat() {
        SupperListActivity3 activity = open(true);
        // With the flag it starts on index 2, gold, under a limited-offer label.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.imaVp)).getCurrentItem());
        assertEquals("限时优惠", ((TextView) activity.findViewById(R.id.alertTv)).getText().toString());
        MemberSupperFragment gold = page(activity);
        Tap.on(gold.getView().findViewById(R.id.commitTv));
        // The order dialog is a child fragment of the gold page, so it is counted in the page's
        // child fragment manager.
        Wait.until(() -> gold.getChildFragmentManager().getFragments().size() == 1);
        View order = ((DialogFragment) gold.getChildFragmentManager().getFragments().get(0)).getView();
        assertEquals("金牌会员", ((TextView) order.findViewById(R.id.gold)).getText().toString());

        Tap.on(order.findViewById(R.id.payBtn));
        // Paying before ticking the agreement only toasts a request to read the gold service
        // agreement.
        assertEquals("请先阅读《黄金会员服务协议》！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) order.findViewById(R.id.ruleCb)).setChecked(true);
        Tap.on(order.findViewById(R.id.payBtn));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您当前没有安装微信，请先下载安装", ShadowToast.getTextOfLatestToast());
        // The server stores order M10001 for plan gold12 at status 3, and the alert that follows
        // is titled for the gold order.
        JsonObject placed = Server.get("pay/memberOrders/M10001").getAsJsonObject();
        assertEquals("gold12", placed.get("memberCourseKey").getAsString());
        assertEquals(3, placed.get("status").getAsInt());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString().contains("金牌会员订单"));
    }
}
