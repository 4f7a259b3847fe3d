/*
 * Offers phone login, registration and Weixin login, and carries a Weixin login through to the
 * app's own server. A Weixin result arrives on mOtherLoginHandler, and its success code starts two
 * HttpTask requests in order, the token and then the user info, which mLoginListener routes by
 * task id to their parsers. The parsed unionid then goes to ApiAll.loginByWechatOpenId. Each
 * failure along this chain becomes a LOGIN_ERROR message on the same handler, which shows one
 * toast. Opening the screen logs out any stored user and, on first use, shows the terms dialog.
 */
package com.rennofen.android.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.rennofen.android.ui.fragment.RuleDialogFragment;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionLoginActivity extends BaseActivity {
    private RuleDialogFragment ruleDialogFragment;

    @BindView(R.id.ruleTv)
    TextView ruleTv;
    private GxLoadingDialog pd;
    /**
     * Receives both the login library's result and this class's own failure messages. On
     * LOGIN_SUCCESS, msg.obj carries the code that starts the token request.
     */
    @SuppressLint("HandlerLeak")
    private Handler mOtherLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("Login", "mOtherLoginHandler = " + msg.what);
            if (msg.what == WeixinLogin.LOGIN_SUCCESS) {
                String code = (String) msg.obj;
                getWXInfo(code);
            } else {
                // Failures sent with sendEmptyMessage have a null obj and so always show the
                // toast. A sender can hide the toast by putting Boolean false in obj.
                boolean showDialog = true;
                if (msg.obj != null)
                    showDialog = (Boolean) msg.obj;
                Log.d("Login", "what = " + msg.what);
                if (showDialog
                        && (msg.what == QQLogin.LOGIN_ERROR || msg.what == WeixinLogin.LOGIN_ERROR)) {
                    toast("登录失败!");
                }
            }

        }
    };

    @Override
    protected void init() {
        // Clears any previous session before the user picks a login method, so old credentials do
        // not carry into the new login.
        UserUtils.Logout();
        pd = Utils.pd(this);
        StatusBarUtil.transparencyBar(this);
        EventBus.getDefault().register(this);
        initRuleDialog();
        Utils.displayRules(getBsAct(), ruleTv);
    }

    // Shows the terms dialog until the user has agreed once; declining closes the app
    private void initRuleDialog() {
        final SharedPreferences sp = getSharedPreferences("rennofen", Context.MODE_PRIVATE);
        // The flag defaults to true, so the dialog shows when nothing has been saved yet.
        Boolean firstLogin = sp.getBoolean("Rule_Flag", true);
        if (firstLogin) {

            ruleDialogFragment = RuleDialogFragment.newInstance();
            ruleDialogFragment.show(getSupportFragmentManager(), "rule");
            ruleDialogFragment.setRuleInterface(new RuleDialogFragment.RuleInterface() {
                @Override
                public void onResult(boolean isAgreement) {
                    ruleDialogFragment.dismiss();
                    if (isAgreement) {
                        // Only agreement writes false. A decline leaves the flag unset, so the
                        // dialog shows again next time.
                        sp.edit().putBoolean("Rule_Flag", false).apply();
                    } else {
                        finish();
                        // Besides finishing this screen, CANCLE_APP lets other subscribers close
                        // the rest of the app.
                        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CANCLE_APP, null));
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_union;
    }

    @OnClick({R.id.backTv, R.id.phoneVg, R.id.toRegistTv, R.id.wxVg, R.id.mBackTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backTv:
            case R.id.mBackTv:
                finish();
                break;
            case R.id.phoneVg:
                startActivity(LoginActivity.class);
                break;
            case R.id.toRegistTv:
                startActivity(TelRegistActivity.class);
                break;
            case R.id.wxVg:
                // Weixin login is tried only when isSupport passes. Otherwise a toast asks the
                // user to install or update Weixin.
                if (WeixinLogin.isSupport(this)) {
                    onWxLogin();
                } else {
                    toast("您并未安装微信或者不是微信的最新版本，请安装后重新再试");
                }
                break;
        }
    }

    private void onWxLogin() {
        // WeixinLogin delivers its result to the static LOGIN_HANDLER, so it must point at this
        // activity's handler before login starts.
        WeixinLogin.LOGIN_HANDLER = mOtherLoginHandler;
        WeixinLogin.login(this);
    }

    private void getWXInfo(String code) {
        // Task id 101 marks the token request, and mLoginListener uses it to hand the reply to
        // parserWXToken.
        new HttpTask(mLoginListener, 101, Constant.getWXTokenURL(code));
    }

    private HttpTask.HttpListener mLoginListener = new HttpTask.HttpListener() {
        @Override
        public void onFailed(int taskId) {
            // Ids 101 and 102 belong to this Weixin chain, and 100 and 103 map to the QQ error
            // code. Any other id is ignored.
            if (taskId == 100) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            } else if (taskId == 101) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (taskId == 102) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (taskId == 103) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            }
        }

        @Override
        public void Respond(int taskId, String response) {
            // Successful replies go to the parser for their step; other ids get no reply handling.
            if (taskId == 101) {
                parserWXToken(response);
            } else if (taskId == 102) {
                parserWXInfo(response);
            }
        }
    };

    protected void parserWXToken(String response) {
        // A null reply, or one missing access_token or openid (getString then throws
        // JSONException), ends the chain with LOGIN_ERROR. Otherwise both values build the
        // user-info URL for task 102.
        if (response == null) {
            mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String accessToken = json.getString("access_token");
            String openId = json.getString("openid");
            new HttpTask(mLoginListener, 102, Constant.getWXInfoURL(accessToken, openId));
        } catch (JSONException e) {
            e.printStackTrace();
            mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
        }
    }

    protected void parserWXInfo(String response) {
        if (response == null) {
            mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            final String nickname = json.getString("nickname");
            // The unionid, not the openid, is stored with setOpenid and sent to the server as the
            // login key.
            String openId = json.getString("unionid");
            UserUtils.setOpenid(openId);
            login(openId, nickname);
        } catch (JSONException e) {
            e.printStackTrace();
            mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
        }
    }

    private void login(String openId, final String nickname) {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        pd.show();
        ApiAll.loginByWechatOpenId(this, openId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (object.status.equals("success")) {
                    // An empty result stores the Weixin nickname and opens TelephoneActivity while
                    // this screen stays open. A non-empty result is parsed as the logged-in User.
                    if (TextUtils.isEmpty(object.result)) {
                        UserUtils.setNickname(nickname);
                        startActivity(TelephoneActivity.class);
                    } else {
                        User user = JsonUtils.getObject(object.result, User.class);
                        // The user, token, mobile as login name and password are stored before
                        // userLogin. RESULT_OK then tells the caller the login succeeded.
                        UserUtils.saveUserBean(user);
                        UserUtils.setToken(user.getToken());
                        UserUtils.setLoginName(user.mobile);
                        UserUtils.setPassword(user.password);
                        UserUtils.userLogin();
                        setResult(RESULT_OK);
                        finish();

                    }
                } else {
                    // A non-success status shows the server's message and leaves the user here to
                    // retry.
                    toast(object.message);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        switch (msg.type) {
            case LOGIN:
                // A LOGIN event from elsewhere also ends this screen with RESULT_OK, the same as a
                // direct login.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static handler only if it is still this activity's own. A newer screen that
        // has taken the slot keeps receiving results, and this destroyed activity is no longer
        // held.
        if (WeixinLogin.LOGIN_HANDLER == mOtherLoginHandler) {
            WeixinLogin.LOGIN_HANDLER = null;
        }
    }
}
