/*
 * Sets up the GalleryFinal image picker once per process and then opens it on request. The first
 * init call builds a Fresco image loader, a dark theme and a function config whose edit and crop
 * switches follow one flag, and it registers them through GalleryFinal.init. Later calls return
 * the same object and ignore their arguments. showMenu opens SelectDialogFragment, then launches
 * the gallery or the camera with the shared config, and reports a close without a choice as a
 * cancel.
 */
package com.rennofen.android.ui.fragment;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.util.loader.FrescoImageLoader;

import java.io.File;

public class PhotoSelectUtils {
	private static PhotoSelectUtils configUtils;
	/**
	 * Request codes handed to GalleryFinal. REQUEST_CODE_DIMMIS is the code sent to
	 * onHanlderDimiss when the menu closes without a choice.
	 */
	private final int REQUEST_CODE_CAMERA = 1000;
	private final int REQUEST_CODE_GALLERY = 1001;
	private final int REQUEST_CODE_CROP = 1002;
	private final int REQUEST_CODE_EDIT = 1003;
	private final int REQUEST_CODE_DIMMIS = 1004;
	private final String IMG_EditedPATH = "/xuezhong/img_edited";
	private Context ctx;
	private ImageLoader imageLoader;
	private ThemeConfig themeConfig;
	private FunctionConfig functionConfig;
	private FunctionConfig.Builder functionConfigBuilder;
	private PauseOnScrollListener pauseOnScrollListener = null;
	private CoreConfig coreConfig;

	private PhotoSelectUtils(Context context, boolean enableEditCrop) {
		this.ctx = context;
		initConfig(enableEditCrop);
	}

	/**
	 * The instance is checked once without the lock and once inside it, so only the first caller
	 * creates it. That caller's context and enableEditCrop stay in effect for all later callers.
	 */
	public static PhotoSelectUtils init(Context context, boolean enableEditCrop) {
		if (configUtils == null) {
			synchronized (PhotoSelectUtils.class) {
				if (configUtils == null) {
					configUtils = new PhotoSelectUtils(context, enableEditCrop);
				}
			}
		}
		return configUtils;
	}

	private void initConfig(boolean enableEditCrop) {
		imageLoader = new FrescoImageLoader(ctx);
		// The theme and function config must exist before initCoreConfig reads them, and
		// GalleryFinal.init must receive the finished config.
		initThemeConfig();
		initFunctionConfig(enableEditCrop);
		//設置module配置
		coreConfig = initCoreConfig();
		GalleryFinal.init(coreConfig);
	}

	private CoreConfig initCoreConfig() {
		// Edited photos are cached under the external storage root plus IMG_EditedPATH.
		// pauseOnScrollListener is always null here.
		return new CoreConfig.Builder(ctx, imageLoader, themeConfig)
				.setFunctionConfig(functionConfig)
				.setPauseOnScrollListener(pauseOnScrollListener)
				//图片路径
				.setEditPhotoCacheFolder(new File(Environment.getExternalStorageDirectory().getPath() + IMG_EditedPATH))
				.setNoAnimcation(true)
				.build();
	}

	private void initThemeConfig() {
		themeConfig = ThemeConfig.DARK;
	}

	private void initFunctionConfig(boolean enableEditCrop) {
		// One flag drives edit, crop and forced crop together. With true the crop is required;
		// with false all three are off.
		functionConfigBuilder = new FunctionConfig.Builder();
		//开启编辑
		functionConfigBuilder.setEnableEdit(enableEditCrop);
		//开启裁剪
		functionConfigBuilder.setEnableCrop(enableEditCrop);
		//强制裁剪
		functionConfigBuilder.setForceCrop(enableEditCrop);
		//关闭相机
		functionConfigBuilder.setEnableCamera(false);

		functionConfigBuilder.setCropWidth(512);
		functionConfigBuilder.setCropHeight(512);
		functionConfig = functionConfigBuilder.build();
	}

	/**
	 * 展示选择图片的对话框
	 *
	 * @param manager FragmentManager
	 */
	public void showMenu(FragmentManager manager, final GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback) {
		// A one-element array lets the anonymous listener change the flag. It starts true and
		// either menu choice sets it false, so only a close with no choice reaches
		// onHanlderDimiss.
		boolean[] isCancle = {true};
		SelectDialogFragment fragment = SelectDialogFragment.newInstance();
		fragment.setmOnSelectPhotoInterface(new SelectDialogFragment.OnSelectPhotoInterface() {

			@Override
			public void openAlbum() {
				isCancle[0] = false;
				GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
			}

			@Override
			public void openPhoto() {
				isCancle[0] = false;
				GalleryFinal.openCamera(REQUEST_CODE_CAMERA, functionConfig, mOnHanlderResultCallback);
			}

			@Override
			public void onDimiss() {
				if (isCancle[0]) {
					mOnHanlderResultCallback.onHanlderDimiss(REQUEST_CODE_DIMMIS);
				}
			}
		});
		fragment.show(manager, null);
	}

}
