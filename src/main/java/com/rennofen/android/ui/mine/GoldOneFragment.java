/*
 * Shows a single membership offer from the MemberOrderBean passed in the arguments, and lets the
 * user pick one of two payment codes before paying. newInstance stores the bean in the argument
 * bundle, and init reads it back and runs initData. initData fills the labels from the first item
 * of courseMemberCourseArray and reports that item to the host through GoldHelpInterface. Taps on
 * the payment rows update payCode, which the host reads through getPayCode, while the rule link
 * and the pay button are passed on to the host. The host reference is captured in onAttach, so it
 * has to be in place before init runs.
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

public class GoldOneFragment extends SuperBaseFragment {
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
     * Host callback, set in onAttach only when the activity implements GoldHelpInterface; it
     * receives the selected item, rule requests and pay requests.
     */
    private GoldHelpInterface mGoldHelp;

    public static GoldOneFragment newInstance(MemberOrderBean memberBean){
        Bundle bundle=new Bundle();
        // The key "mMemberOrderBean" must match the one init reads back.
        bundle.putSerializable("mMemberOrderBean",memberBean);
        GoldOneFragment fragment=new GoldOneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Payment code returned by getPayCode; it changes only through taps on the two payment rows.
     */
    private String payCode="client_wx";//默认微信支付

    private MemberOrderBean mMemberOrderBean;

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        mMemberOrderBean = (MemberOrderBean) bundle.getSerializable("mMemberOrderBean");
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_gold_one;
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

        // Only index 0 is read, so the array must hold at least one item.
        MemberItemBean item01 = mMemberOrderBean.courseMemberCourseArray.get(0);

        // INVISIBLE rather than GONE keeps the slogan's space in the layout when the slogan is
        // empty or null.
        logoIv.setVisibility(TextUtils.isEmpty(item01.promoteSlogon) ? View.INVISIBLE : View.VISIBLE);
        logoIv.setText(item01.promoteSlogon);
        //调用选中
        mGoldHelp.setCurrGold(item01);
        // For example, validPeriod 3 and rmbCount 30 give "3个月  ￥30", with the price shown in red
        // once Html.fromHtml parses the font tag.
        String yue01Str = item01.validPeriod + "个月" + "  " + "<font color=\"red\">￥" + item01.rmbCount + "</font>";
        Spanned spanned = Html.fromHtml(yue01Str);
        yue01Tv.setText(spanned);

        // If a timestamp fails to parse, the exception also skips the coin and cost labels, which
        // keep their layout text.
        try {
            lastTimeTv.setText(String.format("%s-%s",
                    DateUtil.stamp2ymd(item01.baginTime, "yyyy.MM.dd"),
                    DateUtil.stamp2ymd(item01.endTime, "yyyy.MM.dd")));

            leftCoinTv.setText(String.format(Locale.getDefault(),"%d学币",
                    UserUtils.getSingleston().leftCoins));

            // Shown with a leading minus, so exchangeCoins 50 displays "-50".
            zkCoinTv.setText(String.format(Locale.getDefault(),"-%d",item01.exchangeCoins));

            costTv.setText(String.format(Locale.getDefault(),"￥%s",item01.rmb));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.payBtn, R.id.ruleTv,R.id.wxPayVg, R.id.zfbPayVg})
    public void onViewClicked(View source) {
        switch (source.getId()) {
            case R.id.wxPayVg:
                // While an unpaid order exists the payment choice is locked, so taps on either
                // payment row are ignored.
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
                // Passes whether the rule box is ticked; what to do with an unticked box is left
                // to the host.
                mGoldHelp.onPay(ruleCb.isChecked());
                break;
        }
    }

    @Override
    String getPayCode() {
        return payCode;
    }
}
