/*
 * Shows the current class's profile screen: it fetches the class details from the server, fills
 * the header and rows, and shows or hides rows according to the member's role. It also handles
 * taps on those rows: clearing chat history, the spending page, the join-verification list, the
 * upgrade page, the brief intro and leaving the class. onCreateView inflates the layout,
 * onViewCreated registers with EventBus and looks up views, and onActivityCreated then loads data
 * and attaches listeners. The parsed ClassInfoEntity is shared state read by bindData and by
 * onClick's promote and leave branches. Data is fetched again when the fragment is shown again,
 * and when a FinishEntity event names VerifyListFragment.
 */
package com.rennofen.android.ui.classmate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.ClassActivity;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.ui.TransparentWebViewActivity;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassInfoFragment extends NoFragment implements View.OnClickListener {
    private FragmentActivity activity;
    private View rootView;
    private SimpleDraweeView iv_classImg;
    private TextView tv_className;
    private TextView tv_classId;
    private TextView tv_qqGroup;
    private TextView tv_grade;
    private ViewGroup infoVg;
    private ImageView localIv;
    private Button bt_clear_history;
    private TextView tv_location;
    private TextView tv_classNum;
    private TextView tv_expendNum;
    private TextView tv_verifyNum;
    private ViewGroup bottomVg;
    /**
     * Rows whose visibility bindData sets per member role.
     */
    private ViewGroup rl_consume, rl_verify, rl_briefIntro, rl_promote;
    private Button bt_separate;
    /**
     * One loading dialog shared by getClassInfo and quitClass, shown when a request starts and
     * dismissed in both its success and failure callbacks.
     */
    private GxLoadingDialog pd;
    /**
     * Result of the last successful getClassInfo call; it is null until then, and the promote and
     * leave branches of onClick dereference it.
     */
    private ClassInfoEntity classInfoEntity;
    /**
     * Set only when the host activity implements the interface; onHiddenChanged does nothing while
     * it is null.
     */
    private RefreshTitleViewInterface mRefreshTitleViewInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        if (getActivity() instanceof RefreshTitleViewInterface){
            mRefreshTitleViewInterface = (RefreshTitleViewInterface) getActivity();
        }
        // attachToRoot is false because the fragment manager adds the view itself; rootView is
        // kept because findChildView searches it.
        rootView = inflater.inflate(R.layout.fragment_class_info, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes onPostEvent to FinishEntity events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every view field used by initData and initListener is
        // already looked up.
        initData();
        initListener();
    }

    private void initView(View view) {
        // Created before any request because getClassInfo and quitClass both show this dialog.
        pd = new GxLoadingDialog(getContext(), "正在加载，请稍后...");
        iv_classImg = findChildView(R.id.iv_class_img_info);
        tv_className = findChildView(R.id.tv_class_name_info);
        tv_classId = findChildView(R.id.tv_class_id_info);
        tv_qqGroup = findChildView(R.id.tv_qq_group_info);
        tv_grade = findChildView(R.id.tv_grade_info);
        infoVg = findChildView(R.id.infoVg);
        localIv = findChildView(R.id.localIv);
        bt_clear_history = findChildView(R.id.bt_clear_history);
        tv_location = findChildView(R.id.tv_location_info);
        tv_classNum = findChildView(R.id.tv_class_num_info);
        tv_expendNum = findChildView(R.id.tv_expend_num_info);
        tv_verifyNum = findChildView(R.id.tv_verify_num_info);
        bottomVg = findChildView(R.id.bottomVg);
        rl_consume = findChildView(R.id.rl_consume_detail);
        rl_verify = findChildView(R.id.rl_verify);
        bt_separate = findChildView(R.id.bt_separate);
        rl_briefIntro = findChildView(R.id.rl_brief_intro);
        rl_promote = findChildView(R.id.rl_promote);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again through a show/hide transaction, the title is reset and
        // the data fetched again, but only if the host supplies the title interface.
        if (!hidden && mRefreshTitleViewInterface != null){
            mRefreshTitleViewInterface.setTitleChar("班级信息");
            getClassInfo();
        }
    }

    /**
     * The return type is inferred from the assignment target. This relies on rootView from
     * onCreateView, so it can only be called after the view is inflated.
     */
    private <T extends View> T findChildView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Asks the server for the class identified by the host ClassInfoActivity's classKey, so the
     * host must be a ClassInfoActivity or the cast throws. On a "success" status the result is
     * parsed into classInfoEntity, the bottom area is revealed and the views are bound. Any other
     * status toasts the server message, and a network failure logs the response and toasts the
     * network error.
     */
    private void getClassInfo() {
        pd.show();
        ApiAll.getClassInfo(getContext(), ((ClassInfoActivity) getActivity()).classKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                pd.dismiss();
                if (baseResponseEntity.status.equals("success")) {
                    classInfoEntity = JsonUtils.getObject(baseResponseEntity.result, ClassInfoEntity.class);
                    // The bottom action area stays in its layout state until the first successful
                    // load.
                    bottomVg.setVisibility(View.VISIBLE);
                    bindData();
                } else {
                    toast(baseResponseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                toast(getString(R.string.net_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear_history:
                new BaseAlertDialog.Builder(getContext())
                        .setTitle("确定清除聊天记录吗？")
                        .setLeft("取消", null)
                        .setRight("确定", new BaseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                // Posting to the button's queue runs the clearing on the main
                                // thread after the dialog's click handler has returned.
                                bt_clear_history.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearGroupHistory();
                                    }
                                });
                            }
                        })
                        .build().show();
                break;
            case R.id.rl_consume_detail:
                WebViewActivity.startActivityUrl(getContext(), "班级支出详情", "file:///android_asset/vuefile/class_pay/index.html");
                break;
            case R.id.rl_verify:
                startFragment(VerifyListFragment.class);
                break;
            case R.id.rl_promote:
                // A grade name of "4" is treated as the top level: only a toast is shown instead
                // of opening the upgrade page.
                if ("4".equals(classInfoEntity.classGradeName)) {
                    toast("你已升至知行顶级（四星）班级，敬请期待更多奖励！");
                } else {
                    TransparentWebViewActivity.startActivityUrl(getContext(), "", "file:///android_asset/vuefile/class_update/index.html");
                }
                break;
            case R.id.rl_brief_intro:
                startFragment(ClassBriefIntroFragment.class);
                break;
            case R.id.bt_separate:
                // A member with role 0 in a class with more than one member cannot leave directly.
                // Confirming opens ClassActivity at index 1, asks the member list to refresh and
                // finishes this activity, so the role can be handed over first. Every other case,
                // including a role-0 member alone in the class (classMemberNum 1), gets the plain
                // confirmation that calls quitClass.
                if (classInfoEntity.classMemberNum > 1 && classInfoEntity.memberRole == 0) {
                    //有其他成员班级
                    new BaseAlertDialog.Builder(getContext())
                            .setLayout(R.layout.dialog_leave_class)
                            .setTitle("您确认要退出班级？\n退出前，您需要将班长转让给副班长")
                            .setLeft("取消", null)
                            .setRight("确定", new BaseAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    Intent intent = new Intent(getContext(), ClassActivity.class);
                                    intent.putExtra("index", 1);
                                    startActivity(intent);
                                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.REFRESH_CLASSMEMEBER_LIST, 1));
                                    getActivity().finish();
                                }
                            })
                            .build().show();
                } else {
                    new BaseAlertDialog.Builder(getContext())
                            .setLayout(R.layout.dialog_leave_class)
                            .setTitle("您确认要退出班级？")
                            .setMsg("退出后您将不能再享受福利、红包、班费等内容")
                            .setLeft("考虑一下", null)
                            .setRight("决定好了", new BaseAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, View v) {
                                    quitClass();
                                }
                            })
                            .build().show();
                }
                break;
        }
    }

    /**
     * Clears the local messages of the group conversation whose id is stored in UserUtils. A
     * missing conversation is skipped, but the CLEAN_MESSAGE event and the toast are still sent.
     */
    private void clearGroupHistory() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(UserUtils.getSingleston().huanxinGroupId, EMConversation.EMConversationType.GroupChat);
        if (conversation != null)
            conversation.clearAllMessages();
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CLEAN_MESSAGE,null));
        toast("聊天记录已被清空");
    }

    /**
     * Leaves the class stored in UserUtils rather than the activity's classKey. On success the
     * stored classKey and className are emptied, QUITCLASS is broadcast and the app returns to the
     * main activity. A failure shows an alert built from the network code.
     */
    private void quitClass() {
        pd.show();
        ApiAll.quitClass(getContext(), UserUtils.getSingleston().classKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (baseResponseEntity.status.equals("success")) {
                    UserUtils.getSingleston().classKey = "";
                    UserUtils.getSingleston().className = "";
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.QUITCLASS,null));
                    Utils.toMainActivity(getContext());
                } else {
                    toast(baseResponseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Fills the screen from classInfoEntity, so it must only run after a successful parse.
     */
    private void bindData() {
        FrescoUtil.loadCircleImage(iv_classImg, classInfoEntity.headImageUrl, R.drawable.class_head_defualt);
        // Marks the info area as loaded; initData clears this flag before each new request.
        infoVg.setSelected(true);

        // Role 0 sees all four rows and a QQ line with a "not set" placeholder. Role 1 loses the
        // promote row and gets an empty QQ value when none is set. Role 2 also loses the verify
        // row, and the same text view shows the monitor's nickname instead of the QQ group. Any
        // other role leaves visibility and that text unchanged.
        switch (classInfoEntity.memberRole) {
            case 0:
                rl_consume.setVisibility(View.VISIBLE);
                rl_briefIntro.setVisibility(View.VISIBLE);
                rl_verify.setVisibility(View.VISIBLE);
                rl_promote.setVisibility(View.VISIBLE);
                tv_qqGroup.setText(String.format("班级Q群： %s", TextUtils.isEmpty(classInfoEntity.classQqGroup) ? "未设置" : classInfoEntity.classQqGroup));
                break;
            case 1:
                rl_consume.setVisibility(View.VISIBLE);
                rl_briefIntro.setVisibility(View.VISIBLE);
                rl_verify.setVisibility(View.VISIBLE);
                rl_promote.setVisibility(View.GONE);
                tv_qqGroup.setText(String.format("班级Q群： %s", TextUtils.isEmpty(classInfoEntity.classQqGroup) ? "" : classInfoEntity.classQqGroup));
                break;
            case 2:
                rl_consume.setVisibility(View.VISIBLE);
                rl_briefIntro.setVisibility(View.VISIBLE);
                rl_verify.setVisibility(View.GONE);
                rl_promote.setVisibility(View.GONE);
                tv_qqGroup.setText(String.format("班长： %s", classInfoEntity.monitorNickName == null ? "" : classInfoEntity.monitorNickName));
                break;
        }
        tv_className.setText(classInfoEntity.className);
        // An empty classSn hides the line, but its text is still set below.
        tv_classId.setVisibility(TextUtils.isEmpty(classInfoEntity.classSn) ? View.GONE : View.VISIBLE);
        tv_classId.setText(String.format("班级号  %s", classInfoEntity.classSn));
        tv_grade.setText(String.format("年级：%s", classInfoEntity.gradeName));
        localIv.setVisibility(TextUtils.isEmpty(classInfoEntity.displayName) ? View.GONE : View.VISIBLE);
        tv_location.setText(classInfoEntity.displayName);
        // For example, 12 members out of a maximum of 50 show as "人数：12/50".
        tv_classNum.setText(String.format("人数：%d/%d", classInfoEntity.classMemberNum, classInfoEntity.maxClassMemberNum));
        tv_expendNum.setText(String.valueOf(classInfoEntity.classMemberFeeListNum));
        // A zero count is made INVISIBLE rather than GONE, so the badge keeps its space in the
        // layout.
        tv_expendNum.setVisibility(classInfoEntity.classMemberFeeListNum == 0 ? View.INVISIBLE : View.VISIBLE);
        tv_verifyNum.setText(String.valueOf(classInfoEntity.appayJionNum));
        tv_verifyNum.setVisibility(classInfoEntity.appayJionNum == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void initListener() {
        rl_consume.setOnClickListener(this);
        rl_verify.setOnClickListener(this);
        rl_briefIntro.setOnClickListener(this);
        rl_promote.setOnClickListener(this);
        bt_separate.setOnClickListener(this);
        bt_clear_history.setOnClickListener(this);
    }

    /**
     * Clears the loaded flag and fetches again; called on creation and when the verify list
     * reports it has finished.
     */
    private void initData() {
        infoVg.setSelected(false);
        getClassInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so initData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(FinishEntity event) {
        if (event.refresh.equals("VerifyListFragment")) {
            initData();
        }
    }
}
