package com.rennofen.android.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loading into Fresco views.
 */
public class FrescoUtil {

    /**
     * A head picture: the placeholder until the picture at url has loaded (or when there is none).
     */
    public static void loadCircleImage(SimpleDraweeView view, String url, int placeholder) {
        view.setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            view.getHierarchy().setPlaceholderImage(placeholder);
            view.setImageURI(Uri.parse(url));
        }
    }
}
