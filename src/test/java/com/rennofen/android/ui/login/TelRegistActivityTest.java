/*
 * Drives TelRegistActivity through a fresh Robolectric controller for each test, typing into its
 * fields and tapping as a user would, then checks the member record and the SMS-code entries that
 * Server holds. The helpers fill and registerInAGradeWithAnAdvisor enter the name, phone, grade
 * and password. The grade comes from pickGrade, which runs SelectGradeActivity by hand and hands
 * its result back; WeChatAccountTest reuses it. The SMS code comes from requestCode, which reads
 * the code Server recorded for the phone, so registration can complete without any real message.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.next;
import static com.rennofen.android.ui.login.Screens.requestCode;
import static com.rennofen.android.ui.login.Screens.tap;
import static com.rennofen.android.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.SelectGradeActivity;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.UserUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Registering by phone: the SMS code, the grade picker and the new member. */
@RunWith(RobolectricTestRunner.class)
public class TelRegistActivityTest {
    /**
     * A number with no member after Server.reset, so code requests and registration go through;
     * 13800000001 is the taken number in aTakenOrMalformedPhoneGetsNoCode.
     */
    private static final String PHONE = "13900000009";
    /**
     * Kept so closingWhileTheQrCodeIsBeingSavedIsQuiet can drive the same activity through pause,
     * stop and destroy.
     */
    private ActivityController<TelRegistActivity> controller;
    private TelRegistActivity activity;

    @Before
    public void setUp() {
        // Reset before the activity is built, so it sees the seeded data and nothing an earlier
        // test wrote.
        Server.reset();
        controller = Robolectric.buildActivity(TelRegistActivity.class).setup();
        activity = controller.get();
    }

