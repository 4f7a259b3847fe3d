/*
 * Shared base for the phone-binding screens: it owns the phone, code and password fields, the
 * get-code and commit buttons, and a resend countdown. A get-code click validates the phone,
 * fetches a value with ApiAll.getWhat, then passes that value to ApiAll.sendVerCode, and starts
 * the countdown only when sending succeeds. A commit click reads the trimmed fields and calls the
 * subclass's bindPhone, which validates and submits. init must run before any click, because it
 * creates the timer that getCode's callback starts.
 */
package com.rennofen.android.ui.login;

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
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

/**
 * *描述：绑定手机
 */
public abstract class BaseBindTelActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.telEt)
    EditText telEt;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.commitTv)
    TextView commitTv;
    @BindView(R.id.alertTv)
    TextView alertTv;

    /**
     * Written by both getCode and the commit click, and read later inside the send callback, so it
     * holds whichever number was read last.
     */
    protected String phone;//电话
    protected MineTimeCountUtil mTimeCountUtil;

    @Override
    protected void init() {
        // Counts down 59000 ms in 1000 ms steps on getCodeTv, using the given suffix text.
        mTimeCountUtil = new MineTimeCountUtil(59000L, 1000L, getCodeTv, "秒后重发");

        telEt.addTextChangedListener(new CleanWatcher());
        codeEt.addTextChangedListener(new CleanWatcher());
        pwdEt.addTextChangedListener(new CleanWatcher());
    }


    @OnClick({R.id.getCodeTv, R.id.commitTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCodeTv:
                getCode();
                break;
            case R.id.commitTv:
                // The login name comes from stored user data, not from a field, and each field
                // value is trimmed before validation.
                String loginName = UserUtils.getLoginName();
                String codeStr = codeEt.getText().toString().trim();
                phone = telEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();

                bindPhone(loginName, phone, pwd, codeStr);
                break;
        }
    }

    /**
     * 绑定手机号
     */
    protected abstract void bindPhone(String loginName, String telStr, String pwd, String codeStr);

    /**
     * 获取验证码
     */
    protected void getCode() {
        phone = telEt.getText().toString().trim();
        if (!RegexUtils.isMobileNew(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        ApiAll.getWhat(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                final String res = info.getRetDetail();
                MyLogUtils.e(res);
                BaseResponseEntity obj = JsonUtils.getObject(res, BaseResponseEntity.class);
                // A non-success status or an empty message stops the chain, because that message
                // is the value sendVerCode needs next.
                if (!obj.status.equals("success") || TextUtils.isEmpty(obj.message)) {
                    toast(obj.message);
                    return;
                }
                // The phone field is read at this point, after the first response, not when the
                // button was clicked.
                ApiAll.sendVerCode(getActivity(), phone, obj.message, 0, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        MyLogUtils.e("___发送验证码 " + retDetail);
                        BaseResponseEntity obj = JsonUtils.getObject(retDetail, BaseResponseEntity.class);
                        if (obj.status.equals("success")) {
                            toast("发送成功");
                            // Starting the countdown only after a successful send leaves the
                            // button free for a retry whenever sending fails.
                            mTimeCountUtil.start();
                        } else {
                            toast(obj.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failures in either step go to Utils.alert with the network code
                        // instead of a toast.
                        Utils.alert(getActivity(), info.getNetCode());
                    }
                });
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });

    }

    /**
     * EditText的内容清理工作
     */
    protected class CleanWatcher extends BaseWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has created the timer; cancel
        // stops pending ticks on getCodeTv.
        if (mTimeCountUtil != null) {
            mTimeCountUtil.cancel();
        }
    }
}
