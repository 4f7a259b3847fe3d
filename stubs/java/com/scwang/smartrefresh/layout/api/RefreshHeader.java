package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (library not served): a pull-to-refresh
 * header view placed in a SmartRefreshLayout.
 */
public interface RefreshHeader extends RefreshInternal {
}
