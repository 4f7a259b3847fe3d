/*
 * Runs the phone-binding screen that follows login, where the user must also pick a nickname and a
 * password before the number is bound. The base class collects the trimmed field values on the
 * commit click and hands them to bindPhone here. bindPhone checks each value in turn, sends them
 * to ApiAll.phoneBindingVerification, and on success stores the new phone as login name with the
 * hashed password, logs the user in and closes the screen. The back key is swallowed and the
 * title-bar left button hidden, so leaving the screen depends on finish() after a successful bind.
 */
package com.rennofen.android.ui.login;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.protocol.EyeEtCheckedChangeListener;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;

public class BaseBindPhoneFromLoginActivity extends BaseBindTelActivity {

    @BindView(R.id.mPwdCb)
    CheckBox mPwdCb;
    @BindView(R.id.nameEt)
    EditText mNameEt;

    @Override
    protected void init() {
        // super.init must run first: it builds the countdown timer and attaches the text watchers
        // the base class relies on.
        super.init();

        titlebar.setLeftHide(View.GONE);
        alertTv.setText(R.string.tel_bind_alert2);
        // The checkbox drives pwdEt through EyeEtCheckedChangeListener, which is given that field.
        mPwdCb.setOnCheckedChangeListener(new EyeEtCheckedChangeListener(pwdEt));

    }

    @Override
    protected void bindPhone(String loginName, String telStr, String pwd, String code) {
        // Checks run in the order phone, nickname, code, password; the first failure shows a
        // toast, calls performClick on the offending field and returns before any request is sent.
        if (!RegexUtils.isMobileNew(telStr)) {
            toast("请输入正确的手机号码");
            telEt.performClick();
            return;
        }
        String nick = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            toast("请输入昵称");
            mNameEt.performClick();
            return;
        }
        // Length comes from Utils.getBytesStrLength, not String.length, and must fall in 2..16
        // inclusive: a result of 1 is rejected, 16 is accepted.
        int bytesStrLength = Utils.getBytesStrLength(nick);
        if (bytesStrLength < 2 || bytesStrLength > 16) {
            toast("昵称不符合长度规则");
            mNameEt.performClick();
            return;
        }
        if (!RegexUtils.isVerCode(code)) {
            toast("验证码错误");
            codeEt.performClick();
            return;
        }
        if (!RegexUtils.isPassword(pwd)) {
            toast(RegexUtils.getPwdMessage(pwd));
            pwdEt.performClick();
            return;
        }
        // The password goes out hashed with MD5Util.stringToMD5, and the nickname is sent
        // alongside the phone, code and current login name.
        ApiAll.phoneBindingVerification(getActivity(), loginName, telStr, nick, MD5Util.stringToMD5(pwd), code, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                MyLogUtils.json(retDetail);
                BaseResponseEntity obj = JsonUtils.getObject(retDetail, BaseResponseEntity.class);
                // Any status other than "success" only shows the server message and leaves the
                // screen open for another try.
                if (obj.status.equals("success")) {
                    User u = UserUtils.getSingleston();
                    u.mobile = telStr;
                    // The same MD5 hash is stored locally, and the phone number replaces the login
                    // name before the user bean is saved and userLogin is called.
                    UserUtils.setPassword(MD5Util.stringToMD5(pwd));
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
                // A failure that Utils.is401 accepts sends the user to login; any other failure
                // shows the raw response detail.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                } else {
                    toast(info.getRetDetail());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        MyLogUtils.e("onKeyDown: keyCode:" + keyCode);

        // Returning true consumes the back key, so every other key still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tel_bind_from_login;
    }
}
