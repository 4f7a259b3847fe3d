/*
 * Shows the membership tiers as a swipeable gallery and sends each purchase through order
 * creation, Alipay or WeChat payment, and a server check. init builds the gallery and child
 * fragment, then loadSuppers fetches the tiers; selecting a page pushes that tier into the
 * fragment and into currGoldBean. onPay, or the pending-order dialog, creates or resumes an order
 * and starts a payment client, whose outcome returns through mAliHandler or mWeixinHandler. Those
 * handlers run onAlipayCheck or onWechatCheck, which end in showPayResultDialog. currMemberKinder,
 * currGoldBean and paymentSn are shared across these steps, so each must be set before the step
 * that reads it.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ToastUtils;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.okhttplib.HttpInfo;
import com.rennofen.android.R;
import com.rennofen.android.adapter.MyOnPageChangeListener;
import com.rennofen.android.adapter.ngrallery.GalleryViewPager;
import com.rennofen.android.adapter.ngrallery.ImageAdapter;
import com.rennofen.android.adapter.ngrallery.ScalePageTransformer;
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
import com.rennofen.android.receiver.SupperOrderHelp;
import com.rennofen.android.ui.MemberSupperFragment;
import com.rennofen.android.ui.WebRuleActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.List;

public class SupperListActivity3 extends BaseActivity implements SupperOrderHelp {
    @BindView(R.id.imaVp)
    GalleryViewPager imaVp;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    private ImageAdapter mImageAdapter;
    /**
     * Tier list from the server with an empty placeholder put in at index 0, so server item i is
     * shown at page i + 1; it stays null until the first successful load.
     */
    private List<MemberItemBean> mList;
    @BindView(R.id.headIv)
    ImageView mHeadIv;
    @BindView(R.id.nameTv)
    TextView mNameTv;
    @BindView(R.id.actionIv)
    ImageView mActionIv;
    @BindView(R.id.mPageFl)
    ViewGroup mPageFl;
    @BindView(R.id.alertVg)
    ViewGroup alertVg;
    @BindView(R.id.alertTv)
    TextView mAlertTv;
    @BindView(R.id.userVg)
    LinearLayout mUserVg;
    private MemberSupperFragment mMemberSupperFragment;
    private GxLoadingDialog pd;
    /**
     * Kind of the order being paid. Set by onPay or showPayOrderDialog, reset to 0 on every load,
     * and read to choose the Alipay check URL and the result dialog.
     */
    private int currMemberKinder = 0;
    /**
     * Tier used for the next order and for the rule page; replaced on every page change and again
     * in onPay.
     */
    private MemberItemBean currGoldBean = new MemberItemBean();
    /**
     * Gift amounts from the second server item, captured in loadSuppers and shown in the kind-1
     * result dialog.
     */
    private int giveCoins;
    private int giveFlowers;
    private BaseAlertDialog mOrderDialog;
    /**
     * Payment serial number from the latest order, resume or cancel response; onWechatCheck reads
     * it once WeChat reports success.
     */
    private String paymentSn;
    /**
     * When true, a user with neither membership flag opens on page 2 rather than page 1; initUser
     * clears it after one use, so later reloads fall back to page 1.
     */
    private boolean needShowGoldMemeberFlag = false;


    @Override
    protected int getContentView() {
        return R.layout.activity_supper_list1;
    }

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        needShowGoldMemeberFlag = getIntent().getBooleanExtra("needShowGoldMemeberFlag", false);
        // The loading dialog is created before any request is made, because every payment callback
        // shows or dismisses it.
        pd = Utils.pd(getContext());
        // Pages and adapter must exist before onRefresh starts loading, because the load callback
        // fills mImageAdapter and moves imaVp.
        initPages();
        onRefresh();
    }

    private void setAlertInfo(String info) {
        // Whether the banner is shown depends on whether the slogan is empty, so a tier with no
        // slogan hides the banner.
        ViewUtils.invisible(alertVg, TextUtils.isEmpty(info));
        mAlertTv.setText(info);
    }

    /**
     * Fills in the user header and picks the start page from the membership flags. Annual-fee or
     * regular members open on page 2; other users open on page 1, or page 2 once if
     * needShowGoldMemeberFlag was set.
     */
    private void initUser() {
        GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(UserUtils.getSingleston().headImgPath), mHeadIv, R.drawable.default_head, R.drawable.default_head);
        mNameTv.setText(UserUtils.getSingleston().nickname);
        if (UserUtils.getSingleston().isAnnualFeeMember) {
            mActionIv.setImageResource(R.drawable.jin_course);
            imaVp.setCurrentItem(2);
        } else if (UserUtils.getSingleston().isMember) {
            mActionIv.setImageResource(R.drawable.yin_course);
            imaVp.setCurrentItem(2);
        } else {
            mActionIv.setImageResource(R.drawable.tong_course);
            // With server items [A, B], mList becomes [empty, A, B]; page 1 is A and page 2 is B.
            imaVp.setCurrentItem(needShowGoldMemeberFlag ? 2 : 1);
            needShowGoldMemeberFlag = false;
        }
    }

    private void initPages() {

        // The fragment begins with an empty tier at position 0 and is refreshed by onPageSelected
        // after that.
        mMemberSupperFragment = MemberSupperFragment.newInstance(0, new MemberItemBean());
        replaceContent(R.id.mContentFl, mMemberSupperFragment);
        mImageAdapter = new ImageAdapter(this);
        mPageFl.setOnTouchListener(mOnTouchListener);
        imaVp.setPageTransformer(true, new ScalePageTransformer());
        imaVp.setAdapter(mImageAdapter);
        // Keeping three pages off screen on each side keeps all of them built, so the scale
        // transformer can draw the neighbouring tiers next to the centre one.
        imaVp.setOffscreenPageLimit(3);
        imaVp.addOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // One selection updates three things in order: the fragment content, the banner
                // slogan and currGoldBean. Later calls to onPay, getMemberUrl and showRule act on
                // this page's tier.
                mMemberSupperFragment.onRefresh(position, mList.get(position));
                setAlertInfo(mList.get(position).promoteSlogon);
                setCurrGold(mList.get(position));
            }
        });
    }

    /**
     * Sends touches on the surrounding frame to the gallery, so a swipe beside the narrow
     * ViewPager still turns pages. Its return value tells the frame whether the gallery used the
     * event.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View mPageFl, MotionEvent event) {

            return imaVp.dispatchTouchEvent(event);
        }
    };

    /**
     * 加载数据
     */
    private void loadSuppers() {
        // Any kind left from an earlier order is cleared, so a later payment or dialog must set it
        // again.
        currMemberKinder = 0;
        ApiAll.showSuperMemberList(this, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The loading view hides whether or not the status is success. loadFailedVg hides
                // only on success, so on error it stays up as the retry target.
                ViewUtils.gone(loadingVg);
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    ViewUtils.gone(loadFailedVg);
                    MemberOrderBean orderBean = JsonUtils.getObject(response.result, MemberOrderBean.class);
                    mList = orderBean.list;
                    // The list is used only when it has at least two items, because the gifts are
                    // read from index 1. A shorter list leaves the adapter and header as they
                    // were.
                    if (mList != null && mList.size() >= 2) {
                        giveCoins = mList.get(1).giveCoins;
                        giveFlowers = mList.get(1).giveFlowers;
                        // The blank item goes in after the gifts are read. Index 1 is therefore
                        // the second server item, not the first.
                        mList.add(0, new MemberItemBean());
                        mImageAdapter.setList(mList);
                        initUser();
                    }
                    // Checked even when the list was too short, so an unpaid order is reported in
                    // any case.
                    if (orderBean.haveNoPayOrder) {
                        showPayOrderDialog(orderBean);
                    }
                } else {
                    ToastUtils.show(getContext(), response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                // Only a 401 code acts here: it opens login and closes this screen. Other failures
                // leave the retry view visible.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }

    @Override
    @OnClick(R.id.loadFailedVg)
    public void onRefresh() {
        ViewUtils.visible(loadingVg, loadFailedVg);
        loadSuppers();
    }

    @Override
    public void onPay(String payCode) {
        pd.show();
        // The tier comes from the fragment's first course, not the selected page. It is assigned
        // before getMemberUrl, because that method reads currGoldBean.memberKind.
        currGoldBean=mMemberSupperFragment.getMemberOrderBean().courseMemberCourseArray.get(0);
        currMemberKinder=currGoldBean.memberKind;
        ApiAll.createSuperMemberOrder(this, getMemberUrl(),currGoldBean.memberCourseKey, currGoldBean.rmb, currGoldBean.exchangeCoins, payCode, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("订单返回：" + info.getRetDetail());
                // Stored before the status check, so even a failed response replaces the serial
                // number that a later WeChat check would use.
                paymentSn = response.paymentSn;
                if (response.status.equals("success")) {
                    // A zero price needs no payment client, so the result dialog is shown at once.
                    if (currGoldBean.rmb == 0) {
                        showPayResultDialog("" + currGoldBean.giveCoins, "" + currGoldBean.giveFlowers);
                        return;
                    }
                    // The payCode string picks the client. A code that matches neither branch
                    // creates the order but starts no payment.
                    if (payCode.equals("alipay_pc_direct")) {
                        aliPay(response.result);
                    }


                    if (payCode.equals("client_wx")) {
                        WeChatBean wechatBean = JsonUtils.getObject(response.result, WeChatBean.class);
                        MyLogUtils.e(wechatBean.toString());
                        weixinPay(wechatBean);
                    }
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });
    }

    /**
     * Chooses the create-order endpoint from the tier kind. Kind 1 uses different endpoints for
     * annual-fee members and for others, kind 2 has one endpoint, and any other kind gives an
     * empty string.
     */
    public String getMemberUrl() {
        String createOrderUrl = "";
        if (currGoldBean.memberKind == 1) {
            if (UserUtils.getSingleston().isAnnualFeeMember){
                createOrderUrl = "https://api.learnapp.example/comosite-client/superCourseMember/authorization/createSuperMemberOrder";
            }else {
                createOrderUrl = "https://api.learnapp.example/comosite-client/ordinarySuperCourseMember/authorization/newUpgradeOrdinarySuperMember";
            }

        } else if (currGoldBean.memberKind == 2) {
            createOrderUrl = "https://api.learnapp.example/comosite-client/ordinarySuperCourseMember/authorization/createOrdinarySuperMemberOrder";
        }
        return createOrderUrl;
    }

    @Override
    public void setCurrGold(MemberItemBean currGoldBean) {
        this.currGoldBean = currGoldBean;
    }

    @Override
    public void showRule() {
        // Only kinds 1 and 2 open a rule page; for any other kind, such as the blank placeholder,
        // the tap does nothing.
        if (currGoldBean.memberKind == 1) {
            startActivity(WebRuleActivity.class, new String[]{"title", "url"}, new Object[]{getString(R.string.gold_rule_info), "https://static.learnapp.example/gold_protocol.html"});
        } else if (currGoldBean.memberKind == 2) {
            startActivity(WebRuleActivity.class, new String[]{"title", "url"}, new Object[]{getString(R.string.supper_rule_info), "https://static.learnapp.example/normal_protocol.html"});
        }
    }

    @Override
    public void showPayOrderDialog(MemberOrderBean memberOrderBean) {
        // The pending order's kind is stored, so a resumed payment is checked and confirmed as the
        // right tier.
        currMemberKinder = memberOrderBean.memberKind;
        Spanned spanned;
        // Kinds 1 and 2 get tier-specific wording; any other kind gets the generic text. Each
        // version adds the remaining time from formatDuring in red.
        if (memberOrderBean.memberKind == 1) {
            spanned = Html.fromHtml("您的开通金牌会员订单在<font color=\"red\">" + Utils.formatDuring(memberOrderBean.expiredTimeLong) + "</font>后<br>未支付将被取消，请尽快完成支付！");
        } else if (memberOrderBean.memberKind == 2) {
            spanned = Html.fromHtml("您的开通银牌会员订单在<font color=\"red\">" + Utils.formatDuring(memberOrderBean.expiredTimeLong) + "</font>后<br>未支付将被取消，请尽快完成支付！");
        } else {
            spanned = Html.fromHtml("您的开通会员订单在<font color=\"red\">" + Utils.formatDuring(memberOrderBean.expiredTimeLong) + "</font>后<br>未支付将被取消，请尽快完成支付！");
        }
        // A new dialog is built only when none is showing. This stops reloads that report the same
        // unpaid order from stacking dialogs.
        if (mOrderDialog == null || !mOrderDialog.isShowing()) {
            mOrderDialog = new BaseAlertDialog.Builder(getContext()).setLayout(R.layout.dialog_pay2)
                    .setCanceleable(false)
                    .setTitle(spanned)
                    .setLeft("取消开通", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            cancalSuperMemberOrder(memberOrderBean);
                        }
                    })
                    .setRight("立即支付", new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            carryOnPayMemberOrder(memberOrderBean);
                        }
                    })
                    .build();
            mOrderDialog.show();
        }
    }

    private void cancalSuperMemberOrder(MemberOrderBean bean) {
        pd.show();
        // Kind 1 uses the first endpoint; any other kind, including 0, uses the second.
        ApiAll.cancalSuperMemberOrder(this, bean.memberKind == 1 ? "https://api.learnapp.example/comosite-client/superCourseMember/authorization/cancalSuperMemberOrder" :
                "https://api.learnapp.example/comosite-client/ordinarySuperCourseMember/authorization/cancelOrdinarySuperMemberOrder", bean.memberCourseOrderKey, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                paymentSn = response.paymentSn;
                // The page reloads after any response, whatever its status, so the list and the
                // pending-order state come from the server again.
                onRefresh();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    finish();
                }
            }
        });

    }

    private void carryOnPayMemberOrder(MemberOrderBean bean) {
        pd.show();
        ApiAll.carryOnSuperMemberOrder(this, bean.memberKind == 1 ? "https://api.learnapp.example/comosite-client/superCourseMember/authorization/carryOnSuperMemberOrder" :
                "https://api.learnapp.example/comosite-client/ordinarySuperCourseMember/authorization/carryOnOrdinarySuperMemberOrder", bean.memberCourseOrderKey, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("订单返回：" + info.getRetDetail());
                paymentSn = response.paymentSn;
                if (response.status.equals("success")) {
                    // The server's code picks the client here: 1 is Alipay, 2 is WeChat. Any other
                    // code starts nothing.
                    if (response.code == 1) {
                        aliPay(response.result);
                    } else if (response.code == 2) {
                        WeChatBean wechatBean = JsonUtils.getObject(response.result, WeChatBean.class);
                        MyLogUtils.e(wechatBean.toString());
                        weixinPay(wechatBean);
                    }
                } else {
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                    finish();
                }
            }
        });
    }

    @Override
    public void showPayResultDialog(String coins, String flowers) {
        // Picks the result dialog from currMemberKinder: kind 2 gets the member layout, kind 1 the
        // gold layout with the gift counts. Any other value shows nothing, so the screen stays
        // open.
        if (currMemberKinder == 2) {
            new BaseAlertDialog.Builder(getContext()).setLayout(R.layout.dialog_pay_result_member)
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            // Closing either dialog reloads the user and then closes this screen.
                            UserUtils.userLogin();
                            finish();
                        }
                    }).build()
                    .show();
        } else if (currMemberKinder == 1) {
            new BaseAlertDialog.Builder(getContext()).setLayout(R.layout.dialog_pay_result_gold)
                    .setTitle("X" + giveFlowers)
                    .setMsg("X" + giveCoins)
                    .setDismissListener(new BaseAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View view) {
                            UserUtils.userLogin();
                            finish();
                        }
                    }).build()
                    .show();
        }

    }

    @Override
    public void aliPay(String orderInfo) {
        // If the client is missing, the user is told and the page reloads, so any pending order
        // shows up again as the unpaid-order dialog.
        if (!Utils.checkAliPayInstalled(this)) {
            toast("您当前没有安装支付宝，请先下载安装");
            onRefresh();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("orderInfo", orderInfo);
        Log.d("orderInfo", orderInfo);
        // The result is delivered later to mAliHandler rather than returned from pay().
        AliPay aliPay = new AliPay(bundle, mAliHandler, this);
        aliPay.pay();
    }

    @Override
    public void weixinPay(WeChatBean bean) {
        if (!Utils.isWxInstall(this)) {
            toast("您当前没有安装微信，请先下载安装");
            onRefresh();
            return;
        }
        MyLogUtils.e(bean.toString());
        WeixinPay weixinPay = new WeixinPay(this, bean.appid);
        // The payment client reaches this screen through a static handler, which mWeixinHandler
        // clears after it handles a message.
        WeixinPay.PAY_HANDLER = mWeixinHandler;
        weixinPay.pay(bean);
    }

    @SuppressLint("HandlerLeak")
    private Handler mAliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissing is wrapped because the result may arrive after the dialog or window has
            // gone.
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only what == 1 carries a payment result. Other messages only dismiss the loading
            // dialog.
            if (msg.what == 1) {
                Result result = new Result((String) msg.obj);
                String resultStatus = result.resultStatus;
                System.out.printf("alipay result:%s\n", resultStatus);
                // resultStatus 为“9000”时按支付成功处理，再向服务端校验
                if (TextUtils.equals(resultStatus, "9000")) {
                    AlipayResponse rechargeResponse = JsonUtils.getObject(result.result, AlipayResponse.class);
                    // Only the inner alipay_trade_app_pay_response object is serialised again and
                    // sent to the server for the check.
                    onAlipayCheck(JsonUtils.toJson(rechargeResponse.alipay_trade_app_pay_response));
                } else {
                    toast("购买失败");
                    onRefresh();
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
            // what == 0 is success and starts the server check with paymentSn. Any other value
            // shows msg.obj if it is present, otherwise a default failure text, and then reloads.
            if (msg.what == 0) {
                onWechatCheck(paymentSn);
            } else {
                toast(!TextUtils.isEmpty((String) msg.obj) ? (String) msg.obj : "支付失败");
                onRefresh();
            }
            // Cleared after every message, so the static field does not keep this activity alive
            // once the payment is done.
            WeixinPay.PAY_HANDLER = null;
            MyLogUtils.e("Recharge handler what = " + msg.what);
        }
    };


    private void onAlipayCheck(String checkParams) {
        pd.show();
        // The URL depends on currMemberKinder, so the kind has to be set by onPay or
        // showPayOrderDialog before this runs. Kind 0 gives an empty URL.
        ApiAll.hyAlipayCheck(this, getAliCheckUrlByMemberKinder(currMemberKinder), checkParams, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (response.status.equals("success")) {
                    // On success the caller receives RESULT_OK and the user data reloads before
                    // the result dialog, which closes the screen when dismissed.
                    setResult(RESULT_OK);
                    UserUtils.userLogin();
                    showPayResultDialog("" + currGoldBean.giveCoins, "" + currGoldBean.giveFlowers);
                } else {
                    toast(response.message);
                    onRefresh();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.is401(getContext(), info.getNetCode());
                setResult(RESULT_OK);
                UserUtils.userLogin();
                finish();
            }
        });
    }

    private void onWechatCheck(String paymentSn) {
        pd.show();
        // The serial number comes from the last order or resume response, not from the payment
        // client.
        ApiAll.wxConfirmSuperMemberOrder(this, paymentSn, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (response.status.equals("success")) {
                    setResult(RESULT_OK);
                    UserUtils.userLogin();
                    showPayResultDialog("" + currGoldBean.giveCoins, "" + currGoldBean.giveFlowers);
                } else {
                    // A failed check reloads without a message, unlike the Alipay check, which
                    // shows the server's message first.
                    onRefresh();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.is401(getContext(), info.getNetCode());
                setResult(RESULT_OK);
                UserUtils.userLogin();
                finish();
            }
        });
    }

    /**
     * Maps a kind to its Alipay check endpoint. 1 and 2 each have their own, and any other value
     * returns an empty string.
     */
    private String getAliCheckUrlByMemberKinder(int memberKinder) {
        String alicheckurl = "";
        switch (memberKinder) {
            case 1:
                alicheckurl = "https://api.learnapp.example/comosite-client/superCourseMember/synchronizeAlipayCheck";
                break;

            case 2:
                alicheckurl = "https://api.learnapp.example/comosite-client/ordinarySuperCourseMember/synchronizeAlipayCheck";
                break;
        }
        return alicheckurl;
    }

}
