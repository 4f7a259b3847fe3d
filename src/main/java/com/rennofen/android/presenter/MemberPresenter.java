/*
 * Drives the member profile screen's four server calls: loading textbook versions and changing the
 * grade, textbook version and gender. Each call first shows the view's progress dialog, and each
 * callback dismisses it on both the failure and the success path. Transport failures give the view
 * either a fixed network message or the HTTP net code. Replies are parsed as BaseResponseEntity
 * and branch on its status string.
 */
package com.rennofen.android.presenter;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.contract.MemberContract;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.Book;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.ArrayList;

public class MemberPresenter implements MemberContract.Presenter {
    private MemberContract.View mView;

    private GxLoadingDialog pd;

    public MemberPresenter(MemberContract.View view) {
        this.mView = view;
    }


    @Override
    public void getTextBookVersion(Context context) {
        mView.showPd();
        ApiAll.getTextBookVersion(context, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                // The dialog is dismissed before the failure is reported; the message shown is
                // fixed rather than taken from the reply.
                mView.dimissPd();
                MyLogUtils.e("___获取教材版本失败");
                mView.getTextBookFailure("网络异常，请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                String json = httpInfo.getRetDetail();
                BaseResponseEntity responseEntity = JsonUtils.getObject(json, BaseResponseEntity.class);
                mView.dimissPd();
                MyLogUtils.e("___获取教材版本 " + responseEntity.message);
                // Only "error" counts as failure here; any other status is read as a success whose
                // result is a JSON array of Book.
                if (responseEntity.status.equals("error")) {
                    mView.getTextBookFailure(responseEntity.message);
                } else {
                    ArrayList<Book> books = (ArrayList<Book>) JsonUtils.getArray(responseEntity.result, Book.class);
                    mView.getTextBookSuccess(books);
                }
            }
        });
    }

    /**
     * gradeId is final so the callback can build the label: gradeId 3 yields "3年级" for
     * modifyGradeSuccess.
     */
    @Override
    public void modifyGrade(final Context context, final int gradeId) {
        mView.showPd();
        ApiAll.modifyGrade(context, gradeId, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___修改年级失败" + httpInfo.getRetDetail());
                mView.dimissPd();
                // The view receives the numeric net code rather than a message, unlike in
                // getTextBookVersion.
                mView.modifyGradeFailure(httpInfo.getNetCode());
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___修改年级成功" + httpInfo.getRetDetail());
                mView.dimissPd();
                BaseResponseEntity responseEntity = JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                // The server message is toasted before the status check, so it also appears on
                // failure; a non-success status leaves the view with neither a success nor a
                // failure callback.
                mView.showToast(responseEntity.message);

                if (responseEntity.status.equals("success")) {
                    mView.modifyGradeSuccess(gradeId + "年级");
                }
            }
        });
    }

    /**
     * textBookVersionId is final only for the inner class; unlike gradeId, it is not passed on to
     * the success callback.
     */
    @Override
    public void modifyTextBookVersion(Context context, final int textBookVersionId) {
        mView.showPd();
        ApiAll.modifyTextBookVersion(context, textBookVersionId, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                mView.dimissPd();
                MyLogUtils.e("修改教材版本失败" + httpInfo.getRetDetail());
                mView.modifyEditionVersionFailure(httpInfo.getNetCode());
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                mView.dimissPd();
                MyLogUtils.e("修改教材版本成功" + httpInfo.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                mView.showToast(responseEntity.message);
                // Only "success" reports the change; the server message is toasted whatever the status.
                if (responseEntity.status.equals("success")) {
                    mView.modifyEditionVersionSuccess();
                }
            }
        });
    }

    @Override
    public void modifyGender(Context context, final int genderId) {
        mView.showPd();
        ApiAll.modifyGender(context, genderId, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___修改性别失败" + httpInfo.getRetDetail());
                mView.dimissPd();
                mView.modifyGenderFailure(httpInfo.getNetCode());
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___修改性别成功" + httpInfo.getRetDetail());
                mView.dimissPd();
                BaseResponseEntity responseEntity = JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                // Gender label mapping: 1 gives "女", and every other id, including 0 or 2, gives
                // "男".
                String gender = genderId == 1 ? "女" : "男";
                if (responseEntity.status.equals("success")) {
                    mView.modifyGenderSuccess(gender);
                }
                // Here the toast follows the success callback, the reverse of the order used by
                // the other modify calls.
                mView.showToast(responseEntity.message);

            }
        });
    }

    /**
     * start and onDestroy do nothing; the presenter keeps only the view reference.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