    /** Picks a grade in SelectGradeActivity, as a user does from the register screen. */
    static void pickGrade(Activity from, int group, int item) {
        tap(from, R.id.selectGradeTv);
        // The tap only records the start intent, so the picker is built by hand from that same
        // intent and keeps its extras.
        Intent request = next(from);
        SelectGradeActivity picker = Screens.start(SelectGradeActivity.class, request);
        RecyclerView groups = picker.findViewById(R.id.mRecyclerView);
        // group selects the outer row and item the grade inside it: group 0, item 2 shows as 三年级
        // and is stored as gradeId 3, while group 1, item 0 ends up as gradeId 7.
        RecyclerView items = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.mRv);
        // Measure and lay out the inner list so its rows get view holders; otherwise
        // findViewHolderForAdapterPosition below finds none.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        tap(items.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.itemTv));
        // The picker finishes itself on the tap, after setting the result intent read below.
        assertTrue(picker.isFinishing());
        // Results are not delivered automatically here; passing the same request intent lets the
        // register screen match it to the request code it used.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private void fill(String name, String phone) {
        type(activity, R.id.uNameEt, name);
        type(activity, R.id.phoneEt, phone);
        // The grade that aNewUserRegistersWithAnSmsCode expects as 三年级, gradeId 3.
        pickGrade(activity, 0, 2);
        type(activity, R.id.uPwdEt, "abc123");
    }

    @Test
    public void aNewUserRegistersWithAnSmsCode() {
        fill("新同学", PHONE);
        assertEquals("三年级", ((TextView) activity.findViewById(R.id.gradeTv)).getText().toString());
        // The code typed is the one Server recorded for PHONE; only with it filled in is registTv
        // enabled.
        type(activity, R.id.codeEt, requestCode(activity, PHONE));
        assertTrue(activity.findViewById(R.id.registTv).isEnabled());
        tap(activity, R.id.registTv);
        // A successful registration finishes the activity, so the login state is read only after
        // that.
        Wait.until(() -> activity.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals(PHONE, UserUtils.getLoginName());
        // The memberKey of the user now logged in locates the new record in Server.
        JsonObject member = Server.get("members/" + UserUtils.getSingleston().memberKey).getAsJsonObject();
        assertEquals(PHONE, member.get("mobile").getAsString());
        assertEquals("新同学", member.get("nickname").getAsString());
        assertEquals(3, member.get("gradeId").getAsInt());
        // The password is stored as MD5Util's MD5 of the typed text.
        assertEquals(MD5Util.stringToMD5("abc123"), member.get("password").getAsString());
        // The used code is removed from Server.
        assertNull(Server.get("smsCodes/" + PHONE));
    }

    /** Registers in a grade with an advisor; the dialog with the advisor's QR code comes up. */
    private void registerInAGradeWithAnAdvisor() {
        type(activity, R.id.uNameEt, "新同学");
        type(activity, R.id.phoneEt, PHONE);
        // Group 1, item 0 is a grade that has an advisor (gradeId 7, salesmanId 1 in
        // WeChatAccountTest), so registration ends in a dialog rather than a finished activity.
        pickGrade(activity, 1, 0);
        type(activity, R.id.uPwdEt, "abc123");
        type(activity, R.id.codeEt, requestCode(activity, PHONE));
        tap(activity, R.id.registTv);
        // The wait is on the fragment list because this path shows the advisor dialog instead of
        // closing the screen.
        Wait.until(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void aGradeWithAnAdvisorOffersItsQrCodeToSave() {
        registerInAGradeWithAnAdvisor();
        // The first fragment is the advisor dialog; its saveTv starts saving the QR picture.
        tap(activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.saveTv));
        // the dialog answers 10 ms after the picture is saved
        Wait.until(() -> {
            // Each poll moves the main looper clock on by 10 ms, so the delayed answer gets to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return activity.isFinishing();
        });
        assertEquals("已成功保存至相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingWhileTheQrCodeIsBeingSavedIsQuiet() {
        registerInAGradeWithAnAdvisor();
        tap(activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.saveTv));
        // The activity is torn down while the save is still going; the test passes if nothing
        // after this throws.
        controller.pause().stop().destroy();
        Wait.settle(1000);
        // Run the 10 ms step that would answer the dialog, now that the activity is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        fill("新同学", PHONE);
        String code = requestCode(activity, PHONE);
        // Keeps the first five characters and swaps the last for another digit: for example 123450
        // becomes 123451 and 123451 becomes 123450, so the code is always wrong in exactly one
        // place.
        type(activity, R.id.codeEt, code.substring(0, 5) + (code.endsWith("0") ? "1" : "0"));
        tap(activity, R.id.registTv);
        awaitToast("验证码错误");
        assertFalse(UserUtils.isLogin());
        // A refused code leaves the user logged out and the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTakenOrMalformedPhoneGetsNoCode() {
        type(activity, R.id.phoneEt, "13800000001");
        tap(activity, R.id.getCodeTv);
        // The registered number is refused by the server, and the ten-digit 1380000000 below is
        // refused as malformed.
        awaitToast("该手机号已注册");
        type(activity, R.id.phoneEt, "1380000000");
        tap(activity, R.id.getCodeTv);
        awaitToast("请输入正确的手机号码");
        // Neither refusal leaves a code stored for the taken number.
        assertNull(Server.get("smsCodes/13800000001"));
    }

    @Test
    public void aNicknameWithOtherSignsIsRefused() {
        fill("新同学!", PHONE);
        // This code was never requested; the toast shows that the nickname is what gets refused.
        type(activity, R.id.codeEt, "123456");
        tap(activity, R.id.registTv);
        awaitToast("昵称仅支持数字、字母、和汉字的组合");
        // No member record is stored under m10004.
        assertNull(Server.get("members/m10004"));
    }

    @Test
    public void tappingTheGradeRowOpensThePicker() {
        // Tapping the whole grade row, not only selectGradeTv, also starts SelectGradeActivity.
        tap(activity, R.id.gradeVg);
        Intent request = next(activity);
        assertEquals(SelectGradeActivity.class.getName(), request.getComponent().getClassName());
    }
}
