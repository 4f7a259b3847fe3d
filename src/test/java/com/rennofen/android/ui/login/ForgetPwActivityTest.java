/*
 * Tests the password reset screen, opened as type 0 from the login screen or type 1 from the
 * WeChat link, against the test server's members and SMS codes. open fills in the phone, requests
 * a real code, types that code or a changed copy of it, enters the same new password twice and
 * submits. Type 0 leads back to the login with the server password changed, and type 1 hands the
 * phone to the old-account login. Failures are read from toasts and from the server password
 * staying as it was.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitNext;
import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.requestCode;
import static com.rennofen.android.ui.login.Screens.tap;
import static com.rennofen.android.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resetting the password with an SMS code, from the login screen (type 0) or the WeChat link screen (type 1). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwActivityTest {
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        Server.reset();
    }

    private static ForgetPwActivity open(int type, boolean wrongCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPwActivity.class).putExtra("type", type);
        ForgetPwActivity activity = Screens.start(ForgetPwActivity.class, intent);
        type(activity, R.id.phoneEt, PHONE);
        String sent = requestCode(activity, PHONE);
        // The wrong code keeps the first five characters and puts 1 last if the code ended in 0,
        // and 0 otherwise, so with a six-character code it always differs; a code ending in 7 gets
        // its last character turned into 0.
        type(activity, R.id.codeEt, wrongCode ? sent.substring(0, 5) + (sent.endsWith("0") ? "1" : "0") : sent);
        type(activity, R.id.mPwdEt, "newpw1");
        type(activity, R.id.mQwdEt, "newpw1");
        tap(activity, R.id.commitTv);
        return activity;
    }

    @Test
    public void theNewPasswordIsSetAndTheLoginOpens() {
        ForgetPwActivity activity = open(ForgetPwActivity.PHONE_CODE, false);
        assertEquals(UnionLoginActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
        assertEquals(MD5Util.stringToMD5("newpw1"), Server.get("members/m10001/password").getAsString());
    }

    @Test
    public void fromTheWeChatLinkTheResetLooksThePhoneUp() {
        Server.put("members/m10001/unionid", "\"wx-1\"");
        Intent next = awaitNext(open(ForgetPwActivity.WXCHAT_CODE, false));
        assertEquals(OldLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
    }

    @Test
    public void aWrongOrExpiredCodeChangesNothing() {
        open(ForgetPwActivity.PHONE_CODE, true);
        awaitToast("验证码错误");
        ForgetPwActivity activity = Screens.start(ForgetPwActivity.class, null);
        type(activity, R.id.phoneEt, PHONE);
        type(activity, R.id.codeEt, requestCode(activity, PHONE));
        // The code typed is the real one, but its expiry is set to 1, far in the past, so the
        // server must report it as expired rather than wrong.
        Server.put("smsCodes/" + PHONE + "/expiresAt", "1");
        type(activity, R.id.mPwdEt, "newpw1");
        type(activity, R.id.mQwdEt, "newpw1");
        tap(activity, R.id.commitTv);
        awaitToast("验证码已过期");
        // Neither failure touches the stored password, which is still the hash of the seed
        // password.
        assertEquals(MD5Util.stringToMD5("123456"), Server.get("members/m10001/password").getAsString());
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndUnequalPasswordsAreNotSent() {
        ForgetPwActivity activity = Screens.start(ForgetPwActivity.class, null);
        type(activity, R.id.phoneEt, "13900000009");
        tap(activity, R.id.getCodeTv);
        awaitToast("该手机号未注册");
        type(activity, R.id.phoneEt, PHONE);
        // The mismatch is caught on the phone before anything is sent, so any code will do here.
        type(activity, R.id.codeEt, "123456");
        type(activity, R.id.mPwdEt, "newpw1");
        type(activity, R.id.mQwdEt, "newpw2");
        tap(activity, R.id.commitTv);
        awaitToast("新密码两次输入不一致，请重新输入");
        assertFalse(activity.isFinishing());
    }
}
