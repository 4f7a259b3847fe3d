/*
 * Shows the current user's class profile: its head image, name, monitor QQ, QQ group, description
 * and join condition. It also lets a member with the first configured role edit most of these
 * fields. getClassBriefInfo loads the class and the caller's role into introEntity, and bindData
 * fills the rows from it. Row clicks are ignored until that load has stored an entity. Each edit
 * dialog's commit sends one field name and its new text to updateClassInfo, which reloads
 * everything on success. The head row goes through a camera and storage permission request, then a
 * cropping photo picker. The chosen file is uploaded and the returned image is shown at once.
 */
package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.easeui.utils.ToastUtils;
import com.zenmerel.fcpermission.PermissionUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.constants.Constant;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.ui.fragment.PhotoSelectUtils;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.ModifyClassIntroDialog;
import com.rennofen.android.widget.ModifyQqDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级基本信息界面
 */

public class ClassBriefIntroFragment extends NoFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Shared by the description and join-condition rows; each click replaces it with a new dialog.
     */
    private ModifyClassIntroDialog modifyIntroDialog;
    private RelativeLayout rl_head;  //班级头像
    private RelativeLayout rl_className;    //班级名称
    private RelativeLayout rl_qq;   //班长qq
    private RelativeLayout rl_qqGroup;  //班级qq群
    private RelativeLayout rl_classIntro;   //班级介绍
    private RelativeLayout rl_condition;    //加入条件
    private SimpleDraweeView iv_head;   //班级头像
    private TextView tv_className; //班级名称
    private TextView tv_qq;  //班长qq
    private TextView tv_qqGroup; //班级qq群
    private TextView tv_introClass; //班级介绍
    private TextView tv_condition;   //加入条件
    private GxLoadingDialog pd;
    /**
     * Set only when the host activity implements RefreshTitleViewInterface; otherwise it stays
     * null and no title is set.
     */
    private RefreshTitleViewInterface mRefreshTitleViewInterface;
    /**
     * Null until getClassBriefInfo succeeds and replaced on each reload; onClick uses it both as a
     * "loaded" flag and for the current field values and role.
     */
    private ClassInfoEntity introEntity;
    /**
     * Shared by the monitor-QQ and QQ-group rows; the commit listener reads the content from
     * whichever dialog was created last.
     */
    private ModifyQqDialog modifyQqDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is captured before inflation so that initView, which runs in onViewCreated,
        // can already set the title.
        if (getActivity() instanceof RefreshTitleViewInterface) {
            mRefreshTitleViewInterface = (RefreshTitleViewInterface) getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_class_brief_intro, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request starts before listeners are attached, but clicks before it returns still do
        // nothing because introEntity is null.
        initData();
        initListener();
    }

    private void initView() {
        if (mRefreshTitleViewInterface != null) {
            mRefreshTitleViewInterface.setTitleChar("班级基本信息");
        }
        pd = Utils.pd(getContext());
        iv_head = (SimpleDraweeView) findView(R.id.iv_class_head);
        tv_className = (TextView) findView(R.id.tv_class_name);
        tv_qq = (TextView) findView(R.id.tv_qq);
        tv_qqGroup = (TextView) findView(R.id.tv_qq_group);
        tv_introClass = (TextView) findView(R.id.tv_intro_class);
        tv_condition = (TextView) findView(R.id.tv_condition_class);
        rl_head = (RelativeLayout) findView(R.id.rl_head);
        rl_className = (RelativeLayout) findView(R.id.rl_class_name);
        rl_qq = (RelativeLayout) findView(R.id.rl_qq);
        rl_qqGroup = (RelativeLayout) findView(R.id.rl_qq_group);
        rl_classIntro = (RelativeLayout) findView(R.id.rl_qq_intro);
        rl_condition = (RelativeLayout) findView(R.id.rl_condition);
    }

    private void initData() {
        getClassBriefInfo();
    }


    private void initListener() {
        rl_head.setOnClickListener(this);
        rl_className.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_qqGroup.setOnClickListener(this);
        rl_classIntro.setOnClickListener(this);
        rl_condition.setOnClickListener(this);
    }

    private <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        // 班级信息尚未加载成功
        if (introEntity == null) {
            return;
        }
        // Any role other than Constant.MemberRoles[0] gets a toast and no dialog, so non-matching
        // members can only view.
        if (introEntity.memberRole != Constant.MemberRoles[0]) {
            toast("只有班长才可以修改班级基本信息");
            return;
        }
        switch (v.getId()) {
            // The name row is clickable but always answers with a toast; the name is never sent to
            // updateClassInfo.
            case R.id.rl_class_name:
                toast("不能修改班级名称");
                break;
            case R.id.rl_head:
                getPermiss();
                break;
            case R.id.rl_qq:
                modifyQqDialog = new ModifyQqDialog(getContext());
                // setData and setMaxLength are called after show(); the dialog receives the
                // current value and a limit of 12 for QQ numbers.
                modifyQqDialog.show();
                modifyQqDialog.setData(getString(R.string.class_leader_qq), "输入班长QQ号，方便交流沟通", 3);
                modifyQqDialog.setMaxLength(introEntity.monitorQq, 12);
                modifyQqDialog.setCommitListener(new ModifyQqDialog.CommitListener() {
                    @Override
                    public void commit() {
                        modifyQqDialog.dismiss();
                        // The dialog is dismissed first, then its text is sent under the field
                        // name "monitorQq".
                        updateClassInfo("monitorQq", modifyQqDialog.getContent());
                    }
                });
                break;
            case R.id.rl_qq_group:
                modifyQqDialog = new ModifyQqDialog(getContext());
                modifyQqDialog.show();
                modifyQqDialog.setData(getString(R.string.class_circlr_qq), "输入班级QQ群号，方便交流沟通", 3);
                modifyQqDialog.setMaxLength(introEntity.classQqGroup, 12);
                modifyQqDialog.setCommitListener(new ModifyQqDialog.CommitListener() {
                    @Override
                    public void commit() {
                        modifyQqDialog.dismiss();
                        updateClassInfo("classQqGroup", modifyQqDialog.getContent());
                    }
                });
                break;
            case R.id.rl_qq_intro:
                String title = "输入班级介绍";
                modifyIntroDialog = new ModifyClassIntroDialog(getContext());
                modifyIntroDialog.show();
                modifyIntroDialog.setData(title, "请输入班级介绍", InputType.TYPE_CLASS_TEXT);
                // The description and the join condition allow up to 100 characters and start from
                // their current values.
                modifyIntroDialog.setMaxLength(introEntity.classDescription, 100);
                modifyIntroDialog.setCommitListener(new ModifyClassIntroDialog.CommitListener() {
                    @Override
                    public void commit(String content) {
                        modifyIntroDialog.dismiss();
                        // The callback's content argument is ignored and the text is read from the
                        // dialog itself.
                        updateClassInfo("classDescription", modifyIntroDialog.getContent());
                    }
                });
                break;
            case R.id.rl_condition:
                modifyIntroDialog = new ModifyClassIntroDialog(getContext());
                modifyIntroDialog.show();
                modifyIntroDialog.setData("输入加入条件", "请输入加入班级条件", InputType.TYPE_CLASS_TEXT);
                modifyIntroDialog.setMaxLength(introEntity.joinCondition, 100);
                modifyIntroDialog.setCommitListener(new ModifyClassIntroDialog.CommitListener() {
                    @Override
                    public void commit(String content) {
                        modifyIntroDialog.dismiss();
                        updateClassInfo("joinCondition", modifyIntroDialog.getContent());
                    }
                });
                break;
        }
    }

    private void getPermiss() {
        // Request code 1116 identifies this camera-plus-storage request; the picker opens only
        // from the granted callback.
        PermissionUtil.requestPermission(getActivity(), 1116, PermissionUtil.CAMERA_STORAGE, new PermissionUtil.OnPermissionsGranted() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                // The action-sheet theme is applied to the activity before the photo menu is
                // built; cropping is turned on.
                getActivity().setTheme(R.style.ActionSheetStyleAndroid);
                boolean cropEnable = true;
                PhotoSelectUtils.init(getContext(), cropEnable).showMenu(getActivity().getSupportFragmentManager(), mOnHanlderResultCallback);
            }
        });
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first returned photo is uploaded; a null list produces a retry toast
            // instead.
            if (null != resultList) {
                Log.e("path", resultList.get(0).getPhotoPath());
                File file = new File(resultList.get(0).getPhotoPath());
                updateAvator(file);
            } else {
                ToastUtils.show(getContext(), "获取图片失败,请重试");
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.show(getContext(), errorMsg);
        }

        @Override
        public void onHanlderDimiss(int requestCode) {
        }
    };

    /**
     * 修改头像
     */
    private void updateAvator(File file) {
        MyLogUtils.e("___上传班级头像：" + "file.exists():" + file.exists() + "\t\t\tpath:" + file.getAbsolutePath());
        // No loading dialog is shown for the upload, and only the response callback is overridden.
        ApiAll.uploadClassAvatorUrl(getContext(), file, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                super.onResponseMain(filePath, info);
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    // On success, result is used directly as the new image URL.
                    // "VerifyListFragment" is then posted on the default EventBus so that
                    // listeners can refresh.
                    FrescoUtil.loadCircleImage(iv_head, responseEntity.result, R.drawable.class_head_defualt);
                    EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                } else {
                    toast(responseEntity.message);
                }
            }
        });
    }

    /**
     * 获取班级信息和成员角色
     */
    private void getClassBriefInfo() {
        pd.show();
        // The class key comes from the logged-in user singleton, not from fragment arguments.
        ApiAll.getClassInfoAndRole(getContext(), UserUtils.getSingleston().classKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    introEntity = JsonUtils.getObject(responseEntity.result, ClassInfoEntity.class);
                    bindData();
                } else {
                    toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___获取班级信息： " + info.getRetDetail());
                // A 401 sends the user to login; other failures are only logged, leaving the rows
                // empty and clicks ignored.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        FrescoUtil.loadCircleImage(iv_head, introEntity.headImageUrl, R.drawable.class_head_defualt);
        // Empty QQ, QQ group and condition fields show the "未设定" placeholder. An empty name shows
        // blank, and the description is set as is.
        tv_className.setText(TextUtils.isEmpty(introEntity.className) ? "" : introEntity.className);
        tv_qq.setText(TextUtils.isEmpty(introEntity.monitorQq) ? "未设定" : introEntity.monitorQq);
        tv_qqGroup.setText(TextUtils.isEmpty(introEntity.classQqGroup) ? "未设定" : introEntity.classQqGroup);
        tv_introClass.setText(introEntity.classDescription);
        tv_condition.setText(TextUtils.isEmpty(introEntity.joinCondition) ? "未设定" : introEntity.joinCondition);
    }

    /**
     * 修改班级信息
     */
    private void updateClassInfo(String key, String newValue) {
        pd.show();
        // Each call updates one field by name, for example key "joinCondition" with the new
        // condition text.
        ApiAll.updateClassInfo(getContext(), key, newValue, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // The server message is shown whatever the status, and the full class info is then
                // fetched again. That fetch shows the loading dialog again, so the rows always
                // reflect the server after an edit.
                toast(responseEntity.message);
                initData();//请求数据
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // A 401 leads to login, like the load failure. Other failures show a retry toast.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                } else {
                    toast("修改失败,请重试");
                }
            }
        });
    }
}
