/*
 * Shows one class member's profile, fetched by the member key in the launching intent, and offers
 * the role actions that the server's auth list allows. initData reads the key and calls
 * loadMember, whose success callback stores the parsed ClassmateEntry in classInfo and then calls
 * bindData. bindData fills the text views, chooses the bottom buttons through showBottom and draws
 * the profile through showByBean. Each action shows the shared loading dialog pd, calls an ApiAll
 * endpoint, and on a network reply sets RESULT_OK and finishes. A network failure dismisses pd and
 * shows an alert with the net code.
 */
package com.rennofen.android.ui.classmate;

import android.app.Activity;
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
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.entity.ClassmateEntry;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassmateDetailsActivity extends BaseActivity {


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
    @BindView(R.id.classNameTv)
    TextView classNameTv;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.bzIv)
    ImageView bzIv;
    @BindView(R.id.xbIv)
    ImageView xbIv;
    @BindView(R.id.thIv)
    ImageView thIv;
    @BindView(R.id.woIv)
    ImageView woIv;
    @BindView(R.id.xbTv)
    TextView xbTv;
    @BindView(R.id.tv_mark1)
    TextView tv_mark1;
    @BindView(R.id.tv_mark3)
    TextView tv_mark3;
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
    /**
     * Comes from the intent extra "memberKey" and is passed unchecked to the member request, so a
     * missing extra sends null.
     */
    private String memberKey;
    /**
     * One loading dialog shared by every request; each callback dismisses it on both success and
     * failure, so it never stays open after a reply.
     */
    private GxLoadingDialog pd;

    @Override
    protected int getContentView() {
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_classmate_manager;
    }

    @Override
    protected void initView() {
        pd = Utils.pd(this);
    }

    @Override
    protected void initData() {
        // The key must be read before loadMember, because the request captures the field's value
        // when it is sent.
        memberKey = getIntent().getStringExtra("memberKey");
        loadMember();
    }

    private void loadMember() {
        pd.show();
        // The member and auth data arrive together in one response; the screen stays unfilled
        // until this succeeds.
        ApiAll.getClassMemberAndAuthByMemberKey(this, memberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // Only a "success" status fills the screen; any other status shows the server's
                // message and leaves classInfo unset, so no action button gets a listener.
                if (bm.status.equals("success")) {
                    // classInfo must be assigned before bindData, since bindData, showByBean and
                    // every action read it.
                    classInfo = JsonUtils.getObject(bm.result, ClassmateEntry.class);
                    bindData();
                } else {
                    toast(bm.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }


    private void bindData() {
        tv_mark1.setText(classInfo.district);
        // The school view collapses when the name is null or empty, so no blank row is left in the
        // layout.
        if (!TextUtils.isEmpty(classInfo.schoolName)) {
            tv_mark3.setVisibility(View.VISIBLE);
            tv_mark3.setText(classInfo.schoolName);
        } else {
            tv_mark3.setVisibility(View.GONE);
        }
        // Buttons get their listeners only here, after classInfo is set, so the action methods can
        // rely on classInfo.classMemberKey.
        showBottom(classInfo.authList);
        showByBean();
    }

    /**
     * Reads the auth codes in order 1, 2, 3, 4, 5; each later match overwrites the shared
     * toNewMerBtn text and listener. For example, the list [2, 4] ends with the label and listener
     * from the code 4 branch. A null or empty list hides both buttons.
     */
    private void showBottom(List<Integer> list) {
        if (list != null && list.size() > 0) {
            // The visibility of quitClassBtn is set here and again in the code 5 branch below;
            // both give the same result.
            quitClassBtn.setVisibility(list.contains(5) ? View.VISIBLE : View.GONE);
            if (list.contains(1)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("转让班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViceMonitors();
                    }
                });
            }

            if (list.contains(2)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("任命副班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointViceMonitor();
                    }
                });
            }

            if (list.contains(3)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("转让班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getViceMonitors();
                    }
                });
            }

            if (list.contains(4)) {
                toNewMerBtn.setVisibility(View.VISIBLE);
                toNewMerBtn.setText("解雇副班长");
                toNewMerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireViceMonitor();
                    }
                });
            }
            if (list.contains(5)) {
                quitClassBtn.setVisibility(View.VISIBLE);
                quitClassBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeMember();
                    }
                });
            } else {
                // With no remove button, the row gets 50 pixels of padding on each side, so
                // toNewMerBtn does not span the full width. When code 5 is present, the padding is
                // left unchanged.
                bottomVg.setPadding(50, 0, 50, 0);
            }
        } else {
            quitClassBtn.setVisibility(View.GONE);
            toNewMerBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // This empty listener is a placeholder; showBottom replaces it when the auth list contains
        // 5, and whichever assignment runs last stays in effect.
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
        super.onCreate(savedInstanceState);
    }


    /**
     * Null until loadMember succeeds; later requests only read from it.
     */
    private ClassmateEntry classInfo;

    /**
     * Draws the avatar, grades, counts, dates, name and badges from classInfo; it is called only
     * after classInfo has been assigned.
     */
    private void showByBean() {
        FrescoUtil.loadCircleImage(iv_head, classInfo.headImagePath, R.drawable.default_head);
        tvLevelVip.setText(classInfo.vipGradeName);
        xbTv.setText(String.format("学霸等级： %s", classInfo.studyGradeName));
        bfTv.setText(String.format("%d", classInfo.paidClassFee));
        jyTv.setText(String.format("%d", classInfo.totalExperience));
        // approveTime and loginTime are used as epoch milliseconds and shown as yyyy-MM-dd in the
        // device's time zone. Any exception is only printed, so the rest of the profile still
        // draws.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            joinTimeTv.setText(sdf.format(new Date(classInfo.approveTime)));
            lastTimeTv.setText(sdf.format(new Date(classInfo.loginTime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        classNameTv.setText(classInfo.nickName);
        // Role 0 shows the banzhang drawable and role 1 shows fubanzhang; any other value hides
        // the badge.
        switch (classInfo.memberRole) {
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
        // Each badge appears only when its flag is true.
        xbIv.setVisibility(classInfo.isMaxExperienceCount ? View.VISIBLE : View.GONE);
        thIv.setVisibility(classInfo.isMaxPaidClassFee ? View.VISIBLE : View.GONE);
        woIv.setVisibility(classInfo.isMe ? View.VISIBLE : View.GONE);
    }

    private void fireViceMonitor() {
        pd.show();
        ApiAll.fireViceMonitor(this, classInfo.classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // The server's message is shown and RESULT_OK is set without checking bm.status,
                // so any reply that reaches the app closes the screen as done.
                toast(bm.message);
                setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    private void appointViceMonitor() {
        pd.show();
        ApiAll.appointViceMonitor(this, classInfo.classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                toast(bm.message);
                setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Opens a dialog that asks for a reason. The kick request is sent only when the trimmed text
     * is not empty; otherwise a toast appears and the dialog stays open for another try.
     */
    private void removeMember() {
        View view = getLayoutInflater().inflate(R.layout.dialog_kick_memeber, null);

        final EditText contentEt = (EditText) view.findViewById(R.id.contentEt);
        final TextView commitBtn = (TextView) view.findViewById(R.id.commitBtn);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.show();
        // Set after show so that the window's default background is cleared and only the inflated
        // layout draws one.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String reason = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    toast("请输入你要移除该同学的理由");
                } else {
                    // The trimmed reason is sent, so text made only of spaces never reaches the
                    // server.
                    kickClassMember(reason);
                    dialog.dismiss();
                }
            }
        });
    }

    private void kickClassMember(String reason) {
        pd.show();
        ApiAll.kickClassMember(this, classInfo.classMemberKey, reason, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                toast(bm.message);
                setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Fetches the candidates for a monitor transfer. A successful, non-empty list opens the
     * picker, and an empty or unparsable list shows a toast.
     */
    private void getViceMonitors() {
        pd.show();
        ApiAll.getViceMonitorList(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // When the status is not "success", nothing is shown beyond dismissing pd.
                if (bm.status.equals("success") && bm.status.equals("success")) {
                    List<ClassmateBean> list = JsonUtils.getArray(bm.result, ClassmateBean.class);
                    if (list != null && list.size() > 0) {
                        showSelectDialog(list);
                    } else {
                        toast("没有可以选择的副班长");
                    }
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
     * Lists the candidates in a RecyclerView dialog. Tapping a row opens a confirmation dialog
     * naming that candidate and closes the picker; only the confirm button calls transferMonitor.
     */
    private void showSelectDialog(final List<ClassmateBean> list) {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_memeber, null);
        final RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ClassmateRvAdapter mAdapter = new ClassmateRvAdapter(this, list);
        mRecycleView.setAdapter(mAdapter);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The candidate's niceName is inserted into the HTML without escaping, and the
                // font tag colors it.
                Spanned title = Html.fromHtml("确定将班长转让给\t<font color='#1797eb'>" + list.get(position).niceName + "</font>\t么？");
                new BaseAlertDialog.Builder(getContext())
                        .setLayout(R.layout.dialog_leave_class)
                        .setTitle(title)
                        .setLeft("取消", null)
                        .setRight("确定", new BaseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View view) {
                                // Reads the key through the adapter at the captured position,
                                // while the title above reads the same position from list; both
                                // are built from the same list.
                                transferMonitor(mAdapter.getItem(position).classMemberKey);
                            }
                        })
                        .build()
                        .show();
                // The picker closes right after the confirmation opens, so cancelling the
                // confirmation leaves neither dialog on screen.
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Takes the chosen candidate's key instead of classInfo's. Unlike the other actions, it does
     * not log the response.
     */
    private void transferMonitor(String classMemberKey) {
        pd.show();
        ApiAll.transferMonitor(this, classMemberKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bm = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(bm.message);
                setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

}
