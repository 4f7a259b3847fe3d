/*
 * Shows a recharge screen that loads the user's details, the exchange rate, the selectable amounts
 * and the promotion tiers from the server, lets the user pick Alipay, WeChat or a coin card, and
 * then runs the chosen payment flow. init sets up the amount grid and starts the load, and a
 * successful load fills the header texts, the amount grid and the tier list. Paying creates an
 * order on the server and hands it to the AliPay or WeixinPay wrapper, whose result arrives on a
 * Handler that asks the server to confirm. A confirmed payment ends the activity with RESULT_OK,
 * while failures reveal failedVg. The chosen amount lives in sum, which is set by amount taps or
 * by the showSum callback.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.RechargeBottomAdapter;
import com.rennofen.android.adapter.RechargeItemAdapter;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.PaymentAmountSettingListBean;
import com.rennofen.android.entity.PaymentPromotionsettingListBean;
import com.rennofen.android.entity.RechargeBean;
import com.rennofen.android.entity.WeChatBean;
import com.rennofen.android.pay.AliPay;
import com.rennofen.android.pay.AlipayResponse;
import com.rennofen.android.pay.Result;
import com.rennofen.android.pay.WeixinPay;
import com.rennofen.android.receiver.RechargeInterface;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.BaseEtDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.MyItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeActivity2 extends BaseActivity implements Refreshable,
        OnRecyclerItemClickListener, RechargeInterface {
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.rateTv)
    TextView rateTv;
    @BindView(R.id.mRateTv)
    TextView mRateTv;
    @BindView(R.id.itemRv)
    RecyclerView itemRv;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.alerTv)
    TextView alerTv;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.zhifubaoFl)
    ViewGroup zhifubaoFl;
    @BindView(R.id.weixinFl)
    ViewGroup weixinFl;
    @BindView(R.id.xuebikaFl)
    ViewGroup xuebikaFl;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;
    @BindView(R.id.failedVg)
    ViewGroup failedVg;
    @BindView(R.id.msgIma)
    ImageView msgIma;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.msgTv)
    TextView msgTv;

    /**
     * Backing list for the amount adapter. It is cleared and refilled on each load so that
     * onItemClick positions index the same rows the adapter shows.
     */
    private List<PaymentAmountSettingListBean> amounts = new ArrayList<>();

    private RechargeItemAdapter adapter;
    /**
     * Only the three codes assigned in onViewClicked are ever stored here. selectPayMethod reads
     * it for highlighting, and goPay reads it for the order request.
     */
    private String payCode = "alipay_pc_direct";//默认支付宝付款
    /**
     * Amount in yuan for the next order. It stays 0 until onItemClick or showSum sets it.
     */
    private int sum = 0;
    private GxLoadingDialog pd;
    private RechargeBean rechargeBean;
    /**
     * Order number from the latest goPay response, kept for the WeChat confirmation that
     * mWeixinHandler triggers later.
     */
    private String paymentSn;

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        itemRv.setLayoutManager(manager);
        itemRv.addItemDecoration(new MyItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.bs_10dp),
                getResources().getDimensionPixelSize(R.dimen.bs_5dp), false));
        adapter = new RechargeItemAdapter(this, new ArrayList<>(), this);
        itemRv.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);

        // The load comes last because its success path writes into the adapter created above.
        getPaymentAmountSetting();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recharge2;
    }

    /**
     * On success, hides the loading group, parses the result into rechargeBean, then fills the
     * screen in order: texts, payment highlight, amount grid, promotion list. A non-success status
     * only toasts the server message.
     */
    public void getPaymentAmountSetting() {
        ApiAll.getPaymentAmountSetting(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {
                    ViewUtils.gone(loadFailedVg);
                    rechargeBean = JsonUtils.getObject(entity.result, RechargeBean.class);
                    showDataInfo();
                    selectPayMethod();
                    initItemVg(rechargeBean.paymentAmountSettingList);
                    initBottomData(rechargeBean.paymentPromotionsettingList);
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });


    }

    /**
     * payCode only ever holds one of these three codes, so exactly one method view is marked
     * selected.
     */
    private void selectPayMethod() {
        zhifubaoFl.setSelected(payCode.equals("alipay_pc_direct"));
        weixinFl.setSelected(payCode.equals("client_wx"));
        xuebikaFl.setSelected(payCode.equals("client_xb"));
    }

    /**
     * 显示数据信息
     */
    private void showDataInfo() {
        // Falls back to the logged-in name when the server sends no mobile number.
        phoneTv.setText(TextUtils.isEmpty(rechargeBean.mobile) ? UserUtils.getLoginName() : rechargeBean.mobile);
        nameTv.setText(rechargeBean.nickname);
        rateTv.setText(String.format(Locale.getDefault(), "1元=%d学币", rechargeBean.operateIntegral));
        mRateTv.setText(String.format(Locale.getDefault(), "兑换比例： 1元=%d学币", rechargeBean.operateIntegral));
        // The banner threshold is taken from the first promotion tier, so the tier list must hold
        // at least one entry.
        addTv.setText(Html.fromHtml("单次充值<font><big>" + rechargeBean.paymentPromotionsettingList.get(0).beginAmount
                + "元</big><font>以上<br/>加增学币"));

    }

    /**
     * Tags each server amount as item type 0 and passes the index of the isDefault entry to the
     * adapter; if several are flagged, the last one wins. An empty bean of type 1 is then appended
     * as the final row. Because list is appended to rather than copied, the bean also lands in
     * rechargeBean's own list.
     */
    private void initItemVg(List<PaymentAmountSettingListBean> list) {
        amounts.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemType(0);
            if (list.get(i).isDefault) {
                adapter.setPosition(i);
            }
        }
        PaymentAmountSettingListBean bean = new PaymentAmountSettingListBean();
        bean.setItemType(1);
        list.add(bean);
        amounts.addAll(list);
        adapter.setDataList(amounts);
    }

    /**
     * Builds a new bottom adapter on each load. The local name hides the amount adapter field.
     */
    private void initBottomData(List<PaymentPromotionsettingListBean> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RechargeBottomAdapter adapter = new RechargeBottomAdapter(getContext());
        adapter.setDataList(list);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The three method views only change payCode. For goPayTv, the card method opens the
     * card-number dialog with no amount check, while the other two need sum from 10 to 5000
     * inclusive: 9 or 5001 shows the toast and stops. linkTv offers to dial the support number
     * held by UserUtils.
     */
    @OnClick({R.id.zhifubaoFl, R.id.weixinFl, R.id.xuebikaFl, R.id.goPayTv, R.id.linkTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.zhifubaoFl:
                payCode = "alipay_pc_direct";
                selectPayMethod();
                break;
            case R.id.weixinFl:
                payCode = "client_wx";
                selectPayMethod();
                break;
            case R.id.xuebikaFl:
                payCode = "client_xb";
                selectPayMethod();
                break;
            case R.id.goPayTv://开始支付充值
                if (payCode.equals("client_xb")) {
                    showCardForCoinsDialog();
                } else {
                    if (sum < 10 || sum > 5000) {
                        ToastUtils.show(getContext(), "请输入10~5000之间整数！");
                        return;
                    }
                    goPay();
                }
                break;
            case R.id.linkTv:
                new BaseAlertDialog.Builder(this).setTitle(UserUtils.getSingleston().systemMobile)
                        .setLeft("取消", null).setRight("呼叫", new BaseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        Utils.callPhoneByNumber(RechargeActivity2.this, UserUtils.getSingleston().systemMobile);
                    }
                }).build().show();
                break;
        }
    }

    /**
     * Requests an order for sum with payCode while the progress dialog is shown. Code 1 carries an
     * order string for AliPay, and code 2 carries JSON parsed into WeChatBean; other codes do
     * nothing more. A non-success status or a failed request shows the non-network failure view.
     */
    private void goPay() {
        pd.show();
        ApiAll.createExchangeCoinsPaymentList(this, sum, payCode, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                // This is stored before the status check, so even a failed order overwrites the
                // previous value.
                paymentSn = entity.paymentSn;
                if (entity.status.equals("success")) {
                    if (entity.code == 1) {
                        aliPay(entity.result);
                    } else if (entity.code == 2) {
                        WeChatBean weChatBean = JsonUtils.getObject(entity.result, WeChatBean.class);
                        MyLogUtils.e(weChatBean.toString());
                        weixinPay(weChatBean);
                    }
                } else {
                    toast(entity.message);
                    showFailedVg(false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                Utils.is401(getActivity(), info.getNetCode());
                showFailedVg(false);
            }
        });

    }


    /**
     * 调用支付宝接口
     */
    private void aliPay(String orderInfo) {
        // AliPay reads the order under the "orderInfo" key, and its result returns through
        // mAliHandler.
        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", orderInfo);
        Log.d("orderInfo", orderInfo);
        new AliPay(bundle, mAliHandler, this).pay();
    }

    /**
     * 微信支付
     */
    private void weixinPay(WeChatBean weChatBean) {
        WeixinPay weixinPay = new WeixinPay(this,weChatBean.appid);
        // The static handler has to be set before pay() so the WeChat result reaches this
        // activity.
        WeixinPay.PAY_HANDLER = mWeixinHandler;
        weixinPay.pay(weChatBean);
    }


    @SuppressLint("HandlerLeak")
    private Handler mWeixinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLogUtils.e("pay = " + msg.obj + ", code = " + msg.what);
            if (msg.what == 0) {//支付成功回调
                onWechatCheck(paymentSn);
            } else if (msg.what == -3) {
                String mss = (String) msg.obj;
                toast(mss);
            } else {
                toast("充值失败");
            }
            // Clearing the static reference after the first result stops later WeChat results from
            // reaching this activity.
            WeixinPay.PAY_HANDLER = null;
            MyLogUtils.e("Recharge handler what = " + msg.what);
        }
    };

    /**
     * 支付宝回调
     */
    @SuppressLint("HandlerLeak")
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Result alipayResult = new Result((String) msg.obj);
                    String resultInfo = alipayResult.result;
                    String resultStatus = alipayResult.resultStatus;
                    System.out.printf("alipay result:%s\n", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 再交由服务端确认此次支付
                        AlipayResponse response = JsonUtils.getObject(resultInfo, AlipayResponse.class);
                        // Only the alipay_trade_app_pay_response part of the result is
                        // re-serialized and sent for checking.
                        onAlipayCheck(JsonUtils.toJson(response.alipay_trade_app_pay_response));
                    } else {
                        toast("充值失败");
                    }
                    break;
            }
        }
    };

    /**
     * Asks the server to confirm an Alipay payment and toasts its message. Success finishes
     * through rechargeOKReturn. Any other outcome shows the network-error view, whose text covers
     * users who were already charged; a 401 also triggers Utils.onLogin.
     */
    private void onAlipayCheck(String result) {
        pd.show();
        ApiAll.czAlipayCheck(this, result, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                toast(entity.message);
                if (entity.status.equals("success")) {
                    rechargeOKReturn();
                    return;
                }
                showFailedVg(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                showFailedVg(true);
                if (Utils.is401(getActivity(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showFailedVg(boolean isNetError) {
        failedVg.setVisibility(View.VISIBLE);
        if (isNetError) {
            msgIma.setImageResource(R.drawable.pay_failed2);
            msgTv.setText("网络故障，充值失败！");
            hintTv.setText("如已扣款请联系晨星客服 " + UserUtils.getSingleston().systemMobile);
        } else {
            msgIma.setImageResource(R.drawable.pay_failed1);
            msgTv.setText("充值失败！");
            hintTv.setText("请联系晨星客服 " + UserUtils.getSingleston().systemMobile);
        }
    }

    /**
     * Same flow as onAlipayCheck, but it is keyed by order number and has no message toast or
     * login redirect.
     */
    private void onWechatCheck(String orderId) {
        pd.show();
        ApiAll.wxConfirmExchangeCoins(this, orderId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {
                    rechargeOKReturn();
                    return;
                }
                showFailedVg(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.is401(getActivity(), info.getNetCode());
                showFailedVg(true);
            }
        });
    }

    /**
     * Success exit: RESULT_OK for the caller, then UserUtils.userLogin() runs before the activity
     * finishes.
     */
    private void rechargeOKReturn() {
        setResult(RESULT_OK);
        UserUtils.userLogin();
        finish();
    }

    /**
     * The entered card number goes directly to reChargeCoins.
     */
    private void showCardForCoinsDialog() {
        new BaseEtDialog.Builder(getContext()).setHint("请输入你的学币卡号")
                .setCommitTv("确定", new BaseEtDialog.OnClickListener() {
                    @Override
                    public void onClick(String card) {
                        reChargeCoins(card);
                    }
                }).build().show();
    }

    /**
     * Any successful reply toasts the server message and finishes through rechargeOKReturn. A
     * failed request only dismisses the dialog and, on a 401, calls Utils.onLogin.
     */
    private void reChargeCoins(String cardNumber) {
        pd.show();
        ApiAll.rechargeCardPaymentCoins(this, cardNumber, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                if (entity.status.equals("success")) {
                    toast(entity.message);
                } else {
                    toast(entity.message);
                }
                rechargeOKReturn();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getActivity(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

    @Override
    public void onRefresh() {
        ViewUtils.visible(loadingVg, loadFailedVg);
        getPaymentAmountSetting();
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (adapter.getPosition() == postion) {
            return;
        }
        closeKeyInput();
        if (adapter.getPosition() != adapter.getItemCount() - 1) {
            sum = amounts.get(postion).amount;
        }

        adapter.setPosition(postion);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    private void showPromotion(int sum, float discount) {
        int value = sum * rechargeBean.operateIntegral;//配兑学币
        int presentIntegral = (int) (value * discount);
        alerTv.setText(String.format("%d学币 (本次充值赠送%d学币)", value + presentIntegral, presentIntegral));
    }

    @SuppressLint("DefaultLocale")
    private void showPromotion() {
        for (int i = rechargeBean.paymentPromotionsettingList.size() - 1; i >= 0; i--) {
            if (sum >= rechargeBean.paymentPromotionsettingList.get(i).beginAmount) {
                showPromotion(sum, rechargeBean.paymentPromotionsettingList.get(i).promotionRatio);
                return;
            }
        }
        showPromotion(sum, 0f);
    }

    @Override
    public void showSum(int sum) {
        this.sum = sum;
        showPromotion();
    }
}
