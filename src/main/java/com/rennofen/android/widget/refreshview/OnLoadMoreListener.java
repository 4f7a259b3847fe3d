/*
 * Callback LoadMoreRecyclerView calls when scrolling reaches the list end.
 */
package com.rennofen.android.widget.refreshview;

public interface OnLoadMoreListener {

    /**
     * 加载
     */
    void loadMore(int itemsCount, int maxLastVisiblePosition);

}
