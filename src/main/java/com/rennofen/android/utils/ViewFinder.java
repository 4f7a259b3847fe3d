/*
 * Wraps one view and finds its children by id to set text or fetch an image view.
 */
package com.rennofen.android.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the child views of one view.
 */
public class ViewFinder {
    private final View view;

    public ViewFinder(View view) {
        this.view = view;
    }

    /**
     * The id must name a TextView inside the wrapped view, since the found view is cast and used
     * directly.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    public ImageView imageView(int id) {
        return (ImageView) view.findViewById(id);
    }
}
