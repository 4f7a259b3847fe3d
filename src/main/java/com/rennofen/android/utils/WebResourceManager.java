/*
 * Keeps a downloadable bundle of web resources on internal storage and tracks which version is
 * active. updateResource downloads a zip through HttpByteTask, checkZipFile verifies its MD5 and
 * writes it to a temp file, and updateWebResource unzips it into a folder named after the version.
 * That folder is then recorded under the web_resource_path key of the XUEZONG_DATA preferences.
 * checkVersion reads the same key and each folder's zipConfig.ini, and compares them with the copy
 * bundled in assets, to decide whether a version is already in place. Progress and outcomes reach
 * the caller only as Handler messages carrying the codes declared below.
 */
package com.rennofen.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.quadetec.frimlibs.tools.HttpByteTask;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Web资源管理工具
 */
public class WebResourceManager {
	
	/**
	 * 资源下载失败~
	 */
	public static final int DOWNLOAD_RESOURCE_FAILD				= 1001;
	
	/**
	 * 资源文件下载进度
	 */
	public static final int DOWNLOAD_RESOURCE_PERCENT			= 1002;
	
	/**
	 * 资源文件下载成功
	 */
	public static final int DOWNLOAD_RESOURCE_SUCCESS			= 1003;
	
	/**
	 * 资源包解压失败
	 */
	public static final int UNZIP_RESOURCE_FAILD				= 1004;
	
	/**
	 * 资源包解压启动
	 */
	public static final int UNZIP_RESOURCE_START				= 1005;
	
	/**
	 * 正在解压的文件名
	 */
	public static final int UNZIP_CURRENT_FILE					= 1006;
	
	/**
	 * 资源包解压成功
	 */
	public static final int UNZIP_RESOURCE_SUCCESS				= 1007;
	
	
	/**
	 * 资源文件配置信息
	 */
	private class ResourceConfigData{
		/**
		 * version is the field both config readers compare with the requested version.
		 */
		public int version	=	0;	/* 版本号 */
		public int state	=	-1;	/* 状态 */
	}
	
	private static WebResourceManager _inst = null;
	
	private WebResourceManager(){}
	
	/**
	 * Created lazily on the first call; the class has no instance fields, so all state lives on
	 * disk and in preferences.
	 */
	public static WebResourceManager getInstance(){
		if( _inst == null )
			_inst = new WebResourceManager();
		return _inst;
	}
	
	private static String getBaseDir( Context context ){
		if( context == null )
			return null;
		String baseDir = context.getFilesDir().getAbsolutePath() + "webResource/";
		return baseDir;
	}
	
	/**
	 * 得到资源包下载后保存的位置
	 */
	private static String getZipFilePath( Context context ){
		if( context == null )
			return null;
		
		String	filePath = null;
		// The temp folder is created here if missing, so checkZipFile can open the zip for writing
		// without creating it first.
		String tmpPath = getBaseDir(context) + "webResource/temp";
		File tmpDir = new File( tmpPath );
		if( !tmpDir.exists() )
			tmpDir.mkdirs();
		filePath = tmpPath + "/webZip.zip";
		return filePath;
	}
	
