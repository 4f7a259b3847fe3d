/*
 * Drives CreateClassActivity as member 13800000001 through validation, the price dialog, payment
 * and the recharge fallback. create fills the name and description fields and taps create;
 * priceDialog then waits for the confirmation whose notice matches the expected wording and
 * returns it once the dialog will accept a tap. A successful creation is checked on every side it
 * touches: the toast, the activity result, an EventBus message captured by onPostEvent, the coin
 * balance and the new class record on Server.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.utils.MyBusMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating a class (13800000001: no class, 120 coins; a class costs 100). */
@RunWith(RobolectricTestRunner.class)
public class CreateClassActivityTest {
    /**
     * Rebuilt for each test in setUp, after the Server reset and login it depends on.
     */
    private CreateClassActivity activity;
    /**
     * Last bus message type seen; it stays null unless a test registers this object with EventBus.
     */
    private MyBusMsg.Type posted;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(CreateClassActivity.class).setup().get();
    }

    @Subscribe
    public void onPostEvent(MyBusMsg msg) {
        posted = msg.type;
    }

    private void create(String name, String description) {
        ((EditText) activity.findViewById(R.id.et_class_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_class_description)).setText(description);
        activity.findViewById(R.id.fl_create_class).performClick();
        // Idling the main looper makes validation toasts visible to the assertion that follows
        // create.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog priceDialog(String notice) throws InterruptedException {
        // Matching on the notice text tells the normal price dialog apart from the
        // insufficient-balance one, which adds a suffix.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice) != null
                && notice.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice)).getText().toString()));
        Thread.sleep(600); // the app's dialogs take one tap in 500 ms
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aClassIsCreatedForItsPrice() throws InterruptedException {
        EventBus.getDefault().register(this);
        create("数学小组", "一起学习数学");
        priceDialog("创建班级需扣除100学币").findViewById(R.id.tv_confirm).performClick();
        Wait.until(activity::isFinishing);
        // Unregistering before the assertions keeps this instance off the default bus for later
        // tests.
        EventBus.getDefault().unregister(this);
        assertEquals("创建班级成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(MyBusMsg.Type.CREATCLASS, posted);
        // The balance falls from 120 to 20, which is the 100-coin price.
        assertEquals(20, Server.get("members/m10001/leftCoins").getAsInt());
        // The new class key is read from the member, since the test cannot know it beforehand.
        String key = Server.get("members/m10001/classKey").getAsString();
        JsonObject created = Server.get("class/classes/" + key).getAsJsonObject();
        assertEquals("数学小组", created.get("className").getAsString());
        // The creator is stored as a member of the new class with role 0.
        assertEquals(0, created.getAsJsonObject("members").getAsJsonObject("m10001").get("memberRole").getAsInt());
    }

    @Test
    public void aDescriptionLongerThanTheNameLimitIsTaken() throws InterruptedException {
        // A 23-character description goes through whole, although names are capped at 16.
        String description = "我们一起学习数学互相帮助共同进步欢迎同学们加入";
        create("数学小组", description);
        priceDialog("创建班级需扣除100学币").findViewById(R.id.tv_confirm).performClick();
        Wait.until(activity::isFinishing);
        String key = Server.get("members/m10001/classKey").getAsString();
        assertEquals(description, Server.get("class/classes/" + key + "/classDescription").getAsString());
    }

    @Test
    public void theNameIsChecked() {
        // A "!" is rejected by the character check before the length check runs.
        create("数学!小组", "一起学习数学");
        assertEquals("只能输入汉字/数字/字母组合", ShadowToast.getTextOfLatestToast());
        // Nine Han characters draw the 16-character limit message, so the limit is not a plain
        // count of characters.
        create("数学一起学习的小组", "一起学习数学");
        assertEquals("名称已超过最大长度16个字符", ShadowToast.getTextOfLatestToast());
        // A single character gets the character-set message too, not a length message.
        create("数", "一起学习数学");
        assertEquals("只能输入汉字/数字/字母组合", ShadowToast.getTextOfLatestToast());
        // None of the three attempts creates a class, so no class k5 exists afterwards.
        assertNull(Server.get("class/classes/k5"));
    }

    @Test
    public void withTooFewCoinsTheRechargeScreenIsOffered() throws InterruptedException {
        Server.put("members/m10001/leftCoins", "60");
        create("数学小组", "一起学习数学");
        // With 60 coins against a price of 100, the notice gains the insufficient-balance suffix,
        // and confirming leads to the recharge screen rather than payment.
        priceDialog("创建班级需扣除100学币，学币余额不足").findViewById(R.id.tv_confirm).performClick();
        assertEquals(RechargeActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The balance is left at 60, so nothing is charged before the recharge.
        assertEquals(60, Server.get("members/m10001/leftCoins").getAsInt());
    }

    @Test
    public void theMonitorsPrivileges() {
        activity.findViewById(R.id.title_view_right1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title's right button shows MonitorPrivilegeFragment inside the same activity rather
        // than starting a new one.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fg_content_forget) instanceof MonitorPrivilegeFragment);
    }
}
