/*
 * Changes the account password. It checks the old password, then checks that the new password and
 * its confirmation match and meet a minimum length, and only then sends both to the server. On a
 * success status it stores the MD5 of the new password through UserUtils and navigates to the main
 * activity. The server's message is toasted whatever the status. The trimmed inputs are kept in
 * fields, so the success callback reads newPassword from there.
 */
package com.rennofen.android.ui.mine;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.base.BaseResponse;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_password)
    ClearEditText et_oldPassword;
    @BindView(R.id.et_new_password)
    ClearEditText et_newPassword;
    @BindView(R.id.et_confirm_password)
    ClearEditText et_confirmPassword;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private GxLoadingDialog pd;

    @Override
    protected int getContentView() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
    }

    @OnClick(R.id.bt_modify_password)
    public void onViewClicked(View view) {
        // The keyboard is closed before dispatch; modifyPassword closes it again right before
        // sending the request.
        closeKeyInput();
        switch (view.getId()) {
            case R.id.bt_modify_password:
                modifyPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        // Inputs are trimmed, so leading and trailing spaces count toward neither the length
        // checks nor the submitted passwords.
        oldPassword = et_oldPassword.getText().toString().trim();
        newPassword = et_newPassword.getText().toString().trim();
        confirmPassword = et_confirmPassword.getText().toString().trim();
        if (!isOldPassword(oldPassword)) {
            et_oldPassword.performClick();
            return;
        }
        if (!isConfirmPassword(newPassword, confirmPassword)) {
            return;
        }
        closeKeyInput();
        pd.show();
        ApiAll.modifyPassword(this, oldPassword, newPassword, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___更改密码信息返回成功" + info.getRetDetail());
                pd.dismiss();
                BaseResponse response = JsonUtils.getObject(info.getRetDetail(), BaseResponse.class);
                toast(response.message);
                // Only a success status updates the stored password and leaves the screen;
                // otherwise the user stays here with the toast.
                if (response.status.equals("success")){//修改成功保存本地密码
                    // The locally stored password is the MD5 string of the new password, not the
                    // plain text.
                    UserUtils.setPassword(MD5Util.stringToMD5(newPassword));
                    Utils.toMainActivity(getActivity());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                int netCode = info.getNetCode();
                // Only a 401 code is acted on, by opening login; other failures just dismiss the
                // dialog with no message.
                if (Utils.is401(getContext(), netCode)) Utils.onLogin(getContext());//判断身份过期
            }
        });
    }

    /**
     * 确认密码是否一致
     */
    public boolean isConfirmPassword(String newPwd, String confirmPwd) {
        if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
            if (newPwd.length() < 6) {
                toast("密码不能少于6位，请重新输入");
                return false;
            }
            if (!newPwd.equals(confirmPwd)) {
                toast("新密码两次输入不一致，请重新输入");
                return false;
            }
        } else {
            toast("密码不能为空，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 输入密码是否合法
     *
     * @return true-合法 false-违法
     */
    public boolean isOldPassword(String password) {
        if (password.isEmpty()) {
            toast("请输入原密码");
            return false;
        } else if (password.length() < 6) {
            toast("原密码输入有误");
            return false;
        } else {
            return true;
        }
    }
}
