/*
 * Pairs a presenter that logs in with a verification code and password with a view that is told of
 * success, with the User, or of failure.
 */
package com.rennofen.android.contract;

import android.content.Context;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;
import com.rennofen.android.entity.User;

public class LoginContract {
    public interface Presenter extends BasePresenter {
        void login(Context context,String verCode, String password);
    }

    public interface View extends BaseView {
        void loginSuccess(User user);
        void loginFailure();
    }
}
