/*
 * Changes the user's nickname in two server round trips. First it checks the length, then asks the
 * server how many coins the rename action costs. It shows that cost in a confirm dialog and
 * submits the new name only if the user confirms. A successful rename returns RESULT_OK and closes
 * the screen. Validation and server errors all appear in errorTv, which is cleared whenever the
 * text changes. Both requests share the same loading dialog and the same mapping from failure
 * codes to messages.
 */
package com.rennofen.android.ui.mine;

import android.content.DialogInterface;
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
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

public class ModifyNameActivity extends BaseActivity {

    @BindView(R.id.commitTv)
    TextView mCommitTv;
    @BindView(R.id.nameEt)
    EditText mNameEt;
    @BindView(R.id.errorTv)
    TextView errorTv;
    /**
     * Shown before each request and dismissed first thing in every callback, so it never stays up
     * after a response.
     */
    private GxLoadingDialog pd;


    @Override
    protected int getContentView() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void init() {
        pd = Utils.pd(getContext());
        mNameEt.addTextChangedListener(new BaseWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clears any stale error message as soon as the user edits the name.
                errorTv.setText("");//输入文字后清空错误提示
            }
        });
    }


    @OnClick(R.id.commitTv)
    public void onViewClicked() {
        errorTv.setText("");
        final String name = mNameEt.getText().toString().trim();
        // Length is measured by Utils.getBytesStrLength rather than by char count; both bounds are
        // inclusive, so 2 and 16 pass while 1 and 17 fail, and an empty name fails.
        if (Utils.getBytesStrLength(name) < 2 || Utils.getBytesStrLength(name) > 16) {
            errorTv.setText("请确保昵称长度为2-16个字符");
            return;
        }
        // The cost query comes first; the actual rename is sent only from showCostCoinsDialog's
        // confirm button.
        pd.show();
        //修改昵称之前询问用户金币的使用情况
        ApiAll.getActionCoinsByActionId(ModifyNameActivity.this, "70", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("修改昵称" + info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    // The name captured when commit was pressed is passed on, so later edits to
                    // the field do not change what gets submitted.
                    showCostCoinsDialog(response.coinsCount, name);
                }else{
                    errorTv.setText(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                int netCode = info.getNetCode();
                // Maps the failure code to a message: 401 also starts the login flow, codes 4 and
                // 6 have their own messages, and anything else gets a generic retry message.
                switch (netCode) {
                    case 401:
                        errorTv.setText("身份过期，请重新登录");
                        Utils.onLogin(getContext());
                        break;
                    case 4:
                        errorTv.setText("服务器内部错误");
                        break;
                    case 6:
                        errorTv.setText("网络异常，请检查网络连接");
                        break;
                    default:
                        errorTv.setText("连接错误，请稍后重试");
                        break;
                }
            }
        });
    }

    /**
     * Math.abs makes a negative cost from the server display as a positive number; for example,
     * -10 shows as 10. The cancel button has no listener, so no rename request is sent from it.
     */
    private void showCostCoinsDialog(int costCoins, final String name) {
        new BaseAlertDialog.Builder(ModifyNameActivity.this)
                .setLayout(R.layout.dialog_wifi_alert)
                .setTitle("提示")
                .setMsg(String.format("修改昵称将消耗%d学币", Math.abs(costCoins)))
                    .setLeft("取消", null)
                    .setRight("确定", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, View view) {
                            onModifyName(name);
                        }
                    })
                .build()
                .show();

    }

    private void onModifyName(final String name) {
        pd.show();
        //修改昵称
        ApiAll.changeMemberNickname(ModifyNameActivity.this, name, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("修改昵称" + info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    // RESULT_OK lets the calling screen know the nickname changed so it can
                    // reload.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    errorTv.setText(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                int netCode = info.getNetCode();
                switch (netCode) {
                    case 401:
                        errorTv.setText("身份过期，请重新登录");
                        Utils.onLogin(getContext());
                        break;
                    case 4:
                        errorTv.setText("服务器内部错误");
                        break;
                    case 6:
                        errorTv.setText("网络异常，请检查网络连接");
                        break;
                    default:
                        errorTv.setText("连接错误，请稍后重试");
                        break;
                }
            }
        });

    }

    @Override
    public void closeKeyboard() {
        super.closeKeyboard();
        errorTv.setText("");
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (Utils.getBytesStrLength(name) < 2 || Utils.getBytesStrLength(name) > 16) {
            errorTv.setText("请确保昵称长度为2-16个字符");
        }
    }
}
