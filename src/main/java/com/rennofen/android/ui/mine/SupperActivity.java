/*
 * Loads the user's membership order and drives the purchase of a membership through Alipay or
 * WeChat Pay. init calls loadOrder, which stores mMemberOrderBean, shows a one- or two-course
 * fragment and prompts about any unpaid order. The fragment reports the chosen item through
 * setCurrGold and starts payment through onPay. onPay and carryOnPayMemberOrder request an order
 * and pass its result to aliPay or weixinPay. The handlers then ask the server to confirm the
 * payment, show the bonus dialog, set RESULT_OK and finish. paymentSn is kept from the order
 * responses so that the WeChat confirmation can send it back.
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
 * 开通会员
 */

public class SupperActivity extends BaseActivity implements GoldHelpInterface {


    @BindView(R.id.titleTv)
    TitleView titleTv;

    /**
     * Loading overlay: every loadOrder response hides it, and onRefresh shows it again.
     */
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    /**
     * Failure panel holding the reload button: a successful load hides it, and onRefresh hides it
     * before reloading.
     */
    @BindView(R.id.loadfailed)
    ViewGroup loadfailed;
    /**
     * Overwritten by the cancel, carry-on and create responses; mWeixinHandler sends it to
     * onWechatCheck once WeChat reports back.
     */
    private String paymentSn;
    private GxLoadingDialog pd;
    /**
     * Set by the fragment through setCurrGold; supplies the key, price and coin values for a new
     * order and the coin and flower bonuses shown after payment.
     */
    private MemberItemBean currGoldBean;
    /**
     * Filled only by a successful loadOrder; showPayOrderDialog, the cancel and carry-on calls and
     * onPay all read it, so they depend on that load finishing first.
     */
    private MemberOrderBean mMemberOrderBean;
    /**
     * Chosen in loadOrder; its getPayCode decides both the channel sent when creating an order and
     * which payment branch runs afterwards.
     */
    private SuperBaseFragment mSuperBaseFragment;


    @Override
    protected int getContentView() {
        return R.layout.activity_gold;
    }

