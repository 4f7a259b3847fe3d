package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for GalleryFinal's CoreConfig (library not served): the settings given to
 * GalleryFinal.init. Only the context is kept, to start the picker screen from; the screens that
 * would use the others are not rebuilt.
 */
public class CoreConfig {
    private final Context context;

    private CoreConfig(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            return this;
        }

        public Builder setEditPhotoCacheFolder(File editPhotoCacheFolder) {
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
