/*
 * Shows a payment screen for two membership items, with one item selected at a time and one of two
 * payment methods. The order bean comes in through the arguments bundle, and the host activity,
 * taken as a GoldHelpInterface in onAttach, receives the selected item, pay requests and rule
 * requests. initData fills both item rows, then calls onSelectItem to select one item and redraw
 * the date, coin and cost views from it. When the order already has a pending payment, the item is
 * chosen by comparing prices and every selection tap is ignored. payCode holds the chosen method
 * for getPayCode.
 */
package com.rennofen.android.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.receiver.GoldHelpInterface;
import com.rennofen.android.utils.DateUtil;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;

import java.text.ParseException;
import java.util.Locale;

public class SupperTwoFragment extends SuperBaseFragment {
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
    @BindView(R.id.logo0Iv)
    TextView logo0Iv;
    @BindView(R.id.ruleTv)
    TextView ruleTv;

    @BindView(R.id.yue02Tv)
    TextView yue02Tv;
    @BindView(R.id.logo1Iv)
    TextView logo1Iv;
    @BindView(R.id.item01Vg)
    ViewGroup item01Vg;
    @BindView(R.id.item02Vg)
    ViewGroup item02Vg;
    @BindView(R.id.leftCoinTv)
    TextView leftCoinTv;
    @BindView(R.id.zkCoinTv)
    TextView zkCoinTv;
    @BindView(R.id.costTv)
    TextView costTv;

    /**
     * Null unless the host implements GoldHelpInterface, and onSelectItem calls it without a
     * check.
     */
    private GoldHelpInterface mGoldHelp;
    private MemberOrderBean mMemberOrderBean;

    /**
     * Starts on the first method, matching the selection that initData marks.
     */
    private String payCode = "client_wx";

    public static SupperTwoFragment newInstance(MemberOrderBean mMemberOrderBean) {
        Bundle b  = new Bundle();
        b.putSerializable("mMemberOrderBean",mMemberOrderBean);
        SupperTwoFragment supperOneFragment = new SupperTwoFragment();
        supperOneFragment.setArguments(b);
        return supperOneFragment;
    }

    @Override
    protected void init() {
        // Reads the bean under the key written by newInstance, and initData then needs it to hold
        // at least two items.
        mMemberOrderBean = (MemberOrderBean) getArguments().getSerializable("mMemberOrderBean");
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_supper_two;
    }

    @OnClick({R.id.item01Vg, R.id.item02Vg,R.id.wxPayVg, R.id.zfbPayVg, R.id.payBtn, R.id.ruleTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item01Vg:
                // A pending order locks the item choice, so the tap does nothing.
                if (!mMemberOrderBean.haveNoPayOrder) {
                    if (mMemberOrderBean != null) {
                        onSelectItem(0);
                    }
                }
                break;
            case R.id.item02Vg:
                if (!mMemberOrderBean.haveNoPayOrder) {
                    if (mMemberOrderBean != null) {
                        onSelectItem(1);
                    }
                }
                break;
            case R.id.wxPayVg:
                // Same lock for the payment method, so payCode stays unchanged while
                // haveNoPayOrder is true.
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
        MemberItemBean memberItemBean01 = mMemberOrderBean.courseMemberCourseArray.get(0);
        // INVISIBLE keeps each slogan's space so the two rows stay aligned when only one slogan is
        // empty.
        logo0Iv.setVisibility(TextUtils.isEmpty(memberItemBean01.promoteSlogon)?View.INVISIBLE:View.VISIBLE);
        logo0Iv.setText(memberItemBean01.promoteSlogon);
        // Index 1 requires at least two items; with fewer this throws.
        MemberItemBean memberItemBean02 = mMemberOrderBean.courseMemberCourseArray.get(1);
        logo1Iv.setVisibility(TextUtils.isEmpty(memberItemBean02.promoteSlogon)?View.INVISIBLE:View.VISIBLE);
        logo1Iv.setText(memberItemBean02.promoteSlogon);

        // Only the price is wrapped in a red font tag; for example, validPeriod 12 and rmbCount 98
        // render "12个月  ￥98" with "￥98" in red.
        Spanned yuStr01 = Html.fromHtml(memberItemBean01.validPeriod+"个月"+"  <font color=\"red\">￥"+memberItemBean01.rmbCount+"</font>");
        Spanned yuStr02 = Html.fromHtml(memberItemBean02.validPeriod+"个月"+"  <font color=\"red\">￥"+memberItemBean02.rmbCount+"</font>");
        yue01Tv.setText(yuStr01);
        yue02Tv.setText(yuStr02);

        // Runs before the pending-order branch so the views are filled and the host is notified
        // even when no order is pending.
        onSelectItem(0);

        // Item 0 is selected when its discountPrice equals memberCoursePrice within 1e-8, which
        // absorbs floating-point rounding; for example, 30.0 against 30.0 selects item 0, and 30.0
        // against 25.0 selects item 1 without comparing item 1's price.
        if (mMemberOrderBean.haveNoPayOrder){
            MyLogUtils.e("是否是第一个："+(Math.abs(mMemberOrderBean.memberCoursePrice - memberItemBean01.discountPrice) < 1e-8));
            if (Math.abs(mMemberOrderBean.memberCoursePrice - memberItemBean01.discountPrice) < 1e-8){
                onSelectItem(0);
            } else {
                onSelectItem(1);
            }
            // Replaces the cost that onSelectItem just wrote with the order's own price and blanks
            // the coin deduction, so the screen shows what the pending order charges.
            costTv.setText(String.format("￥%s", mMemberOrderBean.memberCoursePrice));
            zkCoinTv.setText(" ");
        }
    }

    /**
     * Selects one row by index, tells the host the matching item, and redraws the dates, balance,
     * deduction and cost from that item; index must be 0 or 1.
     */
    private void onSelectItem(int index) {
        // The two flags are always opposite, so exactly one row looks selected.
        item01Vg.setSelected(index==0);
        item02Vg.setSelected(index==1);

        MemberItemBean memberItemBean = mMemberOrderBean.courseMemberCourseArray.get(index);
        mGoldHelp.setCurrGold(memberItemBean);
        // A ParseException from the dates skips the coin and cost updates too, because all four
        // share this try block.
        try {
            lastTimeTv.setText(
                    String.format(Locale.getDefault(),
                            "%s-%s", DateUtil.stamp2ymd(memberItemBean.baginTime, "yyyy.MM.dd"),
                            DateUtil.stamp2ymd(memberItemBean.endTime, "yyyy.MM.dd")));

            leftCoinTv.setText(String.format(Locale.getDefault(), "%d学币", UserUtils.getSingleston().leftCoins));
            // The deduction is shown as a negative number; for example, exchangeCoins 20 shows
            // "-20".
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
