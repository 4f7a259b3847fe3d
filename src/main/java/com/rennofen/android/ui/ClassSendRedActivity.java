/*
 * Screen for sending a red packet of coins to class members. On start it fetches the sender's
 * usable coin balance and the class member count, fills the balance and maximum-packet labels, and
 * shows a recharge link when the balance is below 1. The send button checks the packet and coin
 * counts locally before posting the request; on success it returns RESULT_OK and closes the
 * screen. The title's right action loads the coins received and sent into a panel that the quit
 * view hides, and a successful recharge fetches the balance again. The shared loading dialog is
 * shown before each request and dismissed in both callbacks.
 */
package com.rennofen.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.MyRedEntity;
import com.rennofen.android.entity.red.RedEntity;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.receiver.ClickAbleSpanUtils;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.Locale;

public class ClassSendRedActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.accountTv)
    TextView accountTv;
    @BindView(R.id.numberTv)
    TextView numberTv;
    @BindView(R.id.redEt)
    EditText redEt;
    @BindView(R.id.coinEt)
    EditText coinEt;
    @BindView(R.id.sendTv)
    TextView sendTv;
    @BindView(R.id.contentTv)
    TextView contentTv;//提示
    @BindView(R.id.contentEt)//留言
            EditText contentEt;
    @BindView(R.id.quitView)
    View quitView;
    @BindView(R.id.recieveCountTv)
    TextView recieveCountTv;
    @BindView(R.id.sendCountTv)
    TextView sendCountTv;
    @BindView(R.id.reChargeTv)
    TextView reChargeTv;

    /**
     * Send conditions from the last successful loadRedInfo call. This stays null until then, and
     * showInfo and onSendRed read it for the balance and member limits.
     */
    private RedEntity entity;
    /**
     * Request code for the recharge screen; onActivityResult fetches the balance again only when
     * this code comes back with RESULT_OK.
     */
    private static final int TO_RECHARGE =110;
    /**
     * Single loading dialog created in initView and shared by all three requests, so each path
     * that shows it dismisses it in both its success and failure callbacks.
     */
    private GxLoadingDialog pd;
    @BindView(R.id.myRedVg)
    ViewGroup myRedVg;

    @Override
    protected int getContentView() {
        StatusBarUtil.setMyStatusBarColor(this);
        return R.layout.activity_class_send_red;
    }

    @Override
    protected void initView() {
        pd = new GxLoadingDialog(this, "请求中，请稍后...");
    }

    @Override
    protected void initData() {
        loadRedInfo();
    }

    /**
     * Hides the keyboard, then fetches this member's received and sent coin totals and shows them
     * in the myRedVg panel; on a non-success status the panel stays hidden.
     */
    private void loadMyRedInfo() {
        closeKeyInput();
        pd.show();
        ApiAll.getClassMemberSendAndReceivedRedPackageNum(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity =
                        JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                // The dialog is dismissed before the status check, so it closes whether or not the
                // totals are shown.
                pd.dismiss();
                if (baseResponseEntity.status.equals("success")) {
                    MyRedEntity entity = JsonUtils.getObject(baseResponseEntity.result, MyRedEntity.class);
                    // The markup wraps the count in a red bold font tag, and Html.fromHtml parses
                    // only the SpannableString's string form. For a count of 12, the number 12
                    // appears in red bold between the two fixed phrases.
                    SpannableString spannableString
                            = new SpannableString("共收到 <font color=\'#FF0000\'><b>" + entity.recCoinCount + "</b></font> 学币");
                    recieveCountTv.setText(Html.fromHtml(spannableString.toString()));
                    spannableString
                            = new SpannableString("共发出 <font color=\'#FF0000\'><b>" + entity.sendCoinCount + "</b></font> 学币");
                    sendCountTv.setText(Html.fromHtml(spannableString.toString()));
                    myRedVg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // A 401 network code sends the user to login; any other failure only closes the
                // dialog.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * Fetches the current usable coins and class member count into entity and renders them. It
     * runs at start and again after a successful recharge.
     */
    private void loadRedInfo() {
        pd.show();
        ApiAll.getSendRedPackageCondition(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity baseResponseEntity =
                        JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                if (baseResponseEntity.status.equals("success")) {
                    entity = JsonUtils.getObject(baseResponseEntity.result, RedEntity.class);
                    showInfo();
                }
                // Dismissed after showInfo, so the dialog stays up while the labels are filled. On
                // a non-success status, entity keeps its previous value.
                pd.dismiss();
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

    /**
     * Renders entity into the labels. The maximum number of packets is the smaller of coins and
     * members, since each packet needs at least one coin: 5 coins and 30 members show 5.
     */
    private void showInfo() {
        accountTv.setText(String.format(Locale.getDefault(), "%d", entity.canUseCoins));
        numberTv.setText(String.format(Locale.getDefault(), "（最多发%d个红包）",
                Math.min(entity.canUseCoins, entity.classMemberCount)));
        // Below one coin, a recharge prompt is shown whose last two characters (index 8 to the end
        // of the 10-character text) form a blue underlined link. LinkMovementMethod is needed for
        // the span to receive clicks.
        if (entity.canUseCoins < 1) {
            SpannableString spanString = new SpannableString("学币余额不足，请充值");
            spanString.setSpan(new ClickAbleSpanUtils() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClickSpan(View widget) {
                    //跳转页面
                    startActivityForResult(RechargeActivity2.class,TO_RECHARGE);
                }

            }, 8, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            reChargeTv.setText(spanString);
            reChargeTv.setMovementMethod(LinkMovementMethod.getInstance());
            reChargeTv.setVisibility(View.VISIBLE);
        } else {
            reChargeTv.setVisibility(View.GONE);
        }
        // The send button is enabled only while the packet field parses to a positive integer.
        // Empty or non-numeric text throws NumberFormatException and disables it, and onSendRed
        // checks the stricter minimum of 2.
        redEt.addTextChangedListener(new BaseWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    Integer num = Integer.valueOf(editable.toString());
                    sendTv.setEnabled(num > 0);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    sendTv.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // The title's right action opens the totals panel; the quit view only hides it.
        titleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMyRedInfo();
            }
        });
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myRedVg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Validates input in order, packet count first and then coins, showing the first failing rule
     * through alert and stopping there. Packets must be between 2 and the class member count, and
     * coins between the packet count and the usable balance, so each packet can hold at least one
     * coin: 3 packets with 2 coins is rejected, while 3 packets with 3 coins passes.
     */
    public void onSendRed() {
        int redNum = Utils.stringToInteger(redEt.getText().toString().trim(), 0);
        if (redNum < 2) {
            alert(String.format("红包个数不能%s", "小于2个"));
            redEt.performClick();
            return;
        }
        if (redNum > entity.classMemberCount) {
            alert(String.format("红包个数不能%s", "大于" + entity.classMemberCount + "个"));
            redEt.performClick();
            return;
        }
        int coinNum = Utils.stringToInteger(coinEt.getText().toString().trim(), 0);
        if (coinNum < redNum) {
            alert(String.format("学币个数不能%s", "小于" + redNum + "个"));
            coinEt.performClick();
            return;
        }
        if (coinNum > entity.canUseCoins) {
            alert(String.format("学币不足，请充值"));
            coinEt.performClick();
            return;
        }
        // An empty or blank message is replaced by the reb_envelope_mes_hint string resource
        // before sending.
        String message = contentEt.getText().toString().trim();
        pd.show();
        ApiAll.sendRedEnvelope(this, coinNum, redNum, (TextUtils.isEmpty(message) ? getResources().getString(R.string.reb_envelope_mes_hint) : message), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss(true);
                BaseResponseEntity baseResponseEntity =
                        JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (baseResponseEntity.status.equals("success")) {
                    // RESULT_OK tells the opening screen that the packet was sent before this
                    // screen closes. A non-success status keeps the screen open and shows a toast.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast("发送失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss(false);
                if (Utils.is401(getActivity(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * Shows a hint in contentTv for 1000 ms, then makes it INVISIBLE, so it keeps its layout
     * space.
     */
    private void alert(String content) {
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(content);
        contentTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentTv.setVisibility(View.INVISIBLE);
            }
        }, 1000);

    }

    /**
     * Routes the send button to onSendRed; the two total labels only show a toast.
     */
    @OnClick({R.id.sendTv,R.id.recieveCountTv,R.id.sendCountTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sendTv:
                onSendRed();
                break;
            case R.id.recieveCountTv:
                toast("收到的红包");
                break;
            case R.id.sendCountTv:
                toast("发出的红包");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the recharge screen triggers a new fetch, so the balance
        // and recharge prompt reflect the new coins.
        if(resultCode==RESULT_OK){
            if (requestCode == TO_RECHARGE) {
                loadRedInfo();
            }
        }
    }
}
