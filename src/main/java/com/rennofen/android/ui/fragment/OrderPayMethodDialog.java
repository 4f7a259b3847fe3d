/*
 * Bottom dialog that lets the user pick WeChat Pay or Alipay; pressing pay closes it and calls the
 * matching method of a PayMethodInterfacer. The radio group's listener keeps payMethod in step
 * with the checked button, and init() checks the WeChat button so the default goes through that
 * same listener. The callback comes from the host activity in onAttach; with no such host, pay
 * only closes the dialog. The showMsg argument decides whether the message section is shown.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.receiver.PayMethodInterfacer;
import com.rennofen.android.utils.MyLogUtils;

public class OrderPayMethodDialog extends BaseDialogFragment{

    /**
     * Read from the arguments bundle, so each instance keeps its own value.
     */
    private boolean mShowMsg;
    /**
     * Set only in onAttach(Activity), and only when the activity implements the interface;
     * otherwise it stays null.
     */
    private PayMethodInterfacer mPayMethodInterfacer;

    @BindView(R.id.dimissTv)
    TextView dimissTv;
    @BindView(R.id.msgVg)
    ViewGroup msgVg;
    @BindView(R.id.payRg)
    RadioGroup payRg;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    // 111: WeChat Pay, 112: Alipay
    private int payMethod = 111;

    /**
     * showMsg goes into the arguments bundle.
     */
    public static OrderPayMethodDialog newInstance(boolean showMsg) {
        Bundle args = new Bundle();
        args.putBoolean("showMsg", showMsg);
        OrderPayMethodDialog fragment = new OrderPayMethodDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
        // Missing arguments count as false, so the message section then stays hidden.
        mShowMsg = getArguments() != null && getArguments().getBoolean("showMsg");
    }

    @Override
    protected void init() {
        setDialogMatch(true,true, Gravity.BOTTOM);
        msgVg.setVisibility(mShowMsg ? View.VISIBLE : View.GONE);

        // Any other checked id leaves payMethod as it was.
        payRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.wechatRb:
                        payMethod = 111;
                        break;
                    case R.id.zfbRb:
                        payMethod = 112;
                        break;
                    default:
                        break;
                }
            }
        });

        // Checking here runs the listener above, so payMethod is 111 after each run of init().
        payRg.check(R.id.wechatRb);
    }

    @OnClick({R.id.dimissTv, R.id.rootView, R.id.msgVg, R.id.payTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dimissTv:
                dismiss();
                break;
            case R.id.rootView:
                dismiss();
                break;
            // A click on the message section does nothing, unlike a click on rootView, which
            // closes the dialog.
            case R.id.msgVg:
                break;
            case R.id.payTv:
                // The dialog is dismissed first, and payMethod then picks the callback. For
                // example, 112, set after zfbRb was checked, calls onAlipay().
                dismiss();
                switch (payMethod){
                    case 111:
                        if(mPayMethodInterfacer != null)
                            mPayMethodInterfacer.onWechatpay();
                        break;
                    case 112:
                        if(mPayMethodInterfacer != null)
                            mPayMethodInterfacer.onAlipay();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        // Logs the host's class name at error level before checking whether the host implements
        // the callback.
        MyLogUtils.e(mContext.getClass().getSimpleName());
        if(mContext instanceof PayMethodInterfacer){
            mPayMethodInterfacer = (PayMethodInterfacer) mContext;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_order_methem;
    }
}
