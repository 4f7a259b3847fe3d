/*
 * Collects a class name and description, checks them locally, then asks the server what creating a
 * class costs. Depending on the answer, it creates the class directly or after a confirm or
 * recharge prompt. onCreateView keeps the host activity as the title setter, onViewCreated finds
 * the fields, and onActivityCreated adds listeners and sets the title. Tapping the create button
 * runs getClassCreateSetting, which stores className and classDescription for createClass to read
 * later. A successful creation posts a CREATCLASS bus event, returns RESULT_OK and closes the
 * activity.
 */
package com.rennofen.android.ui.classmate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CreatSettingBean;
import com.rennofen.android.receiver.MaxLengthWatcher;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CommonDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CreateClassFragment extends NoFragment implements View.OnClickListener {
    private FrameLayout fl_createClass;
    private EditText et_classNme, et_description;
    private View view;
    private String className;
    private String classDescription;
    private CommonDialog commonDialog;
    private GxLoadingDialog loadingDialog;
    /**
     * The host activity when it implements RefreshTitleViewInterface; null otherwise.
     */
    private RefreshTitleViewInterface mRefreshTitleViewInterface;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof RefreshTitleViewInterface){
            mRefreshTitleViewInterface = (RefreshTitleViewInterface) getActivity();
        }
        view = inflater.inflate(R.layout.fragment_create_class,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initData();
    }

    private void initView() {
        et_classNme = (EditText) findView(R.id.et_class_name);
        TextView countNumTv = (TextView) findView(R.id.countNumTv);
        et_description = (EditText) findView(R.id.et_class_description);
        fl_createClass = (FrameLayout) findView(R.id.fl_create_class);
        commonDialog = new CommonDialog(getContext());
        loadingDialog = Utils.pd(getContext());

        // The 100 passed here matches the upper bound of the description pattern checked in
        // getClassCreateSetting.
        MaxLengthWatcher watcher = new MaxLengthWatcher(100,et_description,countNumTv,null);
        et_description.addTextChangedListener(watcher);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sets this screen's title again when it is shown, since the activity's title bar may have
        // changed while this fragment was hidden.
        if (!hidden){
            mRefreshTitleViewInterface.setTitleChar("创建班级");
        }
    }

    private void initListener() {
        // Touching the background hides the soft keyboard on ACTION_DOWN; returning false leaves
        // the event unconsumed, so normal touch handling continues.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager manager = (InputMethodManager) getActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        fl_createClass.setOnClickListener(this);
    }

    private void initData() {
        mRefreshTitleViewInterface.setTitleChar("创建班级");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_create_class:
                // Only the create button is routed here; other ids are ignored.
                getClassCreateSetting();
                break;
        }
    }

    private <T extends View> T findView(int fl_create_class) {
        return (T) view.findViewById(fl_create_class);
    }

    /**
     * Sends the stored className and classDescription, so it must run after getClassCreateSetting
     * has filled them.
     */
    private void createClass() {
        loadingDialog.show();
        ApiAll.createClass(getContext(), className, classDescription, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity baseResponse = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // On success, the CREATCLASS event goes to bus subscribers and RESULT_OK goes to
                // the launching activity before this screen closes. Any other status shows the
                // server message and calls Utils.toMainActivity.
                if (baseResponse.status.equals("success")) {
                    toast("创建班级成功");
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CREATCLASS, null));
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    toast(baseResponse.message);
                    Utils.toMainActivity(getContext());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.is401(getContext(), info.getNetCode());
            }
        });

    }

    @SuppressLint("DefaultLocale")
    private void showoExchargeDialog(CreatSettingBean creatSettingBean) {
        // The single commonDialog is reused: its text, buttons and listener are reset on every
        // call, so the prompt shown last decides what the buttons do.
        commonDialog.show();
        // For example, a requiredCoinsCount of 10 gives "创建班级需扣除10学币，学币余额不足".
        commonDialog.setNoticeText(String.format("创建班级需扣除%d学币，学币余额不足", creatSettingBean.requiredCoinsCount));
        commonDialog.setLeftButtonTxt("取消");
        commonDialog.setRightButtonTxt("充值");
        commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                switch (v.getId()){
                    // Cancel only dismisses the dialog. Confirm opens RechargeActivity2 and
                    // dismisses it without creating the class.
                    case R.id.tv_cancle:commonDialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        startActivity(RechargeActivity2.class);
                        commonDialog.dismiss();
                        break;
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void showBuyDialog(CreatSettingBean creatSettingBean) {
        commonDialog.show();
        commonDialog.setNoticeText(String.format("创建班级需扣除%d学币", creatSettingBean.requiredCoinsCount));
        commonDialog.setLeftButtonTxt("取消");
        commonDialog.setRightButtonTxt("创建");
        commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(View v) {
                switch (v.getId()){
                    case R.id.tv_cancle:commonDialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        // Confirm starts the creation request, which shows its own loading dialog.
                        createClass();
                        commonDialog.dismiss();
                        break;
                }
            }
        });
    }

    private void getClassCreateSetting() {
        // Both inputs are trimmed and kept in fields for createClass. The checks run in order, and
        // the first failure shows its toast and returns before any request is sent.
        className = et_classNme.getText().toString().trim();
        classDescription = et_description.getText().toString().trim();
        if (TextUtils.isEmpty(className)) {
            toast("请输入班级名称");
            return;
        }
        if (TextUtils.isEmpty(classDescription)) {
            toast("请输入班级介绍");
            return;
        }

        // Emptiness is already checked above, so here isNickName fails only on its pattern and
        // shows the combination message.
        if (!isNickName(className,"只能输入汉字/数字/字母组合")){
            return;
        }

        // The description follows the same character rule, with up to 100 characters as its
        // watcher allows.
        if (!classDescription.matches("^([\\u4e00-\\u9fa5\\^A-Za-z0-9]{2,100})$")){
            toast("只能输入汉字/数字/字母组合");
            return;
        }

        // A second cap on top of the 16-character pattern: the name is also rejected when
        // Utils.getBytesStrLength returns more than 16.
        if (Utils.getBytesStrLength(className)>16){
            toast("名称已超过最大长度16个字符");
            return;
        }

        loadingDialog.show();
        // Asks for the cost of creating a class; both callbacks dismiss the loading dialog first.
        ApiAll.getClassCreateSetting(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity baseResponse = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("__创建班级条件返回：" + info.getRetDetail());
                if (baseResponse.status.equals("success")) {
                    CreatSettingBean creatSettingBean = JsonUtils.getObject(baseResponse.result, CreatSettingBean.class);
                    // A free creation skips any dialog. Otherwise the coins must strictly exceed
                    // the cost: with 10 required, 11 left shows the buy dialog, while 10 left
                    // shows the recharge dialog.
                    if (creatSettingBean.requiredCoinsCount == 0) {
                        createClass();
                    } else {
                        if (creatSettingBean.leftCoins > creatSettingBean.requiredCoinsCount) {
                            showBuyDialog(creatSettingBean);
                        } else {
                            showoExchargeDialog(creatSettingBean);
                        }
                    }
                } else {
                    toast(baseResponse.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }


    /**
     * 验证昵称
     *
     * @param nickname
     * @param message
     * @return
     */
    public boolean isNickName(String nickname, String message) {
        // Shows a toast and returns false when the name is empty or fails the pattern; returns
        // true otherwise.
        if (TextUtils.isEmpty(nickname)) {
            toast("请输入昵称");
            return false;
        }
        // Pattern: 2 to 16 characters, each a CJK character U+4E00–U+9FA5, an ASCII letter, a
        // digit or '^'. For example, "三年2班" passes, while "A" (too short) and "三年-2" (hyphen)
        // fail.
        if (!nickname.matches("^([\\u4e00-\\u9fa5\\^A-Za-z0-9]{2,16})$")) {
            toast(message);
            return false;
        }
        return true;
    }
}
