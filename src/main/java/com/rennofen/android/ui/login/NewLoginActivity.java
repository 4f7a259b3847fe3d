/*
 * Registration screen that completes an account for a phone number passed in the launching intent.
 * The user asks for an SMS code, picks a grade on another screen, then types a password and the
 * code and submits. getCode chains two requests: getWhat returns a message, which is passed to
 * sendVerCode, and only a successful send starts the countdown on the code button. onRegist sends
 * the fields with the stored openid and the chosen grade. On success it saves the user, the MD5 of
 * the password and the token through UserUtils. The screen closes when a LOGIN message arrives on
 * EventBus, so it stays registered from init until onDestroy.
 */
package com.rennofen.android.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity{


    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.pwdEt)
    EditText pwdEt;
    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.mCb)
    CheckBox mCb;
    @BindView(R.id.gradeTv)
    TextView gradeTv;
    @BindView(R.id.ruleTv)
    TextView ruleTv;
    @BindView(R.id.registTv)
    TextView registTv;
    @BindView(R.id.getCodeTv)
    TextView getCodeTv;

    /**
     * Request code for SelectGradeActivity; onActivityResult accepts a grade only when the
     * returned request code matches this value.
     */
    private static final int GET_GRADE_CODE = 1;
    /** 验证码 密码 年级 **/
    private String code;
    private String password;
    /**
     * Stays null until a grade is picked; registration rejects both null and an item whose id is
     * -1.
     */
    private GradeItem grade;

    /**
     * Comes only from the intent extra "phone" and nothing here edits it, so a missing or
     * malformed extra makes both the code request and registration stop at the mobile check.
     */
    private String phone;
    private GxLoadingDialog pd;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_new;
    }

    private MineTimeCountUtil mTimeCountUtil;

    @Override
    protected void init() {
        initListener();
        // 59 000 ms in total with a tick every 1 000 ms, driving getCodeTv; it is started only
        // after a successful send and cancelled in onDestroy.
        mTimeCountUtil = new MineTimeCountUtil(1000 * 59, 1000, getCodeTv);
        Utils.displayRules(getBsAct(), ruleTv);

        pd = Utils.pd(this);
        phone = getIntent().getStringExtra("phone");
        titlebar.setRight1Text("不登录");
        titlebar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button logs out and returns to the main activity; the right button gets
                // no listener here.
                new BaseAlertDialog.Builder(getContext())
                        .setLayout(R.layout.dialog_unlogin_alert)
                        .setLeft("image",new BaseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                UserUtils.Logout();
                                Utils.toMainActivity(getContext());
                            }
                        }).setRight("image",null)
                        .build().show();
            }
        });
        mCb.setOnCheckedChangeListener(new EyeEtCheckedChangeListener(pwdEt));
        // Needed so onPostEvent receives LOGIN; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.getCodeTv, R.id.registTv, R.id.selectGradeTv})
    public void onViewClicked(View view) {
        // The keyboard is closed before any of the three actions runs.
        closeKeyInput();
        switch (view.getId()) {
            case R.id.getCodeTv:
                getCode();
                break;
            case R.id.registTv:
                // Both values are read again on each tap. The checks run in the order phone,
                // grade, password, code, and the first failure toasts and returns; e.g. a valid
                // phone with no grade picked shows the grade prompt even if the code is also
                // blank.
                password = pwdEt.getText().toString().trim();
                code = codeEt.getText().toString().trim();
                if (!RegexUtils.isMobileNew(phone)) {
                    toast("请输入正确的手机号码");    return;
                }
                if (grade == null || grade.id == -1) {
                    toast("请选择年级"); return;
                }
                if (!RegexUtils.isPassword(password)) {
                    toast(RegexUtils.getPwdMessage(password)); return;
                }
                if (!RegexUtils.isVerCode(code)) {
                    toast("请输入正确的验证码"); return;
                }
                // The nickname comes from UserUtils, not from any field on this screen.
                onRegist(UserUtils.getNickname(), phone ,password,code);
                break;
            case R.id.selectGradeTv:
                startActivityForResult(SelectGradeActivity.class, GET_GRADE_CODE);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        if (!RegexUtils.isMobileNew(phone)) {
            toast("请输入正确的手机号码");
            return;
        }
        // The loading dialog covers only the first request; it is dismissed in both getWhat
        // callbacks before sendVerCode runs.
        pd.show();
        ApiAll.getWhat(getActivity(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                // The first response's message is the input to sendVerCode, so a success with an
                // empty message is treated as a failure and that message is toasted.
                if (response.status.equals("success")
                        && !TextUtils.isEmpty(response.message)) {
                    ApiAll.sendVerCode(getActivity(),phone,response.message,0,new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            MyLogUtils.e("___发送验证码 " + info.getRetDetail());
                            BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                            if (response.status.equals("success")) {
                                toast("发送成功");
                                // The countdown starts only here, so a failed send leaves the
                                // button ready for another try.
                                mTimeCountUtil.start();
                            } else {
                                toast(response.message);
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            Utils.alert(getActivity(),info.getNetCode());
                        }
                    });
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(),info.getNetCode());
            }
        });
    }

    /**
     * 注册
     */
    private void onRegist(String name, String phone, final String pwd, String ver) {
        // The openid must already be stored; if it is empty, a toast asks the user to redo
        // authorization and no request is sent.
        String openid = UserUtils.getOpenid();
        if (TextUtils.isEmpty(openid)) {
            toast("微信授权失败，请重新操作。");
            return;
        }
        pd.show();
        // grade is the activity field set by onActivityResult, not a parameter.
        ApiAll.phoneRegisteredMessageCompletionAndCheckCode(getActivity(), name,phone, pwd,ver,openid,grade,new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                pd.dismiss();
                if (response.status.equals("success")) {
                    // The parsed user gets the local phone as its mobile. The password is stored
                    // as its MD5 hash, not as plain text, and the token comes from the parsed
                    // user.
                    User user = JsonUtils.getObject(response.result, User.class);
                    user.mobile = phone;
                    UserUtils.setPassword(MD5Util.stringToMD5(pwd));
                    UserUtils.setLoginName(phone);
                    UserUtils.setToken(user.getToken());
                    UserUtils.saveUserBean(user);
                    // The screen does not finish here; it closes when the LOGIN event arrives.
                    DialogUtils.getSalesmanByMemberKey(getBsAct());
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Failures go to Utils.is401 with the network code, unlike getCode, which uses
                // Utils.alert.
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and the matching request code are required, so a cancelled picker leaves
        // the earlier grade unchanged.
        if (resultCode == RESULT_OK && requestCode == GET_GRADE_CODE) {
            grade = (GradeItem) data.getSerializableExtra("grade");
            // Setting this text fires the watcher, which re-evaluates the submit button.
            gradeTv.setText(grade.grade);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        switch (msg.type) {
            case LOGIN:
                // RESULT_OK is returned to whichever screen started this one for a result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCountUtil != null) {
            // Stops the ticks from touching getCodeTv after the activity is gone.
            mTimeCountUtil.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initListener() {
        super.initListener();
        pwdEt.addTextChangedListener(mBaseWatcher);
        // gradeTv is watched as well, so picking a grade can enable the button.
        gradeTv.addTextChangedListener(mBaseWatcher);
        codeEt.addTextChangedListener(mBaseWatcher);
    }

    private void setEnableClick() {
        // The code needs at least four characters after trimming: "123" keeps the button disabled
        // and "1234" enables it. The full format is still checked by isVerCode on tap.
        registTv.setEnabled(pwdEt.getText().toString().trim().length() > 0 &&
                gradeTv.getText().toString().trim().length() > 0 && codeEt.getText().toString().trim().length() > 3);
    }

    /**
     * A field initializer runs before init, so the watcher already exists when initListener
     * attaches it.
     */
    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            setEnableClick();
        }
    };

}
