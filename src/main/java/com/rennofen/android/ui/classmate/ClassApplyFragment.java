/*
 * Shows one class's details for a class key passed in the fragment arguments and lets the user
 * apply to join it. Setup runs across three lifecycle calls. onCreateView inflates the layout,
 * onViewCreated reads the key and looks up views, and onActivityCreated wires the button and
 * fetches the details. The apply button opens a reason dialog, which calls back into
 * onDialogClick. That triggers the join request, and its outcome either closes the screen after a
 * short delay or maps a server code to a message. Both requests share one loading dialog, which is
 * shown before each call and dismissed in every callback.
 */
package com.rennofen.android.ui.classmate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ApplyJoinClassDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级详情界面
 */

public class ClassApplyFragment extends NoFragment implements View.OnClickListener, ApplyJoinClassDialog.OnDialogClickListener {
    /**
     * Read from the "classKey" argument in onViewCreated and used by both the detail request and
     * the join request.
     */
    private String classKey;
    private View rootView;
    private Button bt_apply;
    /**
     * A new dialog is built on each apply click, so this only holds the most recent one.
     */
    private ApplyJoinClassDialog joinClassDialog;
    /**
     * Shared by initData and applyJoinClass; each shows it before its request, and both callbacks
     * of each request dismiss it.
     */
    private GxLoadingDialog pd;
    private FragmentActivity activity;
    private SimpleDraweeView iv_classImg;
    private TextView tv_className;
    private TextView tv_classId;
    private TextView tv_grade;
    private TextView tv_location;
    private TextView tv_classNum;
    private TextView tv_monitor;
    private TextView tv_condition;
    private TextView tv_introdution;
    private TextView tv_kickNum;
    /**
     * The four star images form a rating row; bindData selects the first N of them from the parsed
     * classGradeName.
     */
    private ImageView iv_star1;
    private ImageView iv_star2;
    private ImageView iv_star3;

