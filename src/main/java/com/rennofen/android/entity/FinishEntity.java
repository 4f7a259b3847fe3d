/*
 * Carries one refresh string, set through the constructor or left as null.
 */
package com.rennofen.android.entity;

public class FinishEntity {
    public String refresh;

    public FinishEntity() {
    }

    public FinishEntity(String refresh) {
        this.refresh = refresh;
    }
}
