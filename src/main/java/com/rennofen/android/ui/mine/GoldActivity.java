/*
 * Runs the gold membership purchase screen. It fetches the member's order data and shows a
 * fragment chosen by how many course entries that data holds. Payment then goes through either an
 * Alipay or a WeChat flow. loadOrder is the entry point and runs again after a cancellation, a
 * failed payment or a retry. Order creation or resumption stores paymentSn, which the WeChat
 * handler later sends for confirmation. Both payment paths end in a server check that, on success,
 * refreshes login data and shows a reward dialog that finishes the activity when dismissed.
 */
package com.rennofen.android.ui.mine;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.MemberItemBean;
import com.rennofen.android.entity.MemberOrderBean;
import com.rennofen.android.entity.WeChatBean;
import com.rennofen.android.pay.AliPay;
import com.rennofen.android.pay.AlipayResponse;
import com.rennofen.android.pay.Result;
import com.rennofen.android.pay.WeixinPay;
import com.rennofen.android.receiver.GoldHelpInterface;
import com.rennofen.android.ui.WebRuleActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;

/**
 * Implements GoldHelpInterface, whose methods here cover the unpaid-order dialog, starting either
 * payment, the result dialog, retry, item selection, the agreement page and paying.
 */
public class GoldActivity extends BaseActivity implements GoldHelpInterface {

