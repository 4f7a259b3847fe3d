/*
 * Covers binding a phone number to a member, both from the screen that follows logging in to an
 * account without one and from the "me" section, with the test server holding the member records.
 * Each test logs in, starts the bind screen through Screens, fills fields with type, fetches a
 * real SMS code with requestCode, submits with tap and waits for the resulting toast. Results are
 * checked on both sides: the screen finishing, the local UserUtils state, and the member's fields
 * on the server.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.requestCode;
import static com.rennofen.android.ui.login.Screens.tap;
import static com.rennofen.android.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone: right after logging in to an account without one, and from "me". */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * A number the test server has no member for, so a code can be sent to it.
     */
    private static final String PHONE = "13900000009";

    @Before
    public void setUp() {
        Server.reset();
    }

    @Test
    public void anAccountWithoutPhoneBindsOneWithNicknameAndNewPassword() {
        Login.as("30000000003", "123456");
        BaseBindPhoneFromLoginActivity activity = Screens.start(BaseBindPhoneFromLoginActivity.class, null);
        // Back is ignored on the screen shown after login, so the member cannot leave it without
        // binding.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        type(activity, R.id.telEt, PHONE);
        type(activity, R.id.nameEt, "老同学");
        type(activity, R.id.codeEt, requestCode(activity, PHONE));
        type(activity, R.id.pwdEt, "abc123");
        tap(activity, R.id.commitTv);
        awaitToast("绑定成功");
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, UserUtils.getLoginName());
        assertEquals(PHONE, Server.get("members/m10003/mobile").getAsString());
        assertEquals("老同学", Server.get("members/m10003/nickname").getAsString());
        // The server keeps the MD5 hash of the typed password, so the expected value is hashed the
        // same way.
        assertEquals(MD5Util.stringToMD5("abc123"), Server.get("members/m10003/password").getAsString());
    }

    @Test
    public void aMemberChangesItsPhoneFromMeWithItsPassword() {
        Login.as("13800000001", "123456");
        BaseBindPhoneFromMineActivity activity = Screens.start(BaseBindPhoneFromMineActivity.class, null);
        type(activity, R.id.telEt, PHONE);
        type(activity, R.id.codeEt, requestCode(activity, PHONE));
        type(activity, R.id.pwdEt, "654321");
        tap(activity, R.id.commitTv);
        // From "me" the server checks the current password: a wrong one is refused with a toast,
        // and the right one then succeeds with the same code still typed.
        awaitToast("密码错误");
        type(activity, R.id.pwdEt, "123456");
        tap(activity, R.id.commitTv);
        awaitToast("绑定成功");
        assertTrue(activity.isFinishing());
        assertEquals(PHONE, UserUtils.getSingleston().mobile);
        assertEquals(PHONE, Server.get("members/m10001/mobile").getAsString());
    }

    @Test
    public void aPhoneOfAnotherMemberCannotBeBound() {
        Login.as("13800000001", "123456");
        BaseBindPhoneFromMineActivity activity = Screens.start(BaseBindPhoneFromMineActivity.class, null);
        type(activity, R.id.telEt, "13800000002");
        // Asking for a code for a number that belongs to another member is refused with a toast.
        tap(activity, R.id.getCodeTv);
        awaitToast("该手机号已注册");
        type(activity, R.id.telEt, "13800000002");
        // A two-digit code is rejected, and the member's mobile on the server is left unchanged.
        type(activity, R.id.codeEt, "12");
        tap(activity, R.id.commitTv);
        awaitToast("验证码错误");
        assertEquals("13800000001", Server.get("members/m10001/mobile").getAsString());
    }
}
