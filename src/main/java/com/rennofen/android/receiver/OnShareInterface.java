/*
 * Callbacks for three share actions, named WeChat, circle and QQ.
 */
package com.rennofen.android.receiver;

public interface OnShareInterface {


    void onWxShare();

    void onCircleShare();

    void onQqShare();
}
