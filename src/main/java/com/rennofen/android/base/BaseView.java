/*
 * View contract for showing a text toast and reporting a network error.
 */
package com.rennofen.android.base;

public interface BaseView<T> {

    void showToast(String text);

    void networkError();
}
