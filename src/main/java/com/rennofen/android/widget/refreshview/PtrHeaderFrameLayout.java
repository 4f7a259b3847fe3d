/*
 * Pull-to-refresh container that installs its own HeaderView as both header and UI handler, allows
 * a pull only while the enable flag is set, and forwards each refresh start to an
 * OnRefreshListener. The handler stamps refreshTime when a refresh begins. completeRefresh later
 * reads that stamp to schedule the header's closing through the shared runnable, so a refresh must
 * begin before its completion timing means anything.
 */
package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PtrHeaderFrameLayout extends PtrHTFrameLayout implements IRefresh {

    /**
     * Read by checkCanDoRefresh on every pull; while false, pulls are refused whatever the
     * content's scroll position.
     */
    private boolean isRefreshEnable = true;

    /**
     * Start of the current refresh in epoch milliseconds; it stays 0 until the first refresh
     * begins, so an earlier completion sees a huge elapsed time and takes the 1000 ms delay.
     */
    private long refreshTime;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshComplete();
        }
    };

    public PtrHeaderFrameLayout(Context context) {
        super(context);
        initView();
    }

    public PtrHeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrHeaderFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        HeaderView headerView = new HeaderView(getContext());
        setDurationToClose(500);
        setDurationToCloseHeader(1000);
        setKeepHeaderWhenRefresh(true);
        // Refresh fires on release rather than mid-pull, and only once the pull exceeds 1.2 times
        // the header height.
        setPullToRefresh(false);
        setRatioOfHeaderHeightToRefresh(1.2f);

        setResistance(1.7f);
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
        this.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (isRefreshEnable) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshTime = System.currentTimeMillis();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void disableRefreshing() {
        isRefreshEnable = false;
    }

    @Override
    public void enableRefreshing() {
        isRefreshEnable = true;
    }


    /**
     * 刷新完成
     */
    @Override
    public void completeRefresh() {
        long time = System.currentTimeMillis() - refreshTime;
        // A refresh that began 400 ms ago closes 1500 ms from now; one that began 2000 ms ago
        // closes after 1000 ms.
        postDelayed(runnable, time > 1500 ? 1000 : 1500);
    }


    @Override
    public void isRefreshing(boolean refreshing) {

    }

    /**
     * 设置刷新监听
     */
    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private OnRefreshListener onRefreshListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
