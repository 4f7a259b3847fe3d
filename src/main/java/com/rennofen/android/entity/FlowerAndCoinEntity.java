/*
 * Same fields as ExchangeFlowerEntity, but this class does not extend BaseDate.
 */
package com.rennofen.android.entity;

public class FlowerAndCoinEntity {

    public String message;
    public boolean success;
    public DataObjectBean dataObject;

    public static class DataObjectBean {
        public int totalFlower;
        public int totalIntegral;
    }
}
