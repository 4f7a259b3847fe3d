/*
 * Login screen for an existing account whose phone arrives as an intent extra; the user enters
 * only a password. After checking its format, the code sends the MD5 hash of the password, the
 * phone and the stored openid to bindUnionidAndMemberLogin. On success it saves the user, hashed
 * password, login name and token, then shows a dialog whose dismissal and both buttons each call
 * UserUtils.userLogin. The screen closes on a LOGIN EventBus message; it registers in init and
 * unregisters in onDestroy.
 */
package com.rennofen.android.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.protocol.EyeEtCheckedChangeListener;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldLoginActivity extends BaseActivity {


    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.mCb)
    CheckBox mCb;
    @BindView(R.id.titlebar)
    TitleView titlebar;

    private String phone;
    private GxLoadingDialog pd;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_old;
    }

    @Override
    protected void init() {
        initListener();
        StatusBarUtil.transparencyBar(this);
        pd = Utils.pd(this);
        phone = getIntent().getStringExtra("phone");
        titlebar.setRight1Text("不登录");
        // Unlike the registration screen, this logs out and leaves at once, with no confirmation
        // dialog.
        titlebar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.Logout();
                Utils.toMainActivity(getContext());
            }
        });
        mCb.setOnCheckedChangeListener(new EyeEtCheckedChangeListener(pwdEt));
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        switch (msg.type) {
            case LOGIN:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.loginTv, R.id.forgetPwdTv})
    public void onViewClicked(View view) {
        closeKeyInput();
        switch (view.getId()) {
            case R.id.loginTv:
                onLogin();
                break;
            case R.id.forgetPwdTv:
                // Opens ForgetPwActivity with the extra "type" set to WXCHAT_CODE.
                startActivity(ForgetPwActivity.class,"type", ForgetPwActivity.WXCHAT_CODE);
                break;
        }
    }

    @OnClick(R.id.loginTv)
    public void onViewClicked() {

    }

    private void onLogin() {
        // Declared final because the callback captures it to store the hash after success.
        final String pwd = pwdEt.getText().toString().trim();
        // Only the format is checked on tap; the button itself is enabled for any non-blank text.
        if (!RegexUtils.isPassword(pwd)) {
            toast(RegexUtils.getPwdMessage(pwd));
            return;
        }
        pd.show();
        ApiAll.bindUnionidAndMemberLogin(this, phone,MD5Util.stringToMD5(pwd), UserUtils.getOpenid(),new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Dismissed before parsing, so the loading dialog closes for both success and an
                // error status.
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    User user = JsonUtils.getObject(response.result, User.class);
                    user.mobile = phone;
                    UserUtils.setPassword(MD5Util.stringToMD5(pwd));
                    UserUtils.setLoginName(phone);
                    UserUtils.setToken(user.getToken());
                    UserUtils.saveUserBean(user);
                    // Every way out of this dialog calls UserUtils.userLogin, so login finishes
                    // however the user closes it.
                    new BaseAlertDialog.Builder(getActivity())
                            .setLayout(R.layout.dialog_union_success)
                            .setDismissListener(new BaseAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    UserUtils.userLogin();
                                }
                            })
                            .setLeft("image", new BaseAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    UserUtils.userLogin();
                                }
                            })
                            .setRight("image", new BaseAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    // Besides logging in, the right button passes the shuxuejiafen
                                    // string to Utils.copy and calls Utils.openWXChatAPP.
                                    Utils.copy(getActivity() , getString(R.string.shuxuejiafen));
                                    Utils.openWXChatAPP(getContext());
                                    UserUtils.userLogin();
                                }
                            })
                            .build().show();
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());
                // The raw response is logged before the network code is shown in an alert.
                Utils.alert(getActivity(),info.getNetCode());
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        pwdEt.addTextChangedListener(mBaseWatcher);
    }

    private void setEnableClick() {
        // Any non-blank password enables the login button.
        loginTv.setEnabled(pwdEt.getText().toString().trim().length() > 0);
    }

    /**
     * A field initializer runs before init, so initListener can attach it.
     */
    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            setEnableClick();
        }
    };
}
