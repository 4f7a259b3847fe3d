package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's FunctionConfig (library not served): the options of one gallery or
 * camera call. Only the most photos of a multi pick is kept; the crop, edit and camera screens
 * that would use the others are not rebuilt.
 */
public class FunctionConfig {
    private final int mutiSelectMaxSize;

    private FunctionConfig(int mutiSelectMaxSize) {
        this.mutiSelectMaxSize = mutiSelectMaxSize;
    }

    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    public static class Builder {
        private int mutiSelectMaxSize;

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
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(mutiSelectMaxSize);
        }
    }
}
