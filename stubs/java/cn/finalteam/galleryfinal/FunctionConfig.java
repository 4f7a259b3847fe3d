package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's FunctionConfig (library not served): the options of one gallery or
 * camera call. The screens that would use them are not rebuilt, so they are not kept.
 */
public class FunctionConfig {
    public static class Builder {
        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            return this;
        }

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setCropWidth(int width) {
            return this;
        }

        public Builder setCropHeight(int height) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
