/*
 * Covers what follows a WeChat sign-in whose openid has no linked account. setUp resets Server and
 * stores the openid and nickname in UserUtils. TelephoneActivity asks the server about the phone
 * number and starts NewLoginActivity for an unknown number or OldLoginActivity for a member who
 * has no WeChat link. Each next screen is built here from the intent the previous one started. The
 * new or linked member is then checked in Server's records and the login state in UserUtils.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitNext;
import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.requestCode;
import static com.rennofen.android.ui.login.Screens.tap;
import static com.rennofen.android.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.fragment.RegistCodeDialogFragment;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.widget.BaseAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After WeChat sign-in without a linked account (openid and nickname kept): the phone check, then
 * completing a new registration or linking an existing account.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatAccountTest {
    /**
     * Becomes the member's unionid on both the new-registration path and the linking path.
     */
    private static final String OPENID = "wx-union-1";

    @Before
    public void setUp() {
        Server.reset();
        UserUtils.setOpenid(OPENID);
        UserUtils.setNickname("微信同学");
    }

    /**
     * Starts a phone check with no intent, submits phone, and returns the intent it starts once
     * the server has answered.
     */
    private static Intent checkPhone(String phone) {
        TelephoneActivity activity = Screens.start(TelephoneActivity.class, null);
        type(activity, R.id.phoneEt, phone);
        tap(activity, R.id.commitTv);
        return awaitNext(activity);
    }

    @Test
    public void theServerTellsANewPhoneFromALinkedAndAnUnlinkedOne() {
        Intent next = checkPhone("13900000009");
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("phone"));
        next = checkPhone("13800000001");
        assertEquals(OldLoginActivity.class.getName(), next.getComponent().getClassName());

        // Member m10001, who has phone 13800000001, is linked to another WeChat account, so the
        // same number is now refused.
        Server.put("members/m10001/unionid", "\"wx-other\"");
        TelephoneActivity activity = Screens.start(TelephoneActivity.class, null);
        type(activity, R.id.phoneEt, "13800000001");
        tap(activity, R.id.commitTv);
        awaitToast("此号码已经绑定微信");
        // 2380000000 is refused as malformed before any server answer about links.
        type(activity, R.id.phoneEt, "2380000000");
        tap(activity, R.id.commitTv);
        awaitToast("请输入正确的手机号码");
    }

    @Test
    public void aNewWeChatUserCompletesRegistrationAndMeetsTheAdvisor() {
        // Unlike checkPhone's screen, this phone check is kept, so the test can show at the end
        // that closing the advisor dialog finishes it too.
        TelephoneActivity phoneCheck = Screens.start(TelephoneActivity.class, null);
        type(phoneCheck, R.id.phoneEt, "13900000009");
        tap(phoneCheck, R.id.commitTv);
        NewLoginActivity activity = Screens.start(NewLoginActivity.class, awaitNext(phoneCheck));
        // requestCode works on NewLoginActivity because that screen also has getCodeTv.
        type(activity, R.id.codeEt, requestCode(activity, "13900000009"));
        type(activity, R.id.pwdEt, "abc123");
        // Group 1, item 0 is the grade with an advisor, stored as gradeId 7 with salesmanId 1, so
        // RegistCodeDialogFragment follows registration.
        TelRegistActivityTest.pickGrade(activity, 1, 0);
        tap(activity, R.id.registTv);
        Wait.until(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof RegistCodeDialogFragment);
        assertTrue(UserUtils.isLogin());
        JsonObject member = Server.get("members/" + UserUtils.getSingleston().memberKey).getAsJsonObject();
        // The nickname is the WeChat one stored in setUp, and the unionid is the stored openid.
        assertEquals("微信同学", member.get("nickname").getAsString());
        assertEquals(OPENID, member.get("unionid").getAsString());
        assertEquals(7, member.get("gradeId").getAsInt());
        assertEquals(1, member.get("salesmanId").getAsInt());

        // 以后再说 completes the login: the phone check closes too
        tap(activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.cancleTv));
        assertTrue(phoneCheck.isFinishing());
    }

    @Test
    public void anExistingMemberLinksWeChatWithItsPassword() {
        OldLoginActivity activity = Screens.start(OldLoginActivity.class, checkPhone("13800000001"));
        type(activity, R.id.pwdEt, "654321");
        tap(activity, R.id.loginTv);
        // A wrong password is refused with a toast, and the same screen is used again with the
        // right one.
        awaitToast("密码错误");
        type(activity, R.id.pwdEt, "123456");
        tap(activity, R.id.loginTv);
        // Success shows a BaseAlertDialog; by then the link is already stored, but the screen
        // stays open until the dialog is closed.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof BaseAlertDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(OPENID, Server.get("members/m10001/unionid").getAsString());
        assertFalse(activity.isFinishing());
        // Closing the dialog finishes the screen and leaves m10001 logged in with a token.
        tap(done.findViewById(R.id.tv_cancle));
        assertTrue(activity.isFinishing());
        assertEquals("m10001", UserUtils.getSingleston().memberKey);
        assertNotNull(UserUtils.getToken());
    }
}
