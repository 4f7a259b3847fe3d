/*
 * Shows the user's order list. The list is fetched on every onStart, on reload, after a cancel and
 * after a successful return from payment. Fetched orders go to OrderAdapter2. While the list is
 * non-empty, a Handler ticks once a second: it subtracts 1000 ms from lockTime on each order with
 * status 3 and redraws that row. The tick is stopped on onStop and before each fetch. Through
 * OrderAdapter2.PayListener the adapter asks this screen to pay an order (opening
 * OrderDetailActivity), cancel one on the server, or refresh.
 */
package com.rennofen.android.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.OrderAdapter2;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.OrderListEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements Refreshable, OrderAdapter2.PayListener{
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.loadfailed)
    LinearLayout loadfailed;
    @BindView(R.id.mEmptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;
    private OrderAdapter2 mAdapter;
    private GxLoadingDialog pd;
    /**
     * Replaced by each successful fetch. The ticker changes lockTime on these objects and uses
     * their indexes as adapter positions, so the indexes must match the adapter's rows.
     */
    private List<OrderListEntity> orderList;

    /**
     * The only message is what 0. Each one handled queues the next, so the loop runs every second
     * until removeMessages(0) is called. Example: an order with status 3 and lockTime 60000 shows
     * 57000 after three ticks.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                for(int i = 0 ; i < orderList.size() ; i++){
                    if(orderList.get(i).status == 3 ){
                        orderList.get(i).lockTime -= 1000;
                        mAdapter.notifyItemChanged(i);
                    }
                }
                // Re-queues itself even when no order has status 3, so the loop continues until it
                // is stopped.
                mHandler.sendEmptyMessageDelayed(0,1000);
            }
        }
    };

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
        mAdapter = new OrderAdapter2(this, this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The next statement turns off change animations, so the per-second notifyItemChanged
        // calls redraw rows without a fade.
        mRecycleView.setAdapter(mAdapter);
        ((SimpleItemAnimator)mRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener(){

    }

    @Override
    protected void onStart() {
        // The list is reloaded each time the screen becomes visible, which also restarts the
        // ticker that onStop stopped.
        getOrderList();
        super.onStart();
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {

        // Stops the ticker while the request is in flight, so it does not go on changing the old
        // list.
        mHandler.removeMessages(0);

        ApiAll.getOrderList(OrderListActivity.this, 1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                loading.setVisibility(View.GONE);
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity result = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if(result.status.equals("success")){
                    loadfailed.setVisibility(View.GONE);

                    orderList = JsonUtils.getArray(result.result, OrderListEntity.class);

                    // A non-empty list hides the empty view and starts the ticker. An empty list
                    // is still handed to the adapter but leaves the empty view as it was. A null
                    // parse result leaves the adapter untouched.
                    if(orderList != null && orderList.size() > 0){
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.setDataList(orderList);
                        // Removing first ensures that only one tick chain is ever queued, even if
                        // a chain was still pending.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0,1000);
                    }else if(orderList != null){
                        mAdapter.setDataList(orderList);
                    }

                }else{
                    // A non-success status shows the failure panel and the server message, and the
                    // ticker stays stopped.
                    loadfailed.setVisibility(View.VISIBLE);
                    toast(result.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___获取购课列表： " + info.getRetDetail());
                // Network failure only hides the spinner; the failure and empty panels keep
                // whatever state they had.
                loading.setVisibility(View.GONE);
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * Copies each order's status into its item type in place and returns the same list object.
     */
    private List<OrderListEntity> dealList(List<OrderListEntity> list) {
        for(int i = 0 ; i < list.size(); i++){
            list.get(i).setItemType(list.get(i).status);
        }
        return list;
    }


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,OrderListActivity.class));
    }

    @Override
    public void onRefresh() {
        // All three overlays are shown before the fetch; a successful response then hides the
        // spinner and the failure panel, and hides the empty view only when orders exist.
        loading.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        loadfailed.setVisibility(View.VISIBLE);
        getOrderList();
    }

    /**
     * notice_tv is wired to this method but has no case, so clicks on it do nothing.
     */
    @OnClick({R.id.notice_tv, R.id.bt_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_reload://重新加载
                onRefresh();
                break;
        }
    }

    @Override
    public void payOrder(OrderListEntity orderbean) {

        // Marks the course as having an unpaid order with this order's key, so OrderDetailActivity
        // can continue that order rather than start a new one; the result comes back under
        // BUY_REQUISE.
        CourseDetailEntity courseBean = new CourseDetailEntity();
        courseBean.courseKey = orderbean.courseKey;
        courseBean.haveNoPayMemberOrder = true;
        courseBean.noPayMemberOrderKey = orderbean.orderKey;
        //订单继续支付
        startActivityForResult(OrderDetailActivity.class,"courseBean", courseBean, BUY_REQUISE);
    }

    @Override
    public void cancleOrder(OrderListEntity orderbean) {
        //取消订单
        pd.show();
        // The server message is shown whatever the outcome, but the list is reloaded only on
        // "success".
        ApiAll.cancelMemberOrder(OrderListActivity.this, orderbean.orderKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();

                BaseResponseEntity result = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                toast(result.message);
                if (result.status.equals("success")) {
                    onRefresh();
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

    @Override
    public void refreshOrder() {
        onRefresh();
    }

    /**
     * Request code that tags the payment launch in payOrder; onActivityResult matches on it.
     */
    public static final int BUY_REQUISE = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK returned for BUY_REQUISE triggers a reload; cancelled payments leave
        // the list as it is.
        if( resultCode == Activity.RESULT_OK && requestCode == BUY_REQUISE){
            onRefresh();
        };
    }

    @Override
    protected void onStop() {
        // Stops the ticker while the screen is hidden; the fetch in onStart starts it again.
        mHandler.removeMessages(0);
        super.onStop();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_list;
    }

}
