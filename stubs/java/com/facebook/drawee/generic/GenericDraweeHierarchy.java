package com.facebook.drawee.generic;

/**
 * Stand-in for Fresco's GenericDraweeHierarchy: holds the placeholder that a SimpleDraweeView
 * shows while its image loads.
 */
public class GenericDraweeHierarchy {
    private int placeholderImage;

    public void setPlaceholderImage(int resourceId) {
        placeholderImage = resourceId;
    }

    public int getPlaceholderImage() {
        return placeholderImage;
    }
}
