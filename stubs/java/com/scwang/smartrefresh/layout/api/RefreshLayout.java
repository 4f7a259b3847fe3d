package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (library not served): the refresh layout as
 * its header, footer and listeners see it.
 */
public interface RefreshLayout {
}
