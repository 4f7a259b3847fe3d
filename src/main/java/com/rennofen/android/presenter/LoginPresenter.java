/*
 * Logs a user in by mobile and password through ApiAll and reports the outcome to
 * LoginContract.View. On success the JSON envelope is logged and parsed. Only status "error"
 * counts as failure, so any other status is treated as a login: the result is parsed into a User
 * and handed to the view, and the user's mobile is recorded with Umeng analytics as the sign-in
 * id.
 */
package com.rennofen.android.presenter;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.contract.LoginContract;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        mView = view;
    }

    @Override
    public void login(Context context, String mobile, String password) {
        ApiAll.login(context, mobile, password, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                // A transport failure is printed to stdout and reported without a message; no
                // toast is shown for it.
                System.out.println("info = [" + httpInfo + "]");
                mView.loginFailure();
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                String json = httpInfo.getRetDetail();
                MyLogUtils.json(httpInfo.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(json, BaseResponseEntity.class);
                if (responseEntity.status.equals("error")) {
                    mView.showToast(responseEntity.message);
                    mView.loginFailure();
                } else {
                    User user = JsonUtils.getObject(responseEntity.result, User.class);
                    mView.loginSuccess(user);

                    // Runs after loginSuccess, so the view already has the user when analytics
                    // records the sign-in.
                    MobclickAgent.onProfileSignIn(user.mobile);
                }
            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
