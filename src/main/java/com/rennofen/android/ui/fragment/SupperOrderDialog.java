/*
 * Bottom-sheet dialog that confirms a membership order. init fills in the price, expiry date, coin
 * balance, coin discount and cost from the first MemberItemBean of the MemberOrderBean passed to
 * newInstance. onViewClicked lets the user pick one of two payment codes. Pay sends the chosen
 * code to the parent MemberSupperFragment, but only once the rule checkbox is ticked. The rule
 * link opens the parent's rule page, and both actions then close the dialog. payCode is the only
 * state the clicks share; it starts as "client_wx" to match the selection init shows.
 */
package com.rennofen.android.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.ui.MemberSupperFragment;
import com.rennofen.android.utils.DateUtil;
import com.rennofen.android.utils.UserUtils;

import java.text.ParseException;
import java.util.Locale;

public class SupperOrderDialog extends BaseDialogFragment {

    @BindView(R.id.gold)
    TextView mGold;
    @BindView(R.id.biaoTv)
    ImageView biaoTv;
    @BindView(R.id.yue01Tv)
    TextView mYue01Tv;
    @BindView(R.id.lastTimeTv)
    TextView mLastTimeTv;
    @BindView(R.id.leftCoinTv)
    TextView mLeftCoinTv;
    @BindView(R.id.zkCoinTv)
    TextView mZkCoinTv;
    @BindView(R.id.costTv)
    TextView mCostTv;
    @BindView(R.id.wxTv)
    TextView mWxTv;
    @BindView(R.id.wxPayVg)
    LinearLayout mWxPayVg;
    @BindView(R.id.zfbTv)
    TextView mZfbTv;
    @BindView(R.id.zfbPayVg)
    LinearLayout mZfbPayVg;
    @BindView(R.id.ruleCb)
    CheckBox mRuleCb;
    @BindView(R.id.ruleTv)
    TextView mRuleTv;
    @BindView(R.id.payBtn)
    Button mPayBtn;
    @BindView(R.id.rootView)
    LinearLayout mRootView;
    /**
     * Read back from the arguments in init; when its haveNoPayOrder flag is set, the payment
     * choice cannot be changed.
     */
    private MemberOrderBean mMemberOrderBean;


    /**
     * Sent to the parent on pay; init marks the first option as selected, so this default must
     * stay in step with it.
     */
    private String payCode = "client_wx";

    /**
     * The bean is stored as a Serializable argument so that it is restored along with the fragment
     * after recreation.
     */
    public static SupperOrderDialog newInstance(MemberOrderBean data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);

        SupperOrderDialog fragment = new SupperOrderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the bottom theme is in place when the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_supper_order;
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);

        mMemberOrderBean = (MemberOrderBean) getArguments().getSerializable("data");

        mWxTv.setSelected(true);
        mZfbTv.setSelected(false);

        // Precondition: courseMemberCourseArray must hold at least one item, or get(0) throws.
        MemberItemBean memberItemBean = mMemberOrderBean.courseMemberCourseArray.get(0);
        // memberKind 2 picks the silver label, silver rule text and silver badge and selects
        // mGold; any other value, for example 1, picks the gold set and leaves mGold unselected.
        mGold.setSelected(memberItemBean.memberKind == 2);
        mGold.setText(memberItemBean.memberKind == 2 ? "银牌会员" : "金牌会员");
        mRuleTv.setText(String.format("《%s》", getResources().getString(memberItemBean.memberKind == 2 ? R.string.supper_rule_info : R.string.gold_rule_info)));
        biaoTv.setImageResource(memberItemBean.memberKind == 2 ? R.drawable.supper_yin : R.drawable.supper_jin);
        Spanned longSpanned = Html.fromHtml("12个月  <font color=\"red\"><big>￥" + memberItemBean.rmbCount + "</big></font>");
        mYue01Tv.setText(longSpanned);

        try {
            // If stamp2ymd throws ParseException, the coin and cost lines below are skipped and
            // left unset.
            mLastTimeTv.setText(String.format("%s", DateUtil.stamp2ymd(memberItemBean.endTime, "yyyy.MM.dd")));
            mLeftCoinTv.setText(String.format(Locale.getDefault(), "%d", UserUtils.getSingleston().leftCoins));
            mZkCoinTv.setText(String.format(Locale.getDefault(), "-%d", memberItemBean.exchangeCoins));
            mCostTv.setText(String.format(Locale.getDefault(), "￥%s", memberItemBean.rmb));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.wxPayVg, R.id.zfbPayVg, R.id.payBtn, R.id.ruleTv, R.id.page, R.id.rootView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wxPayVg:

                // While an unpaid order is pending, the tap is ignored and payCode keeps its
                // current value.
                if (mMemberOrderBean != null && mMemberOrderBean.haveNoPayOrder) {
                    return;
                }

                payCode = "client_wx";
                mWxTv.setSelected(true);
                mZfbTv.setSelected(false);
                break;
            case R.id.zfbPayVg:

                if (mMemberOrderBean != null && mMemberOrderBean.haveNoPayOrder) {
                    return;
                }

                payCode = "alipay_pc_direct";
                mWxTv.setSelected(false);
                mZfbTv.setSelected(true);
                break;
            // Pay is refused until the rule checkbox is ticked; the toast quotes the 《》 rule title
            // set in init. The dialog must be a child of a MemberSupperFragment, because
            // getParentFragment is cast to that type.
            case R.id.payBtn:
                if (!mRuleCb.isChecked()) {
                    toast(String.format("请先阅读%s！", mRuleTv.getText()));
                    return;
                }

                ((MemberSupperFragment) getParentFragment()).onPay(payCode);
                dismiss();
                break;
            // Needs the same MemberSupperFragment parent as pay; the dialog closes after the rule
            // page is requested.
            case R.id.ruleTv:
                ((MemberSupperFragment) getParentFragment()).showRule();
                dismiss();
                break;
            // A tap on rootView closes the dialog; page is also routed here but matches no case,
            // so a tap on it leaves the dialog open.
            case R.id.rootView:
                dismiss();
                break;
        }
    }
}
