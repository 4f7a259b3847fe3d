/*
 * List widget that joins a pull-to-refresh frame, a load-more RecyclerView and an EmptyView
 * inflated from one layout, with pull-down and the empty view's retry both reaching the same
 * OnRefreshListener. Callers report each load result through loading, noNetError, noData or
 * noDataForBind. Each reads the adapter's item count, updates the empty view and the adapter's
 * load-more footer, schedules the refresh header to close, then enables or disables load-more. The
 * closing delay depends on refreshTime, which is stamped when a pull refresh begins.
 */
package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rennofen.android.R;
import com.rennofen.android.widget.EmptyView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RefreshListView extends FrameLayout implements ILoad, IRefresh {
    private HeaderView storeHouseHeader;
    private PtrHTFrameLayout store_house_ptr_frame;
    public LoadMoreRecyclerView loadMoreRecyclerView;

    private boolean isRefreshEnable = true;
    /**
     * When true, loading and noNetError choose load-more from the item count; noData and
     * noDataForBind disable load-more regardless.
     */
    private boolean autoEnabledLoadmore = true;
    private EmptyView emptyView;

    public void setAutoEnabledLoadmore(boolean autoEnabledLoadmore) {
        this.autoEnabledLoadmore = autoEnabledLoadmore;
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout to this frame, so the returned view is
        // this frame and later lookups search the same tree.
        View content = inflater.inflate(R.layout.refreshlistview, this);
        loadMoreRecyclerView = (LoadMoreRecyclerView) content.findViewById(R.id.loadMoreRecyclerView);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        store_house_ptr_frame = (PtrHTFrameLayout) content.findViewById(R.id.store_house_ptr_frame);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        emptyView.setContentView(loadMoreRecyclerView);
        // The empty view's retry goes to the same listener as a pull refresh; the field is read at
        // call time, so a listener set after construction still receives it.
        emptyView.setOnRefreshListener(new EmptyView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        initPtr();
    }

    private void initPtr() {
        storeHouseHeader = new HeaderView(getContext(), null);
        store_house_ptr_frame.autoRefresh(false);
        store_house_ptr_frame.setHeaderView(storeHouseHeader);
        store_house_ptr_frame.addPtrUIHandler(storeHouseHeader);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (isRefreshEnable) {
                    // Tests the RecyclerView rather than the content argument, so a pull starts
                    // only when the list itself is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, loadMoreRecyclerView, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Stamped here so completeRefresh can measure how long this refresh has been
                // showing.
                refreshTime = System.currentTimeMillis();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void enableLoadmore() {
        loadMoreRecyclerView.enableLoadmore();
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        loadMoreRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public void disableLoadmore() {
        loadMoreRecyclerView.disableLoadmore();
    }

    @Override
    public void hideLoadMoreView() {
        loadMoreRecyclerView.hideLoadMoreView();
    }

    @Override
    public void completeLoadMore() {
        loadMoreRecyclerView.completeLoadMore();
    }

    @Override
    public void setAdapter(LoadRecyclerViewAdapter adapter) {
        loadMoreRecyclerView.setAdapter(adapter);
    }


    private long refreshTime;
    /**
     * Posted by completeRefresh to close the pull header after the chosen delay.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            store_house_ptr_frame.refreshComplete();
        }
    };

    /**
     * 刷新完成
     */
    @Override
    public void completeRefresh() {
        long time = System.currentTimeMillis() - refreshTime;
        // A refresh that began 400 ms earlier closes 1500 ms from now; one that began 2000 ms
        // earlier closes after 1000 ms, so the header stays up at least another second.
        postDelayed(runnable, time > 1500 ? 1000 : 1500);
    }


    @Override
    public void isRefreshing(boolean refreshing) {
        store_house_ptr_frame.isRefreshing();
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
    public void disableRefreshing() {
        isRefreshEnable = false;
    }

    @Override
    public void enableRefreshing() {
        isRefreshEnable = true;
    }


    public void setLayoutManager(LinearLayoutManager layoutManager) {
        loadMoreRecyclerView.setLayoutManager(layoutManager);
    }

    public LoadMoreRecyclerView getLoadMoreRecyclerView() {
        return loadMoreRecyclerView;
    }

    public void loading(boolean noData) {
        // The cast requires any adapter set here to be a LoadRecyclerViewAdapter; a null adapter
        // leaves dataSize at 0, treated below as an empty list.
        LoadRecyclerViewAdapter adapter = (LoadRecyclerViewAdapter) loadMoreRecyclerView.getAdapter();
        int dataSize = 0;
        if (adapter != null) {
            dataSize = adapter.getItemCount();
        }
        emptyView.loading(dataSize);
        View loadMoreView = adapter != null ? adapter.getLoadMoreView() : null;
        // The instanceof test alone already excludes null; footers of other view types are left
        // unchanged.
        if (loadMoreView != null && loadMoreView instanceof LoadView) {
            if (noData) {
                ((LoadView) loadMoreView).noData();
            } else {
                ((LoadView) loadMoreView).loading();
            }
        }
        completeRefresh();
        // With the flag on, 3 items complete the current load and keep load-more active, while 0
        // items turn it off so an empty list requests no more pages.
        if (autoEnabledLoadmore) {
            if (dataSize > 0) {
                completeLoadMore();
            } else {
                disableLoadmore();
            }
        }
    }

    public void noNetError() {
        LoadRecyclerViewAdapter adapter = (LoadRecyclerViewAdapter) loadMoreRecyclerView.getAdapter();
        int dataSize = 0;
        if (adapter != null) {
            dataSize = adapter.getItemCount();
        }
        // Same flow as loading, but the empty view and footer show the network-failure state.
        emptyView.noNetWork(dataSize);
        View loadMoreView = adapter != null ? adapter.getLoadMoreView() : null;
        if (loadMoreView != null && loadMoreView instanceof LoadView) {
            ((LoadView) loadMoreView).noNetWork();
        }
        completeRefresh();
        if (autoEnabledLoadmore) {
            if (dataSize > 0) {
                completeLoadMore();
            } else {
                disableLoadmore();
            }
        }
    }

    public void noData() {
        LoadRecyclerViewAdapter adapter = (LoadRecyclerViewAdapter) loadMoreRecyclerView.getAdapter();
        int dataSize = 0;
        if (adapter != null) {
            dataSize = adapter.getItemCount();
        }
        emptyView.noData(dataSize);
        View loadMoreView = adapter != null ? adapter.getLoadMoreView() : null;
        if (loadMoreView != null && loadMoreView instanceof LoadView) {
            ((LoadView) loadMoreView).noData();
        }


        // Load-more is disabled unconditionally here, even when autoEnabledLoadmore is true, so no
        // further page is requested after an empty result.
        completeRefresh();
        disableLoadmore();
    }

    public void noDataForBind() {
        LoadRecyclerViewAdapter adapter = (LoadRecyclerViewAdapter) loadMoreRecyclerView.getAdapter();
        int dataSize = 0;
        if (adapter != null) {
            dataSize = adapter.getItemCount();
        }
        // Differs from noData only in the empty-view call it makes.
        emptyView.noDataForBind(dataSize);
        View loadMoreView = adapter != null ? adapter.getLoadMoreView() : null;
        if (loadMoreView != null && loadMoreView instanceof LoadView) {
            ((LoadView) loadMoreView).noData();
        }
        completeRefresh();
        disableLoadmore();
    }


    public RecyclerView.LayoutManager getLayoutManager() {
        // Null-guarded because loadMoreRecyclerView is a public field that callers can reassign.
        return loadMoreRecyclerView != null ? loadMoreRecyclerView.getLayoutManager() : null;
    }

    public void scrollTo(int position) {
        // Animated scroll; nothing happens when the RecyclerView field is null.
        if (loadMoreRecyclerView != null)
            loadMoreRecyclerView.smoothScrollToPosition(position);
    }

    public View getEmptyView() {
        return emptyView;
    }
}
