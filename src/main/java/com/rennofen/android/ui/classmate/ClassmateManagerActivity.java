/*
 * Shows one classmate's profile, passed in as a serialized ClassmateBean under the intent extra
 * "bean", and offers member-management actions that the server permits. bindData fills part of the
 * view from the bean and then starts loadAuth, which fetches a list of integer permission codes;
 * showBottom turns those codes into the bottom buttons and their click actions. Each action
 * (transfer through a chooser dialog, appoint, fire, or remove with a typed reason) is one ApiAll
 * call. On a parsed response it toasts the server message, posts a FinishEntity tagged
 * "VerifyListFragment" on the default EventBus and closes the screen. A shared loadingDialog
 * covers most of these calls.
 */
package com.rennofen.android.ui.classmate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ClassmateRvAdapter;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassEntity;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.receiver.MaxLengthWatcher;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassmateManagerActivity extends BaseActivity {

    @BindView(R.id.tv_level_vip)
    TextView tvLevelVip;
    @BindView(R.id.bfTv)
    TextView bfTv;
    @BindView(R.id.jyTv)
    TextView jyTv;
    @BindView(R.id.tv_mark11)
    TextView tvMark11;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_mark1)
    TextView tvMark1;
    @BindView(R.id.tv_mark3)
    TextView tvMark3;
    @BindView(R.id.classNameTv)
    TextView classNameTv;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.xbTv)
    TextView xbTv;
    @BindView(R.id.joinTimeTv)
    TextView joinTimeTv;
    @BindView(R.id.lastTimeTv)
    TextView lastTimeTv;
    @BindView(R.id.quitClassBtn)
    TextView quitClassBtn;
    @BindView(R.id.toNewMerBtn)
    TextView toNewMerBtn;
    @BindView(R.id.bottomVg)
    ViewGroup bottomVg;
    @BindView(R.id.bzIv)
    ImageView bzIv;
    @BindView(R.id.xbIv)
    ImageView xbIv;
    @BindView(R.id.thIv)
    ImageView thIv;
    @BindView(R.id.woIv)
    ImageView woIv;

    private ClassEntity classInfo;
    /**
     * Member shown on this screen. It is read from the intent before super.onCreate, and the
     * display methods and most requests dereference it without a null check.
     */
    private ClassmateBean bean;
    /**
     * Permission codes from loadAuth. They stay null until that request succeeds, and showBottom
     * treats null and empty the same way.
     */
    private ArrayList<Integer> auths;

    /**
     * Progress dialog created in initView. The requests that show it dismiss it in both their
     * success and failure callbacks.
     */
    private GxLoadingDialog loadingDialog;

    /**
     * Makes the status bar transparent as a side effect before returning the layout id.
     */
    @Override
    protected int getContentView() {
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_classmate_manager;
    }

    @Override
    protected void initView() {
        loadingDialog = Utils.pd(this);
    }

    @Override
    protected void initData() {
        bindData();
    }

    /**
     * Fills the district, study-grade and school views, then starts the permission request. The
     * school view is hidden when the name is null or empty.
     */
    private void bindData() {
        tvMark1.setText(bean.district);
        // xbTv is also set in showByBean with a space after the colon, so whichever method runs
        // last decides the spacing.
        xbTv.setText(String.format("学霸等级：%s", bean.studyGradeName));
        if (!TextUtils.isEmpty(bean.schoolName)) {
            tvMark3.setVisibility(View.VISIBLE);
            tvMark3.setText(bean.schoolName);
        } else {
            tvMark3.setVisibility(View.GONE);
        }
        loadAuth();
    }

    /**
     * Requests the permission codes for bean.memberKey. With status "success" the result is parsed
     * as an Integer list and applied by showBottom. Any other status only toasts the message,
     * leaving the buttons as the layout defines them. A network failure shows an alert with the
     * net code.
     */
    private void loadAuth() {
        ApiAll.getClassMemberAuth(this, bean.memberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {
                    auths = (ArrayList<Integer>) JsonUtils.getArray(entity.result, Integer.class);
                    showBottom();
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Maps permission codes onto the two bottom buttons. Code 5 alone controls the remove button.
     * Codes 1 to 4 all share toNewMerBtn, and each matching block overwrites its text and
     * listener, so the highest code present wins: for [1, 4] the button reads 解雇副班长 and fires the
     * vice monitor. When none of 1 to 4 is present, toNewMerBtn keeps whatever visibility the
     * layout gave it.
     */
    private void showBottom() {
        if (auths != null && auths.size() > 0) {
            quitClassBtn.setVisibility(auths.contains(5) ? View.VISIBLE : View.GONE);

            if (auths.contains(1)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("转让班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViceMonitors();
                    }
                });
            }
            if (auths.contains(2)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("任命副班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointViceMonitor();
                    }
                });
            }
            if (auths.contains(3)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("转让班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViceMonitors();
                    }
                });
            }
            if (auths.contains(4)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("解雇副班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireViceMonitor();
                    }
                });
            }
            if (auths.contains(5)) {
                quitClassBtn.setVisibility(View.VISIBLE);
                quitClassBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeMember();
                    }
                });
            } else {
                // Without code 5, the remaining button gets 50 of left and right padding.
                // setPadding takes raw pixels, so the visual width varies with screen density.
                bottomVg.setPadding(50, 0, 50, 0);
            }
        } else {
            // Null or empty codes hide both buttons.
            quitClassBtn.setVisibility(View.GONE);
            toNewMerBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // This empty listener is replaced by showBottom when code 5 is present; until then a tap
        // does nothing.
        quitClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so bean is already set if the base class runs initData, and
        // with it bindData, inside its own onCreate. A missing extra leaves bean null, and the
        // first dereference throws a NullPointerException.
        bean = (ClassmateBean) getIntent().getSerializableExtra("bean");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have bound the views this method writes
        // to.
        showByBean();
    }

    /**
     * Fills the header from the bean: the avatar is loaded through Fresco as a circle with
     * default_head as the placeholder, then come the VIP and study grade names, the fee and
     * experience values, the nickname and the badge icons.
     */
    private void showByBean() {
        FrescoUtil.loadCircleImage(iv_head, bean.headImagePath, R.drawable.default_head);
        tvLevelVip.setText(bean.vipGradeName);
        xbTv.setText(String.format("学霸等级： %s", bean.studyGradeName));
        // Concatenating with "" turns the value into text; for example, 120 becomes "120".
        bfTv.setText("" + bean.paidClassFee);
        jyTv.setText("" + bean.totalExperience);

        try {
            // Both times are treated as epoch milliseconds and shown as year-month-day in the
            // device's default time zone. Any exception is printed and skips the rest of the
            // block, so a failure on loginTime leaves the join date already set.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            joinTimeTv.setText(simpleDateFormat.format(new Date(bean.approveTime)));
            lastTimeTv.setText(simpleDateFormat.format(new Date(bean.loginTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        classNameTv.setText(bean.nickName);
        // Role 0 shows the banzhang badge and role 1 the fubanzhang badge; any other value hides
        // the badge.
        switch (bean.memberRole) {
            case 0:
                bzIv.setImageResource(R.drawable.banzhang);
                bzIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                bzIv.setImageResource(R.drawable.fubanzhang);
                bzIv.setVisibility(View.VISIBLE);
                break;
            default:
                bzIv.setVisibility(View.GONE);
                break;
        }
        // Each flag maps directly to one icon's visibility: true shows it, false hides it.
        xbIv.setVisibility(bean.isMaxExperienceCount ? View.VISIBLE : View.GONE);
        thIv.setVisibility(bean.isMaxPaidClassFee ? View.VISIBLE : View.GONE);
        woIv.setVisibility(bean.isMe ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends bean.classMemberKey with the loading dialog shown. Any parsed response, whatever its
     * status, toasts the message, posts the finish event and closes this screen. A network failure
     * only alerts and keeps the screen open.
     */
    private void fireViceMonitor() {
        loadingDialog.show();
        ApiAll.fireViceMonitor(this, bean.classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(entity.message);
                EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Same flow as fireViceMonitor, but no loading dialog is shown during this request.
     */
    private void appointViceMonitor() {
        ApiAll.appointViceMonitor(this, bean.classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(entity.message);
                EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Collects a removal reason in a custom dialog before the kick request is sent.
     */
    private void removeMember() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_kick_memeber, null);
        final EditText contentEt = (EditText) dialogView.findViewById(R.id.contentEt);
        final TextView commitBtn = (TextView) dialogView.findViewById(R.id.commitBtn);
        final TextView countNumTv = (TextView) dialogView.findViewById(R.id.countNumTv);
        // MaxLengthWatcher receives the 20-character limit together with the input, counter and
        // commit views.
        contentEt.addTextChangedListener(new MaxLengthWatcher(20, contentEt, countNumTv, commitBtn));

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialog.show();
        // The window is fetched after show, and its background is set to transparent so the
        // default dialog frame is not drawn behind the custom layout.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a reason of only spaces counts as empty and keeps the
                // dialog open with a prompt. Otherwise the request starts and the dialog closes
                // before any response arrives.
                String reason = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    toast("请输入移除理由");
                } else {
                    kickClassMember(reason);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the reason together with bean.classMemberKey. The callbacks follow fireViceMonitor's
     * pattern, without the loading dialog.
     */
    private void kickClassMember(String reason) {
        ApiAll.kickClassMember(this, bean.classMemberKey, reason, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(entity.message);
                EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }


    /**
     * Loads the candidates for a monitor transfer; this request carries no member key. A success
     * with a non-empty list opens the chooser, and an empty or null list toasts that none can be
     * chosen. Any other status only dismisses the loading dialog.
     */
    private void getViceMonitors() {
        loadingDialog.show();

        ApiAll.getViceMonitorList(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("副班长列表：" + info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    if (responseEntity.status.equals("success")) {
                        List<ClassmateBean> list = JsonUtils.getArray(responseEntity.result, ClassmateBean.class);
                        if (list != null && list.size() > 0) {
                            showSelectDialog(list);
                        } else {
                            toast("没有可以选择的副班长");
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Shows the candidates in a RecyclerView inside a dialog. Tapping a row opens a confirmation
     * that names the candidate and closes the chooser at once, so cancelling the confirmation does
     * not return to the list.
     */
    private void showSelectDialog(final List<ClassmateBean> list) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_select_memeber, null);

        RecyclerView mRecycleView = (RecyclerView) dialogView.findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ClassmateRvAdapter mAdapter = new ClassmateRvAdapter(this, list);
        mRecycleView.setAdapter(mAdapter);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The name shown comes from list, while the confirm action reads classMemberKey
                // from the adapter at the same position; the adapter was built from that same
                // list.
                Spanned message = Html.fromHtml("确定将班长转让给\t<font color='#1797eb'>" + list.get(position).niceName + "</font>\t么？");
                new BaseAlertDialog.Builder(getContext())
                        .setTitle(message)
                        .setLeft("取消", null)
                        .setRight("确定", new BaseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                transferMonitor(mAdapter.getItem(position).classMemberKey);
                            }
                        }).build().show();
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Transfers the monitor role to the given key under the loading dialog. It then follows the
     * same toast, event and finish path as the other actions, whatever the response status.
     */
    private void transferMonitor(String classMemberKey) {
        loadingDialog.show();

        ApiAll.transferMonitor(this, classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(responseEntity.message);
                EventBus.getDefault().post(new FinishEntity("VerifyListFragment"));
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                loadingDialog.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }
}
