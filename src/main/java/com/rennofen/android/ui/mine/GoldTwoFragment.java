/*
 * Shows two membership offers from the MemberOrderBean passed in the arguments. The user selects
 * one offer and one of two payment codes, and rule and pay taps are passed on to the host. init
 * reads the bean back and runs initData, which labels both items and then calls onSelectItem.
 * onSelectItem marks a row, reports the chosen item to the host through GoldHelpInterface and
 * fills the date, coin and cost labels. When the bean flags an unpaid order, the row is picked by
 * matching its price and then locked, so item and payment taps are ignored; getPayCode gives the
 * current payment code to the host.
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

public class GoldTwoFragment extends SuperBaseFragment {
    @BindView(R.id.item01Vg)
    ViewGroup item01Vg;

    @BindView(R.id.item02Vg)
    ViewGroup item02Vg;

    @BindView(R.id.yue01Tv)
    TextView yue01Tv;

    @BindView(R.id.yue02Tv)
    TextView yue02Tv;

    @BindView(R.id.leftCoinTv)
    TextView leftCoinTv;

    @BindView(R.id.zkCoinTv)
    TextView zkCoinTv;

    @BindView(R.id.lastTimeTv)
    TextView lastTimeTv;

    @BindView(R.id.costTv)
    TextView costTv;

    @BindView(R.id.wxTv)
    TextView wxTv;

    @BindView(R.id.zfbTv)
    TextView zfbTv;

    @BindView(R.id.ruleCb)
    CheckBox ruleCb;

    @BindView(R.id.logo1Iv)
    TextView logo1Iv;

    @BindView(R.id.logo0Iv)
    TextView logo0Iv;

    @BindView(R.id.ruleTv)
    TextView ruleTv;

    /**
     * Payment code returned by getPayCode; it starts on the same code that initData marks as
     * selected on the wx row.
     */
    private String payCode="client_wx";
    /**
     * Host callback, captured in onAttach only when the activity implements GoldHelpInterface.
     */
    private GoldHelpInterface mGoldHelp;

    public static GoldTwoFragment newInstance(MemberOrderBean memberBean){
        Bundle bundle=new Bundle();
        bundle.putSerializable("mMemberOrderBean",memberBean);
        GoldTwoFragment fragment=new GoldTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private MemberOrderBean mMemberOrderBean;
    @Override
    protected void init() {
        Bundle bundle = getArguments();
        mMemberOrderBean = (MemberOrderBean) bundle.getSerializable("mMemberOrderBean");
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_gold_two;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GoldHelpInterface) {
            mGoldHelp = (GoldHelpInterface) activity;
        }
    }

    protected void initData() {
        wxTv.setSelected(true);
        zfbTv.setSelected(false);
        String ruleDes=getString(R.string.gold_rule_info);
        ruleTv.setText("《"+ruleDes+"》");

        // Indices 0 and 1 are both read, so the array must hold at least two items.
        MemberItemBean item01 = mMemberOrderBean.courseMemberCourseArray.get(0);
        // INVISIBLE keeps the slogan's space, so both rows stay aligned when a slogan is empty or
        // null.
        logo0Iv.setVisibility(TextUtils.isEmpty(item01.promoteSlogon) ? View.INVISIBLE : View.VISIBLE);
        logo0Iv.setText(item01.promoteSlogon);

        MemberItemBean item02 = mMemberOrderBean.courseMemberCourseArray.get(1);
        logo1Iv.setVisibility(TextUtils.isEmpty(item02.promoteSlogon) ? View.INVISIBLE : View.VISIBLE);
        logo1Iv.setText(item02.promoteSlogon);

        // For example, validPeriod 12 and rmbCount 98 become "12个月  ￥98", with the price in red
        // after Html.fromHtml.
        String yue01Str = item01.validPeriod + "个月" + "  " + "<font color=\"red\">￥" + item01.rmbCount + "</font>";
        String yue02Str = item02.validPeriod + "个月" + "  " + "<font color=\"red\">￥" + item02.rmbCount + "</font>";
        Spanned spanned01 = Html.fromHtml(yue01Str);
        Spanned spanned02 = Html.fromHtml(yue02Str);
        yue01Tv.setText(spanned01);
        yue02Tv.setText(spanned02);

        //初始化选中第一个
        onSelectItem(0);

        // Runs after the default selection, so it can change which row is marked and replace the
        // cost and discount labels that onSelectItem just set.
        if (mMemberOrderBean.haveNoPayOrder){//有未支付的订单，特殊处理下
            MyLogUtils.e("是否是第一个："+(Math.abs(mMemberOrderBean.memberCoursePrice - item01.discountPrice) < 1e-8));
            //判断值相等
            if (Math.abs(mMemberOrderBean.memberCoursePrice - item01.discountPrice) < 1e-8){
                onSelectItem(0);
            }else{
                onSelectItem(1);
            }
            // Shows the order's own price over the item's rmb that onSelectItem wrote, and blanks
            // the coin discount with a single space.
            costTv.setText(String.format("￥%s",mMemberOrderBean.memberCoursePrice));
            zkCoinTv.setText(" ");
        }
    }

    /**
     * Marks the row at position as selected and the other as not, reports that item to the host
     * and refreshes the labels from it; only 0 and 1 are passed, one for each row.
     */
    private void onSelectItem(int position){
        item01Vg.setSelected(position==0);
        item02Vg.setSelected(position==1);
        MemberItemBean item = mMemberOrderBean.courseMemberCourseArray.get(position);
        //调用选中
        mGoldHelp.setCurrGold(item);
        // A timestamp parse failure also skips the coin and cost labels, so they keep their
        // previous text.
        try {
            lastTimeTv.setText(String.format(Locale.getDefault(),"%s-%s",
                    DateUtil.stamp2ymd(item.baginTime,"yyyy.MM.dd"),
                    DateUtil.stamp2ymd(item.endTime,"yyyy.MM.dd")));

            leftCoinTv.setText(String.format(Locale.getDefault(),"%d学币",
                    UserUtils.getSingleston().leftCoins));

            zkCoinTv.setText(String.format(Locale.getDefault(),"-%d",item.exchangeCoins));

            costTv.setText(String.format(Locale.getDefault(),"￥%s",item.rmb));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.item01Vg,R.id.item02Vg,R.id.ruleTv,R.id.wxPayVg, R.id.zfbPayVg,R.id.payBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item01Vg:
                // While an unpaid order exists, the row and payment code chosen in initData are
                // locked, so row and payment taps return early.
                if (mMemberOrderBean.haveNoPayOrder) return;
                if (mMemberOrderBean!=null)
                    onSelectItem(0);
                break;
            case R.id.item02Vg:
                if (mMemberOrderBean.haveNoPayOrder) return;
                if (mMemberOrderBean!=null)
                    onSelectItem(1);
                break;
            case R.id.wxPayVg:
                if (mMemberOrderBean.haveNoPayOrder) return;
                wxTv.setSelected(true);
                zfbTv.setSelected(false);
                payCode="client_wx";
                break;
            case R.id.zfbPayVg:
                if (mMemberOrderBean.haveNoPayOrder) return;
                wxTv.setSelected(false);
                zfbTv.setSelected(true);
                payCode="alipay_pc_direct";
                break;
            case R.id.ruleTv:
                mGoldHelp.showRule();
                break;
            case R.id.payBtn:
                // Passes the rule checkbox state; the host decides how to treat an unticked box.
                mGoldHelp.onPay(ruleCb.isChecked());
                break;
        }
    }

    @Override
    String getPayCode() {
        return payCode;
    }
}
