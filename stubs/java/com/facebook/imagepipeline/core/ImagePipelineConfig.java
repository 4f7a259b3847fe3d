package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for Fresco's ImagePipelineConfig (Fresco needs native code that Robolectric lacks): the
 * settings handed to Fresco.initialize. Images load through Glide 3 with its own settings, so the
 * bitmap format asked for is not used.
 */
public class ImagePipelineConfig {
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setBitmapsConfig(Bitmap.Config config) {
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
