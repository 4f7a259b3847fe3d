package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the chanven Ultra-Pull-To-Refresh fork's OnLoadMoreListener (library not served):
 * asked for the next page when the list reaches its footer.
 */
public interface OnLoadMoreListener {
    void loadMore();
}
