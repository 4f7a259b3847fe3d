/*
 * WeChat binding status and the coin amount tied to binding.
 */
package com.rennofen.android.entity;

public class WeChatBindEntry extends BaseDate {

    public boolean isBind;
    public int coins;
}
