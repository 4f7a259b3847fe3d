package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ImageLoader (library not served): what draws the pictures in its
 * gallery screen. The stand-in's picker (PhotoPickActivity) lists file names, so nothing is asked
 * of a loader.
 */
public interface ImageLoader {
}
