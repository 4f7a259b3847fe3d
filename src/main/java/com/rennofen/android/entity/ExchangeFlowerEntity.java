/*
 * A response with a message, a success flag and a dataObject holding flower and integral totals.
 */
package com.rennofen.android.entity;

public class ExchangeFlowerEntity extends BaseDate{

    public String message;
    public boolean success;
    public DataObjectBean dataObject;

    public static class DataObjectBean {
        public int totalFlower;
        public int totalIntegral;
    }

}
