/*
 * Holds classKey and className, both typed Object rather than String.
 */
package com.rennofen.android.entity;

public class HasJoinedClassEntity {

    public Object classKey;
    public Object className;
}
