package com.rennofen.android.wheel.common;

import java.io.Serializable;

/**
 * One wheel row with an image and a name (SimpleWheelAdapter).
 */
public class WheelData implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
