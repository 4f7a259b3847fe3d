/*
 * Callback handing the implementer an integer sum to show.
 */
package com.rennofen.android.receiver;

public interface RechargeInterface {
    void showSum(int sum);
}
