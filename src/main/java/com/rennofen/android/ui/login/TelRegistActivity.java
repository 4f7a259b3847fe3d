/*
 * Runs a sign-up screen that collects a nickname, phone number, grade, password and SMS code, and
 * also offers WeChat login. Text watchers on five inputs enable the register button only when
 * field lengths are plausible. The click handler then validates every field before onRegist posts
 * the form with the chosen grade and stores the returned user. Getting a code takes two chained
 * requests, getWhat and then sendVerCode. WeChat login runs WeixinLogin, mOtherLoginHandler, a
 * token request (id 101), a user-info request (id 102) and then loginByWechatOpenId. A LOGIN event
 * on EventBus closes the screen once a user is logged in.
 */
package com.rennofen.android.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.entity.User;
import com.rennofen.android.protocol.EyeEtCheckedChangeListener;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.ui.SelectGradeActivity;
import com.rennofen.android.utils.DialogUtils;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MineTimeCountUtil;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TelRegistActivity extends BaseActivity {

    @BindView(R.id.uNameEt)
    EditText uNameEt;
    @BindView(R.id.gradeTv)
    TextView gradeTv;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.uPwdEt)
    EditText uPwdEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.registTv)
    TextView registTv;
    @BindView(R.id.wxVg)
    RelativeLayout wxVg;
    @BindView(R.id.ruleTv)
    TextView ruleTv;
    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.mCb)
    CheckBox mCb;
    /**
     * Refreshed from the phone field by both getCode and the register click, so each request uses
     * the number that was validated just before it.
     */
    private String phone;
    /**
     * Null until the grade picker is first opened. An item with id -1 counts as no grade and
     * blocks registration.
     */
    private GradeItem grade;

    private MineTimeCountUtil mTimeCountUtil;
    private GxLoadingDialog pd;

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        initListener();
        // This dialog is shown around the registration and WeChat login requests and dismissed in
        // both their success and failure callbacks.
        pd = Utils.pd(this);
        titlebar.setRight1Text("取消");
        titlebar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.onLogin(getContext());
            }
        });
        // Built with a 59 000 ms span, a 1 000 ms step and the get-code view. It is started only
        // after the server confirms a code was sent, and cancelled in onDestroy.
        mTimeCountUtil = new MineTimeCountUtil(59 * 1000, 1000, getCodeTv);
        Utils.displayRules(getBsAct(), ruleTv);
        // Paired with the unregister in onDestroy; EventBus keeps a reference to every registered
        // subscriber until it is unregistered.
        EventBus.getDefault().register(this);
        mCb.setOnCheckedChangeListener(new EyeEtCheckedChangeListener(uPwdEt));
    }

    @SuppressLint("HandlerLeak")
    private Handler mOtherLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d("Login", "mOtherLoginHandler = " + msg.what);
            if (msg.what == WeixinLogin.LOGIN_SUCCESS) {
                String data = (String) msg.obj;
                getWXInfo(data);
            } else {
                // A Boolean payload may suppress the error toast; without one it is shown
                boolean isShowError;
                if (msg.obj != null) {
                    isShowError = (boolean) msg.obj;
                } else {
                    isShowError = true;
                }

                Log.d("Login", "what = " + msg.what);
                if (isShowError) {
                    // Only these two error codes show a toast; any other code, such as a cancel,
                    // ends here silently.
                    if (msg.what == QQLogin.LOGIN_ERROR || msg.what == WeixinLogin.LOGIN_ERROR) {
                        toast("登录失败!");
                    }
                }
            }
        }
    };

    /**
     * Routes HttpTask results by the id passed when the task was built: 101 is the token request
     * from getWXInfo and 102 the user-info request from parserWXToken.
     */
    private HttpTask.HttpListener mLoginListener = new HttpTask.HttpListener() {

        @Override
        public void onFailed(int responeCode) {
            // Ids 101 and 102 become WeixinLogin.LOGIN_ERROR, ids 100 and 103 become
            // QQLogin.LOGIN_ERROR, and any other id is ignored.
            if (responeCode == 100) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            } else if (responeCode == 101) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (responeCode == 102) {
                mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
            } else if (responeCode == 103) {
                mOtherLoginHandler.sendEmptyMessage(QQLogin.LOGIN_ERROR);
            }
        }

        @Override
        public void Respond(int responeCode, String data) {
            // A body for 101 continues the chain in parserWXToken and one for 102 in parserWXInfo;
            // other ids do nothing.
            if (responeCode == 101) {
                parserWXToken(data);
            } else if (responeCode == 102) {
                parserWXInfo(data);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_tel_regist;
    }


    /**
     * Shared by all five inputs, so every edit re-evaluates the register button.
     */
    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            setEnableClick();
        }
    };

    @OnClick({R.id.getCodeTv, R.id.registTv, R.id.wxVg, R.id.gradeVg, R.id.selectGradeTv})
    public void onViewClicked(View view) {
        closeKeyInput();
        switch (view.getId()) {
            case R.id.getCodeTv:
                getCode();
                break;
            case R.id.registTv:
                // Checks run in this order and stop at the first failure with a toast: nickname,
                // phone, grade, password, code.
                phone = phoneEt.getText().toString().trim();
                String nameStr = uNameEt.getText().toString().trim();
                String pwd = uPwdEt.getText().toString().trim();
                String code = codeEt.getText().toString().trim();
                if (!isNickName(nameStr, "昵称仅支持数字、字母、和汉字的组合")) {
                    return;
                }

                if (!RegexUtils.isMobileNew(phone)) {
                    toast("请输入正确的手机号码");
                    return;
                }

                // Null means the picker was never opened; id -1 is the placeholder set below when
                // it was opened but nothing was chosen.
                if (grade == null || grade.id == -1) {
                    toast("请选择年级");
                    return;
                }

                if (!RegexUtils.isPassword(pwd)) {
                    toast(RegexUtils.getPwdMessage(pwd));
                    return;
                }

                if (!RegexUtils.isVerCode(code)) {
                    toast("请输入正确的验证码");
                    return;
                }

                onRegist(nameStr, phone, pwd, code);
                break;
            case R.id.gradeVg:
            case R.id.selectGradeTv:
                // The picker receives the current grade, or the placeholder with an empty name and
                // id -1.
                if (grade == null) grade = new GradeItem("", -1);
                startActivityForResult(SelectGradeActivity.class, "grade", grade, GET_GRADE_CODE);
                break;
            case R.id.wxVg:
                onWxLogin();
                break;
        }
    }

    /**
     * Clears the current session with UserUtils.Logout before posting. On success the returned
     * user gets the entered phone as mobile, the password is stored only as its MD5 hash, the
     * phone becomes the login name, and RESULT_OK is set. A non-success status shows the server
     * message instead.
     */
    private void onRegist(final String nameStr, final String phone, final String pwd, String code) {
        UserUtils.Logout();
        pd.show();
        ApiAll.phoneRegisteredMessageCompletionAndCheckCode(getActivity(), nameStr, phone, pwd, code, "", grade, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (response.status.equals("success")) {
                    User user = JsonUtils.getObject(response.result, User.class);
                    user.mobile = phone;
                    UserUtils.setPassword(MD5Util.stringToMD5(pwd));
                    UserUtils.setLoginName(phone);
                    UserUtils.setToken(user.getToken());
                    UserUtils.saveUserBean(user);
                    setResult(RESULT_OK);
                    DialogUtils.getSalesmanByMemberKey(getBsAct());
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Only the network code is passed on to Utils.is401; the dialog is already
                // dismissed.
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }

    /**
     * Validates the phone locally first, so no request is made for an invalid number.
     */
    private void getCode() {
        phone = phoneEt.getText().toString().trim();
        if (!RegexUtils.isMobileNew(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        ApiAll.getWhat(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // sendVerCode is called only when getWhat reports success with a non-empty
                // message, which becomes its third argument.
                if (response.status.equals("success") && !TextUtils.isEmpty(response.message)) {
                    ApiAll.sendVerCode(getActivity(), phone, response.message, 0, new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            MyLogUtils.e("___发送验证码 " + info.getRetDetail());
                            BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);

                            if (response.status.equals("success")) {
                                toast("发送成功");
                                mTimeCountUtil.start();
                            } else {
                                toast(response.message);
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            Utils.alert(getActivity(), info.getNetCode());
                        }
                    });
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * The request code passed to startActivityForResult for the grade picker.
     */
    private static final int GET_GRADE_CODE = 1;

    private void onWxLogin() {
        // The static handler is set before login so the result reaches this screen; onDestroy
        // clears it again.
        WeixinLogin.LOGIN_HANDLER = mOtherLoginHandler;
        WeixinLogin.login(this);
    }

    private void getWXInfo(String data) {
        new HttpTask(mLoginListener, 101, Constant.getWXTokenURL(data));
    }

    /**
     * Reads nickname and unionid, stores the unionid through setOpenid and logs in with it as the
     * openid. A null body or a missing key falls through to WeixinLogin.LOGIN_ERROR, which shows
     * the failure toast.
     */
    protected void parserWXInfo(String data) {
        if (data != null) {
            try {
                JSONObject jsonobject = new JSONObject(data);
                String nickname = jsonobject.getString("nickname");
                String openid = jsonobject.getString("unionid");
                UserUtils.setOpenid(openid);
                login(openid, nickname);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
    }

    /**
     * With success status, an empty result stores the WeChat nickname and opens TelephoneActivity.
     * A non-empty result is parsed as a User whose bean, token and mobile (as login name) are
     * saved before the salesman lookup.
     */
    private void login(String openid, final String nickname) {
        pd.show();
        ApiAll.loginByWechatOpenId(this, openid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (responseEntity.status.equals("success")) {
                    if (TextUtils.isEmpty(responseEntity.result)) {
                        UserUtils.setNickname(nickname);
                        startActivity(TelephoneActivity.class);
                    } else {
                        User user = JsonUtils.getObject(responseEntity.result, User.class);
                        UserUtils.saveUserBean(user);
                        UserUtils.setToken(user.getToken());
                        UserUtils.setLoginName(user.mobile);
                        DialogUtils.getSalesmanByMemberKey(getBsAct());
                    }
                } else {
                    toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                System.out.println("info = [" + info + "]");
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Takes access_token and openid from the token response and starts the user-info request with
     * id 102. Parse failure or a null body reports WeixinLogin.LOGIN_ERROR.
     */
    protected void parserWXToken(String data) {
        if (data != null) {
            try {
                JSONObject jsonobject = new JSONObject(data);
                String access_token = jsonobject.getString("access_token");
                String openid = jsonobject.getString("openid");
                new HttpTask(mLoginListener, 102, Constant.getWXInfoURL(access_token, openid));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOtherLoginHandler.sendEmptyMessage(WeixinLogin.LOGIN_ERROR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful grade-picker result is handled here, and data is then read without a
        // null check.
        if (resultCode == RESULT_OK && requestCode == GET_GRADE_CODE) {
            grade = (GradeItem) data.getSerializableExtra("grade");
            // gradeTv has the shared text watcher, so this also recomputes whether the register
            // button is enabled.
            gradeTv.setText(grade.grade);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg event) {
        switch (event.type) {
            case LOGIN:
                // An event alone is not enough: the screen closes only if a user is actually
                // logged in.
                if (UserUtils.isLogin()) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCountUtil != null) {
            mTimeCountUtil.cancel();
        }
        EventBus.getDefault().unregister(this);
        // Clears the shared handler only if it is still this screen's own, so a handler installed
        // by another screen is left alone.
        if (WeixinLogin.LOGIN_HANDLER == mOtherLoginHandler) {
            WeixinLogin.LOGIN_HANDLER = null;
        }
    }

    @Override
    protected void initListener() {
        phoneEt.addTextChangedListener(mBaseWatcher);
        uNameEt.addTextChangedListener(mBaseWatcher);
        gradeTv.addTextChangedListener(mBaseWatcher);
        uPwdEt.addTextChangedListener(mBaseWatcher);
        codeEt.addTextChangedListener(mBaseWatcher);
    }

    private void setEnableClick() {
        // The trimmed phone needs at least 11 characters and the code at least 4; the other fields
        // need only one. For example, "1381234567" (10 digits) keeps the button disabled, and
        // adding one more digit enables it if the others are filled.
        registTv.setEnabled(phoneEt.getText().toString().trim().length() > 10 && uNameEt.getText().toString().trim().length() > 0 && gradeTv.getText().toString().trim().length() > 0 && uPwdEt.getText().toString().trim().length() > 0 && codeEt.getText().toString().trim().length() > 3);
    }

    public boolean isNickName(String nickname, String errorStr) {
        if (TextUtils.isEmpty(nickname)) {
            toast("请输入昵称");
            return false;
        }
        // Allows 2 to 16 characters, each a CJK ideograph in U+4E00–U+9FA5 or an ASCII letter or
        // digit: "ab" passes, while "a" and "a_b" fail.
        if (!nickname.matches("^([\\u4e00-\\u9fa5A-Za-z0-9]{2,16})$")) {
            toast(errorStr);
            return false;
        }
        return true;
    }
}
