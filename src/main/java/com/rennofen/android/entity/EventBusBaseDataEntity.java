/*
 * Carries a target name in refreshClass and one string, one int and one boolean value.
 */
package com.rennofen.android.entity;

public class EventBusBaseDataEntity {

    public String refreshClass;
    public String stringData;
    public int intData;
    public boolean booleanData;

    @Override
    public String toString() {
        return "EventBusBaseDataEntity{" +
                "refreshClass='" + refreshClass + '\'' +
                ", stringData='" + stringData + '\'' +
                ", intData=" + intData +
                ", booleanData=" + booleanData +
                '}';
    }
}
