/*
 * Drives the password-reset screen: the user enters a phone number, requests a verification code,
 * then submits a new password twice along with the code. All four input fields share one text
 * watcher, which enables the submit view only when every field has a plausible length.
 * onViewClicked validates the input before any network call. Requesting a code chains two
 * requests, the second using the message returned by the first, and a successful send starts the
 * countdown on getCodeTv. A successful reset either returns to login or, for type WXCHAT_CODE,
 * checks the phone number and routes by the server's result.
 */
package com.rennofen.android.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MineTimeCountUtil;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

public class ForgetPwActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra read in init; they decide where changePwd navigates after
     * a successful reset.
     */
    public static final int PHONE_CODE = 0;
    public static final int WXCHAT_CODE = 1;
    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.phoneEt)
    ClearEditText phoneEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.mPwdEt)
    EditText mPwdEt;
    @BindView(R.id.mQwdEt)
    EditText mQwdEt;
    @BindView(R.id.commitTv)
    TextView commitTv;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    /**
     * Filled from the input fields by onViewClicked and read later by the asynchronous callbacks,
     * so they hold the values from the last click, not the current field contents.
     */
    private String phone, code, pwd;
    private GxLoadingDialog pd;
    /**
     * Built in init and started only after the server confirms a code was sent; onDestroy cancels
     * it.
     */
    private MineTimeCountUtil mTimeCountUtil;
    private int type;

    /**
     * Shared by all four input fields, so any edit re-evaluates whether the submit view is
     * enabled.
     */
    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            setEnableClick();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);//设置原生顶栏颜色
        pd = Utils.pd(this);
        // A missing extra falls back to PHONE_CODE; any value other than the two constants means a
        // successful reset navigates nowhere.
        type = getIntent().getIntExtra("type", PHONE_CODE);
        // Starts disabled; only the watcher re-enables it once setEnableClick's length checks
        // pass.
        commitTv.setEnabled(false);
        mTimeCountUtil = new MineTimeCountUtil(59000, 1000, getCodeTv);
        phoneEt.addTextChangedListener(mBaseWatcher);
        codeEt.addTextChangedListener(mBaseWatcher);
        mPwdEt.addTextChangedListener(mBaseWatcher);
        mQwdEt.addTextChangedListener(mBaseWatcher);
        titlebar.setRight1Text("取消");
        // The right title action abandons the reset and goes to the login flow.
        titlebar.setRightClick(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Utils.onLogin(getContext());
            }
        });
        // Prefills the phone field with the stored login name after the watchers are attached.
        Utils.setText(phoneEt, UserUtils.getLoginName());
    }

    @OnClick({R.id.getCodeTv, R.id.commitTv})
    public void onViewClicked(View view) {
        closeKeyInput();
        switch (view.getId()) {
            case R.id.getCodeTv:
                phone = phoneEt.getText().toString().trim();
                // A code request checks only the phone; the code and password fields are ignored
                // here.
                if (RegexUtils.isMobileNew(phone)) {
                    getCode();
                } else {
                    toast("请输入正确的手机号码");
                }
                break;
            case R.id.commitTv:
                phone = phoneEt.getText().toString().trim();
                pwd = mPwdEt.getText().toString().trim();
                String qwd = mQwdEt.getText().toString().trim();
                code = codeEt.getText().toString().trim();
                // Checks run in the order phone, code, passwords, and only the first failure is
                // reported; isConfirmPassword shows its own message when it rejects.
                if (RegexUtils.isMobileNew(phone)) {
                    if(RegexUtils.isVerCode(code)){
                        if(isConfirmPassword(pwd,qwd)){
                            changePwd();
                        }
                    }else{
                        toast("请输入正确的验证码");
                    }
                } else {
                    toast("请输入正确的手机号码");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes two chained requests: getWhat first, then, if its status is "success" with a non-empty
     * message, sendVerCode with the phone from the last click, that message and the constant 1.
     * Only the first request is covered by the loading dialog, which is dismissed before the
     * second starts.
     */
    private void getCode() {
        pd.show();
        ApiAll.getWhat(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (entity.status.equals("success") && !TextUtils.isEmpty(entity.message)) {
                    ApiAll.sendVerCode(getContext(), phone, entity.message, 1, new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            MyLogUtils.e("___请求验证码 " + info.getRetDetail());
                            BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                            if (entity.status.equals("success")) {
                                toast("发送成功");
                                // The countdown begins only once the server confirms the send; on
                                // any other status the server message is shown and getCodeTv is
                                // left as is.
                                mTimeCountUtil.start();
                            } else {
                                toast(entity.message);
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            MyLogUtils.e("___请求验证码 " + info.getRetDetail());
                            Utils.alert(getActivity(),info.getNetCode());
                        }
                    });
                } else {
                    toast(entity.message);
                }
            }

            // Network failures show nothing unless Utils.is401 reports the code as unauthorized,
            // in which case the user is sent to login.
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * Submits the phone, new password and code from the last click; success needs status "success"
     * and a non-empty message, otherwise the server message is toasted.
     */
    private void changePwd() {
        pd.show();
        ApiAll.changeNewMemberPassword(getActivity(), phone, pwd, code, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (entity.status.equals("success")&& !TextUtils.isEmpty(entity.message)) {
                   // PHONE_CODE returns straight to login; WXCHAT_CODE first asks the server about
                   // the phone via checkMobile, which reopens the loading dialog.
                   if(type==PHONE_CODE){
                       Utils.onLogin(getContext());
                   }else if(type==WXCHAT_CODE){
                       checkMobile(phone);
                   }
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * Routes by the result string of a successful response: "0" shows a not-found message, "1"
     * opens OldLoginActivity with the phone as the "phone" extra, and "2" goes to login. Any other
     * result does nothing after the dialog closes.
     */
    private void checkMobile(final String phone) {
        pd.show();
        ApiAll.chackMemberMobile(this, phone, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (entity.status.equals("success")) {
                    switch (entity.result) {
                        case "0":
                            toast("找不到此号码信息");
                            break;
                        case "1":
                            startActivity(OldLoginActivity.class, "phone", phone);
                            break;
                        case "2":
                            Utils.onLogin(getContext());
                            break;
                    }
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * Enables submit only when the trimmed phone has at least 11 characters, the code at least 4,
     * and both password fields are non-empty. For example, "13800000000" (11 characters) passes
     * the phone test while a 10-digit number does not. These are length checks only; the format is
     * validated on click.
     */
    private void setEnableClick() {
        commitTv.setEnabled(phoneEt.getText().toString().trim().length() > 10
                && codeEt.getText().toString().trim().length() > 3
                && mPwdEt.getText().toString().trim().length() > 0
                && mQwdEt.getText().toString().trim().length() > 0);
    }

    /**
     * Rejects with a toast, in this order: either field empty, a password shorter than 6
     * characters, or the two not equal. Only the first password's length is checked, which
     * suffices because a confirmation of different length fails the equality test. For example,
     * "abc12" fails at length 5, while "abc123" with "abc124" fails at equality.
     */
    public boolean isConfirmPassword(String password, String confirmPassword) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            toast("密码不能为空，请重新输入");
            return false;
        }
        if (password.length() < 6) {
            toast("密码不能少于6位，请重新输入");
            return false;
        }
        if (!password.equals(confirmPassword)) {
            toast("新密码两次输入不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * Cancels the countdown so it stops updating getCodeTv once the activity is gone; the null
     * check guards the case where init never assigned it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCountUtil != null) {
            mTimeCountUtil.cancel();
        }
    }
}
