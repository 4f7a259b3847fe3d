package com.rennofen.android.testutil;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.HasJoinedClassEntity;
import com.rennofen.android.entity.HxEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.UserUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * Logs a member in (testutil/Login) and keeps their class and chat account as the main screen's
 * class button does (isJoinClass, then getHuanxinGroupDetail). Seeded class k30001: monitor
 * 13800000002/abc123 (m10002), vice monitor 13800000003/123456 (m30003), applicant m30004.
 */
public final class ClassMember {
    private ClassMember() {}

    public static void enter(String mobile, String password) {
        Login.as(mobile, password);
        BaseResponseEntity joined = call(cb -> ApiAll.hasJoinedClass(RuntimeEnvironment.getApplication(), cb));
        HasJoinedClassEntity cls = JsonUtils.getObject(joined.result, HasJoinedClassEntity.class);
        UserUtils.getSingleston().classKey = (String) cls.classKey;
        UserUtils.getSingleston().className = (String) cls.className;
        HxEntity hx = JsonUtils.getObject(call(cb -> ApiAll.GetHxInfo(RuntimeEnvironment.getApplication(), cb)).result, HxEntity.class);
        UserUtils.getSingleston().huanxinGroupId = hx.huanxinGroupId;
        UserUtils.getSingleston().memberKey = hx.memberKey;
        UserUtils.getSingleston().huanxinPwd = hx.password;
        UserUtils.saveUserBean(UserUtils.getSingleston());
    }

    public interface Request {
        void send(Callback callback);
    }

    /** Sends a request through ApiAll and waits for its answer; fails unless it is a success. */
    public static BaseResponseEntity call(Request request) {
        final HttpInfo[] answer = new HttpInfo[1];
        request.send(new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                answer[0] = info;
            }

            @Override
            public void onFailure(HttpInfo info) {
                answer[0] = info;
            }
        });
        Wait.until(() -> answer[0] != null);
        BaseResponseEntity response = JsonUtils.getObject(answer[0].getRetDetail(), BaseResponseEntity.class);
        if (response == null || !response.isOk()) throw new AssertionError(answer[0].getRetDetail());
        return response;
    }
}
