/*
 * Shows the user's profile screen. Each time it resumes, it shows a loading overlay, fetches the
 * user's details from the server, saves them through UserUtils, and fills the nickname, avatar and
 * membership views for the user's tier. Clicks open the settings, recharge, order, exchange and
 * member screens. Recharge and member screens are started for a result, so a RESULT_OK return
 * triggers another fetch. A failed fetch or a non-success status closes the screen. Some views are
 * looked up with $ in initView; the @BindView fields are assigned by MineActivity_ViewBinding.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.contract.MineContract;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.presenter.MinePresenter;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.utils.FrescoUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;

import java.io.IOException;

public class MineActivity extends BaseActivity implements View.OnClickListener, MineContract.View {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, so each
     * value must stay distinct.
     */
    private static final int TO_RECHARGE = 11;
    private static final int TO_GOLD_HY = 10;
    private static final int TO_USER_DETAILS = 22;
    private RelativeLayout ibBackMine;
    private RelativeLayout ibSetting;
    private RelativeLayout rlRecharge;
    private RelativeLayout rlOrder;
    private RelativeLayout rlGoodCommit;
    private RelativeLayout rlGoldMine;
    private RelativeLayout rlFlowerExchange;
    private RelativeLayout rlHead;
    private TextView tv_nickname;
    private SimpleDraweeView iv_head;
    private MinePresenter mPresenter;
    @BindView(R.id.ib_gomember)
    ViewGroup ib_goMember;
    private TextView qxTv;
    private TextView ktTv;
    @BindView(R.id.tv_version_name)
    TextView tv_versionName;
    @BindView(R.id.supperTv)
    TextView supperTv;
    @BindView(R.id.goldIv1)
    ImageView goldIv1;
    @BindView(R.id.goldIv2)
    ImageView goldIv2;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;

    @Override
    protected int getContentView() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initView() {
        rlHead = (RelativeLayout) $(R.id.rl_head);
        qxTv = (TextView) $(R.id.qxTv);
        ktTv = (TextView) $(R.id.ktTv);
        // Makes the status bar transparent over the header layout, so rlHead must be looked up
        // before this call.
        StatusBarUtil.setTransparentForImageView(this, rlHead);
        rlRecharge = (RelativeLayout) $(R.id.rl_recharge_mine);
        rlFlowerExchange = (RelativeLayout) $(R.id.rl_flower_exchange);
        rlGoldMine = (RelativeLayout) $(R.id.rl_gold_mine);
        rlOrder = (RelativeLayout) $(R.id.rl_order);
        rlGoodCommit = (RelativeLayout) $(R.id.rl_good_commit);
        ibSetting = (RelativeLayout) $(R.id.ib_setting);
        ibBackMine = (RelativeLayout) $(R.id.ib_back_mine);
        tv_nickname = (TextView) $(R.id.tv_nickname_mine);
        iv_head = (SimpleDraweeView) $(R.id.iv_head_mine);
    }

    @Override
    protected void initData() {
        // The version label is a fixed literal rather than a value read from package info.
        tv_versionName.setText(String.format("V%s", "4.48"));
        // onClick's rate-app case calls into the presenter, so it must exist before any click can
        // arrive.
        mPresenter = new MinePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, rather than once in initData, reloads the profile every time the screen
        // comes back to the foreground, including returns from child screens.
        showData();
    }

    private void showData() {
        // The overlay stays visible until a success response hides it; on any failure the activity
        // finishes instead.
        ViewUtils.visible(loadingVg);
        getDataFromServer();
    }

    @Override
    protected void initListener() {
        ibSetting.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlGoldMine.setOnClickListener(this);
        rlFlowerExchange.setOnClickListener(this);
        rlGoodCommit.setOnClickListener(this);
        rlRecharge.setOnClickListener(this);
        ibBackMine.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ib_goMember.setOnClickListener(this);
        rlRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so every view registered in initListener needs a
        // matching case here.
        switch (v.getId()) {
            case R.id.ib_back_mine:
                onBackPressed();
                break;
            case R.id.ib_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.rl_recharge_mine:
                startActivityForResult(RechargeActivity2.class, TO_RECHARGE);
                break;
            case R.id.rl_flower_exchange:
                startActivity(FlowerExchangeActivity.class);
                break;
            case R.id.rl_gold_mine:
                Utils.toSupperList(getContext());
                break;
            case R.id.rl_order:
                startActivity(OrderListActivity.class);
                break;
            case R.id.rl_good_commit:
                String packageName = getPackageName();
                mPresenter.goMarket(packageName);
                break;
            // The member entry and the avatar both open MemberActivity for a result, so returning
            // with RESULT_OK refreshes the profile.
            case R.id.ib_gomember:
            case R.id.iv_head_mine:
                startActivityForResult(MemberActivity.class, TO_USER_DETAILS);
        }
    }

    /**
     * Convenience launcher using a plain intent with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toMarket(Intent intent) {
        startActivity(intent);
    }

    /**
     * Left empty; network failures of the profile fetch are handled in getDataFromServer's
     * onFailure instead.
     */
    @Override
    public void networkError() {
    }

    /**
     * Chooses one of three tiers, checking isAnnualFeeMember first, so a user flagged as both
     * kinds of member shows the gold tier. The nickname comes from the user argument, but the
     * avatar and expiry date come from the UserUtils singleton; these match only because the
     * caller passes that singleton.
     */
    private void initLoginUI(User user) {
        // An empty nickname leaves whatever text the view already shows.
        if (!android.text.TextUtils.isEmpty(user.nickname)) {
            tv_nickname.setText(user.nickname);
        }
        FrescoUtil.loadCircleImage(iv_head, Utils.imageUrl(UserUtils.getSingleston().headImgPath), R.drawable.default_head);
        if (user.isAnnualFeeMember) {
            supperTv.setText("黄金会员");
            // Renders the expiry as the yyyy.MM.dd date followed by the expiry label. The
            // regular-member branch reads the same annualFeeEffectiveTime field.
            qxTv.setText(String.format("%s 到期", Utils.getDateByLong(UserUtils.getSingleston().annualFeeEffectiveTime, "yyyy.MM.dd")));
            ktTv.setText("");
            goldIv1.setVisibility(View.VISIBLE);
            goldIv2.setVisibility(View.VISIBLE);
            goldIv2.setImageResource(R.drawable.gold_hy);
            // The selected state of the avatar is true for both member tiers and false otherwise,
            // so the layout can style members differently.
            iv_head.setSelected(true);
        } else if (user.isMember) {
            supperTv.setText("普通会员");
            qxTv.setText(String.format("%s 到期", Utils.getDateByLong(UserUtils.getSingleston().annualFeeEffectiveTime, "yyyy.MM.dd")));
            ktTv.setText("升级");
            goldIv1.setVisibility(View.GONE);
            goldIv2.setVisibility(View.VISIBLE);
            goldIv2.setImageResource(R.drawable.pthuiyuam);
            iv_head.setSelected(true);
        } else {
            supperTv.setText("会员");
            qxTv.setText("");
            ktTv.setText("立即开通");
            goldIv1.setVisibility(View.GONE);
            goldIv2.setVisibility(View.GONE);
            iv_head.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A RESULT_OK under TO_GOLD_HY closes this screen instead of refreshing it.
            case TO_GOLD_HY:
                finish();
                break;
            case TO_RECHARGE:
            case TO_USER_DETAILS:
                showData();
                break;
        }
    }

    /**
     * 获取后台数据进行填充
     */
    private void getDataFromServer() {
        // Both callbacks end the loading state: success hides the overlay and renders the data;
        // any failure finishes the activity.
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity be = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // On success, the parsed User is saved first and the UI is then drawn from the
                // saved singleton, not from the freshly parsed object.
                if (be.status.equals("success")) {
                    ViewUtils.gone(loadingVg);
                    UserUtils.saveUserBean(JsonUtils.getObject(be.result, User.class));//保存最新的信息到本地
                    initLoginUI(UserUtils.getSingleston());
                } else {
                    // Shows the server's message, then leaves the screen, since there is no
                    // profile to display.
                    toast(be.message);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A 401 code also opens the login flow, but the screen finishes whatever the code
                // was.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
                finish();
            }
        });
    }
}
