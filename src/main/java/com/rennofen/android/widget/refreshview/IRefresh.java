/*
 * Contract for a pull-to-refresh control: listener, refreshing state, completion and an on/off
 * switch.
 */
package com.rennofen.android.widget.refreshview;

public interface IRefresh {

	void isRefreshing(boolean refreshing);

	void setOnRefreshListener(OnRefreshListener listener);

    void completeRefresh();

	void disableRefreshing();

	void enableRefreshing();
}
