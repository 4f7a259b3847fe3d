package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ImageLoader (library not served): what draws the pictures in its
 * gallery screen. That screen is not rebuilt, so nothing is asked of a loader.
 */
public interface ImageLoader {
}
