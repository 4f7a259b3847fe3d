/*
 * Shows the signed-in user's membership page: name, phone, VIP grade and study grade from the
 * cached user, plus a list of packages loaded from the server into a SupperAdapter. On start, init
 * first checks membership. A member is sent to GoldActivity and this screen finishes. For a
 * non-member, the server is asked for an unpaid membership order, and if one exists the user may
 * be redirected by order kind. The loading overlay is hidden only when that query reports no
 * unpaid order.
 */
package com.rennofen.android.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.SupperAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.entity.SupperBean;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.List;

public class SupperListActivity2 extends BaseActivity {

    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.mLevelTv)
    TextView mLevelTv;
    @BindView(R.id.xbTv)
    TextView xbTv;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in showVIP just before loadSuppers is called, so the list callback finds it set.
     */
    private SupperAdapter adapter;

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        // finish() inside checkHasOrder only requests closing, so the rest of init still fills the
        // header and starts the package load.
        checkHasOrder();
        nameTv.setText(UserUtils.getSingleston().nickname);
        // Uses the login name when it is non-empty, otherwise the mobile number, wrapped in
        // parentheses: a login name "abc" shows as "(abc)".
        phoneTv.setText(String.format("(%s)", TextUtils.isEmpty(UserUtils.getLoginName()) ? UserUtils.getSingleston().mobile : UserUtils.getLoginName()));
        showVIP();
    }

    /**
     * 查询订单
     */
    private void checkHasOrder() {
        // Members skip the order query entirely: they go straight to GoldActivity and this screen
        // closes.
        if (UserUtils.getSingleston().isMember) {
            startActivityForResult(GoldActivity.class, 100);
            finish();
        } else {
            ApiAll.getNoPayMemberOrderByMemberKey(this, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    MyLogUtils.json(info.getRetDetail());
                    BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    // Any status other than "success" shows the server message and closes the
                    // screen.
                    if (responseEntity.status.equals("success")) {
                        MemberOrderBean memberOrderBean = JsonUtils.getObject(responseEntity.result, MemberOrderBean.class);
                        // With an unpaid order the user is sent on and the loading overlay stays
                        // up; without one the overlay is removed so the page shows.
                        if (memberOrderBean.haveNoPayOrder) {
                            // 1: gold member, 2: super member
                            switch (memberOrderBean.memberKind) {
                                // A memberKind other than 1 or 2 matches no case, so nothing opens
                                // and loadingVg stays visible.
                                case 1:
                                    Intent intent = new Intent(SupperListActivity2.this, GoldActivity.class);
                                    startActivityForResult(intent, 100);
                                    break;
                                case 2:
                                    Intent intents = new Intent(SupperListActivity2.this, SupperActivity.class);
                                    startActivityForResult(intents, 100);
                                    break;
                            }
                        } else {
                            ViewUtils.gone(loadingVg);
                        }
                    } else {
                        toast(responseEntity.message);
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A failed request shows an alert built from the net code, then closes the
                    // screen.
                    Utils.alert(getActivity(), info.getNetCode());
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; request code 100 from the redirects above is not
        // inspected here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示VIP信息
     */
    private void showVIP() {
        // Every header value comes from the cached user singleton, not from a server call.
        User user = UserUtils.getSingleston();
        Utils.setText(mLevelTv, user.vipGradeName);
        Utils.setText(xbTv, String.format("学霸等级: %s", user.studyGradeName));
        adapter = new SupperAdapter(this);
        // The RecyclerView lays out no rows until a layout manager is set.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        loadSuppers();
    }

    /**
     * 获取套餐列表
     */
    private void loadSuppers() {
        // Package data is read from the result field of the common response wrapper, parsed as an
        // array of SupperBean.
        ApiAll.showCourseMemberCourseForClient(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    List<SupperBean> list = JsonUtils.getArray(responseEntity.result, SupperBean.class);
                    // The list is applied only when it has at least one entry. A null or empty
                    // list leaves the adapter as it was.
                    if (list != null && list.size() >= 1) {
                        adapter.setDataList(list);
                    }
                } else {
                    // A non-success status shows the server message but, unlike checkHasOrder,
                    // leaves the screen open.
                    ToastUtils.show(getContext(), responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only a 401 net code is acted on, by opening login; other failures leave the list
                // as it was with no message.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        // This layout must contain every id bound in SupperListActivity2_ViewBinding, or the
        // lookups there fail.
        return R.layout.activity_super_list2;
    }
}
