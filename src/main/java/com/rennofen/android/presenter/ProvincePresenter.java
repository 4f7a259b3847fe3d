/*
 * Loads the area list from ApiAll and passes it to ProvinceContract.View. A transport failure
 * shows a fixed network-error toast, and a reply with status "error" toasts the server message;
 * both then call getAreaListFailure. Otherwise the list is handed to getAreaListSuccess.
 */
package com.rennofen.android.presenter;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.contract.ProvinceContract;
import com.rennofen.android.entity.AreaListEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;

import java.io.IOException;

public class ProvincePresenter implements ProvinceContract.Presenter {


    private ProvinceContract.View mView;

    public ProvincePresenter(ProvinceContract.View view) {
        mView = view;

    }

    @Override
    public void getProvinceList(Context context) {

        ApiAll.getAreaList(context, new Callback() {
            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                MyLogUtils.e("___获取地区列表失败: " + httpInfo.getRetDetail());
                mView.showToast("网络异常，请检查网络");
                mView.getAreaListFailure();
            }

            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                MyLogUtils.json(httpInfo.getRetDetail());

                BaseResponseEntity responseEntity = JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("error")) {
                    mView.showToast(responseEntity.message);
                    mView.getAreaListFailure();
                } else {
                    // The raw reply is parsed a second time, as AreaListEntity, because its typed
                    // result field holds the list; the BaseResponseEntity parse is used only to
                    // read the status and message.
                    AreaListEntity areaListEntity = JsonUtils.getObject(httpInfo.getRetDetail(), AreaListEntity.class);
                    mView.getAreaListSuccess(areaListEntity.result);
                }
            }
        });
    }


    /**
     * The lifecycle hooks are empty; no request is cancelled on destroy.
     */
    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