    @BindView(R.id.titleTv)
    TitleView titleTv;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadfailed)
    ViewGroup loadfailed;

    /**
     * Fragment created by the last successful loadOrder. onPay reads its pay code, so a load must
     * have succeeded before payment starts.
     */
    private SuperBaseFragment mSuperBaseFragment;
    /**
     * Order data from the latest successful loadOrder. The unpaid-order dialog, cancel and
     * carry-on all read its order key or expiry from here.
     */
    private MemberOrderBean mMemberOrderBean;
    /**
     * Item stored through setCurrGold. Its price decides between a free and a paid path in onPay,
     * and its giveCoins and giveFlowers feed the result dialog after a confirmed payment.
     */
    private MemberItemBean currGoldBean;
    /**
     * Payment serial from the latest create, carry-on or cancel response. The WeChat handler
     * passes it to onWechatCheck.
     */
    private String paymentSn;
    /**
     * Shared progress dialog, shown before each network call that uses it and dismissed in each of
     * that call's callbacks.
     */
    private GxLoadingDialog pd;

    @Override
    protected int getContentView() {
        return R.layout.activity_gold;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        pd = Utils.pd(this);
        titleTv.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ImageResActivity.class);
            }
        });
        // Order data is fetched once at startup, and the content fragment only appears after it
        // arrives.
        loadOrder();
    }

    /**弹出未支付订单弹窗*/
    @Override
    public void showPayOrderDialog() {
        // Puts the remaining time, formatted from expiredTimeLong, in red inside the warning text,
        // so mMemberOrderBean must already be loaded.
        Spanned styleText = Html.fromHtml("您的开通黄金会员订单在<font color=\"red\">"+ Utils
                .formatDuring(mMemberOrderBean.expiredTimeLong)+"</font>后<br>未支付将被取消，请尽快完成支付！");
        // The left button cancels the pending order and the right button resumes paying it.
        new BaseAlertDialog.Builder(getContext())
                .setLayout(R.layout.dialog_pay)
                .setTitle(styleText)
                .setLeft("取消开通", (dialog, which) -> cancalSuperMemberOrder())
                .setRight("立即支付", (dialog, which) -> carryOnPayMemberOrder())
                .build()
                .show();
    }

    /**取消当前订单*/
    private void cancalSuperMemberOrder(){
        pd.show();
        // Cancels the pending order by its key and then reloads, so the screen rebuilds from fresh
        // order data; a network failure closes the activity instead.
        ApiAll.cancalSuperMemberOrder(this,
                "https://clientapi.example/comosite-client/superCourseMember/authorization/cancalSuperMemberOrder",
                mMemberOrderBean.memberCourseOrderKey,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(
                        info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // Keeps the paymentSn from the response before the reload.
                paymentSn = baseResponseEntity.paymentSn;
                loadOrder();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                toast(getString(R.string.net_error));
                finish();
            }
        });
    }

    /**加载订单*/
    private void loadOrder() {
        // Users whose isMember flag is set get the upgrade endpoint; the others get the new-order
        // endpoint.
        ApiAll.toGoldMemberOrder(this,
                UserUtils.getSingleston().isMember?
                        "https://clientapi.example/comosite-client/ordinarySuperCourseMember/authorization/newShowUpgradeOrdinarySuperMember"
                        :"https://clientapi.example/comosite-client/superCourseMember/authorization/toSuperMemberOrder",
                new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The loading view is hidden on both success and failure.
                ViewUtils.gone(loadingVg);
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // A status other than success shows the server message and closes the screen.
                if (responseEntity.status.equals("success")) {
                    mMemberOrderBean = JsonUtils.getObject(responseEntity.result, MemberOrderBean.class);
                    ViewUtils.gone(loadfailed);
                    // Exactly one course entry picks GoldOneFragment; zero or several entries pick
                    // GoldTwoFragment.
                    if (mMemberOrderBean.courseMemberCourseArray.size() == 1) {
                        mSuperBaseFragment = GoldOneFragment.newInstance(mMemberOrderBean);
                    } else {
                        mSuperBaseFragment = GoldTwoFragment.newInstance(mMemberOrderBean);
                    }
                    // Each successful reload swaps in a fresh fragment built from the new order
                    // data.
                    replaceContent(R.id.mContentFl, mSuperBaseFragment);
                    if (mMemberOrderBean.haveNoPayOrder) {//存在未支付的订单时弹出对话框
                        showPayOrderDialog();
                    }
                } else {
                    toast(responseEntity.message);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the loading view is only hidden; no message is shown from this
                // callback.
                ViewUtils.gone(loadingVg);
                MyLogUtils.e(info.getRetDetail());
            }
        });
    }

    /** 微信支付回调handler */
    @SuppressLint("HandlerLeak")
    private Handler mWeixinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLogUtils.e("pay = " + msg.obj + ", code = " + msg.what);
            // Any exception from dismissing is printed and ignored, so the result is still
            // handled.
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msg.what == 0) {
                onWechatCheck(paymentSn);
            } else {
                toast(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "支付失败");
                loadOrder();
            }
            // Clears the static handler, so every later payment has to register it again in
            // weixinPay.
            WeixinPay.PAY_HANDLER = null;

            MyLogUtils.e("Recharge handler what = " + msg.what);
        }
    };

    /** 微信支付 */
    @Override
    public void weixinPay(WeChatBean wechatBean) {
        MyLogUtils.e(wechatBean.toString());
        WeixinPay pay = new WeixinPay(GoldActivity.this, wechatBean.appid);
        // The static handler is set before pay() so that the result is routed back to
        // mWeixinHandler.
        WeixinPay.PAY_HANDLER = mWeixinHandler;
        pay.pay(wechatBean);
    }

    @Override
    public void aliPay(String orderInfo) {
        // Without the Alipay app installed, no payment starts and the order is reloaded.
        if (!Utils.checkAliPayInstalled(this)) {
            toast("您当前没有安装支付宝，请先下载安装");
            loadOrder();
            return;
        }

        // The order string is handed to AliPay in a Bundle under the key orderInfo, and
        // mAliHandler receives the result.
        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", orderInfo);
        Log.d("orderInfo", orderInfo);

        AliPay aliPay = new AliPay(bundle, mAliHandler, this);
        aliPay.pay();
    }

    @SuppressLint("HandlerLeak")
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msg.what == 1) {
                Result result = new Result((String) msg.obj);
                String resultStatus = result.resultStatus;
                System.out.printf("alipay result:%s\n", resultStatus);
                // 判断resultStatus 为“9000”则代表 支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Takes alipay_trade_app_pay_response out of the result JSON and serializes
                    // only that object again for the server check.
                    AlipayResponse alipayResponse = JsonUtils.getObject(result.result, AlipayResponse.class);
                    onAlipayCheck(JsonUtils.toJson(alipayResponse.alipay_trade_app_pay_response));
                } else {
                    // 判断 resultStatus 为非“9000”则代表可能支付失败
                    toast("购买失败");
                    loadOrder();
                }
            }
        }
    };

    /** 阿里支付获取回调 */
    private void onAlipayCheck(String signResult) {
        pd.show();
        // Sends the signed result for server verification. A non-success status only toasts, while
        // a network failure still sets RESULT_OK, refreshes login and closes.
        ApiAll.hyAlipayCheck(this,
                "https://clientapi.example/comosite-client/superCourseMember/synchronizeAlipayCheck", signResult, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        pd.dismiss();
                        BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(),
                                BaseResponseEntity.class);
                        MyLogUtils.json(info.getRetDetail());
                        if (responseEntity.status.equals("success")) {
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            // Needs currGoldBean to be set. The reward counts are passed as
                            // strings and parsed back to ints by showPayResultDialog.
                            showPayResultDialog(currGoldBean.giveCoins + "",currGoldBean.giveFlowers +"");
                        } else {
                            toast(responseEntity.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        pd.dismiss();
                        Utils.alert(getActivity(), info.getNetCode());
                        setResult(RESULT_OK);
                        UserUtils.userLogin();
                        finish();
                    }
                });

    }

    /** 购买成功后获赠弹出结果提示 */
    @Override
    public void showPayResultDialog(String giveExams, String giveFlowers) {
        // Both strings go through Integer.valueOf, so they must be integer text. For example, 0
        // and 0 opens the plain congratulation dialog, while 50 and 0 shows only the coin line and
        // hides the flower line.
        if (Integer.valueOf(giveExams) ==0 && Integer.valueOf(giveFlowers) ==0){
            /**如果获赠学币和赠送鲜花都为0，弹出的界面(标题：恭喜您，已开通黄金会员)*/
            new BaseAlertDialog.Builder(getContext())
                    .setLayout(R.layout.dialog_pay_super_noresult)
                    .setCanceleable(true)
                    .setTitle("恭喜您，已开通黄金会员")
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            // Dismissing this dialog ends the flow: RESULT_OK is set, login data
                            // is refreshed and the activity finishes.
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            finish();
                        }
                    })
                    .build()
                    .show();
        }else{
            // Each reward line is HTML with the bold count in pink-red, followed by its unit label
            // in dark red.
            Spanned spanned = Html.fromHtml("<font color='#ff3765'><b> +" +giveExams+ "</b></font><font color='#9c1a10'> 学币<font>");
            Spanned msg = Html.fromHtml("<font color='#ff3765'><b> +" +giveFlowers+ "</b></font><font color='#9c1a10'> 鲜花<font>");

            new BaseAlertDialog.Builder(getContext())
                    .setLayout(R.layout.dialog_pay_result1)
                    .setCanceleable(true)
                    .setTitleTvVisible(Integer.valueOf(giveExams) ==0? View.GONE:View.VISIBLE)
                    .setTitle(spanned)
                    .setMsgTvVisible(Integer.valueOf(giveFlowers) ==0? View.GONE:View.VISIBLE)
                    .setMsg(msg)
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            // As in the other branch, dismissal sets RESULT_OK, refreshes login
                            // and finishes the activity.
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            finish();
                        }
                    })
                    .setRight("", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {

                            // The right button only dismisses the dialog.
                            dialog.dismiss();
                        }
                    })
                    .build()
                    .show();
        }
    }

    /** 微信支付获取回调 */
    private void onWechatCheck(String paymentSn) {
        pd.show();
        // Confirms the WeChat payment by paymentSn. A non-success status has no visible effect,
        // while a network failure still returns RESULT_OK and closes.
        ApiAll.wxConfirmSuperMemberOrder(this, paymentSn, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(),
                        BaseResponseEntity.class);
                if (baseResponseEntity.status.equals("success")) {
                    setResult(RESULT_OK);
                    UserUtils.userLogin();
                    showPayResultDialog(currGoldBean.giveCoins + "",currGoldBean.giveFlowers +"");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                toast(getString(R.string.net_error));
                setResult(RESULT_OK);
                UserUtils.userLogin();
                finish();
            }
        });
    }

    /*** 继续支付当前订单*/
    private void carryOnPayMemberOrder() {
        pd.show();
        // Resumes the pending order by its key. Response code 1 sends the result to the Alipay
        // flow, code 2 parses it as WeChat parameters, and any other code does nothing.
        ApiAll.carryOnSuperMemberOrder(this,
                "https://clientapi.example/comosite-client/superCourseMember/authorization/carryOnSuperMemberOrder",
                mMemberOrderBean.memberCourseOrderKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("订单返回：" + info.getRetDetail());
                paymentSn = baseResponseEntity.paymentSn;
                if (baseResponseEntity.status.equals("success")) {
                    if (baseResponseEntity.code == 1) {
                        aliPay(baseResponseEntity.result);
                    } else if (baseResponseEntity.code == 2) {
                        WeChatBean wechatBean = JsonUtils.getObject(baseResponseEntity.result, WeChatBean
                                .class);
                        MyLogUtils.e(wechatBean.toString());
                        weixinPay(wechatBean);
                    }
                } else {
                    toast(baseResponseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // A 401 code opens login; other failures only dismiss the progress dialog.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** 重试 */
    @Override
    public void onRefresh() {
        // Shows the loading views again before reloading; loadOrder hides them once its response
        // arrives.
        loadingVg.setVisibility(View.VISIBLE);
        loadfailed.setVisibility(View.VISIBLE);

        loadOrder();
    }

    /** 设置当前选中的黄金会员 */
    @Override
    public void setCurrGold(MemberItemBean currGold) {
        // onPay and both payment checks read this item, so it must be set before payment.
        this.currGoldBean = currGold;
    }

    /** 弹出协议 */
    @Override
    public void showRule() {
        String[] keys1 = {"title", "url"};
        // WebRuleActivity receives parallel key and value arrays: a title from resources and the
        // agreement page address.
        startActivity(WebRuleActivity.class, keys1,
                new Object[]{getString(R.string.gold_rule_info), "https://static.example/gold_protocol.html"});
    }

    @OnClick(R.id.bt_reload)
    public void onViewClicked(View view) {
        // Only the reload button is routed here, through the generated binding.
        switch (view.getId()) {
            case R.id.bt_reload:
                onRefresh();
                break;
        }
    }

    /** 立即支付 */
    @Override
    public void onPay(boolean isAgree) {
        // Payment is refused until the agreement is accepted.
        if (!isAgree) {
            toast("请先阅读开通黄金会员通知！");
            return;
        }
        //如果存在未支付的订单
        if (mMemberOrderBean.haveNoPayOrder) {
            // An existing unpaid order has to be paid or cancelled through the dialog before a new
            // one can be created.
            showPayOrderDialog();
        } else {
            pd.show();
            // Creates the order from the selected item's key, price and coin exchange plus the
            // fragment's pay code; the endpoint follows the same isMember choice as loadOrder.
            ApiAll.createSuperMemberOrder(this,
                    UserUtils.getSingleston().isMember?
                            "https://clientapi.example/comosite-client/ordinarySuperCourseMember/authorization/newUpgradeOrdinarySuperMember"
                            :"https://clientapi.example/comosite-client/superCourseMember/authorization/createSuperMemberOrder",
                    currGoldBean.memberCourseKey, currGoldBean.rmb, currGoldBean.exchangeCoins,
                    mSuperBaseFragment.getPayCode(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    pd.dismiss();
                    BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(),
                            BaseResponseEntity.class);
                    MyLogUtils.e("订单返回：" + info.getRetDetail());
                    // paymentSn is stored before the status check because the WeChat handler needs
                    // it later.
                    paymentSn = baseResponseEntity.paymentSn;
                    if (baseResponseEntity.status.equals("success")) {
                        // A zero price needs no payment, so the reward dialog shows at once.
                        // Otherwise the pay code picks the Alipay or WeChat flow, and any other
                        // code does nothing.
                        if (currGoldBean.rmb==0){
                            showPayResultDialog(currGoldBean.giveCoins + "", currGoldBean.giveFlowers +"");
                        }
                        else{
                            if (mSuperBaseFragment.getPayCode().equals("alipay_pc_direct")) {
                                aliPay(baseResponseEntity.result);
                            } else if (mSuperBaseFragment.getPayCode().equals("client_wx")) {
                                WeChatBean wechatBean = JsonUtils.getObject(baseResponseEntity.result, WeChatBean
                                        .class);
                                MyLogUtils.e(wechatBean.toString());
                                weixinPay(wechatBean);
                            }
                        }

                    } else {
                        toast(baseResponseEntity.message);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    pd.dismiss();
                    MyLogUtils.e(info.getRetDetail());
                    toast(getString(R.string.net_error));
                }
            });
        }
    }

}
