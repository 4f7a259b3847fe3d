/*
 * A response with success and message, and a dataObject kept as a raw string.
 */
package com.rennofen.android.entity;

public class LivingRoomBaseEntity {

    public boolean success;
    public String dataObject;
    public String message;

}
