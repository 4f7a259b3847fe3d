package cn.finalteam.galleryfinal.util.loader;

import android.content.Context;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * The app's picture loader for GalleryFinal's screens. The stand-in's picker lists file names (see
 * the GalleryFinal stand-in), so nothing is ever asked of it.
 */
public class FrescoImageLoader implements ImageLoader {
    public FrescoImageLoader(Context context) {
    }
}
