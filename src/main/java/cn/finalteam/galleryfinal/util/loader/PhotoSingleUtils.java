/*
 * Sets up a single-photo picker whose editing and cropping are switched on or off by one flag, and
 * shows a menu to open it. init creates one shared instance, whose constructor builds the
 * Fresco-backed loader, the dark theme and the function settings, then hands the resulting core
 * config to GalleryFinal.init. showMenu opens the gallery or camera with that stored
 * functionConfig. A one-element flag array ties the menu's button and dismiss callbacks together,
 * so a dismissal reports REQUEST_CODE_DIMMIS to the callback only when no action was started.
 */
package cn.finalteam.galleryfinal.util.loader;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.baoyz.actionsheet.ActionSheet;

import java.io.File;

public class PhotoSingleUtils {
    private Context ctx;
    private ThemeConfig themeConfig;
    private ImageLoader imageLoader;
    private FunctionConfig functionConfig;
    private FunctionConfig.Builder functionConfigBuilder;
    private CoreConfig coreConfig;
    private PauseOnScrollListener pauseOnScrollListener = null;

    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CROP = 1002;
    private final int REQUEST_CODE_EDIT = 1003;
    /**
     * Passed to onHanlderDimiss when the menu closes without starting an action.
     */
    private final int REQUEST_CODE_DIMMIS = 1004;  //点击消失

    /**
     * Appended to the external storage path to form the folder for edited photos.
     */
    private final String IMG_EditedPATH = "/xuezhong/img_edited";  //编辑文件夹

    private static PhotoSingleUtils configUtils;

    /**
     * Private, so instances come only through init.
     */
    private PhotoSingleUtils(Context ctx, boolean enable) {
        this.ctx = ctx;
        initConfig(enable);
    }

    /**
     * The first call fixes both the context and the enable flag; a later call with a different
     * flag still returns the first instance's settings.
     */
    public static PhotoSingleUtils init(Context context, boolean enable) {
        if (configUtils == null) {
            synchronized (PhotoSingleUtils.class) {
                if (configUtils == null) {
                    configUtils = new PhotoSingleUtils(context, enable);
                }
            }
        }
        return configUtils;
    }

    /**
     * Unlike the multi-select helper, this path does not call Fresco.initialize, even though it
     * builds a FrescoImageLoader.
     */
    private void initConfig(boolean enable) {
        imageLoader = new FrescoImageLoader(ctx);
        initThemeConfig();
        initFunctionConfig(enable);
        coreConfig = initCoreConfig();
        GalleryFinal.init(coreConfig);
    }

    //设置核心配置属性
    private CoreConfig initCoreConfig() {
        return new CoreConfig.Builder(ctx, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setEditPhotoCacheFolder(new File(Environment.getExternalStorageDirectory().getPath() + IMG_EditedPATH))
                .setNoAnimcation(true)
                .build();
    }

    //设置主题
    private void initThemeConfig() {
        themeConfig = ThemeConfig.DARK;
    }


    /**
     * @param isEdit 是否可以编辑
     */
    private void initFunctionConfig(boolean isEdit) {
        functionConfigBuilder = new FunctionConfig.Builder();
        // One flag drives edit, crop and forced crop together, so with true every picked photo
        // must pass through the crop step.
        functionConfigBuilder.setEnableEdit(isEdit);
        functionConfigBuilder.setEnableCrop(isEdit);
        functionConfigBuilder.setForceCrop(isEdit);
        functionConfigBuilder.setEnableCamera(false);
        // The crop output size is fixed at 512 by 512 regardless of the flag.
        functionConfigBuilder.setCropWidth(512);
        functionConfigBuilder.setCropHeight(512);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * 展示照相和相册功能的菜单
     */
    public void showMenu(FragmentManager manager, final GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback) {

        //标记菜单关闭时是否为取消
        //默认是，点击除取消键外的其他按钮后置为否，菜单消失时不做回调
        //否则菜单消失时做回调
        final boolean[] isCancle = {true};


        ActionSheet.createBuilder(ctx, manager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("打开相册", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        // The flag lives in an array because the anonymous listener can only
                        // capture effectively final locals, yet needs to change the value.
                        if (isCancle[0]) {
                            mOnHanlderResultCallback.onHanlderDimiss(REQUEST_CODE_DIMMIS);
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Rebuilt on every click; only cases 2 and 3 read it, to check for and
                        // open that fixed file.
                        String path = Environment.getExternalStorageDirectory().getPath() + "/pk1.jpg";
                        Log.e("path", path);
                        switch (index) {
                            case 0:
                                // Cleared before opening so the dismissal that follows the click
                                // does not also report a cancel.
                                isCancle[0] = false;
                                //选择照片，参数3按钮点击回调
                                GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig,
                                        mOnHanlderResultCallback);
                                break;
                            case 1:
                                isCancle[0] = false;
                                //照相
                                GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
                                break;
                            case 2:
                                // If the file is missing, a toast is shown and the flag stays
                                // true, so closing the menu still calls onHanlderDimiss.
                                if (new File(path).exists()) {
                                    isCancle[0] = false;
                                    //裁剪
                                    GalleryFinal.openCrop(REQUEST_CODE_CROP, functionConfig, path, mOnHanlderResultCallback);
                                } else {
                                    Toast.makeText(ctx, "图片不存在", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 3:
                                // Same rule as case 2: the flag is cleared and the editor opened
                                // only when the file exists.
                                if (new File(path).exists()) {
                                    isCancle[0] = false;
                                    //编辑
                                    GalleryFinal.openEdit(REQUEST_CODE_EDIT, functionConfig, path,mOnHanlderResultCallback);
                                } else {
                                    Toast.makeText(ctx, "图片不存在", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // Any other index leaves the flag true, so dismissal is reported as a
                            // cancel.
                            default:
                                break;
                        }
                    }
                }).show();
    }
}
