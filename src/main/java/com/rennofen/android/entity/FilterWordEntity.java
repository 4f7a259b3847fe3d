/*
 * A response with a message, a success flag and a dataObject carrying one isFilterWord flag.
 */
package com.rennofen.android.entity;

public class FilterWordEntity extends  BaseDate{

    public String message;
    public boolean success;
    public DataObjectBean dataObject;

    public static class DataObjectBean {
        public boolean isFilterWord;
    }

}
