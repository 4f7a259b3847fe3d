/*
 * Shows today's live courses in a list and keeps a one-second countdown running over them. Each
 * onStart and each tap on the reload button calls onRefresh, which shows the loading, failed and
 * empty overlays and then requests the list; the response hides the overlays that no longer apply.
 * A loaded list starts a self-reposting handler message that lowers the adapter offset by 1000
 * every second until onDestroy removes it. Tapping a row opens that course's detail.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.LivingAdapter;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.List;

/**
 * 今日直播课程列表
 */
public class LivingListActivity extends BaseActivity implements Refreshable, OnRecyclerItemClickListener {

    @BindView(R.id.titleView)
    TitleView titleView;

    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;
    @BindView(R.id.emptyView)
    ViewGroup emptyView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private LivingAdapter adapter;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Each tick subtracts 1000 from the adapter's offset, so after three ticks an
                // offset of 10000 reads 7000.
                adapter.setOffset(adapter.getOffset() - 1000);
                // A copy is reposted because the handled message is recycled once handleMessage
                // returns and cannot be queued again.
                sendMessageDelayed(Message.obtain(msg), 1000);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_living_list;
    }

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new LivingAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnRecyclerItemClickListener(this);

    }


    private void getList() {
        ApiAll.getTodayLivingCourseList(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                BaseResponseEntity t = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // When the response is not ok, the failed and empty overlays shown by onRefresh
                // stay visible.
                if (t.isOk()) {
                    ViewUtils.gone(loadFailedVg);
                    List<TodaLiveEntity> list = JsonUtils.getArray(t.result, TodaLiveEntity.class);
                    // An empty list leaves emptyView visible and starts no countdown.
                    if (list.size() > 0) {
                        ViewUtils.gone(emptyView);
                        adapter.setDataList(list);
                        // Clearing any queued tick before scheduling one keeps a single chain
                        // running, so a repeated load does not make the countdown go twice as
                        // fast.
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                // Only the loading overlay is hidden here, so the failed view set by onRefresh
                // stays shown with its reload button.
                Utils.is401(getContext(), info.getNetCode());
            }
        });
    }


    @Override
    public void onRefresh() {

        // Shows all three overlays up front; getList then hides whichever ones the response rules
        // out.
        ViewUtils.visible(loadingVg, loadFailedVg, emptyView);
        getList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onRefresh();
    }


    @OnClick(R.id.bt_reload)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_reload:
                onRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tick chain so the handler no longer touches the adapter after the activity is
        // gone.
        mHandler.removeMessages(0);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position comes from the item click listener set in init and indexes the adapter's
        // current data list.
        Utils.toCourseDetailActivity(getContext(), adapter.getItem(position).getCourseDetail());
    }
}
