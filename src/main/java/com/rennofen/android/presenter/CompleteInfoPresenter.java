/*
 * Submits the profile-completion form (name, sex id, area, grade id, textbook version id) through
 * ApiAll and turns the reply into view callbacks. A transport failure goes straight to
 * completeInfoFailure. A reply whose status equals "success" is parsed into a User, toasted as a
 * successful registration and passed to completeInfoSuccess. Any other status shows the server
 * message and then fails.
 */
package com.rennofen.android.presenter;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.contract.CompleteInfoContract;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;

import java.io.IOException;

public class CompleteInfoPresenter implements CompleteInfoContract.Presenter {


    private CompleteInfoContract.View mView;

    public CompleteInfoPresenter(CompleteInfoContract.View view) {
        mView = view;
    }

    @Override
    public void completeInfo(Context context, String name, int sexId, String area, int gradeId, String textBookVersionId) {

        ApiAll.completeInfo(context, name, sexId, area, gradeId, textBookVersionId, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.completeInfoFailure();
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                String jsonObject = httpInfo.getRetDetail();
                BaseResponseEntity responseEntity = JsonUtils.getObject(jsonObject, BaseResponseEntity.class);
                // The literal-first equals keeps a null status in the failure branch instead of
                // throwing.
                if ("success".equals(responseEntity.status)) {
                    User user = JsonUtils.getObject(responseEntity.result, User.class);
                    mView.showToast("注册成功");
                    mView.completeInfoSuccess(user);
                } else {
                    mView.showToast(responseEntity.message);
                    mView.completeInfoFailure();
                }
            }
        });

    }


    /**
     * start and onDestroy are empty; the presenter holds no state besides the view.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
