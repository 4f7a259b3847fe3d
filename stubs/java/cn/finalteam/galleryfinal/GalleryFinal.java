package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Stand-in for GalleryFinal (library not served), with the app's extra onHanlderDimiss callback.
 * The gallery calls open the picker screen PhotoPickActivity, which answers the callback. The
 * camera, crop and edit screens are not rebuilt: those calls answer at once as the user closing
 * that screen without a choice, through onHanlderDimiss.
 */
public class GalleryFinal {
    private static CoreConfig coreConfig;
    /** The callback of the picker that is open. */
    static OnHanlderResultCallback galleryCallback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);

        /** The screen was closed without a result. */
        void onHanlderDimiss(int requestCode);
    }

    /** Keeps the settings: the picker is started from their context. */
    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        openGallery(requestCode, 0, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        openGallery(requestCode, config.getMutiSelectMaxSize(), callback);
    }

    /** Starts the picker; maxSize 0 picks one photo with a tap. */
    private static void openGallery(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        galleryCallback = callback;
        Context context = coreConfig.getContext().getApplicationContext();
        context.startActivity(new Intent(context, PhotoPickActivity.class)
                .putExtra(PhotoPickActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(PhotoPickActivity.EXTRA_MAX_SIZE, maxSize)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