    private ImageView iv_star4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for the fragment's use; the network callbacks below call getActivity() again
        // instead of reading this field.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_class_apply, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Expects arguments containing "classKey"; the key is logged so it can be checked when a
        // detail request fails.
        classKey = bundle.getString("classKey");
        MyLogUtils.e("___classKey: " + classKey);
        // Views must be looked up here, before onActivityCreated, because initListener and the
        // data callbacks use these fields.
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener goes on bt_apply, so initView must already have run; the detail fetch
        // starts immediately after.
        initListener();
        initData();
    }

    private void initView(View rootView) {
        pd = Utils.pd(getContext());
        iv_classImg = (SimpleDraweeView) $(R.id.iv_class_img);
        tv_className = (TextView) $(R.id.tv_class_name);
        tv_classId = (TextView) $(R.id.tv_class_id);
        iv_star1 = (ImageView) $(R.id.star_1);
        iv_star2 = (ImageView) $(R.id.star_2);
        iv_star3 = (ImageView) $(R.id.star_3);
        iv_star4 = (ImageView) $(R.id.star_4);
        tv_grade = (TextView) $(R.id.tv_grade);
        tv_location = (TextView) $(R.id.tv_location);
        tv_classNum = (TextView) $(R.id.tv_class_num);
        tv_monitor = (TextView) $(R.id.tv_monitor);
        tv_condition = (TextView) $(R.id.tv_class_condition);
        tv_introdution = (TextView) $(R.id.tv_class_introdution);
        tv_kickNum = (TextView) $(R.id.tv_kick_num);
        bt_apply = (Button) $(R.id.bt_apply);
    }

    private void initListener() {
        bt_apply.setOnClickListener(this);
    }

    private void initData() {
        pd.show();
        ApiAll.getClassDetail(getContext(), classKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                // The response wraps a status, a message and a result string; result is parsed a
                // second time into ClassInfoEntity only when status is "success".
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    ClassInfoEntity classInfoEntity = JsonUtils.getObject(responseEntity.result, ClassInfoEntity.class);
                    bindData(classInfoEntity);
                } else {
                    toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                toast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Generic lookup within rootView, so it only works after onCreateView has inflated the layout;
     * callers still cast the result explicitly.
     */
    public <T extends View> T $(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_apply:
                // The network is checked before the dialog opens, so an offline user sees the
                // network error toast and never types a reason.
                if (!Utils.checkNetwork(getContext())) {
                    toast(getString(R.string.net_error));
                    return;
                }
                joinClassDialog = new ApplyJoinClassDialog(getContext());
                joinClassDialog.setOnDialogClickListener(this);
                joinClassDialog.show();
                break;
        }
    }

    private void bindData(ClassInfoEntity classInfoEntity) {
        tv_className.setText(classInfoEntity.className);
        tv_classId.setText(String.format("%s %s", "班级号:", classInfoEntity.classSn));
        // classGradeName is parsed as a base-10 integer to drive the stars, for example "3"
        // selects stars 1 to 3 and clears star 4; a value of 0 or less clears all four.
        int grade = Integer.parseInt(classInfoEntity.classGradeName);
        iv_star1.setSelected(grade >= 1);
        iv_star2.setSelected(grade >= 2);
        iv_star3.setSelected(grade >= 3);
        iv_star4.setSelected(grade >= 4);
        tv_grade.setText(String.format("%s %s", "年级:", classInfoEntity.gradeName));
        // Shows current and maximum member counts as "current/max", for example 12 and 40 give
        // "12/40" after the label.
        tv_classNum.setText(String.format("%s %d/%d", "人数：", classInfoEntity.classMemberNum, classInfoEntity.maxClassMemberNum));
        tv_location.setText(classInfoEntity.displayName);
        tv_monitor.setText(classInfoEntity.monitorNickName);
        tv_condition.setText(classInfoEntity.joinCondition);
        tv_introdution.setText(classInfoEntity.classDescription);
        tv_kickNum.setText(String.valueOf(classInfoEntity.kickMemberCount));
        FrescoUtil.loadCircleImage(iv_classImg, classInfoEntity.headImageUrl, R.drawable.class_head_defualt);
    }

    @Override
    public void onDialogClick(View view, String reason) {
        switch (view.getId()) {
            case R.id.bt_apply_commit:
                applyJoinClass(reason);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && getActivity() != null) {
                getActivity().finish();
            }
        }
    };

    private void applyJoinClass(String reason) {
        pd.show();
        ApiAll.applyJoinClass(getContext(), classKey, reason, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    toast("申请成功");
                    // RESULT_OK is set, and the default EventBus receives "refreshClassFragment",
                    // before the delayed finish, so the caller gets the result when the activity
                    // closes.
                    getActivity().setResult(Activity.RESULT_OK);
                    EventBus.getDefault().post(new FinishEntity("refreshClassFragment"));
                    // Finishes the host activity one second after success through jumpHandler
                    // rather than at once.
                    jumpHandler.sendEmptyMessageDelayed(0, 1000);
                } else {// 失败时 message 为错误码
                    String message = responseEntity.message;
                    int value = -1;
                    // The error code string is mapped to an index: "1" gives 0, "2" gives 1, "3"
                    // gives 2 and "4" gives 3. Any other string leaves -1, and that falls to the
                    // default branch, which shows the raw message.
                    switch (message) {
                        case "1":
                            value = 0;
                            break;
                        case "2":
                            value = 1;
                            break;
                        case "3":
                            value = 2;
                            break;
                        case "4":
                            value = 3;
                            break;
                    }
                    switch (value) {
                        // Codes "1" and "2" show the same text; "3" reports a full class and "4" a
                        // missing class.
                        case 0:
                            toast("您已申请创建/加入其它班级");
                            break;
                        case 1:
                            toast("您已申请创建/加入其它班级");
                            break;
                        case 2:
                            toast("申请失败。该班级人数已满，暂时无法加入");
                            break;
                        case 3:
                            toast("申请班级不存在");
                            break;
                        default:
                            toast(responseEntity.message);
                            break;
                    }
                    // finish() runs for every failure status, whichever message was shown.
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Transport failures show an alert built from the network code instead of a toast
                // and leave the screen open.
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }
}
