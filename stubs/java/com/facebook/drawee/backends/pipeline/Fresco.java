package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Stand-in for Fresco's entry point (Fresco needs native code that Robolectric lacks). Images load
 * through Glide 3 in SimpleDraweeView, which needs no set-up, so there is nothing to initialize.
 */
public class Fresco {
    public static void initialize(Context context, ImagePipelineConfig imagePipelineConfig) {
    }
}
