/*
 * Decoded token fields: device type, expiry, user id, username and creation time.
 */
package com.rennofen.android.entity;

public class TokenDecodeEntity extends BaseDate {

    public String deviceType;
    public int exp;
    public String id;
    public String username;
    public long create_time;
}
