package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The app's pull-to-refresh frame (ultra-ptr's PtrFrameLayout): the base of PtrHeaderFrameLayout
 * and the frame of layout refreshlistview.
 */
public class PtrHTFrameLayout extends PtrFrameLayout {
    public PtrHTFrameLayout(Context context) {
        super(context);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
