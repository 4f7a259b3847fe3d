package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Stand-in for GalleryFinal (library not served), with the app's extra onHanlderDimiss callback.
 * Its gallery, camera, crop and edit screens are not rebuilt: each open call answers at once as
 * the user closing that screen without a choice, through onHanlderDimiss.
 */
public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);

        /** The screen was closed without a result. */
        void onHanlderDimiss(int requestCode);
    }

    /** The screens that would use the settings are not rebuilt. */
    public static void init(CoreConfig config) {
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        callback.onHanlderDimiss(requestCode);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        callback.onHanlderDimiss(requestCode);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        callback.onHanlderDimiss(requestCode);
    }

    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        callback.onHanlderDimiss(requestCode);
    }

    public static void openEdit(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        callback.onHanlderDimiss(requestCode);
    }
}
