/*
 * Callback passing an answer string for one item position.
 */
package com.rennofen.android.receiver;

public interface ErrorDetailInterface {
    void commitAnswer(int itemPos,String myAnswers);
}
