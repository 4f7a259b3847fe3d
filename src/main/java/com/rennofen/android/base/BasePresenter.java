/*
 * Two-method contract a presenter implements: start and onDestroy.
 */
package com.rennofen.android.base;

public interface BasePresenter {

    void start();
    void onDestroy();
}
