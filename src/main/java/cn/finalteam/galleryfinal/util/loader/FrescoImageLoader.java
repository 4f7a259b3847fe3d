package cn.finalteam.galleryfinal.util.loader;

import android.content.Context;

import cn.finalteam.galleryfinal.ImageLoader;

/**
 * The app's picture loader for GalleryFinal's screens. Those screens are not rebuilt (see the
 * GalleryFinal stand-in), so nothing is ever asked of it.
 */
public class FrescoImageLoader implements ImageLoader {
    public FrescoImageLoader(Context context) {
    }
}
