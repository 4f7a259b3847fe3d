/*
 * Pairs a presenter given an application id with a view that is handed an Intent to open a market
 * page.
 */
package com.rennofen.android.contract;

import android.content.Intent;

import com.rennofen.android.base.BasePresenter;
import com.rennofen.android.base.BaseView;

public class MineContract {
    public interface Presenter extends BasePresenter {
        void goMarket(String applicationId);
    }

    public interface View extends BaseView {
        void toMarket(Intent intent);
    }
}
