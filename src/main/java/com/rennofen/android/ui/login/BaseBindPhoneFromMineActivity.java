/*
 * Runs phone binding for a user who is already logged in, with a visible back button and a
 * different alert text from the login variant. It checks only the phone format and the code, then
 * calls ApiAll.phoneBindingMessage with the hashed password. On success it records the phone as
 * mobile and login name, saves the user, calls userLogin and finishes.
 */
package com.rennofen.android.ui.login;

import android.view.View;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;

public class BaseBindPhoneFromMineActivity extends BaseBindTelActivity {

    @Override
    protected void init() {
        super.init();

        // VISIBLE shows the title-bar left button, so unlike the login variant this screen can be
        // left without binding.
        titlebar.setLeftHide(View.VISIBLE);
        alertTv.setText(R.string.tel_bind_alert);
    }

    @Override
    protected void bindPhone(String loginName, String telStr, String pwd, String code) {
        // Only the phone and the verification code are validated here, each failure focusing its
        // field through performClick.
        if (!RegexUtils.isMobileNew(telStr)) {
            toast("请输入正确的手机号码");
            telEt.performClick();
            return;
        }
        if (!RegexUtils.isVerCode(code)) {
            toast("验证码错误");
            codeEt.performClick();
            return;
        }


        // The password from pwdEt is sent as an MD5 hash; no nickname is part of this request.
        ApiAll.phoneBindingMessage(getActivity(), loginName, telStr, MD5Util.stringToMD5(pwd), code, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                MyLogUtils.json(retDetail);
                BaseResponseEntity obj = JsonUtils.getObject(retDetail, BaseResponseEntity.class);
                // On "success" only the mobile and login name change locally; the stored password
                // is left as it was.
                if (obj.status.equals("success")) {
                    User u = UserUtils.getSingleston();
                    u.mobile = telStr;
                    //存储登录名
                    UserUtils.setLoginName(telStr);
                    UserUtils.saveUserBean(u);
                    UserUtils.userLogin();
                    toast(obj.message);
                    finish();
                } else {
                    toast(obj.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only a failure that Utils.is401 accepts gets a reaction, which opens login;
                // other failures show nothing on this screen.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tel_bind_from_mine;
    }
}
