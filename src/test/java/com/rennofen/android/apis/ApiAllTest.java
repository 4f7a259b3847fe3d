package com.rennofen.android.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.google.gson.JsonPrimitive;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiAll's calls reach the stand-in server and come back parsed; its token opens the authorization paths. */
@RunWith(RobolectricTestRunner.class)
public class ApiAllTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpInfo answer;

    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(HttpInfo info) {
            answer = info;
        }

        @Override
        public void onFailure(HttpInfo info) {
            answer = info;
        }
    };

    @Before
    public void setUp() {
        Server.reset();
    }

    private HttpInfo await() {
        Wait.until(() -> answer != null);
        HttpInfo info = answer;
        answer = null;
        return info;
    }

    @Test
    public void loginReturnsTheMemberWithATokenThatLaterCallsCarry() {
        ApiAll.login(context, "13800000001", "123456", callback);
        BaseResponseEntity response = JsonUtils.getObject(await().getRetDetail(), BaseResponseEntity.class);
        assertEquals("success", response.status);
        User user = JsonUtils.getObject(response.result, User.class);
        assertEquals("m10001", user.memberKey);
        UserUtils.setToken(user.getToken());
        assertEquals("m10001", StringUtils.getMemberKey(UserUtils.getToken()));
        assertTrue(Server.get("sessions/m10001").getAsJsonArray().contains(new JsonPrimitive(user.getToken())));

        ApiAll.getUserInfoDetail(context, callback);
        response = JsonUtils.getObject(await().getRetDetail(), BaseResponseEntity.class);
        assertEquals("三年级", JsonUtils.getObject(response.result, User.class).gradeName);
    }

    @Test
    public void aTokenTheServerDidNotIssueAnswers401() {
        UserUtils.setToken("eyJhbGciOiJIUzI1NiJ9.eyJpZCI6Im0xMDAwMSJ9.c2lnbmF0dXJl");
        ApiAll.getUserInfoDetail(context, callback);
        assertEquals(401, await().getNetCode());
    }
}
