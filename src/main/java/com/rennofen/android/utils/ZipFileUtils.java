/*
 * Replaces a version folder with the contents of a zip: the folder is deleted if present,
 * recreated, and filled by FileUtil.unzip. Failures before extraction are reported to the handler
 * as UNZIP_RESOURCE_FAILD.
 */
package com.rennofen.android.utils;

import android.os.Handler;

import java.io.File;

/**
 * Zip资源包工具类
 */
public class ZipFileUtils {
	
	public static boolean unzipFile( File zipSrc , File output, int version, Handler handler ){
		MyLogUtils.e("___执行了1");
		if( zipSrc == null || output == null ){
			if( handler != null )
				handler.sendEmptyMessage( WebResourceManager.UNZIP_RESOURCE_FAILD );
			return false;
		}

			if( output.exists() ){
				OsUtil.deleteDir( output );
			}

			// mkdir creates one level only, so a missing parent leaves output absent and the
			// isDirectory check below reports failure.
			output.mkdir();
			
			if( !output.isDirectory() ){
				if( handler != null )
					handler.sendEmptyMessage( WebResourceManager.UNZIP_RESOURCE_FAILD );
				return false;
			}
			MyLogUtils.e("___执行了2");
			FileUtil.unzip(zipSrc.getAbsolutePath(),output.getAbsolutePath());

		return true;
	}
	
}
