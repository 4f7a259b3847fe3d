/*
 * Lets the user edit the school name in their profile, prefilled from the cached user. initData
 * and initListener use the views that initView assigns. A tap trims the input and validates it,
 * then shows a loading dialog and sends the name through ApiAll.modifySchool. On a "success"
 * status the cached user is updated and saved, an EventBusEntity carrying the new name is posted
 * to the default EventBus, and the activity closes. Any other status shows the server message and
 * leaves the screen open. A network failure with a 401 code starts the login flow.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.EventBusEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ClearEditText;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class ModifySchoolActivity extends BaseActivity implements View.OnClickListener{

    private ClearEditText et_school; // school name input

    private Button bt_commit;// confirm button

    private GxLoadingDialog pd;

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        et_school = (ClearEditText) $(R.id.et_school);
        bt_commit = (Button) $(R.id.bt_commit_school);
        // pd is shared with the request callbacks, and each callback dismisses it.
        pd = Utils.pd(this);
    }

    @Override
    protected void initData() {
        et_school.setText(UserUtils.getSingleston().schoolName);
    }

    @Override
    protected void initListener() {
        bt_commit.setOnClickListener(this);
    }

    /**
     * Static launcher; callers need only a Context, since no extras are passed.
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, ModifySchoolActivity.class));
    }


    @Override
    public void onClick(View v) {

        // Trimmed here, so the validated value, the value sent and the value cached all match.
        final String school = et_school.getText().toString().trim();

        //验证信息
        if(!isSchool(school)){
            return;
        }

        // Shown only after validation passes, so a rejected input never leaves the dialog up.
        pd.show();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                pd.dismiss();

                MyLogUtils.e("___修改或补全学校成功" + info.getRetDetail());

                BaseResponseEntity responseBase = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);

                // Only the exact string "success" counts as success, and in that case alone is the
                // local cache changed.
                if (responseBase.status.equals("success")) {


                    // The cached user changes only after the server accepts the name, and it is
                    // saved so the change persists.
                    UserUtils.getSingleston().schoolName = school;
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    EventBusEntity entity = new EventBusEntity();
                    entity.schoolName = school;
                    // Subscribers to EventBusEntity get the new schoolName without reloading the
                    // user.
                    EventBus.getDefault().post(entity);

                    ToastUtils.show(getContext(), responseBase.message);
                    finish();
                } else {

                    ToastUtils.show(getContext(), responseBase.message);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Failures other than 401 only dismiss the dialog and show no message.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        };
        ApiAll.modifySchool(this, school, callback);

    }
    // 验证通过
    public boolean isSchool(String school) {
        // The empty check runs first so that blank input gets its own message instead of the
        // format message.
        if (school.isEmpty()) {
            toast("学校名称不能为空");
            return false;
        } else if (!school.matches("^([\\u4e00-\\u9fa5\\.]{2,20})$")) {
            toast("请输入正确的学校名称");
            return false;
        }
        return true;
    }

    @Override
    protected int getContentView() {
        // Layout resource that BaseActivity inflates; it must contain et_school and
        // bt_commit_school.
        return R.layout.activity_modify_school;
    }
}
