/*
 * Lets a signed-in user turn coins into flowers. On start, the screen shows the cached balances
 * from UserUtils. It then requests the coin price of one flower and, when the user is logged in, a
 * fresh user record; both callbacks update the views. The commit button checks the entered count
 * against the price and the cached coin balance before calling the server. A successful exchange
 * clears the input and reloads the user record. coinsOfFlower stays 0 until its request succeeds,
 * which keeps the button inert until then.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.Locale;

public class FlowerExchangeActivity extends BaseActivity{

    @BindView(R.id.tv_left_flowers)
    TextView tv_leftFlowers;
    @BindView(R.id.tv_left_coins)
    TextView tv_leftCoins;
    @BindView(R.id.et_exchange_flowers)
    EditText et_exchangeFlowers;

    @BindView(R.id.mScrollView)
    ScrollView mScrollView;

    private GxLoadingDialog pd;

    // Coins needed for one flower, as reported by the server
    private int coinsOfFlower;

    @Override
    protected void initView() {
        // getUserData and exchangeFlower share this one dialog: each shows it before its request,
        // and both callbacks dismiss it.
        pd = Utils.pd(this);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_flower_exchange;
    }

    @Override
    protected void initData() {
        // The cached values appear at once, so the labels are not blank while the requests run.
        tv_leftFlowers.setText(String.valueOf(UserUtils.getSingleston().leftFlowers));
        tv_leftCoins.setText(String.format(Locale.getDefault(), "%d学币", UserUtils.getSingleston().leftCoins));
        getCoinsOfFlower();
        getUserData();
    }

    private void getUserData() {
        // When no user is logged in, no request or dialog is shown and the cached values stay on
        // screen.
        if (!UserUtils.isLogin())
            return;

        pd.show();
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity bre = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A non-success status shows the server's message and leaves the displayed
                // balances unchanged.
                if (bre.status.equals("success")) {
                    User user = JsonUtils.getObject(bre.result, User.class);
                    // The fresh record is stored through UserUtils, and the labels are then filled
                    // from this record rather than from the cache.
                    UserUtils.saveUserBean(user);
                    UserUtils.updateUser();
                    tv_leftFlowers.setText(String.valueOf(user.leftFlowers));
                    tv_leftCoins.setText(String.format(Locale.getDefault(), "%d学币", user.leftCoins));
                } else {
                    ToastUtils.show(getContext(), bre.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Only a 401 leads to the login screen; any other failure just closes the dialog.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FlowerExchangeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.outFl, R.id.bt_commit_exchange, R.id.fl_back})
    public void onViewClicked(View view) {
        // The keyboard is closed on every click before the branch runs; outFl does nothing else.
        closeKeyInput();
        switch (view.getId()) {
            case R.id.outFl:
                closeKeyInput();
                break;
            case R.id.bt_commit_exchange:
                exchangeFlower();
                break;
            case R.id.fl_back:
                onBackPressed();
                break;
        }
    }

    private void exchangeFlower() {
        // This returns silently while the price is unknown, for example before getCoinsOfFlower
        // has answered or after it failed.
        if (coinsOfFlower <= 0)
            return;

        String flowers = et_exchangeFlowers.getText().toString().trim();
        if (flowers.length() < 1) {
            toast("请输入兑换鲜花的数量");
            return;
        }

        long count = 0;
        // Input that is not a number, such as "abc", leaves count at 0, so it gets the same
        // message as zero or a negative count.
        try {
            count = Long.valueOf(flowers);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (count <= 0) {
            toast("请输入正确的鲜花数");
            return;
        }
        // count is a long, so the product is computed as a long. For example, 10 coins per flower
        // times 5 flowers needs 50, which must not exceed the cached leftCoins.
        if (coinsOfFlower * count > UserUtils.getSingleston().leftCoins) {
            toast("学币不足");
            return;
        }

        pd.show();
        ApiAll.exchangeFlowers(this, count, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity bre = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // This call judges success by the message text "SUCCESS", while the other two
                // calls test status against "success".
                if (bre.message.equals("SUCCESS")) {
                    toast("鲜花兑换成功");
                    et_exchangeFlowers.setText(null);
                    // Reloading the user shows the balances the server now holds after the
                    // exchange.
                    getUserData();
                } else {
                    toast(bre.message);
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

    private void getCoinsOfFlower() {
        ApiAll.getCoinsOfFlower(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity bre = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (bre.status.equals("success")) {
                    // abs drops a minus sign, so both "-10" and "10" give 10, and the hint then
                    // reads "10个学币=1朵鲜花".
                    coinsOfFlower = Math.abs(Integer.parseInt(bre.result));
                    et_exchangeFlowers.setHint(String.format("%s%s", coinsOfFlower, "个学币=1朵鲜花"));
                } else {
                    toast(bre.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // After a failed price request, coinsOfFlower keeps its current value, so a
                // first-time failure leaves the commit button doing nothing.
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }
}
