package com.rennofen.android.wheel.common;

/**
 * One row of a SimpleWheelAdapter: an image resource and a name.
 */
public class WheelData {
    private int id;
    private String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