    /**
     * Creates the shared progress dialog that the request methods show and dismiss, wires the
     * title's back action to finish, and starts the first order load.
     */
    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        pd = Utils.pd(this);
        titleTv.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadOrder();

    }

    @Override
    public void showPayOrderDialog() {

        // The remaining time comes from expiredTimeLong formatted by Utils.formatDuring and is
        // shown in red inside the HTML title.
        Spanned spanned = Html.fromHtml("您的开通普通会员订单在<font color=\"red\">" + Utils.formatDuring(mMemberOrderBean.expiredTimeLong) + "</font>后<br>" +
                "未支付将被取消，请尽快完成支付！");
        // The left button cancels the unpaid order; the right button resumes payment of that same
        // order.
        new BaseAlertDialog.Builder(getContext()).setLayout(R.layout.dialog_pay)
                .setTitle(spanned).setLeft("取消开通", new BaseAlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface mDialog, View view) {
                cancalSuperMemberOrder();
            }
        }).setRight("立即支付", new BaseAlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface mDialog, View view) {
                carryOnPayMemberOrder();
            }
        }).build().show();
    }

    /**
     * 取消订单
     */
    private void cancalSuperMemberOrder() {
        // Shows progress, then sends the pending order's key; on success the order is reloaded so
        // the page reflects the cancellation, and on failure the screen closes.
        pd.show();
        ApiAll.cancalSuperMemberOrder(this, "https://clientapi.app.example/comosite-client/ordinarySuperCourseMember/authorization/cancelOrdinarySuperMemberOrder",
                mMemberOrderBean.memberCourseOrderKey, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        pd.dismiss();
                        BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                        MyLogUtils.json(info.getRetDetail());
                        paymentSn = response.paymentSn;
                        loadOrder();
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        pd.dismiss();
                        MyLogUtils.e(info.getRetDetail());
                        toast(getString(R.string.net_error));
                        finish();
                    }
                }
        );
    }


    /**
     * 获取会员订单
     */
    private void loadOrder() {
        // Does not use the progress dialog; the loadingVg overlay stands in for it and is hidden
        // on both success and failure.
        ApiAll.toSupperMemberOrder(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Any status other than "success" shows the server message and closes the screen.
                if (response.status.equals("success")) {
                    mMemberOrderBean = JsonUtils.getObject(response.result, MemberOrderBean.class);
                    ViewUtils.gone(loadfailed);
                    // Exactly one course picks SupperOneFragment; any other count (for example 0
                    // or 3) picks SupperTwoFragment.
                    if (mMemberOrderBean.courseMemberCourseArray.size() == 1) {
                        mSuperBaseFragment = SupperOneFragment.newInstance(mMemberOrderBean);
                    } else {
                        mSuperBaseFragment = SupperTwoFragment.newInstance(mMemberOrderBean);
                    }
                    // Replaces the content on every reload, so after a cancel or a failed payment
                    // the fragment is rebuilt from the fresh order.
                    replaceContent(R.id.mContentFl, mSuperBaseFragment);
                    // An existing unpaid order is raised at once, before the user can start a new
                    // purchase.
                    if (mMemberOrderBean.haveNoPayOrder) {
                        showPayOrderDialog();
                    }
                } else {
                    toast(response.message);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                MyLogUtils.e(info.getRetDetail());
                finish();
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


    @Override
    public void weixinPay(WeChatBean result) {
        MyLogUtils.e(result.toString());
        WeixinPay pay = new WeixinPay(this, result.appid);
        WeixinPay.PAY_HANDLER = mWeixinHandler;
        pay.pay(result);
    }

    @Override
    public void aliPay(String result) {
        // Without the Alipay app installed, payment is not attempted; the order is reloaded
        // instead so the page shows the order the server now holds.
        if (!Utils.checkAliPayInstalled(this)) {
            toast("您当前没有安装支付宝，请先下载安装");
            loadOrder();
            return;
        }
        Bundle param = new Bundle();

        // The server's result string is handed to AliPay under the key orderInfo, with mAliHandler
        // receiving the outcome.
        param.putString("orderInfo", result);
        Log.d("orderInfo", result);
        AliPay pay = new AliPay(param, mAliHandler, this);
        pay.pay();
    }

    @SuppressLint("HandlerLeak")
    private Handler mAliHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                // Only messages with what equal to 1 are handled; all others are ignored.
                case 1:
                    String payResult = (String) msg.obj;
                    final Result resultObj = new Result(payResult);
                    String resultStatus = resultObj.resultStatus;
                    System.out.printf("alipay result:%s\n", resultStatus);
                    // Only the status string "9000" leads to server confirmation, re-serialising
                    // alipay_trade_app_pay_response as the payload; any other status shows a
                    // failure toast and reloads the order.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AlipayResponse response = JsonUtils.getObject(resultObj.result, AlipayResponse.class);
                        onAlipayCheck(JsonUtils.toJson(response.alipay_trade_app_pay_response));
                    } else {
                        toast("购买失败");
                        loadOrder();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付确认
     */
    private void onAlipayCheck(String alipayResult) {
        // Success with a "success" status marks the result OK, calls UserUtils.userLogin and shows
        // the bonus dialog from currGoldBean; any other status only shows the message.
        pd.show();
        ApiAll.hyAlipayCheck(this, "https://clientapi.app.example/comosite-client/ordinarySuperCourseMember/synchronizeAlipayCheck",
                alipayResult, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        pd.dismiss();
                        BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                        MyLogUtils.json(info.getRetDetail());
                        if (response.status.equals("success")) {
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            showPayResultDialog(currGoldBean.giveCoins + "", currGoldBean.giveFlowers + "");

                        } else {
                            toast(response.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        pd.dismiss();
                        // Even on a network failure the result is set to OK, userLogin is called
                        // and the screen closes.
                        Utils.alert(getActivity(), info.getNetCode());
                        setResult(RESULT_OK);
                        UserUtils.userLogin();
                        finish();
                    }
                });
    }

    @Override
    public void showPayResultDialog(String coins, String flowers) {
        // Both strings go through Integer.valueOf, so a non-numeric value would throw. When both
        // are 0 a plain congratulation dialog is shown; otherwise each line is hidden when its own
        // count is 0 (coins "50", flowers "0" shows only "+50" coins).
        if (Integer.valueOf(coins) == 0 && Integer.valueOf(flowers) == 0) {
            new BaseAlertDialog.Builder(getContext())
                    .setLayout(R.layout.dialog_pay_super_noresult)
                    .setCanceleable(true)
                    .setTitle("恭喜您，已开通普通会员")
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface mDialog, View view) {
                            // Closing the dialog, by any route, sets RESULT_OK, calls userLogin
                            // and finishes the screen.
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            finish();
                        }
                    }).build().show();
        } else {
            Spanned text1 = Html.fromHtml("<font color='#ff3765'><b> +" + coins + "</b></font><font color='#9c1a10'> 学币<font>");
            Spanned text2 = Html.fromHtml("<font color='#ff3765'><b> +" + flowers + "</b></font><font color='#9c1a10'> 鲜花<font>");
            new BaseAlertDialog.Builder(getContext())
                    .setLayout(R.layout.dialog_pay_super_result1)
                    .setCanceleable(true)
                    .setTitleTvVisible(Integer.valueOf(coins) == 0 ? View.GONE : View.VISIBLE)
                    .setTitle(text1)
                    .setMsgTvVisible(Integer.valueOf(flowers) == 0 ? View.GONE : View.VISIBLE)
                    .setMsg(text2)
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface mDialog, View view) {
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            finish();
                        }
                    })
                    .setRight("", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface mDialog, View view) {
                            // The right button only dismisses the dialog, which then runs the
                            // dismiss listener above.
                            mDialog.dismiss();
                        }
                    }).build().show();
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler mWeixinHandler = new Handler() {
        public void handleMessage(Message msg) {
            MyLogUtils.e("pay = " + msg.obj + ", code = " + msg.what);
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
            // Clearing the static handler stops later WeChat results from being delivered to this
            // activity.
            WeixinPay.PAY_HANDLER = null;
            MyLogUtils.e("Recharge handler what = " + msg.what);
        }
    };

    /**
     * 微信支付确认
     */
    private void onWechatCheck(String paymentSn) {
        // A success response whose status is not "success" only dismisses progress; a failed
        // request toasts, sets RESULT_OK, calls userLogin and finishes.
        pd.show();
        ApiAll.wxConfirmSuperMemberOrder(this, paymentSn,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        pd.dismiss();
                        BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                        if (response.status.equals("success")) {
                            setResult(RESULT_OK);
                            UserUtils.userLogin();
                            showPayResultDialog(currGoldBean.giveCoins + "", currGoldBean.giveFlowers + "");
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


    /**
     * 继续支付
     */
    private void carryOnPayMemberOrder() {
        // Resumes the unpaid order by its key; response code 1 goes to Alipay, code 2 parses a
        // WeChatBean for WeChat, and any other code does nothing further.
        pd.show();
        ApiAll.carryOnSuperMemberOrder(this,
                "https://clientapi.app.example/comosite-client/ordinarySuperCourseMember/authorization/carryOnOrdinarySuperMemberOrder",
                mMemberOrderBean.memberCourseOrderKey, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        pd.dismiss();
                        BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                        MyLogUtils.e("订单返回：" + info.getRetDetail());
                        paymentSn = response.paymentSn;
                        if (response.status.equals("success")) {
                            if (response.code == 1) {
                                aliPay(response.result);
                            } else if (response.code == 2) {
                                WeChatBean result = JsonUtils.getObject(response.result, WeChatBean.class);
                                MyLogUtils.e(result.toString());
                                weixinPay(result);
                            }
                        } else {
                            toast(response.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        pd.dismiss();
                        // On failure only a 401 code leads anywhere, to the login screen; other
                        // failures just dismiss progress.
                        if (Utils.is401(getContext(), info.getNetCode())) {
                            Utils.onLogin(getActivity());
                        }
                    }
                }
        );
    }

    @OnClick(R.id.bt_reload)
    public void onViewClicked(View view) {
        // The only bound click is the reload button, which goes through onRefresh.
        switch (view.getId()) {
            case R.id.bt_reload:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Shows the loading overlay and hides the failure panel before asking for the order again.
        loadingVg.setVisibility(View.VISIBLE);
        loadfailed.setVisibility(View.GONE);
        loadOrder();
    }

    @Override
    public void setCurrGold(MemberItemBean bean) {
        this.currGoldBean = bean;
    }

    @Override
    public void onPay(boolean isSelfPay) {
        // Payment is refused until the fragment reports that the notice has been read.
        if (!isSelfPay) {
            toast("请先阅读开通黄金会员通知！");
            return;
        }
        // An existing unpaid order is offered for cancellation or payment instead of creating a
        // second one.
        if (mMemberOrderBean.haveNoPayOrder) {
            showPayOrderDialog();
        } else {
            pd.show();
            ApiAll.createSuperMemberOrder(this,
                    "https://clientapi.app.example/comosite-client/ordinarySuperCourseMember/authorization/createOrdinarySuperMemberOrder",
                    currGoldBean.memberCourseKey, currGoldBean.rmb, currGoldBean.exchangeCoins, mSuperBaseFragment.getPayCode(), new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            pd.dismiss();
                            BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                            MyLogUtils.e("订单返回：" + info.getRetDetail());
                            paymentSn = response.paymentSn;
                            if (response.status.equals("success")) {
                                // A zero price skips payment entirely and goes straight to the
                                // bonus dialog.
                                if (currGoldBean.rmb == 0) {
                                    showPayResultDialog(currGoldBean.giveCoins + "", currGoldBean.giveFlowers + "");
                                } else {
                                    // The channel is chosen by the fragment's pay code:
                                    // "alipay_pc_direct" goes to Alipay, "client_wx" to WeChat,
                                    // and any other code does nothing.
                                    if (mSuperBaseFragment.getPayCode().equals("alipay_pc_direct")) {
                                        aliPay(response.result);
                                    } else if (mSuperBaseFragment.getPayCode().equals("client_wx")) {
                                        WeChatBean result = JsonUtils.getObject(response.result, WeChatBean.class);
                                        MyLogUtils.e(result.toString());
                                        weixinPay(result);
                                    }
                                }
                            } else {
                                toast(response.message);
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

    @Override
    public void showRule() {
        // key and the value array are parallel, pairing "title" with the rule string resource and
        // "url" with the protocol page.
        String key[] = {"title", "url"};
        startActivity(WebRuleActivity.class, key, new Object[]{getString(R.string.supper_rule_info),
                "https://static.app.example/normal_protocol.html"});
    }
}
