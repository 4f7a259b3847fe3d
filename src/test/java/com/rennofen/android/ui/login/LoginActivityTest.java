/*
 * Tests password login and WeChat sign-in on LoginActivity against the test server. The test
 * object registers on the default EventBus in setUp and unregisters in tearDown, and it collects
 * the type of each MyBusMsg so that LOGIN can be asserted. login types a phone and a password and
 * taps the login button, and outcomes are read from the activity finishing, the saved UserUtils
 * state, the next started screen and the toasts. parserWXInfo is called directly with a JSON
 * profile to start the WeChat branch from given data.
 */
package com.rennofen.android.ui.login;

import static com.rennofen.android.ui.login.Screens.awaitNext;
import static com.rennofen.android.ui.login.Screens.awaitToast;
import static com.rennofen.android.ui.login.Screens.next;
import static com.rennofen.android.ui.login.Screens.tap;
import static com.rennofen.android.ui.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Password login: the checks on what is typed, the server's answer, the saved member and the LOGIN event. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Collects event types in the order they arrive, and JUnit's new instance per test starts each
     * test with an empty list.
     */
    private final List<MyBusMsg.Type> events = new ArrayList<>();
    private LoginActivity activity;

    @Subscribe
    public void onEvent(MyBusMsg msg) {
        events.add(msg.type);
    }

    @Before
    public void setUp() {
        Server.reset();
        // The activity is built and resumed before registering, so events posted during its
        // startup are not recorded.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving later tests' events on the shared
        // default bus.
        EventBus.getDefault().unregister(this);
    }

    private void login(String phone, String password) {
        type(activity, R.id.phoneEt, phone);
        type(activity, R.id.pwdEt, password);
        tap(activity, R.id.loginTv);
    }

    @Test
    public void aMemberLogsInWithPhoneAndPassword() {
        login("13800000001", "123456");
        Wait.until(() -> activity.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals("m10001", UserUtils.getSingleston().memberKey);
        assertEquals("13800000001", UserUtils.getLoginName());
        // The saved password is the MD5 hash, not the typed text.
        assertEquals(MD5Util.stringToMD5("123456"), UserUtils.getPassword());
        assertTrue(events.contains(MyBusMsg.Type.LOGIN));
        // An account that has a phone only finishes the screen and starts no other.
        assertNull(next(activity));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() {
        login("13800000001", "654321");
        awaitToast("密码错误");
        assertFalse(UserUtils.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedAccountOrPasswordIsNotSent() {
        // Each invalid entry is stopped on the phone with its own toast, so no session exists on
        // the server afterwards.
        login("", "123456");
        awaitToast("请输入手机号或数学加邮箱账号");
        login("1380000", "123456");
        awaitToast("请输入正确的手机号或邮箱");
        login("13800000001", "12");
        awaitToast("密码长度为6-16位");
        assertFalse(UserUtils.isLogin());
        assertNull(Server.get("sessions/m10001"));
    }

    @Test
    public void anAccountWithoutPhoneIsAskedToBindOneAfterLogin() {
        login("30000000003", "123456");
        Wait.until(() -> activity.isFinishing());
        assertEquals(BaseBindPhoneFromLoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // The login stays saved even though the bind screen comes next.
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void forgottenPasswordAndRegisterOpenTheirScreens() {
        tap(activity, R.id.forgetPwdTv);
        Intent forget = next(activity);
        assertEquals(ForgetPwActivity.class.getName(), forget.getComponent().getClassName());
        // The reset screen is opened with type 0, the variant used from the login screen.
        assertEquals(0, forget.getIntExtra("type", -1));
        tap(activity, R.id.registTv);
        assertEquals(TelRegistActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aWeChatUserWithoutLinkedAccountGoesOnToThePhoneStep() {
        activity.parserWXInfo("{\"nickname\":\"微信用户\",\"unionid\":\"wx-new\"}");
        // An unknown union id goes on to the phone step, keeping the nickname and openid locally
        // without logging in.
        assertEquals(TelephoneActivity.class.getName(), awaitNext(activity).getComponent().getClassName());
        assertEquals("微信用户", UserUtils.getNickname());
        assertEquals("wx-new", UserUtils.getOpenid());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void aWeChatUserWithLinkedAccountIsLoggedIn() {
        // Giving the second member this union id makes the same profile log that member in.
        Server.put("members/m10002/unionid", "\"wx-2\"");
        activity.parserWXInfo("{\"nickname\":\"微信用户\",\"unionid\":\"wx-2\"}");
        Wait.until(() -> activity.isFinishing());
        assertEquals("m10002", UserUtils.getSingleston().memberKey);
        assertTrue(UserUtils.isLogin());
        assertTrue(events.contains(MyBusMsg.Type.LOGIN));
    }
}
