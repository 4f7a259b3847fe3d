package com.rennofen.android.testutil;

import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.UserUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * Logs a member of stubs/server/data.json in the way the login screen does: ApiAll.login, the
 * member and token saved through UserUtils, then UserUtils.userLogin() (the LOGIN event).
 * Seeded: 13800000001 / 123456 (m10001), 13800000002 / abc123 (m10002).
 */
public final class Login {
    private Login() {}

    public static User as(String mobile, String password) {
        BaseResponseEntity response = ClassMember.call(cb -> ApiAll.login(RuntimeEnvironment.getApplication(), mobile, password, cb));
        User user = JsonUtils.getObject(response.result, User.class);
        UserUtils.setPassword(MD5Util.stringToMD5(password));
        UserUtils.setLoginName(mobile);
        UserUtils.setToken(user.getToken());
        UserUtils.saveUserBean(user);
        UserUtils.userLogin();
        return user;
    }
}
