package com.rennofen.android.utils;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.SaleManBean;
import com.rennofen.android.ui.fragment.RegistCodeDialogFragment;

import java.io.IOException;

/**
 * Dialogs shared by several screens.
 */
public class DialogUtils {

    /**
     * After registering: shows the new member's study advisor (RegistCodeDialogFragment, which
     * completes the login when closed). Without an advisor the login completes at once and the
     * screen closes.
     */
    public static void getSalesmanByMemberKey(final BaseActivity activity) {
        ApiAll.getSalesmanByMemberKey(activity, UserUtils.getSingleston().memberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                SaleManBean saleManBean = entity != null && entity.isOk()
                        ? JsonUtils.getObject(entity.result, SaleManBean.class) : null;
                if (saleManBean != null && saleManBean.salesmanWxQrCode != null) {
                    RegistCodeDialogFragment.newInstance(saleManBean).show(activity.getSupportFragmentManager(), null);
                } else {
                    done();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                done();
            }

            private void done() {
                UserUtils.userLogin();
                activity.finish();
            }
        });
    }
}
