/*
 * A plain set of int coin counts plus an exercise count.
 */
package com.rennofen.android.entity;

public class DeductCoinsEntity {

    public int coinsCount;
    public int givingCoins;
    public int givingCoinsCount;
    public int totalCoinsCount;
    public int leftCoins;
    public int exerciseCount;

}
