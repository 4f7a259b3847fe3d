/*
 * Contract for a list that asks for more items on scroll and shows a load-more footer.
 */
package com.rennofen.android.widget.refreshview;

public interface ILoad {

	void disableLoadmore();

	void enableLoadmore();

	void setAdapter(LoadRecyclerViewAdapter adapter);

	void setOnLoadMoreListener(OnLoadMoreListener onLoadingListener);

	void hideLoadMoreView();

	void completeLoadMore();
}
