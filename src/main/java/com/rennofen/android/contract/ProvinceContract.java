/*
 * Pairs a presenter that requests the province list with a view that receives the letter-grouped
 * AreaListEntity result or a failure callback.
 */
package com.rennofen.android.contract;

import android.content.Context;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;
import com.rennofen.android.entity.AreaListEntity;

public class ProvinceContract {
    public interface Presenter extends BasePresenter {
        void getProvinceList(Context context);
    }

    public interface View extends BaseView {
        void getAreaListSuccess(AreaListEntity.ResultBean result);
        void getAreaListFailure();
    }
}
