/*
 * Shows one of three member tiers and, for the top tier, starts a membership order. The tier index
 * and a MemberItemBean arrive through newInstance arguments or onRefresh, and swichItemByType sets
 * the radio indicator, tier image and button state from them. The button requests order details
 * from an endpoint picked by getMemberUrl; a pending unpaid order is passed to the host activity
 * through SupperOrderHelp, otherwise SupperOrderDialog is shown as a child fragment. onPay and
 * showRule forward to the host when it implements that interface.
 */
package com.rennofen.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.receiver.SupperOrderHelp;
import com.rennofen.android.ui.fragment.SupperOrderDialog;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;

/**
 * 超级会员
 */
public class MemberSupperFragment extends IBaseFragment {


    @BindView(R.id.commitTv)
    TextView commitTv;
    @BindView(R.id.mItemsIv)
    ImageView mItemsIv;
    @BindView(R.id.indicatorRg)
    RadioGroup indicatorRg;

    /**
     * Radio button ids indexed by tier, so the tier must be 0, 1 or 2.
     */
    private int[] indicatorIds = new int[]{R.id.item1, R.id.item2, R.id.item3};
    private MemberOrderBean mMemberOrderBean;
    private SupperOrderHelp mHelp;
    private MemberItemBean mMemberItemBean;
    private int stytle_type;
    /**
     * Progress dialog shown while the order request runs, created in init.
     */
    private GxLoadingDialog pd;

    /*
     * * @param stytle_type 0 铜牌  1 银牌  2 金牌
     **/
    public static MemberSupperFragment newInstance(int stytle_type, MemberItemBean memberItem) {
        Bundle args = new Bundle();
        args.putInt("stytle_type", stytle_type);
        args.putSerializable("data", memberItem);
        MemberSupperFragment fragment = new MemberSupperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_member_supper1;
    }

    @Override
    protected void init() {
        pd = Utils.pd(getContext());
        // Reads the values stored by newInstance; a fragment created any other way has no
        // arguments, and getArguments returns null.
        stytle_type = getArguments().getInt("stytle_type");
        mMemberItemBean = (MemberItemBean) getArguments().getSerializable("data");
        swichItemByType(stytle_type);
    }

    // 根据 type 修改图标和是否 显示按钮
    private void swichItemByType(int stytle_type) {
        // An index outside 0 to 2 throws here before any view changes.
        indicatorRg.check(indicatorIds[stytle_type]);
        switch (stytle_type) {
            case 0:
                mItemsIv.setImageResource(R.drawable.tong_items);
                // Tier 0 hides the button but keeps its space in the layout.
                ViewUtils.invisible(commitTv);
                break;
            case 1:
                mItemsIv.setImageResource(R.drawable.yin_items);
                ViewUtils.visible(commitTv);
                // Tier 1 shows the button disabled, with a label saying it cannot be opened.
                commitTv.setEnabled(false);
                commitTv.setText("不可开通");
                break;
            case 2:
                mItemsIv.setImageResource(R.drawable.jin_items);
                ViewUtils.visible(commitTv);
                commitTv.setEnabled(true);
                // sign 1 labels the button as a gold membership renewal; any other value labels it
                // as a new gold membership. Example: newInstance(2, item) with item.sign 1 gives
                // an enabled renew button.
                if (mMemberItemBean.sign == 1) {
                    commitTv.setText("立即续费金牌会员");
                } else
                    commitTv.setText("立即开通金牌会员");
                break;
        }
    }

    /**
     * Lets the host switch tier and data on an existing fragment; its views must already be bound.
     */
    public void onRefresh(int stytle_type, MemberItemBean memberItemBean) {
        mMemberItemBean = memberItemBean;
        this.stytle_type = stytle_type;
        swichItemByType(stytle_type);
    }

    @OnClick(R.id.commitTv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commitTv:
                getOrder();
                break;
        }
    }

    /**
     * 获取会员开通信息
     */
    private void getOrder() {
        pd.show();
        // Cleared first so getMemberOrderBean returns null until this request succeeds.
        mMemberOrderBean = null;
        ApiAll.toGoldMemberOrder(getContext(),getMemberUrl(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());

                BaseResponseEntity t = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Only the exact status "success" counts; any other status shows the server's
                // message.
                if (t.status.equals("success")) {
                    mMemberOrderBean = JsonUtils.getObject(t.result, MemberOrderBean.class);
                    if (mMemberOrderBean.haveNoPayOrder) {
                        mHelp.showPayOrderDialog(mMemberOrderBean);
                    } else
                        SupperOrderDialog.newInstance(mMemberOrderBean)
                                .show(getChildFragmentManager(), null);
                } else
                    toast(t.message);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Opens login only when Utils.is401 returns true for the net code; other failures
                // just close the dialog.
                if (Utils.is401(getActivity(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    public String getMemberUrl() {
        String url="";
        // memberKind 1 picks one of two upgrade endpoints by the user's annual-fee flag,
        // memberKind 2 has a fixed endpoint, and any other kind yields the empty string.
        if (mMemberItemBean.memberKind == 1) {
            //  晋级超级会员

           return  UserUtils.getSingleston().isAnnualFeeMember ? "https://clientapi.lessons.example/comosite-client/superCourseMember/authorization/toSuperMemberOrder" : "https://clientapi.lessons.example/comosite-client/ordinarySuperCourseMember/authorization/newShowUpgradeOrdinarySuperMember" ;
        } else if (mMemberItemBean.memberKind == 2) {
            //开通普通超级会员
           return "https://clientapi.lessons.example/comosite-client/ordinarySuperCourseMember/authorization/toOrdinarySuperMemberOrder";
        }
        return url;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mHelp stays null when the host does not implement SupperOrderHelp, which onPay and
        // showRule check before forwarding.
        if (activity instanceof SupperOrderHelp) {
            mHelp = (SupperOrderHelp) activity;
        }
    }

    public void onPay(String type) {
        if (mHelp != null)
            mHelp.onPay(type);
    }

    public void showRule() {
        if (mHelp != null)
            mHelp.showRule();
    }

    /**
     * The last successful order response, or null while a request is pending or after one fails.
     */
    public MemberOrderBean getMemberOrderBean() {
        return mMemberOrderBean;
    }
}
