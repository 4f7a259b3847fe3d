/*
 * Holds a coin count, an order number and an activated flag, and is Serializable through BaseDate.
 */
package com.rennofen.android.entity;

public class CoinBean extends BaseDate{
    /**
     * coinsCount : 10000
     * orderNum : 1
     * activated : false
     */
    public int coinsCount;
    public int orderNum;
    public boolean activated;
}
