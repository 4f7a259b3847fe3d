/*
 * Pairs a presenter that requests a verification code for a phone and registers a phone with a
 * code, with a view that receives each step's success value or failure message.
 */
package com.rennofen.android.contract;

import android.content.Context;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;

public class RegisterValContract {

    public interface Presenter extends BasePresenter {
        void getVerCode(String phone, Context context);
        void register(Context context,String phone,String verCode);
    }

    public interface View extends BaseView {

        void getVercodeSuccess(String verCode);
        void getVercodeFailure(String msg);
        void registerSuccess(String verCode);
        void registerFailure(String msg);

    }
}
