/*
 * Holds a memberKey, a group id and a password as strings.
 */
package com.rennofen.android.entity;

public class HxEntity {

    public String memberKey;
    public String huanxinGroupId;
    public String password;
}
