/*
 * Fragment that shows a single join-class application and lets the user accept or refuse it. The
 * application is read from the fragment arguments under the key verifyEntity. Views are looked up
 * from rootView, filled in onActivityCreated, and the two buttons are routed through onClick.
 * Accept calls the accept API directly. Refuse first opens a dialog for a reason and then calls
 * the refuse API. In both flows, a success status posts a FinishEntity tagged VerifyListFragment
 * on the default EventBus, and finish is then called whatever the outcome.
 */
package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.ApplyListEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.widget.RefuseApplyDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class VerifyFragment extends NoFragment implements View.OnClickListener {

    // XML 控件
    private SimpleDraweeView iv_head;
    private TextView tv_name, tv_levelVip, tv_levelMaster, tv_area, tv_mark3, tv_applyTime, tv_applyReason;
    private TextView tv_refuse, tv_accept;
    // 其他变量
    private View rootView;
    /**
     * The host must be a ClassInfoActivity; the cast in onCreateView fails otherwise, and initView
     * uses its titleView.
     */
    private ClassInfoActivity activity;
    /**
     * Created only when refuse is tapped, so it is non-null whenever refuseApplyClass runs, since
     * that method is called only from this dialog's listener.
     */
    private RefuseApplyDialog refuseApplyDialog;
    /**
     * Must be supplied as a Serializable argument under verifyEntity; without it initData fails on
     * the first field access.
     */
    private ApplyListEntity.ListBean verifyEntity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (ClassInfoActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_verify, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before initData runs in onActivityCreated, which the fragment lifecycle calls
        // after onViewCreated.
        verifyEntity = (ApplyListEntity.ListBean) getArguments().getSerializable("verifyEntity");
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    private void initView(View view) {
        activity.titleView.setTitle("人员审核");
        iv_head = findView(R.id.iv_head);
        tv_name = findView(R.id.tv_name);
        tv_levelVip = findView(R.id.tv_level_vip);
        tv_levelMaster = findView(R.id.tv_level_master);
        // The area text goes into the view with id tv_mark2.
        tv_area = findView(R.id.tv_mark2);
        tv_mark3 = findView(R.id.tv_mark3);
        tv_applyTime = findView(R.id.tv_apply_time);
        tv_applyReason = findView(R.id.tv_apply_reason);
        tv_refuse = findView(R.id.tv_refuse);
        tv_accept = findView(R.id.tv_accept);
    }

    private void initData() {
        FrescoUtil.loadCircleImage(iv_head, verifyEntity.headImagePath, R.drawable.class_head_defualt);
        tv_name.setText(verifyEntity.nickName);
        tv_levelVip.setText(verifyEntity.vipGradeName);
        tv_levelMaster.setText(String.format("学霸等级:%s", verifyEntity.studyGradeName));
        tv_area.setText(verifyEntity.district);
        // The school line is hidden entirely when the name is null or empty, so no blank row
        // remains.
        if (!TextUtils.isEmpty(verifyEntity.schoolName)) {
            tv_mark3.setVisibility(View.VISIBLE);
            tv_mark3.setText(verifyEntity.schoolName);
        } else {
            tv_mark3.setVisibility(View.GONE);
        }

        tv_applyTime.setText(verifyEntity.className);
        tv_applyReason.setText(verifyEntity.applyReason);
    }

    private void initListener() {
        tv_refuse.setOnClickListener(this);
        tv_accept.setOnClickListener(this);
    }

    /**
     * The unchecked cast trusts the caller's inferred type; a wrong type surfaces as
     * ClassCastException at the assignment, not here.
     */
    private <T extends View> T findView(int resID) {
        return (T) rootView.findViewById(resID);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initListener reach this switch; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_accept:
                acceptApply();
                break;

            case R.id.tv_refuse:
                showRefuseDialog();
                break;
        }
    }

    /**
     * 网络请求-人员审核-拒绝加入班级
     */
    private void refuseApplyClass(String refuseReason) {
        ApiAll.refuseApply(getContext(), verifyEntity.classMemberKey, refuseReason, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___拒绝申请： " + info.getRetDetail());
                // The dialog is dismissed here only when it is still showing, before the response
                // is parsed.
                if (refuseApplyDialog.isShowing()) {
                    refuseApplyDialog.dismiss();
                }
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(responseEntity.message);
                // The event is posted only on success, so a listener keyed on VerifyListFragment
                // hears only about applications that were actually refused; finish below runs
                // either way.
                if (responseEntity.status.equals("success")) {
                    EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                }
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Failure responses are parsed with the same entity, so the message toast relies
                // on getRetDetail holding JSON.
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(responseEntity.message);
                finish();
            }
        });
    }

    /**
     * 网络请求-人员审核-接受申请
     */
    private void acceptApply() {
        ApiAll.acceptApply(getContext(), verifyEntity.classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___接受申请： " + info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(responseEntity.message);
                // Same success handling as refusal: on success the EventBus event is posted, and
                // on any outcome finish is called.
                if (responseEntity.status.equals("success")) {
                    EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                }
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(responseEntity.message);
                finish();
            }
        });
    }

    /**
     * 显示-拒绝原因-信息框
     */
    private void showRefuseDialog() {
        refuseApplyDialog = new RefuseApplyDialog(getContext());
        refuseApplyDialog.show();
        // A fresh dialog and listener are made on each tap; the reason typed in is forwarded
        // unchanged to the refuse request.
        refuseApplyDialog.setRefuseApplyListener(new RefuseApplyDialog.RefuseApplyListener() {
            @Override
            public void refuseApply(String refuseReason) {
                refuseApplyClass(refuseReason);
            }
        });
    }


}
