/*
 * Single no-argument callback that IRefresh controls accept through setOnRefreshListener.
 */
package com.rennofen.android.widget.refreshview;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {
    void onRefresh();
}
