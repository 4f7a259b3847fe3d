/*
 * RecyclerView that asks an OnLoadMoreListener for more items when scrolling reaches the end of a
 * LoadRecyclerViewAdapter's data. enableLoadmore installs a scroll listener that reads the first
 * and last visible positions from a linear, grid or staggered grid layout manager and fires
 * loadMore. isLoadingMore then blocks further calls until completeLoadMore or enableLoadmore
 * clears it. The hide and show methods toggle the adapter's footer row and turn the trigger off.
 * completeLoadMore turns the trigger back on and shows the footer.
 */
package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * Description: 上拉加载Recy
 */
public class LoadMoreRecyclerView extends RecyclerView implements ILoad {

    /**
     * Detected from the layout manager on the first scroll and then cached, so a later change of
     * layout manager is not detected again.
     */
    public static enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    private OnLoadMoreListener onLoadMoreListener;
    private LoadRecyclerViewAdapter mAdapter;
    protected LAYOUT_MANAGER_TYPE layoutManagerType;
    private int lastVisibleItemPosition;
    private OnScrollListener mOnScrollListener;
    /**
     * isLoadingMore stops repeat loadMore calls while a load is running; mIsLoadMoreWidgetEnabled
     * gates the whole scroll check.
     */
    private boolean isLoadingMore = false, mIsLoadMoreWidgetEnabled = false;
    private int mFirstVisibleItem = 0;
    private int mVisibleItemCount = 0;
    private int mTotalItemCount = 0;
    private int previousTotal = 0;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager
                .VERTICAL, false));
    }

    /**
     * The scroll listener reads mAdapter, so the adapter has to come through this overload rather
     * than the plain RecyclerView one.
     */
    @Override
    public void setAdapter(LoadRecyclerViewAdapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private int findMax(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Skips -1 entries, which spans with no visible item report; if every entry is -1 the result
     * is Integer.MAX_VALUE.
     */
    private int findMin(int[] lastPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : lastPositions) {
            if (value == -1) {
                continue;
            }
            if (value < min) {
                min = value;
            }
        }
        return min;
    }


    @Override
    public void enableLoadmore() {
        // The listener is built and added only once; repeated calls just reset the flags below.
        if (mOnScrollListener == null) {
            mOnScrollListener = new OnScrollListener() {
                private int[] lastPositions;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!mIsLoadMoreWidgetEnabled) {
                        return;
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManagerType == null) {
                        // GridLayoutManager is checked before LinearLayoutManager because it is a
                        // subclass and would otherwise match the linear test.
                        if (layoutManager instanceof GridLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
                        } else {
                            throw new RuntimeException(
                                    "Unsupported LayoutManager used. Valid ones are" +
                                            " LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
                        }
                    }

                    mVisibleItemCount = layoutManager.getChildCount();
                    mTotalItemCount = layoutManager.getItemCount();
                    switch (layoutManagerType) {
                        case LINEAR:
                        case GRID:
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager)
                                    .findLastVisibleItemPosition();
                            mFirstVisibleItem = ((LinearLayoutManager) layoutManager)
                                    .findFirstVisibleItemPosition();
                            break;
                        case STAGGERED_GRID:
                            StaggeredGridLayoutManager staggeredGridLayoutManager =
                                    (StaggeredGridLayoutManager) layoutManager;
                            // One array, sized to the span count on first use, is filled with the
                            // last positions and then overwritten with the first positions, so
                            // findMax has to run before the second fill.
                            if (lastPositions == null) {
                                lastPositions = new int[staggeredGridLayoutManager
                                        .getSpanCount()];
                            }
                            staggeredGridLayoutManager.findLastVisibleItemPositions
                                    (lastPositions);
                            lastVisibleItemPosition = findMax(lastPositions);
                            staggeredGridLayoutManager
                                    .findFirstVisibleItemPositions(lastPositions);
                            mFirstVisibleItem = findMin(lastPositions);
                            break;
                    }

                    previousTotal = mTotalItemCount;

                    // Fires when the rows from the first visible one onward all fit on screen,
                    // meaning the list end is visible. For example, with 20 items, 5 children laid
                    // out and the first visible item at 15, 20 - 5 = 15 <= 15 triggers.
                    if (!isLoadingMore && mTotalItemCount - mVisibleItemCount <=
                            mFirstVisibleItem) {
                        if (mAdapter.getItemCount() > 0 && onLoadMoreListener != null) {
                            // Passes the adapter's count, which includes the footer row when
                            // shown, and marks loading so later scrolls do nothing until the flag
                            // is reset.
                            onLoadMoreListener.loadMore(mAdapter.getItemCount()
                                    , lastVisibleItemPosition);
                            isLoadingMore = true;
                        }
                        previousTotal = mTotalItemCount;
                    }
                }
            };
            addOnScrollListener(mOnScrollListener);
        }
        isLoadingMore = false;
        mIsLoadMoreWidgetEnabled = true;
    }

    @Override
    public void disableLoadmore() {
        // Clearing the field lets a later enableLoadmore build and add a fresh listener.
        removeOnScrollListener(mOnScrollListener);
        mOnScrollListener = null;
        mIsLoadMoreWidgetEnabled = false;
    }

    @Override
    public void hideLoadMoreView() {
        mIsLoadMoreWidgetEnabled = false;
        mAdapter.setIsLoadMoreIsShow(false);
    }

    /**
     * Shows the footer row but still leaves the scroll trigger off; completeLoadMore is what turns
     * it back on.
     */
    public void showLoadMoreView() {
        mIsLoadMoreWidgetEnabled = false;
        mAdapter.setIsLoadMoreIsShow(true);
    }

    @Override
    public void completeLoadMore() {
        // Re-adds the listener if disableLoadmore removed it, then re-enables the trigger and
        // shows the footer for the next page.
        enableLoadmore();
        mIsLoadMoreWidgetEnabled = true;
        isLoadingMore = false;
        if (mAdapter != null) {
            mAdapter.setIsLoadMoreIsShow(true);
        }
    }

    /**
     * 设置默认
     */
    protected void setDefaultScrollListener() {
        // Replaces the load-more listener with one that only calls super. Since mOnScrollListener
        // stays non-null, enableLoadmore will not reinstall the load-more listener until
        // disableLoadmore clears it.
        removeOnScrollListener(mOnScrollListener);
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        addOnScrollListener(mOnScrollListener);
    }

    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
            // An IndexOutOfBoundsException during layout is caught and printed, so that layout
            // pass is dropped instead of crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
