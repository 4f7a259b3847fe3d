/*
 * Reply to sending a flower: a success flag, a message, and a payload holding a nickname with
 * flower and integral totals.
 */
package com.rennofen.android.entity;

public class SendFloweSuccessrEntity {

    public boolean success;
    public String message;
    public DataObjectBean dataObject;

    public static class DataObjectBean {
        public String nickname;
        public int totalFlower;
        public int totalIntegral;
    }
}
