/*
 * Holds a data string, an event_type, a coin price, and an unpaid member-order flag with its key.
 */
package com.rennofen.android.entity;

public class JsArgsEntity {

    public String data;
    public String event_type;

    public int coinsPrice;

    public boolean haveNoPayMemberOrder;
    public String noPayMemberOrderKey;
}
