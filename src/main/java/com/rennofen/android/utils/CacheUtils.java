/*
 * Persists the download cache catalogue of goods, courses and videos as an XML file, and rebuilds
 * it from that file, from older locations or from a tab-separated list. One eagerly created
 * instance fixes its file paths from GlobalOption.installDir in the constructor and holds the
 * catalogue in mCacheInfo, which remove, getCacheInfo and saveToConfig share. Loading prefers
 * mAppConfigPath; otherwise it moves an old cache.xml into mConfigPath, reads it, and merges any
 * cache.xml found on external storage before deleting that external copy. Saving writes six named
 * lists of goods, each nesting course and video elements. parserCSV converts a tab-separated
 * export into the same structure and saves it.
 */
package com.rennofen.android.utils;

import android.os.Environment;
import android.os.FileObserver;
import android.util.Log;
import android.util.Xml;

import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.http.response.CheckDownloadInfoResponse;
import com.rennofen.android.http.response.CheckDownloadInfoResponse.CacheCourseItem;
import com.rennofen.android.http.response.CheckDownloadInfoResponse.CacheGoodItem;
import com.rennofen.android.http.response.CheckDownloadInfoResponse.CacheItemType;
import com.rennofen.android.http.response.CheckDownloadInfoResponse.CacheVideoItem;
import com.rennofen.android.utils.CustomLog.LogLevel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CacheUtils {
	/**
	 * Created when the class initialises, so GlobalOption.installDir must already be set by then;
	 * the paths stay fixed afterwards.
	 */
	private static CacheUtils _instance = new CacheUtils();
	public static CacheUtils getInstance() {
		return _instance;
	}
	
	/**
	 * mkdirs runs on the directory before the file name is appended, so it creates the folder that
	 * will hold rennofen_conf.xml and never a folder with that name; with installDir X the final
	 * config path is X/rennofen/com.rennofen.android/rennofen_conf.xml.
	 */
	private CacheUtils () {
		mConfigPath = GlobalOption.installDir + "/rennofen/com.rennofen.android";
		mOldCachePath = GlobalOption.installDir + "/rennofen/cache.xml";
		mOldVideoPath = GlobalOption.installDir + "/rennofen/cache_video";
		mNewVideoPath = GlobalOption.installDir + "/rennofen/com.rennofen.android/cache_video";
		
		File file = new File(mConfigPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		mConfigPath += "/rennofen_conf.xml";
		
		mOldConfigPath = GlobalOption.installDir + "/rennofen/cache_conf.xml";
	}
	
	/**
	 * Appends id only when it is non-empty and not yet in the list, using a linear scan with
	 * equals, so the list keeps first-seen order without duplicates; for ["a"], adding "a" or ""
	 * leaves it unchanged.
	 */
	private void addIdToList(List<String> lIds, String id) {
		if (!(id == null || id.isEmpty())) {
			boolean bNeedAdd = true;			
			for (String strId : lIds) {
				if (id.equals(strId)) {
					bNeedAdd = false;
					break;
				}
			}
			
			if (bNeedAdd) {
				lIds.add(id);
			}
		}
	}
	
	/**
	 * Joins the ids with commas and no spaces, e.g. ["a","b"] gives "a,b"; an empty list gives an
	 * empty string.
	 */
	private String getIds(List<String> lIds) {
		String strRet = "";
		for (String strId : lIds) {
			if (!strRet.isEmpty()) {
				strRet += (",");
			}
			strRet += (strId);
		}
		
		return strRet;
	}
	
	/**
	 * Reads one cache XML file into response, appending to any lists it already holds, and returns
	 * true only if at least one video element was attached to a course. localPath becomes the
	 * storage folder of videos whose storeDir attribute is missing or empty. Any parse or number
	 * error is caught and returns false, but items added before the error stay in response.
	 */
	private boolean loadFromXML(String fileName, String localPath, CheckDownloadInfoResponse response) {
		InputStream in_s = null;
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
		    pullParserFactory.setNamespaceAware(true);
		    XmlPullParser parser = pullParserFactory.newPullParser();
		    in_s = new FileInputStream(fileName);
		    parser.setInput(in_s, null);
		    Log.d("Main", "storeDir = " + localPath);
		    
		    
		    int eventType = parser.getEventType();
		    
		    // lItems, item and courseItem track the currently open list, goods and course element;
		    // each nested element is attached only while its parent is open.
		    List<CacheGoodItem> lItems = null;
		    CacheGoodItem item = null;
		    CacheCourseItem courseItem = null;
		    
		    String strTypeItems = null;
		    boolean bContains = false;
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		    	switch (eventType) {
		    	case XmlPullParser.START_TAG:
		    	{
		    		String strTagName = parser.getName();
		    		
		    		
		    		if (strTagName != null) {
		    			// The tag name picks the response list and the goodsSign given to its
		    			// goods: asList gives ao, zkList zk, pyList py, oldWkList and wkList both
		    			// wk, cgList tb.
		    			if (strTagName.equals("asList")) {
			    			strTypeItems = "ao";	
			    			if (response.asGoodsMapList == null)
							{
								response.asGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.asGoodsMapList;
						} else if (strTagName.equals("zkList")) {
							strTypeItems = "zk";	
			    			if (response.zkGoodsMapList == null)
							{
								response.zkGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.zkGoodsMapList;
						} else if (strTagName.equals("pyList")) {
							strTypeItems = "py";	
			    			if (response.pyGoodsMapList == null)
							{
								response.pyGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.pyGoodsMapList;
						} else if (strTagName.equals("oldWkList")) {
							strTypeItems = "wk";	
			    			if (response.oldWkGoodsMapList == null)
							{
								response.oldWkGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.oldWkGoodsMapList;
						} else if (strTagName.equals("wkList")) {
							strTypeItems = "wk";	
			    			if (response.wkGoodsMapList == null)
							{
								response.wkGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.wkGoodsMapList;
						} else if (strTagName.equals("cgList")) {
							strTypeItems = "tb";	
			    			if (response.tbGoodsMapList == null)
							{
								response.tbGoodsMapList = new ArrayList<CacheGoodItem>();
							}
							
							lItems = response.tbGoodsMapList;
						} else if (strTagName.equals("goods")) {
							// Goods appearing outside any known list are skipped because lItems is
							// null there.
							if (lItems != null) {
								item = new CacheGoodItem();
								item.goodsId = parser.getAttributeValue(null, "id");
								item.goodsName = parser.getAttributeValue(null, "name");
								item.image = parser.getAttributeValue(null, "image");
								item.grade = parser.getAttributeValue(null, "grade");
								item.goodsSign = strTypeItems;
								
								lItems.add(item);
							}
							
						} else if (strTagName.equals("course")) {
							if (item != null) {
				    			if (item.mathCourseMapList == null)
								{
				    				item.mathCourseMapList = new ArrayList<CacheCourseItem>();
								}
								
								courseItem = new CacheCourseItem();
								courseItem.courseId = parser.getAttributeValue(null, "id");
								courseItem.courseName = parser.getAttributeValue(null, "name");
								
								item.mathCourseMapList.add(courseItem);
							}
						} else if (strTagName.equals("video")) {
							if (courseItem != null) {
								if (courseItem.courseVideoMapList == null)
								{
									courseItem.courseVideoMapList = new ArrayList<CacheVideoItem>();
								}
								
								CacheVideoItem videoItem = new CacheVideoItem();
								videoItem.videoId = parser.getAttributeValue(null, "id");
								videoItem.videoName = parser.getAttributeValue(null, "name");
								videoItem.videoPath = parser.getAttributeValue(null, "path");
								// size, cache_size and duration are required numbers; a missing or
								// non-numeric value throws, ending the whole load with false.
								videoItem.videoSize = Long.parseLong(parser.getAttributeValue(null, "size"));
								videoItem.videoCacheSize = Long.parseLong(parser.getAttributeValue(null, "cache_size"));
								videoItem.videoTime = Integer.parseInt(parser.getAttributeValue(null, "duration"));
								videoItem.bIsCached = Boolean.parseBoolean(parser.getAttributeValue(null, "isCached"));
								videoItem.storeDir = parser.getAttributeValue(null, "storeDir");
								String strVideoInteger = parser.getAttributeValue(null, "videoInteger");
								videoItem.isDownload = Boolean.parseBoolean(parser.getAttributeValue(null, "isDownloaded"));
								// Files without the videoInteger attribute load with -1.
								if (strVideoInteger == null)
								{
									videoItem.videoInteger = -1;
								} else {
									videoItem.videoInteger = Integer.parseInt(strVideoInteger);
								}
								
								// Fallback order for storeDir: the saved attribute, then
								// localPath, then installDir/rennofen/cache_video.
								if (videoItem.storeDir == null || videoItem.storeDir.isEmpty())
								{
									if (localPath != null && !localPath.isEmpty())
									{
										videoItem.storeDir = localPath;
									} else {
										videoItem.storeDir = GlobalOption.installDir + "/rennofen/cache_video";
									}
								} 
								
								courseItem.courseVideoMapList.add(videoItem);
								bContains = true;
							}
						}
		    		} 
	    			break;
		    	}
		    	case XmlPullParser.END_TAG:
		    	{
		    		String strTagName = parser.getName();
		    		
		    		if (strTagName != null) {
		    			// Closing a parent clears its cursor so later stray children are not
		    			// attached to a finished element.
		    			if (strTagName.equals("asList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("zkList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("pyList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("oldWkList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("wkList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("cgList")) {
		    				lItems = null;
		    			} else if (strTagName.equals("goods")) {
							item = null;
						} else if (strTagName.equals("course")) {
							courseItem = null;
						} else if (strTagName.equals("video")) {
						}
		    		}
		    		
	    			break;
		    	}
		    	case XmlPullParser.TEXT:
		    		break;
		    	}
		    	
		    	eventType = parser.next();
		    }
		    
		    return bContains;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileOperator.closeQuietly(in_s);
		}
	}
	
	/**
	 * Builds the catalogue in cacheResponse from whichever source exists, returning true when some
	 * video was found. When mAppConfigPath is a file, it is the only source read. Otherwise an old
	 * cache.xml is first moved to mConfigPath, then mConfigPath and a cache.xml under external
	 * storage are read and merged.
	 */
	private boolean loadFromXML(CheckDownloadInfoResponse cacheResponse) {
		File file = new File(mAppConfigPath);
		if (file.isFile() && file.exists()) {
			return loadFromXML(mAppConfigPath, null, cacheResponse);
		} else {
			file = new File(mOldCachePath);
			if (file.exists() && file.isFile()) {
				File newFile = new File(mConfigPath);
				// Moves the old file into the new config location so the branch below reads it as
				// mConfigPath.
				file.renameTo(newFile);
				
				file.delete();
			}
			
			file = new File(mConfigPath);
			if (!(file.exists() && file.isFile())) {
				String strPath = null;
				CustomLog.log(LogLevel.LL_DEBUG, "can not find cache.xml in install directory.");
				// External storage is searched only when its root differs from the install
				// directory, since otherwise that cache.xml path equals mOldCachePath, already
				// handled above.
				if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(GlobalOption.installDir)) {
					strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rennofen/cache.xml";
					String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rennofen/cache_video";
					CheckDownloadInfoResponse response = new CheckDownloadInfoResponse();
					file = new File(strPath);
					if (file.exists() && file.isFile()  ) {
						// The external file is loaded into a separate response and merged with
						// update(response, true); the file is then deleted whether or not the load
						// found a video.
						boolean bRet = loadFromXML(strPath, storePath, response);
						
						Log.e("CacheDownload", "sd data = " + response);
						cacheResponse.update(response, true);
						
						file.delete();
						
						return bRet;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				CustomLog.log(LogLevel.LL_DEBUG, "import from %s store = %s.", mConfigPath, mOldVideoPath);
				// Videos lacking storeDir here default to mOldVideoPath.
				boolean bRet = loadFromXML(mConfigPath, mOldVideoPath, cacheResponse);
				
				if (!Environment.getExternalStorageDirectory().getAbsolutePath().equals(GlobalOption.installDir)) {
					CheckDownloadInfoResponse response = new CheckDownloadInfoResponse();
					String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rennofen/cache.xml";
					String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rennofen/cache_video";
					file = new File(strPath);
					CustomLog.log(LogLevel.LL_DEBUG, "import from %s store = %s.", strPath, storePath);
					if (file.exists() && file.isFile()) {
						
						// The result is true if either the config file or the external file
						// yielded a video.
						if (loadFromXML(strPath, storePath, response) || bRet) {
							bRet = true;
						}
						
						if (cacheResponse != null) {
							cacheResponse.update(response, true);
							file.delete();
						}
					}
				}
				
				return bRet;
			}
		}
	}
	
	/**
	 * Writes cacheResponse to mAppConfigPath, replacing its content; a null response writes
	 * nothing. After a successful write the file at mConfigPath is deleted so the load path stops
	 * importing it; on failure the error is logged and mConfigPath is kept.
	 */
	private void saveToXML(CheckDownloadInfoResponse cacheResponse) {
		if (cacheResponse == null) 
		{
			return ;
		}
		Log.d("Cache", "saveToXML");
		// Sums the number of goods entries across the six lists, for the log only.
		int nVideoCount = 0;
		if (cacheResponse.asGoodsMapList != null)
		{
			nVideoCount += cacheResponse.asGoodsMapList.size();
		}
		
		if (cacheResponse.zkGoodsMapList != null)
		{
			nVideoCount += cacheResponse.zkGoodsMapList.size();
		}
		
		if (cacheResponse.pyGoodsMapList != null)
		{
			nVideoCount += cacheResponse.pyGoodsMapList.size();
		}
		
		if (cacheResponse.oldWkGoodsMapList != null)
		{
			nVideoCount += cacheResponse.oldWkGoodsMapList.size();
		}
		
		if (cacheResponse.wkGoodsMapList != null)
		{
			nVideoCount += cacheResponse.wkGoodsMapList.size();
		}
		
		if (cacheResponse.tbGoodsMapList != null)
		{
			nVideoCount += cacheResponse.tbGoodsMapList.size();
		}
		
		CustomLog.log(LogLevel.LL_DEBUG, "save video count = %d.", nVideoCount);
		Log.d("DownloadCache", "save to file = " + mAppConfigPath);
		FileOutputStream output = null;
		boolean bSaved = false;
		try {
			output = new FileOutputStream(mAppConfigPath);
			
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(output, "UTF-8");
			serializer.startDocument("UTF-8", true);
			
			// Lists are written in a fixed order with the same tag names that loadFromXML maps
			// back, so renaming one side breaks the round trip.
			saveToXML("asList", cacheResponse.asGoodsMapList, serializer);
			saveToXML("zkList", cacheResponse.zkGoodsMapList, serializer);
			saveToXML("pyList", cacheResponse.pyGoodsMapList, serializer);
			saveToXML("oldWkList", cacheResponse.oldWkGoodsMapList, serializer);
			saveToXML("wkList", cacheResponse.wkGoodsMapList, serializer);
			saveToXML("cgList", cacheResponse.tbGoodsMapList, serializer);
			
			serializer.endDocument();
			output.flush();
			output.close();
			bSaved = true;
		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.log(LogLevel.LL_DEBUG, "save video error = %s.", e.getMessage());
		} finally {
			FileOperator.closeQuietly(output);
		}
		
		File oldFile = new File(mConfigPath);
		if (bSaved && oldFile.isFile()) {
			oldFile.delete();
		}
	}
	
	/**
	 * Writes one list as a listName element with nested goods, course and video elements; a null
	 * or empty list writes nothing, so on reload that response list stays as it was.
	 */
	private void saveToXML(String listName, List<CacheGoodItem> lItems, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
		if (lItems != null && lItems.size() > 0)
		{
			serializer.startTag(null, listName);
			for (CacheGoodItem item : lItems) {
				serializer.startTag(null, "goods");
				serializer.attribute(null, "id", item.goodsId);
				serializer.attribute(null, "name", item.goodsName);
				// Null image, grade and path become empty strings on save.
				serializer.attribute(null, "image", item.image == null ? "" : item.image);
				serializer.attribute(null, "grade", item.grade == null ? "" : item.grade);
				
				if (item.mathCourseMapList != null && item.mathCourseMapList.size() > 0) {
					for (CacheCourseItem courseItem : item.mathCourseMapList) {
						serializer.startTag(null, "course");
						serializer.attribute(null, "id", courseItem.courseId);
						serializer.attribute(null, "name", courseItem.courseName);
						
						if (courseItem.courseVideoMapList != null && courseItem.courseVideoMapList.size() > 0) {
							for (CacheVideoItem videoItem : courseItem.courseVideoMapList) {
								serializer.startTag(null, "video");
								serializer.attribute(null, "id", videoItem.videoId);
								serializer.attribute(null, "name", videoItem.videoName);
								serializer.attribute(null, "path", (videoItem.videoPath == null ? "" : videoItem.videoPath));
								serializer.attribute(null, "size", "" + videoItem.videoSize);
								Log.d("Cache", "save file size = " + videoItem.videoSize + ", cache size = " + videoItem.videoCacheSize);
								serializer.attribute(null, "cache_size", "" + videoItem.videoCacheSize);
								serializer.attribute(null, "duration", "" + videoItem.videoTime);
								serializer.attribute(null, "isCached", String.valueOf(videoItem.bIsCached));
								// An empty storeDir is left out so the loader applies its default
								// folder again.
								if (videoItem.storeDir != null && !videoItem.storeDir.isEmpty()) {
									serializer.attribute(null, "storeDir", videoItem.storeDir);
								}
								serializer.attribute(null, "videoInteger", "" + videoItem.videoInteger);
								serializer.attribute(null, "isDownloaded", String.valueOf(videoItem.isDownload));
								
								serializer.endTag(null, "video");
							}
						}
						
						serializer.endTag(null, "course");
					}
				}
				
				serializer.endTag(null, "goods");
			}
			serializer.endTag(null, listName);
		}
	}
	
	/**
	 * Always returns true; write failures are only logged inside saveToXML.
	 */
	public boolean saveToConfig() {
		saveToXML(mCacheInfo);
		
		return true;
	}
	
	/**
	 * Does nothing until a catalogue is held; otherwise the removal is delegated to mCacheInfo and
	 * is not saved until saveToConfig.
	 */
	public void remove(String strVideoId, String strCoursewareId, String strMathBookId) {
		if (mCacheInfo == null) {
			return;
		}
		
		mCacheInfo.remove(strVideoId, strCoursewareId, strMathBookId);
	}
	
	public void remove(CacheVideoItem videoItem) {
		if (mCacheInfo == null) {
			return;
		}
		
		mCacheInfo.remove(videoItem);
	}
	
	/**
	 * Returns the held catalogue itself, so changes made by callers are what saveToConfig writes;
	 * null when none is held.
	 */
	public CheckDownloadInfoResponse getCacheInfo() {
		return mCacheInfo;
	}
	
	/**
	 * Shared catalogue read by remove, getCacheInfo and saveToConfig.
	 */
	private CheckDownloadInfoResponse mCacheInfo = null;
	private String mConfigPath = null; //缓存文件保存的位置
	private String mOldConfigPath = null;
	private String mOldCachePath = null;
	/**
	 * Default video folder for entries imported from mConfigPath.
	 */
	private String mOldVideoPath = null;
	private String mNewVideoPath = null;
	/**
	 * Preferred file for loading and the only file saveToXML writes.
	 */
	private String mAppConfigPath = null;
	
	static FileObserver observer = null;
	
	/**
	 * Builds a fresh catalogue from a tab-separated file and saves it with saveToXML, replacing
	 * the saved catalogue; a missing file returns without change. Lines with fewer than ten fields
	 * are skipped. For "py\tB1\tBook\tC1\tCourse\tV1\tVideo\tv.mp4\t1024\t60" a TYPE_PY item gets
	 * a video with size and cache size 1024 and duration 60, marked cached. A non-numeric size or
	 * duration throws NumberFormatException, which is not caught here.
	 */
	public void parserCSV(String strFilePath) {
		File file = new File(strFilePath);
		if (!file.exists()) {
			return;
		}
		BufferedReader reader = null;
		try {
			CheckDownloadInfoResponse cacheResponse = new CheckDownloadInfoResponse();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(strFilePath)));
			String line = null;
			while ((line = reader.readLine()) != null) {
				String[] strItems = line.split("\t");
				if (strItems != null && strItems.length >= 10) {
					String subject = strItems[0];//科目
					String bookId = strItems[1];//物件编码
					String bookName = strItems[2];//物件名称
					String courseId = strItems[3];//课程Id
					String courseName = strItems[4];//课程名称
					String videoId = strItems[5];//视频ID
					String videoName = strItems[6];//视频名称
					String videoPath = strItems[7];//视频路径
					String fileSize = strItems[8];//文件大小
					String duration = strItems[9];//时长
					
					// Any subject other than py is stored as the old wk type.
					CacheItemType iType = CacheItemType.TYPE_OLD_WK;
					if ("py".equals(subject)) {
						iType = CacheItemType.TYPE_PY;
					}
					
					// addCacheItem returns the course to attach videos to; a null result drops the
					// line.
					CacheCourseItem cacheCourseItem = cacheResponse.addCacheItem(iType, bookId, bookName, "", courseId, courseName, "");
					if (cacheCourseItem != null) {
						CacheVideoItem cacheVideoItem = new CacheVideoItem();
						cacheVideoItem.videoId = videoId;
						cacheVideoItem.videoName = videoName;
						cacheVideoItem.videoPath = videoPath;
						cacheVideoItem.videoSize = Long.parseLong(fileSize);
						// Listed videos are treated as fully downloaded, so cache size equals file
						// size.
						cacheVideoItem.videoCacheSize = cacheVideoItem.videoSize;
						cacheVideoItem.videoTime = Integer.parseInt(duration);
						cacheVideoItem.bIsCached = true;
						
						if (cacheCourseItem.courseVideoMapList == null) {
							cacheCourseItem.courseVideoMapList = new ArrayList<CacheVideoItem>();
						}
						cacheCourseItem.courseVideoMapList.add(cacheVideoItem);
					}
				}
			}
			
			cacheResponse.format();
			
			saveToXML(cacheResponse);
		} catch (FileNotFoundException e) {
            e.printStackTrace();
		} catch (IOException e) {
            e.printStackTrace();
		} finally {
			FileOperator.closeQuietly(reader);
		}
	}
}
