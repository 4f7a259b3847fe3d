/*
 * Callback through which the implementer receives new title text.
 */
package com.rennofen.android.receiver;

/**
 * 刷新主界面title
 */
public interface RefreshTitleViewInterface {
    void setTitleChar(CharSequence charSequence);
}
