/*
 * Shows what a course order will cost and takes the user through paying for it with Alipay or
 * WeChat. init reads the CourseDetailEntity from the intent and calls loadOrder, which fetches one
 * of two things: an existing unpaid order, shown by initData2 with a countdown on mHandler, or
 * fresh payment details, shown by initData with a watcher on the coin box. Pressing goPayTv
 * recomputes the amount; a zero amount creates the order at once, otherwise the chosen method
 * leads to getOrder or getNoOrder and then to the matching SDK wrapper. The SDK result arrives on
 * mAliHandler or mWeixinHandler, which asks the server to confirm, posts MyBusMsg events on
 * EventBus and finishes. The fields coins, rmb and paymentSn carry state between these steps.
 */
package com.rennofen.android.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.CourseOrderBean;
import com.rennofen.android.entity.WeChatBean;
import com.rennofen.android.pay.AliPay;
import com.rennofen.android.pay.AlipayResponse;
import com.rennofen.android.pay.Result;
import com.rennofen.android.pay.WeixinPay;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.receiver.PayMethodInterfacer;
import com.rennofen.android.ui.fragment.OrderPayMethodDialog;
import com.rennofen.android.utils.DateUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity implements PayMethodInterfacer, CompoundButton.OnCheckedChangeListener {

    /**
     * Request code matched in onActivityResult; a RESULT_OK that comes back with it is handled
     * like a completed purchase.
     */
    private static final int TO_GOLD_CODE = 11;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.courseNameTv)
    TextView courseNameTv;
    @BindView(R.id.ksTv)
    TextView ksTv;
    @BindView(R.id.teacherTv)
    TextView teacherTv;
    @BindView(R.id.costTv)
    TextView costTv;
    @BindView(R.id.iv_push)
    CheckBox ivPush;
    @BindView(R.id.payCostTv)
    TextView payCostTv;
    @BindView(R.id.coustCoinsTv)
    EditText coustCoinsTv;
    @BindView(R.id.dkTv)
    TextView dkTv;
    @BindView(R.id.xbLevelTv)
    TextView xbLevelTv;
    @BindView(R.id.xbzkTv)
    TextView xbzkTv;
    @BindView(R.id.leftCoinTv)
    TextView leftCoinTv;
    @BindView(R.id.lastTimeTv)
    TextView lastTimeTv;
    @BindView(R.id.ruleIv)
    ImageView ruleIv;
    @BindView(R.id.ruleTv)
    TextView ruleTv;
    @BindView(R.id.goPayTv)
    TextView goPayTv;
    @BindView(R.id.goldTv)
    TextView goldTv;
    @BindString(R.string.sxj_order_rule)
    String ruleStr;
    @BindView(R.id.dikouVg)
    ViewGroup dikouVg;
    @BindView(R.id.devider)
    View devider;
    @BindView(R.id.offVg)
    ViewGroup offVg;
    @BindView(R.id.toGoldVg)
    ViewGroup toGoldVg;
    /**
     * Read from the intent in init. Its haveNoPayMemberOrder flag and noPayMemberOrderKey choose
     * the branch in loadOrder, onAlipay and onWechatpay, and the countdown clears the flag when it
     * expires.
     */
    private CourseDetailEntity courseBean;
    private GxLoadingDialog pd;
    /**
     * Starts true, so goPayTv is enabled at first; each ruleIv click flips it and enables or
     * disables goPayTv to match.
     */
    private boolean isCheck = true;
    /**
     * Null until loadOrder succeeds. initData overwrites its coins field with the maximum number
     * of coins the user may deduct, and later checks compare against that value.
     */
    private CourseOrderBean buyBean;
    /**
     * Set to true only after a successful load; until then a goPayTv click does nothing.
     */
    private boolean canPay;
    /**
     * Coins the user typed, parsed by the watcher; it is 0 when the text is empty or not a number.
     */
    private float coins;
    /**
     * Amount left to pay after the discount and the coin deduction. Both the watcher and the
     * goPayTv click compute it, and getOrder receives it.
     */
    private float rmb;
    /**
     * Taken from the last order response before its status is checked; mWeixinHandler passes it to
     * onWechatCheck.
     */
    private String paymentSn;
    /**
     * Kept so that a second run of initData can remove the previous watcher before adding a new
     * one; otherwise every reload would stack another listener.
     */
    private BaseWatcher coinsWatcher;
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
                MyLogUtils.e(String.format("支付宝支付返回：%s", msg.obj));
                Result resultObj = new Result((String) msg.obj);
                String resultStatus = resultObj.resultStatus;
                System.out.printf("alipay result:%s\n", resultStatus);
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The result JSON is parsed into AlipayResponse, and only its
                    // alipay_trade_app_pay_response part is turned back into JSON and sent to the
                    // server by onAlipayCheck.
                    AlipayResponse bean = JsonUtils.getObject(resultObj.result, AlipayResponse.class);
                    onAlipayCheck(JsonUtils.toJson(bean.alipay_trade_app_pay_response));
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, false));
                    finish();
                }
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mWeixinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLogUtils.e("pay = " + msg.obj + ", code = " + msg.what);
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msg.what == 0) {
                Log.e("pay", paymentSn);
                onWechatCheck(paymentSn);
            } else {
                String str = (String) msg.obj;
                if (!TextUtils.isEmpty(str)) {
                    toast(str);
                } else {
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, false));
                }
                finish();
            }
            // Clears the static hook so that later WeChat results are not delivered to this
            // activity's handler.
            WeixinPay.PAY_HANDLER = null;
            MyLogUtils.e("Recharge handler what = " + msg.what);
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                long time = msg.getData().getLong("time");
                time -= 1000;
                if (time > 0) {
                    goPayTv.setText(String.format("继续支付\n%s", Utils.formatDuring2(time)));
                    msg.getData().putLong("time", time);
                    // Message.obtain(msg) sends a copy, because the delivered message cannot be
                    // reused after dispatch.
                    sendMessageDelayed(Message.obtain(msg), 1000);
                } else {
                    // Once the unpaid order has expired, clearing the flag makes loadOrder take
                    // the fresh-details branch and start a new order.
                    courseBean.haveNoPayMemberOrder = false;
                    goPayTv.setText("立即支付");
                    loadOrder();
                }
            }
        }
    };

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        courseBean = (CourseDetailEntity) getIntent().getSerializableExtra("courseBean");
        // pd has to exist before loadOrder, which shows it.
        pd = Utils.pd(this);
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Checking ivPush fills the coin box through onCheckedChanged below.
        ivPush.setOnCheckedChangeListener(this);
        Spanned spanned = Html.fromHtml("开通<font color=\"red\">黄金会员</font>免费学习全年级课程");
        goldTv.setText(spanned);
        ruleIv.setSelected(isCheck);
        Utils.displayRules(getBsAct(), ruleTv);
        loadOrder();
    }

    private void avoidHintColor(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Takes the unpaid-order branch only when the flag is set and the key is non-empty; otherwise
     * it requests fresh payment details by courseKey. Both branches set canPay, parse result into
     * buyBean and fill the screen on success. A non-success status shows the server message, and a
     * 401 failure sends the user to login. It runs again after the countdown expires, after a
     * failed order creation and when Alipay is missing.
     */
    private void loadOrder() {
        if (courseBean != null && courseBean.haveNoPayMemberOrder && !TextUtils.isEmpty(courseBean.noPayMemberOrderKey)) {
            pd.show();
            ApiAll.getNoPayMemberOrderShow(this, courseBean.noPayMemberOrderKey, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    pd.dismiss();
                    BaseResponseEntity json = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    MyLogUtils.json(info.getRetDetail());
                    if (json.status.equals("success")) {
                        canPay = true;
                        buyBean = JsonUtils.getObject(json.result, CourseOrderBean.class);
                        initData2();
                    } else {
                        toast(json.message);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    pd.dismiss();
                    if (Utils.is401(getContext(), info.getNetCode())) {
                        Utils.onLogin(getContext());
                    }
                }
            });
        } else {
            pd.show();
            ApiAll.getOrderPaymentDetails(this, courseBean.courseKey, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    pd.dismiss();
                    BaseResponseEntity json = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    MyLogUtils.json(info.getRetDetail());
                    if (json.status.equals("success")) {
                        canPay = true;
                        buyBean = JsonUtils.getObject(json.result, CourseOrderBean.class);
                        initData();
                    } else {
                        toast(json.message);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    pd.dismiss();
                    if (Utils.is401(getContext(), info.getNetCode())) {
                        Utils.onLogin(getContext());
                    }
                }
            });
        }

    }

    /**
     * Runs initData first for the shared fields. Because initData returns early for an unpaid
     * order, no watcher is attached, and this method then overrides the figures with those fixed
     * by the existing order and locks the coin box.
     */
    private void initData2() {
        initData();
        coustCoinsTv.setText(String.format(Locale.getDefault(), "%d", buyBean.payCoins));
        coustCoinsTv.setEnabled(false);
        xbzkTv.setText(String.format("-￥%s", buyBean.salesRmb));
        // The deduction is payCoins divided by exchangeRate as a float, for example 250 / 100
        // gives 2.5.
        dkTv.setText(String.format("学币抵￥%s", new BigDecimal(buyBean.payCoins / (float) buyBean.exchangeRate).floatValue()));
        goPayTv.setText(String.format("继续支付\n%s", Utils.formatDuring2(Math.abs(buyBean.outTime))));
        payCostTv.setText(String.format("￥%s", buyBean.paymentRmb));
        // The first tick is scheduled one second out with the full remaining time; handleMessage
        // subtracts 1000 on each tick.
        Message msg = mHandler.obtainMessage(0);
        Bundle bundle = new Bundle();
        bundle.putLong("time", Math.abs(buyBean.outTime));
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initData() {
        try {
            // The cast truncates, so a product of 99.9 stores 99.
            buyBean.coins = (int) (buyBean.rmb * buyBean.coinsCount);
            Spanned spanned = Html.fromHtml("￥" + buyBean.rmb + "（" + buyBean.coins + "<font><small>学币</small></font>）");
            costTv.setText(spanned);
            // The compound assignment casts the float result back to int.
            buyBean.coins -= buyBean.experienceGradeRmbPrice * buyBean.coinsCount;
            buyBean.coins = Math.min(buyBean.coins, buyBean.leftCoins);
            buyBean.coins = Math.max(buyBean.coins , 0);

            goPayTv.setText("立即支付");
            courseNameTv.setText(buyBean.courseName);
            ksTv.setText(String.format("%s课时", TextUtils.isEmpty(buyBean.classHours) ? 0 : buyBean.classHours));
            teacherTv.setText(String.format("老师：%s", TextUtils.isEmpty(buyBean.teacherName) ? "" : buyBean.teacherName));
            // The payable amount before coins is rmb minus the discount, rounded half-up to one
            // decimal; for example 99.0 - 9.0 shows ￥90.0.
            payCostTv.setText(String.format("￥%s", new BigDecimal("" + (buyBean.rmb - buyBean.experienceGradeRmbPrice)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue()));
            xbLevelTv.setText(String.format("LV%s", UserUtils.getSingleston().studyGradeName));
            xbzkTv.setText(String.format("-￥%s", buyBean.experienceGradeRmbPrice));
            Spanned spanned1 = Html.fromHtml("共" + buyBean.leftCoins + "学币，本次最高可抵<font color=\"red\">" + buyBean.coins + "学币</font>");
            leftCoinTv.setText(spanned1);
            try {
                lastTimeTv.setText(DateUtil.stamp2ymd(buyBean.expiredTime + buyBean.courseExpiredTime, "yyyy.MM.dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For an unpaid order the coin section is hidden and no watcher is attached; initData2
            // supplies the fixed figures.
            devider.setVisibility(courseBean.haveNoPayMemberOrder ? View.GONE : View.VISIBLE);
            dikouVg.setVisibility(courseBean.haveNoPayMemberOrder ? View.GONE : View.VISIBLE);
            if (courseBean.haveNoPayMemberOrder) {
                return;
            }
            coustCoinsTv.removeTextChangedListener(coinsWatcher);
            coustCoinsTv.addTextChangedListener(coinsWatcher = new BaseWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Limits the box width to the number of digits in the maximum, for example 3
                    // for 500.
                    coustCoinsTv.setMaxEms((buyBean.coins + "").length());
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        coins = Float.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        coins = 0;
                    } finally {
                        if (coins > buyBean.coins) {
                            coustCoinsTv.setText("");
                            toast("请输入正确的学币数！");
                            return;
                        }
                        dkTv.setText(String.format("学币抵￥%s", coins / buyBean.coinsCount));
                        BigDecimal b2 = new BigDecimal(buyBean.rmb + "");
                        BigDecimal b3 = new BigDecimal(buyBean.experienceGradeRmbPrice + "");
                        // Utils.div is skipped when either coins or coinsCount is 0, and the
                        // deduction is taken as 0.
                        BigDecimal b4 = new BigDecimal(Double.toString(coins == 0 || buyBean.coinsCount == 0 ? 0.0 : Utils.div(coins, buyBean.coinsCount)));
                        MyLogUtils.e(b4.doubleValue() + "");
                        rmb = b2.subtract(b3).subtract(b4).floatValue();
                        payCostTv.setText(String.format("￥%s", rmb));
                    }
                }
            });
            coustCoinsTv.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.ruleIv, R.id.goPayTv, R.id.toGoldVg, R.id.offVg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ruleIv:
                isCheck = !isCheck;
                ruleIv.setSelected(isCheck);
                goPayTv.setEnabled(isCheck);
                break;
            // Checks the coins against the maximum and recomputes rmb as the watcher does, so the
            // amount is current even if nothing was typed. Here only coins == 0 skips the
            // division.
            case R.id.goPayTv:
                if (!canPay) return;
                if (coins > buyBean.coins) {
                    toast("输入的抵扣学币数量不正确！");
                    return;
                }
                BigDecimal b2 = new BigDecimal("" + buyBean.rmb);
                BigDecimal b3 = new BigDecimal("" + buyBean.experienceGradeRmbPrice);
                BigDecimal b4 = new BigDecimal(Double.toString(coins == 0 ? 0.0 : Utils.div(coins, buyBean.coinsCount)));
                MyLogUtils.e(b4.doubleValue() + "");
                rmb = b2.subtract(b3).subtract(b4).floatValue();
                // Nothing is left to pay, so the order is created at once; getOrder's rmb == 0
                // branch then finishes without an SDK call.
                if (rmb == 0) {
                    getOrder(rmb, (int) coins, "alipay_pc_direct");
                } else {
                    // Otherwise the pay-method dialog is shown; this activity's onAlipay and
                    // onWechatpay carry on from a chosen method.
                    OrderPayMethodDialog.newInstance(true).show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    /**
     * An unpaid order is continued by its key; otherwise a new order is created from the last rmb
     * and from coins truncated to int, for example 150.7 becomes 150.
     */
    @Override
    public void onAlipay() {
        MyLogUtils.e("支付宝支付");
        if (courseBean.haveNoPayMemberOrder) {
            getNoOrder(courseBean.noPayMemberOrderKey, "alipay_pc_direct");
        } else {
            getOrder(rmb, (int) coins, "alipay_pc_direct");
        }
    }

    @Override
    public void onWechatpay() {
        MyLogUtils.e("微信支付");
        if (courseBean.haveNoPayMemberOrder) {
            getNoOrder(courseBean.noPayMemberOrderKey, "client_wx");
        } else {
            getOrder(rmb, (int) coins, "client_wx");
        }
    }

    /**
     * Continues an existing unpaid order with the chosen payment string. With the Alipay string,
     * result is passed on as the order string; any other payment is parsed as a WeChatBean. A
     * network failure only shows a toast, and the screen stays open.
     */
    private void getNoOrder(String noPayMemberOrderKey, final String payment) {
        pd.show();
        ApiAll.carryOnPayMemberOrder(this, noPayMemberOrderKey, payment, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("支付宝订单返回：" + info.getRetDetail());
                paymentSn = bean.paymentSn;
                if (bean.status.equals("success")) {
                    if (payment.equals("alipay_pc_direct")) {
                        aliPay(bean.result);
                    } else {
                        WeChatBean bean1 = JsonUtils.getObject(bean.result, WeChatBean.class);
                        MyLogUtils.e(bean1.toString());
                        weixinPay(bean1);
                    }
                } else {
                    toast(bean.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                toast(getString(R.string.net_error));
            }
        });
    }

    /**
     * The rmb parameter shadows the field. A success with rmb == 0 needs no SDK, so it posts
     * UPDATE_COURSE_LIMIT, returns RESULT_OK and finishes. A non-success status shows the message
     * and reloads the order so the figures are refreshed.
     */
    private void getOrder(final float rmb, int coins, final String payment) {
        pd.show();
        ApiAll.createOrderForTollCourse(this, courseBean.courseKey, rmb, coins, payment, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("订单返回：" + info.getRetDetail());
                paymentSn = bean.paymentSn;
                if (bean.status.equals("success")) {
                    if (rmb == 0) {
                        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    if (payment.equals("alipay_pc_direct")) {
                        aliPay(bean.result);
                    } else {
                        WeChatBean bean1 = JsonUtils.getObject(bean.result, WeChatBean.class);
                        MyLogUtils.e(bean1.toString());
                        weixinPay(bean1);
                    }
                } else {
                    toast(bean.message);
                    loadOrder();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                toast(getString(R.string.net_error));
            }
        });
    }

    private void weixinPay(WeChatBean bean) {
        WeixinPay weixin = new WeixinPay(this, bean.appid);
        // The static handler is set before pay so that the result can reach mWeixinHandler, which
        // clears it again.
        WeixinPay.PAY_HANDLER = mWeixinHandler;
        weixin.pay(bean);
    }

    /**
     * Without Alipay installed, a toast is shown and the order is reloaded. Otherwise the order
     * string goes under "orderInfo" to AliPay, whose result comes back to mAliHandler.
     */
    private void aliPay(final String order) {
        if (!Utils.checkAliPayInstalled(this)) {
            toast("您当前没有安装支付宝，请先下载安装");
            loadOrder();
            return;
        }
        Bundle data = new Bundle();
        data.putString("orderInfo", order);
        Log.d("orderInfo", order);
        new AliPay(data, mAliHandler, this).pay();
    }

    /**
     * Sends the SDK response JSON to the server. Success posts UPDATE_COURSE_LIMIT and a
     * successful BUY_COURSE and sets RESULT_OK. Every outcome finishes the activity; a network
     * failure posts no BUY_COURSE at all.
     */
    private void onAlipayCheck(String bean) {
        pd.show();
        MyLogUtils.e(bean);
        Callback check = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseBean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                if (baseBean.status.equals("success")) {
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, true));
                    setResult(RESULT_OK);
                } else {
                    toast(baseBean.message);
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, false));
                }
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                toast(getString(R.string.net_error));
                finish();
            }
        };
        ApiAll.synchronizeAlipayCheck(this, bean, check);
    }

    /**
     * Same confirm pattern as onAlipayCheck, keyed by the paymentSn from the order response.
     */
    private void onWechatCheck(String paymentSn) {
        pd.show();
        Callback check = new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity baseBean = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                Log.e("pay", info.getRetDetail());
                if (baseBean.status.equals("success")) {
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, true));
                    setResult(RESULT_OK);
                } else {
                    toast(baseBean.message);
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.BUY_COURSE, false));
                }
                finish();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e(info.getRetDetail());
                toast(getString(R.string.net_error));
                finish();
            }
        };
        ApiAll.wxConfirmCourseOrder(this, paymentSn, check);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && buyBean == null) {
            buttonView.setChecked(false);
            return;
        }
        if (isChecked) {
            coustCoinsTv.setText(String.format("%d", buyBean.promotionCoinsPrice));
        } else {
            coustCoinsTv.setText("");
        }
        coustCoinsTv.setEnabled(isChecked);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes pending countdown ticks; the loop starts again only from initData2.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled like a completed purchase: listeners are told to update and RESULT_OK is passed
        // back before finishing.
        if (resultCode == RESULT_OK && requestCode == TO_GOLD_CODE) {
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
            setResult(RESULT_OK);
            finish();
        }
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
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

}
