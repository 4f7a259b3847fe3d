package com.rennofen.android.adapter.ngrallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The membership gallery's pager: the pages beside the current one show at its sides (the layout
 * gives it side margins and clipChildren="false"), scaled by ScalePageTransformer.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
