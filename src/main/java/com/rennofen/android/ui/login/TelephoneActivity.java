/*
 * Lets a user who is not logged in enter a phone number, asks the server through
 * ApiAll.chackMemberMobile what state that number is in, and opens the matching login screen. A
 * text watcher keeps the commit button enabled only while the trimmed input is long enough. The
 * click handler checks the number's format before any request is sent. The activity registers with
 * EventBus in init and unregisters in onDestroy, so a LOGIN event closes it, while the title bar's
 * right action logs out and goes to the main screen instead.
 */
package com.rennofen.android.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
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
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.RegexUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TelephoneActivity extends BaseActivity {


    @BindView(R.id.titlebar)
    TitleView titlebar;
    @BindView(R.id.phoneEt)
    ClearEditText phoneEt;
    @BindView(R.id.commitTv)
    TextView commitTv;
    /**
     * Re-checks the commit button after every edit, so its enabled state always follows the
     * field's current text.
     */
    private BaseWatcher mBaseWatcher = new BaseWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            setEnableClick();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_telephone;
    }

    @Override
    protected void init() {
        // The right-hand title action skips this step: it hides the keyboard, logs out any stored
        // user and returns to the main activity.
        titlebar.setRight1Text("不登录");
        EventBus.getDefault().register(this);
        titlebar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyInput();
                UserUtils.Logout();
                Utils.toMainActivity(getContext());

            }
        });
        initListener();
    }

    private void onCommit(final String phone) {
        ApiAll.chackMemberMobile(this, phone, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Only result codes 0, 1 and 2 are handled, so any other result on success does
                // nothing. Code 0 opens NewLoginActivity and 2 opens OldLoginActivity, both
                // passing the number under the "phone" extra, while 1 only shows a toast and stays
                // here.
                if (object.status.equals("success")){
                    switch (object.result){
                        case "0":
                            startActivity(NewLoginActivity.class,"phone",phone);
                            break;
                        case "1":
                            toast("此号码已经绑定微信");
                            break;
                        case "2":
                            startActivity(OldLoginActivity.class,"phone",phone);
                            break;
                    }
                }else {
                    // A non-success status shows the server's message and leaves the number in the
                    // field for another try.
                    toast(object.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request is passed only to Utils.is401 with its network code; no toast
                // is shown here.
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the commit click to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.commitTv})
    public void onViewClicked(View view) {
        closeKeyInput();
        String phone = phoneEt.getText().toString().trim();
            // The format check runs before the view switch, so an invalid number is rejected with
            // a toast and no request is made.
            if (!RegexUtils.isMobileNew(phone)){
                toast("请输入正确的手机号码");
            }else {
                switch (view.getId()) {
                    case R.id.commitTv:
                        onCommit(phone);
                        break;
                }
            }
    }


    /**
     * Runs on the main thread, so finish is called safely when any LOGIN event is posted while
     * this screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        switch (msg.type) {
            case LOGIN:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        super.initListener();
        phoneEt.addTextChangedListener(mBaseWatcher);
    }

    private void setEnableClick() {
        // The button is enabled only above 10 trimmed characters: an 11-character entry enables it
        // and a 10-character one disables it. The format check in onViewClicked still applies.
        commitTv.setEnabled(phoneEt.getText().toString().trim().length()>10);
    }
}