	/**
	 * 获取某一配置文件中的资源版本号
	 * @param configPath - 配置文件路径，为空时获取Asset中的配置文档
	 * @return 资源版本
	 */
	public int getVersion( Context context, String configPath ){
		
		// Lines are joined without separators before being parsed as JSON; a missing file, an
		// IOException or a null parse result each give -1.
		try {
			StringBuilder builder = new StringBuilder();
			InputStream in = null;
			if( configPath == null ){
				in = context.getAssets().open("web/zipConfig.ini");
			}else{
				File file = new File(configPath);
				if( !file.exists() || !file.isFile() )
					return -1;
				in = new FileInputStream(file);
			}
			
			InputStreamReader input = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(input);
			String s = "";
			while ((s = br.readLine()) != null) {
				builder.append(s);
			}
			in.close();
			Gson gson = new Gson();
			ResourceConfigData configData = gson.fromJson(builder.toString(), ResourceConfigData.class);
			if( configData != null )
				return configData.version;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * 判断资源包是否已经更新到指定版本
	 */
	public boolean checkVersion( Context context, int version ){
		// Zero and negative versions never count as installed, which keeps them apart from the -1
		// that getVersion returns on failure.
		if( context == null || version <= 0 )
			return false;
		
		String path = getBaseDir(context) + version;
		// When the assets already hold the requested version, the stored path is cleared and the
		// commit result is returned, so the bundled assets take over.
		int assetVersion = this.getVersion(context, null);
		
		SharedPreferences sprefer = context.getSharedPreferences("XUEZONG_DATA", Context.MODE_PRIVATE);
		
		/* 如果资源包中的版本号等于期望的版本号 */
		if( assetVersion == version )
			return sprefer.edit().putString("web_resource_path", null).commit();
		
		// Otherwise three checks must all pass: the recorded folder's config, the folder named
		// baseDir plus version, and that folder's own config must each hold the requested version.
		// For example, asking for 5 with assets at 3 succeeds only if web_resource_path points at
		// a folder whose zipConfig.ini says 5 and the version-5 folder exists with the same value.
		String usePath = sprefer.getString("web_resource_path", null);
		if( usePath == null )
			return false;
		
		int cofigVersion = this.getVersion(context, usePath + "/zipConfig.ini");
		if( cofigVersion != version )
			return false;
		
		File dir = new File(path);
		if( !dir.exists() || !dir.isDirectory() )
			return false;
		
		String configPath = path + "/zipConfig.ini";
		File configFile = new File(configPath);
		if( !configFile.exists() || !configFile.isFile() )
			return false;
		try {
			InputStream in = new FileInputStream(configFile);
			InputStreamReader input = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(input);
			String line = "";
			String content = "";
			while ((line = br.readLine()) != null)
				content += (line + "\n");
		    br.close();
		    input.close();
		    Gson gson = new Gson();
			ResourceConfigData configData = gson.fromJson(content, ResourceConfigData.class);
			return (configData.version == version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * 下载并更新Web资源到指定版本。
	 * @param context - 上下文
	 * @param version - 目标版本号，须大于0
	 * @param url - 资源包下载地址
	 * @param md5 - 校验码
	 * @param handler - 信息传递主线程句柄
	 */
	public void updateResource( final Context context, final int version, String url, final String md5, final Handler handler ){
		
		// Bad input is reported with the same code as a failed download, and no request is made.
		if( version <= 0 || url == null || url.isEmpty() ){
			if( handler != null )
				handler.sendEmptyMessage( DOWNLOAD_RESOURCE_FAILD );
			return;
		}

		HttpByteTask.HttpByteListener listener = new HttpByteTask.HttpByteListener(){

			@Override
			public void Respond(int statu, byte[] body, int fileTotalSize) {
				// 100 is the id passed to HttpByteTask below; responses with any other status send
				// no message.
				if( statu == 100 ){
					if( !checkZipFile( context, body, fileTotalSize, md5 ) ){
						if( handler != null )
							handler.sendEmptyMessage( DOWNLOAD_RESOURCE_FAILD );
					}else{
						updateWebResource( context, version, handler );
					}
				}
			}

			@Override
			public void onProgress(int current, int total) {
				if (handler != null) {
					// The message obj carries total, not current: HttpByteTask passes the request
					// id first and the percentage second.
					handler.sendMessage(handler.obtainMessage(
							DOWNLOAD_RESOURCE_PERCENT, new Integer(total)));
				}
			}
			
		};
		
		// The task object is not kept; the listener is the only path back for results.
		new HttpByteTask( listener, 100, url );
		
	}
	
	/**
	 * 检查下载内容是否完整
	 */
	private boolean checkZipFile( Context context, byte[] body, int fileTotalSize, String md5 ){
		// The body is hashed before anything touches disk, so a download with the wrong hash never
		// replaces the temp zip; a null expected md5 never matches.
		if( fileTotalSize == 0 || body == null )
			return false;
		try {
			String _md5 = MD5Util.Md5(body);
			if( _md5 != null && _md5.equals(md5) ){
				String	tmpPath = getZipFilePath( context );
				File file = new File(tmpPath);
				FileOutputStream fileOutputStream = null;
				fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(body);
				fileOutputStream.flush();
				fileOutputStream.close();
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/** 更新 Web 资源 */
	private void updateWebResource( Context context, int version, Handler handler ){
		String	tmpPath = getZipFilePath( context );
		File zipFile = new File(tmpPath);
		
		SharedPreferences sPrefer = context.getSharedPreferences("XUEZONG_DATA", Context.MODE_PRIVATE);
		// The previous folder is read before the new one is recorded, so it can still be removed
		// once the switch succeeds.
		String usePath = sPrefer.getString("web_resource_path", null);
		
		// 解压至目标文件夹
		String path = String.format("%s/%d", getBaseDir(context), version );
		// Because of the &&, the preference is committed only after a successful unzip. The old
		// folder is deleted only when its path differs, so reinstalling version 5 over version 5
		// keeps the fresh files.
		if( ZipFileUtils.unzipFile( zipFile, new File( path ), version, handler ) 
				&& (sPrefer.edit().putString("web_resource_path", path).commit()) ){
			zipFile.delete();
			if( usePath != null && !usePath.equals(path) )
				OsUtil.deleteDir( new File(usePath) );
			if( handler != null )
				handler.sendEmptyMessage(DOWNLOAD_RESOURCE_SUCCESS);
		}else{
			// The temp zip is deleted on both branches, so each update works from a fresh
			// download.
			zipFile.delete();
			if( handler != null )
				handler.sendEmptyMessage(DOWNLOAD_RESOURCE_FAILD);
		}
		
	}
	
}
