/*
 * Holds two strings, a type and an event_type.
 */
package com.rennofen.android.entity;

public class LivingListArgEntity {

    public String type;
    public String event_type;
}
