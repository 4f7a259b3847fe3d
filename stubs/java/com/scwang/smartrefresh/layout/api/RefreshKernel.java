package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshKernel (library not served): the layout's handle
 * given to a header or footer when it is set up.
 */
public interface RefreshKernel {
}
