/*
 * Runs the login screen, offering password login with a phone number or email and a WeChat
 * authorization flow. Password login checks the trimmed inputs, calls ApiAll.login, stores the
 * returned user and token through UserUtils, then finishes with RESULT_OK. The WeChat path hands
 * mOtherLoginHandler to WeixinLogin, exchanges the returned string for a token, fetches the
 * profile and logs in by unionid. Each failure on that path is routed back through the same
 * handler, so it ends in one toast. The activity registers on EventBus in init and unregisters in
 * onDestroy, closing itself when a LOGIN message arrives.
 */
package com.rennofen.android.ui.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadetec.frimlibs.tools.HttpTask;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.constants.Constant;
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
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private static final String EMAIL_REGEX = "^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";

    @BindView(R.id.phoneEt)
    ClearEditText phoneEt;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.ruleTv)
    TextView ruleTv;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.titleVg)
    TitleView titleVg;
    @BindView(R.id.mCb)
    CheckBox mCb;

    /**
     * Shown for each network login and dismissed in both success and failure callbacks.
     */
    private GxLoadingDialog pd;
    /**
     * Trimmed inputs captured on the last login click.
     */
    private String phone;
    private String pwd;

    @Override
    protected int getContentView() {
        return R.layout.activity_login2;
    }

    @Override
    protected void init() {
        pd = Utils.pd(this);
        Utils.displayRules(getBsAct(), ruleTv);
        StatusBarUtil.transparencyBar(this);
        // Prefills the account with the last saved login name, which both login paths store on
        // success.
        Utils.setText(phoneEt, UserUtils.getLoginName());
        titleVg.setRight1Text("注册");
        titleVg.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(TelRegistActivity.class);
            }
        });
        mCb.setOnCheckedChangeListener(new EyeEtCheckedChangeListener(pwdEt));
        //注册
        EventBus.getDefault().register(this);
        initListener();
    }

    @OnClick({R.id.forgetPwdTv, R.id.loginTv,  R.id.registTv, R.id.wxVg})
    public void onViewClicked(View view) {
        // Hides the keyboard before any action, including ones that leave the screen.
        closeKeyInput();
        switch (view.getId()) {
            case R.id.forgetPwdTv://忘记密码
                startActivity(ForgetPwActivity.class, "type", ForgetPwActivity.PHONE_CODE);
                break;
            case R.id.wxVg://微信登录
                if (WeixinLogin.isSupport(this)) {
                    onWxLogin();
                } else {
                    toast("您并未安装微信或者不是微信的最新版本，请安装后重新再试");
                }
                break;
            case R.id.loginTv://登录
                phone = phoneEt.getText().toString().trim();
                pwd = pwdEt.getText().toString().trim();
                // isMailOrMobile shows its own toast, so a false result only needs to return.
                if (!isMailOrMobile(this, phone)) return;
                // The toast text comes from RegexUtils for the same password, so it matches the
                // rule that failed.
                if (!RegexUtils.isPassword(pwd)) {
                    toast(RegexUtils.getPwdMessage(pwd));
                    return;
                }
                onLogin(phone, pwd);
                break;
            case R.id.registTv:
                startActivity(TelRegistActivity.class);
                break;
        }
    }

    /**
     * 微信授权登录
     */
    private void onWxLogin() {
        // WeixinLogin reports its result through this static handler, so it is reassigned on every
        // WeChat attempt.
        WeixinLogin.LOGIN_HANDLER = mOtherLoginHandler;
        WeixinLogin.login(this);
    }


    @SuppressLint("HandlerLeak")
    private Handler mOtherLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("Login", "mOtherLoginHandler = " + msg.what);
            if (msg.what == WeixinLogin.LOGIN_SUCCESS) {
                String result = (String) msg.obj;
                getWXInfo(result);
            } else {
                // obj, when present, is a Boolean that can suppress the toast; sendEmptyMessage
                // leaves it null, so the internal failures below always toast.
                boolean isShow = true;
                if (msg.obj != null) {
                    isShow = (Boolean) msg.obj;
                }
                Log.d("Login", "what = " + msg.what);
                // Only the two known error codes toast; other what values are just logged.
                if (isShow && (msg.what == QQLogin.LOGIN_ERROR || msg.what == WeixinLogin.LOGIN_ERROR)) {
                    toast("登录失败!");
                }
            }
        }
    };

    /**
     * 获取微信的访问权限Token
     */
    private void getWXInfo(String result) {
        // Index 101 tags this request so mLoginListener routes the reply to parserWXToken.
        new HttpTask(mLoginListener, 101, Constant.getWXTokenURL(result));
    }

    /**
     * Shared by the token (101) and profile (102) requests, where the index picks the next step.
     * On failure, indices 100 and 103 send the QQ error code, 101 and 102 the WeChat one, and any
     * other index sends nothing.
     */
    private HttpTask.HttpListener mLoginListener = new HttpTask.HttpListener() {
        @Override
        public void onFailed(int index) {
            if (index == 100) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            } else if (index == 101) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (index == 102) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (index == 103) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            }
        }

        @Override
        public void Respond(int index, String result) {
            if (index == 101) {
                parserWXToken(result);
            } else if (index == 102) {
                parserWXInfo(result);
            }
        }
    };

    /**
     * 解析微信返回的token
     */
    protected void parserWXToken(String result) {
        // A null response or a missing access_token or openid falls through to one error message;
        // success starts the profile request and returns early.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = jsonObject.getString("access_token");
                String mOpenID = jsonObject.getString("openid");
                new HttpTask(mLoginListener, 102, Constant.getWXInfoURL(token, mOpenID));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
    }

    /**
     * 解析微信的个人信息
     */
    protected void parserWXInfo(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String nickName = jsonObject.getString("nickname");
                // The unionid value is what gets stored as the openid and sent as the login key.
                String openid = jsonObject.getString("unionid");
                UserUtils.setOpenid(openid);
                login(openid, nickName);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
    }

    /**
     * 通过微信unionid登录，未绑定账号时跳转到手机号页面
     */
    private void login(final String token, final String nickname) {
        // Dismissed in both callbacks below.
        pd.show();
        ApiAll.loginByWechatOpenId(this, token, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity mBaseRespon = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (mBaseRespon.status.equals("success")) {
                    // An empty result means no account is linked yet, so the nickname is kept and
                    // the phone screen opens while this activity stays open.
                    if (TextUtils.isEmpty(mBaseRespon.result)) {
                        UserUtils.setNickname(nickname);
                        startActivity(TelephoneActivity.class);
                    } else {
                        // Otherwise the returned user becomes the logged-in user and the screen
                        // closes with RESULT_OK.
                        User user = JsonUtils.getObject(mBaseRespon.result, User.class);
                        UserUtils.saveUserBean(user);
                        UserUtils.setToken(user.getToken());
                        UserUtils.setLoginName(user.mobile);
                        UserUtils.userLogin();
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    toast(mBaseRespon.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                System.out.println("info = [" + info + "]");
                // No toast on failure; handling is left to Utils.is401 with the network code.
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }

    /**
     * 开始登陆
     */
    private void onLogin(final String loginName, final String loginPwd) {
        pd.show();
        ApiAll.login(this, loginName, loginPwd, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    User user = JsonUtils.getObject(responseEntity.result, User.class);
                    // The typed login name overwrites mobile, so an email login stores the email
                    // in that field too.
                    user.mobile = loginName;
                    // Only an MD5 digest of the password is stored.
                    UserUtils.setPassword(MD5Util.stringToMD5(loginPwd));
                    UserUtils.setLoginName(loginName);
                    UserUtils.setToken(user.getToken());
                    UserUtils.saveUserBean(user);
                    UserUtils.userLogin();
                    // bindUserPhone picks the next screen and finishes this activity either way.
                    bindUserPhone(loginName);//登录成功后按需跳转到绑定手机号码
                } else {
                    toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                System.out.println("info = [" + info + "]");
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }

    /**
     * 登录后的跳转
     */
    private void bindUserPhone(String loginName) {
        // Example: "31234567890" starts with 3, has 11 characters and is not an email, so the
        // bind-phone screen opens; "13812345678" skips it. RESULT_OK and finish follow in both
        // cases.
        if (loginName.startsWith("3") && loginName.length() == 11 && !loginName.matches(EMAIL_REGEX)) {
            startActivity(BaseBindPhoneFromLoginActivity.class);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Any LOGIN message closes this screen with RESULT_OK; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg postEntity) {
        switch (postEntity.type) {
            case LOGIN:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if no newer WeChat attempt has replaced the handler.
        if (WeixinLogin.LOGIN_HANDLER == mOtherLoginHandler) {
            WeixinLogin.LOGIN_HANDLER = null;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both fields share one watcher, so every edit re-evaluates the login button.
        phoneEt.addTextChangedListener(mBaseWatcher);
        pwdEt.addTextChangedListener(mBaseWatcher);
    }

    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            setEnableClick();
        }
    };

    private void setEnableClick() {
        loginTv.setEnabled((phoneEt.getText().toString().trim().length() > 10
                || phoneEt.getText().toString().trim().matches(EMAIL_REGEX))
                && pwdEt.getText().toString().trim().length() > 0);
    }

    /**
     * 是否是邮箱或者手机
     */
    public boolean isMailOrMobile(Context context, String accout) {
        // Empty input and input that is neither an email nor exactly 11 characters each show their
        // own toast; context is not used.
        if (TextUtils.isEmpty(accout)) {
            toast("请输入手机号或数学加邮箱账号");
            return false;
        } else if (!accout.matches(EMAIL_REGEX) && accout.length() != 11) {
            toast("请输入正确的手机号或邮箱");
            return false;
        }
        return true;
    }

    /**
     * Only length is checked: any non-empty 11-character string passes, otherwise a toast is
     * shown.
     */
    public boolean isMobile(String number) {
        if (!TextUtils.isEmpty(number) && number.length() == 11) {
            return true;
        } else {
            toast("请输入正确的手机号码");
            return false;
        }
    }

}
