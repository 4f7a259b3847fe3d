/*
 * Shows a payment screen for one membership item and lets the user pick between two payment
 * methods. newInstance places the order bean in the arguments bundle, and onAttach takes the host
 * activity as a GoldHelpInterface. init then reads the bean back and fills the views from the
 * first item in courseMemberCourseArray. The chosen method is kept in payCode and read through
 * getPayCode. Paying and showing the rules are passed to the host, so the host must implement the
 * interface before init or any click runs.
 */
package com.rennofen.android.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.receiver.GoldHelpInterface;
import com.rennofen.android.utils.DateUtil;
import com.rennofen.android.utils.UserUtils;

import java.text.ParseException;
import java.util.Locale;

public class SupperOneFragment extends SuperBaseFragment {
    @BindView(R.id.yue01Tv)
    TextView yue01Tv;
    @BindView(R.id.lastTimeTv)
    TextView lastTimeTv;
    @BindView(R.id.wxTv)
    TextView wxTv;
    @BindView(R.id.zfbTv)
    TextView zfbTv;
    @BindView(R.id.ruleCb)
    CheckBox ruleCb;
    @BindView(R.id.logoIv)
    TextView logoIv;
    @BindView(R.id.ruleTv)
    TextView ruleTv;

    @BindView(R.id.leftCoinTv)
    TextView leftCoinTv;
    @BindView(R.id.zkCoinTv)
    TextView zkCoinTv;
    @BindView(R.id.costTv)
    TextView costTv;

    /**
     * Set only when the host activity implements GoldHelpInterface and null otherwise, and
     * initData and the click handler call it directly.
     */
    private GoldHelpInterface mGoldHelp;
    private MemberOrderBean mMemberOrderBean;

    /**
     * The default matches the first option, which initData marks as selected.
     */
    private String payCode = "client_wx";

    /**
     * The bean travels in the arguments bundle as a Serializable, so a fragment recreated by the
     * framework can still read it.
     */
    public static SupperOneFragment newInstance(MemberOrderBean mMemberOrderBean) {
        Bundle b  = new Bundle();
        b.putSerializable("mMemberOrderBean",mMemberOrderBean);
        SupperOneFragment supperOneFragment = new SupperOneFragment();
        supperOneFragment.setArguments(b);
        return supperOneFragment;
    }

    @Override
    protected void init() {
        // The key must match the one written in newInstance.
        mMemberOrderBean = (MemberOrderBean) getArguments().getSerializable("mMemberOrderBean");
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_supper_one;
    }

    @OnClick({R.id.wxPayVg, R.id.zfbPayVg, R.id.payBtn, R.id.ruleTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wxPayVg:
                // While haveNoPayOrder is true the payment method is locked, so taps leave both
                // the selection and payCode unchanged.
                if (!mMemberOrderBean.haveNoPayOrder) {
                    wxTv.setSelected(true);
                    zfbTv.setSelected(false);
                    payCode = "client_wx";
                }
                break;
            case R.id.zfbPayVg:
                if (!mMemberOrderBean.haveNoPayOrder) {
                    wxTv.setSelected(false);
                    zfbTv.setSelected(true);
                    payCode = "alipay_pc_direct";
                }
                break;
            case R.id.payBtn:
                // Passes only the checkbox state, and the host decides whether to proceed.
                mGoldHelp.onPay(ruleCb.isChecked());
                break;
            case R.id.ruleTv:
                mGoldHelp.showRule();
                break;
        }
    }

    protected void initData() {
        wxTv.setSelected(true);
        zfbTv.setSelected(false);
        ruleTv.setText(String.format("《%s》", getString(R.string.supper_rule_info)));

        // Only the first item is shown, and an empty list throws here.
        MemberItemBean memberItemBean = mMemberOrderBean.courseMemberCourseArray.get(0);
        // INVISIBLE rather than GONE keeps the slogan's space in the layout when the slogan is
        // empty.
        logoIv.setVisibility(TextUtils.isEmpty(memberItemBean.promoteSlogon)?View.INVISIBLE:View.VISIBLE);
        logoIv.setText(memberItemBean.promoteSlogon);

        // The host is told the current item before the remaining text views are filled.
        mGoldHelp.setCurrGold(memberItemBean);

        // Only the price is wrapped in a red font tag; for example, validPeriod 3 and rmbCount 30
        // render as "3个月  ￥30" with "￥30" in red.
        Spanned yuStr = Html.fromHtml(memberItemBean.validPeriod+"个月"+"  <font color=\"red\">￥"+memberItemBean.rmbCount+"</font>");
        yue01Tv.setText(yuStr);
        // All four setText calls share one try block, so a ParseException from the date formatting
        // also leaves the coin and cost views unset.
        try {
            lastTimeTv.setText(
                    String.format("%s-%s", DateUtil.stamp2ymd(memberItemBean.baginTime, "yyyy.MM.dd"),
                            DateUtil.stamp2ymd(memberItemBean.endTime, "yyyy.MM.dd")));
            leftCoinTv.setText(String.format(Locale.getDefault(), "%d学币", UserUtils.getSingleston().leftCoins));
            // The coins to be deducted are shown with a leading minus; for example, exchangeCoins
            // 20 shows "-20".
            zkCoinTv.setText(String.format(Locale.getDefault(), "-%d",memberItemBean.exchangeCoins));
            costTv.setText(String.format(Locale.getDefault(),"￥%s",memberItemBean.rmb));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GoldHelpInterface) {
            mGoldHelp = (GoldHelpInterface) activity;
        }
    }

    @Override
    String getPayCode() {
        return payCode;
    }
}
