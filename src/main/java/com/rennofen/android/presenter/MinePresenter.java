/*
 * Opens the app-market details page for a package and falls back to a toast when nothing can
 * handle the intent.
 */
package com.rennofen.android.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.rennofen.android.contract.MineContract;

public class MinePresenter implements MineContract.Presenter {


    private MineContract.View mView;

    public MinePresenter(MineContract.View view) {
        mView = view;
    }

    @Override
    public void goMarket(String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mView.toMarket(intent);
        } catch (ActivityNotFoundException e) {
            mView.showToast("尚未安装应用市场，无法评分");
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }
}
