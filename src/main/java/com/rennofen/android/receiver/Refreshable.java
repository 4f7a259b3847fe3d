package com.rennofen.android.receiver;

/**
 * Shares its onRefresh signature with GoldHelpInterface and SupperOrderHelp.
 */
public interface Refreshable  {

    /**
     * 刷 新 数 据 调 用
     */
    void onRefresh();

}
