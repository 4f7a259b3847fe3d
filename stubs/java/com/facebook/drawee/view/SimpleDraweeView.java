package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * Stand-in for Fresco's SimpleDraweeView (Fresco needs native code that Robolectric lacks): a plain
 * ImageView whose image URIs load through Glide 3, showing its hierarchy's placeholder meanwhile.
 */
public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy();

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    @Override
    public void setImageURI(Uri uri) {
        Glide.with(getContext()).load(uri).placeholder(hierarchy.getPlaceholderImage()).into(this);
    }
}
