/*
 * Pairs a presenter that submits nickname, grade, school, gender and district with a view that
 * receives the resulting User or a failure callback.
 */
package com.rennofen.android.contract;

import android.content.Context;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;
import com.rennofen.android.entity.User;

public class CompleteInfoContract {
    public interface Presenter extends BasePresenter {
        void completeInfo(Context context,String nickName, int grade, String school,int gender,String district);
    }

    public interface View extends BaseView {
        void completeInfoSuccess(User user);
        void completeInfoFailure();
    }
}
