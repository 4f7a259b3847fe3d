/*
 * Sets up a multi-select photo picker and shows a menu that opens it. One shared instance is
 * created through init, and its constructor builds every configuration in a fixed order. That
 * order is the Fresco-backed image loader, then the teal theme, then the function settings (edit,
 * camera and crop off, up to 100 picks), and then the core config handed to GalleryFinal.init,
 * before Fresco itself is initialized. showMenu later reuses the stored functionConfig, so
 * configuration must finish before any menu is shown.
 */
package cn.finalteam.galleryfinal.util.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.baoyz.actionsheet.ActionSheet;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class PhotoMutlUtils {
    private Context ctx;
    private ThemeConfig themeConfig;
    private FrescoImageLoader imageLoader;
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder ;
    private CoreConfig coreConfig;
    private PauseOnScrollListener pauseOnScrollListener = null;

    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;
    /**
     * Shared instance returned by init; once set it is reused for every later call.
     */
    private static PhotoMutlUtils photoMutlUtils;

    /**
     * The constructor is public, so each direct construction runs initAllConfig again and repeats
     * GalleryFinal.init and Fresco.initialize.
     */
    public PhotoMutlUtils(Context ctx) {
        this.ctx = ctx;
        initAllConfig();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PhotoMutlUtils init(Context context) {
        if (photoMutlUtils == null) {
            synchronized (PhotoMutlUtils.class) {
                if (photoMutlUtils == null) {
                    photoMutlUtils = new PhotoMutlUtils(context);
                }
            }
        }
        return photoMutlUtils;
    }

    /**
     * The image loader and theme must exist before initCoreConfig reads them, and functionConfig
     * must be built first so the core config carries it.
     */
    private void initAllConfig() {
        imageLoader = new FrescoImageLoader(ctx);
        initThemeConfig();
        initFunctionConfig();
        coreConfig = initCoreConfig();
        GalleryFinal.init(coreConfig);
        initFresco();
    }

    private void initFunctionConfig() {
        functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCamera(false);
        // Caps a single multi-select session at 100 photos.
        functionConfigBuilder.setMutiSelectMaxSize(100);
        functionConfigBuilder.setEnableCrop(false);
        functionConfig = functionConfigBuilder.build();
    }

    private void initThemeConfig() {
        themeConfig = ThemeConfig.TEAL;
    }

    private CoreConfig initCoreConfig() {
        // pauseOnScrollListener is never assigned in this class, so null is passed; the edit cache
        // folder sits directly under the external storage root.
        return new CoreConfig.Builder(ctx, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .setEditPhotoCacheFolder(new File(Environment.getExternalStorageDirectory().getPath() + "/xuezhong"))
                .build();
    }

    private void initFresco() {
        // Decodes bitmaps as ARGB_8888, four bytes per pixel, so a 1000x1000 image takes about 4
        // MB.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(ctx)
                .setBitmapsConfig(Bitmap.Config.ARGB_8888)
                .build();
        Fresco.initialize(ctx, config);
    }

    public void showMenu(FragmentManager manager, final GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback) {
        ActionSheet.createBuilder(ctx, manager)
                .setCancelButtonTitle("取消(Cancel)")
                .setOtherButtonTitles("打开相册(Open Gallery)")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The sheet has one other button, so index 0 is the gallery; onDismiss is
                        // empty, so cancelling sends nothing to the callback.
                        switch (index) {
                            case 0:
                                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig,
                                        mOnHanlderResultCallback);
                                break;
                        }
                    }
                }).show();
    }
}
