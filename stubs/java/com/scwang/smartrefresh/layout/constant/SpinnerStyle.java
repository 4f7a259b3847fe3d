package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (library not served): how a header or footer
 * moves; Translate moves it with the content.
 */
public enum SpinnerStyle {
    Translate
}
