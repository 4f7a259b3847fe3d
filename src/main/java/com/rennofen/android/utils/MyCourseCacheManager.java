/*
 * Runs one background worker that downloads course videos one at a time into external storage,
 * resumes partial files and reports progress to a Handler. addTask queues a task unless one with
 * the same sectionVideoKey is already queued. run() takes the head task, calls downloadVideo and
 * removes the task only afterwards. Pausing or closeAll sets a task's bPause flag, which the read
 * loop checks between chunks. Progress, completion, failure and pause outcomes reach the Handler
 * from setDownloadHandler as Messages carrying videoKey and three positions.
 */
package com.rennofen.android.utils;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.rennofen.android.constants.Code;
import com.rennofen.android.constants.Configs;
import com.rennofen.android.entity.DownloadDetailEntity;
import com.rennofen.android.entity.DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：缓存下载管理
 */
public class MyCourseCacheManager implements Runnable {
	/**
	 * Created lazily by getInstance; onDestory stops its worker but keeps the instance.
	 */
	private static MyCourseCacheManager mInstance = null;
	
	private List<DownloadDetailEntity.CourseChapterListBean> mList = new ArrayList<>();

	/**
	 * The single worker thread despite its name; null means no worker is running, and getInstance
	 * or addTask then starts one.
	 */
	private Thread mThreadPool = null;

	/**
	 * Pending queue guarded by this object's lock; the head stays in it while downloading, so
	 * addTask's duplicate check also covers the running task.
	 */
	private List<MyDownloadTask> mTaskList = new ArrayList<MyDownloadTask>();

	private boolean isRun = true;

	private Handler mDownladHandler = null;

	/**
	 * Returns the cache root under external storage, creating it and any missing parents first.
	 */
	public static String getVideoCacheDir() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuezhong/cache_video";
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		return path;
	}

	public static String getCourseCacheDir(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		return path;
	}


	/**
	 * Also restarts the worker when destory has left mThreadPool null, so calling getInstance
	 * after onDestory resumes queue processing.
	 */
	public static MyCourseCacheManager getInstance() {
		if (mInstance == null) {
			MyLogUtils.e("Create Cache Manager");
			mInstance = new MyCourseCacheManager();
		}
		
		if (mInstance.mThreadPool == null) {
			mInstance.isRun = true;
			mInstance.mThreadPool = new Thread(mInstance);
			mInstance.mThreadPool.start();
		}

		return mInstance;
	}

	public static void onDestory() {
		if (mInstance != null) {
			mInstance.destory();
		}
	}

	/**
	 * Order matters: closeAll flags every task paused so a running downloadVideo leaves its read
	 * loop. Then isRun is cleared, and join waits for run() to exit before the thread reference is
	 * dropped.
	 */
	private void destory() {
		MyLogUtils.e("___ excute destroy");
		MyLogUtils.e("destory");
		closeAll();
		
		isRun = false;
		try {
			if(null != mThreadPool)
				mThreadPool.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		MyLogUtils.e("destory end");
		mThreadPool = null;
	}

	/**
	 * Returns the Content-Length from a probe request, -2 for an HTTP status of 400 or above, and
	 * -1 when the header is missing or the request fails.
	 */
	public static long getFileSize(String durl) {
		HttpURLConnection Connection = null;
		try {
			URL url = new URL(durl);

			Connection = (HttpURLConnection) url.openConnection();

			Connection.setRequestProperty("referer", "www.app-site.example");
			Connection.setRequestProperty("User-Agent", "NetFox");

			if (Connection.getResponseCode() >= 400) {
				return -2L;
			}

			// Header index 0 is the status line, which has a null key, so the scan starts at 1 and
			// stops at the first null key.
			int i = 1;
			while (true) {
				String key = Connection.getHeaderFieldKey(i);
				if (key == null)
					return -1L;

				// Exact, case-sensitive match; a header spelled in another case is not found and
				// the result is -1.
				if (key.equals("Content-Length")) {

					return Long.parseLong(Connection.getHeaderField(key));
				}

				i++;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1L;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (Connection != null) {
				Connection.disconnect();
			}
		}

		return -1L;
	}

	/**
	 * 每一次的下载的课程专辑 视频 key ， 按着 Flags
	 */
	private String videoKey ;
	
	/**
	 * Handler 记录坐标
	 */
	private int fristPosition;
	private int secondPosition;
	private int childPosition;
	
	
	/**
	 * Overwrites the manager-level videoKey and position fields on every call, even for a
	 * duplicate; each task reports its own copies set below.
	 */
	public synchronized void addTask(String Flags,
			CourseSectionVideoArrayBean videoItem,int fristPosition,int secondPosition,int childPosition) {
		//  赋值key 用于下载按钮
		videoKey = videoItem.sectionVideoKey;
		
		// 赋值坐标
		this.fristPosition = fristPosition;
		this.secondPosition = secondPosition;
		this.childPosition = childPosition;
		
		
		boolean bIn = false;
		if (mTaskList == null)
			return;

		for (MyDownloadTask item : mTaskList) {
			if (item.mVideoItem.sectionVideoKey.equals(videoItem.sectionVideoKey)) {
				bIn = true;
				break;
			}
		}

		if (!bIn) {
			MyDownloadTask newObj = new MyDownloadTask(Flags, videoItem);
			newObj.videoKey = videoItem.sectionVideoKey;
			newObj.fristPosition = fristPosition;
			newObj.secondPosition = secondPosition;
			newObj.childPosition = childPosition;

			mTaskList.add(newObj);

			// Restarts the worker if onDestory stopped it.
			if (mThreadPool == null) {
				mInstance.isRun = true;
				mInstance.mThreadPool = new Thread(mInstance);
				mInstance.mThreadPool.start();
			}
		}

	}

	/**
	 * Peeks rather than removes, so the running task stays in the queue until run() calls
	 * removeTask.
	 */
	private synchronized MyDownloadTask popTask() {
		MyDownloadTask task = null;
		try {
			if (mTaskList.size() > 0)
				task = mTaskList.get(0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return task;
	}

	/**
	 * Called by pause() from other threads and by run() after a download ends; setting bPause is
	 * what stops a task that is mid-read.
	 */
	private synchronized void removeTask(MyDownloadTask task) {
		if (task == null)
			return;

		try {
			if (mTaskList.contains(task))
				mTaskList.remove(task);

			task.bPause = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks backwards because each pause() removes its own task from mTaskList through removeTask;
	 * the lock is re-entrant, so that nested synchronized call proceeds.
	 */
	public synchronized void closeAll() {

		for (int i = mTaskList.size() - 1; i >= 0; i--) {
			MyDownloadTask item = mTaskList.get(i);
			
			item.pause();
			item.bPause = true;
			
		}
		mTaskList.clear();
	}

	/**
	 * Polls every 500 ms while idle; downloads run on this thread, so one retrying task delays
	 * every later one.
	 */
	public void run() {

		while (isRun) {

			try {
				MyDownloadTask task = popTask();

				if (task == null) {
					Thread.sleep(500);

					continue;
				}

				task.downloadVideo();
				removeTask(task);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		MyLogUtils.e("end run");
	}
	
	/**
	 * Shared by all tasks, so one task's last percentage is the baseline the next task compares
	 * against.
	 */
	private int lastPercent ;
	
	/**
	 * One video's URL, target paths and Handler coordinates; its own videoKey and position fields
	 * shadow the manager's, so its messages carry the values copied in addTask.
	 */
	public  class MyDownloadTask {
		private CourseSectionVideoArrayBean mVideoItem = null;
		private String mDownloadURL = null;
		private String mSavePath = null;
		private String mTempPath = null;

		private InputStream mInputStream = null;
		/**
		 * Volatile because pause and closeAll set it from other threads while downloadVideo reads
		 * it on the worker.
		 */
		private volatile boolean bPause = false;
		private String videoKey;
		private int fristPosition;
		private int secondPosition;
		private int childPosition;
		boolean bError = false;

		public MyDownloadTask(String Flags,
				CourseSectionVideoArrayBean videoItem) {
			mVideoItem = videoItem;

			if (mVideoItem != null) {

				
				// Each Flags value gets its own subdirectory of the cache root, created here, and
				// the path is written back to the video item.
				mVideoItem.storeDir = MyCourseCacheManager.getCourseCacheDir(MyCourseCacheManager.getVideoCacheDir() +"/"+ Flags);
				
				mDownloadURL = mVideoItem.videoPath;

				// Example: storeDir /x/cache_video/F and key K give /x/cache_video/F/K.mp4.
				mSavePath = String.format("%s/%s.mp4", mVideoItem.storeDir, mVideoItem.sectionVideoKey);
			}
		}
		
		/**
		 * Pausing is removal: the task leaves the queue with bPause set, so resuming means adding
		 * it again.
		 */
		public void pause() {
			
			MyCourseCacheManager.getInstance().removeTask(this);

		}

		/**
		 * Returns at once for an item already cached or a task already paused. Otherwise each
		 * attempt probes the size if needed, resumes from the saved file's length, streams masked
		 * chunks to disk and reports progress. The method ends with a Completed, Failure or Pause
		 * message, or none if the item was already downloaded.
		 */
		public void downloadVideo() {

			if (mVideoItem.bIsCached) {

				return;

			}

			if (bPause) {
				return;
			}

			MyLogUtils.e("download url = " + mDownloadURL);

			HttpURLConnection connection = null;
			RandomAccessFile fos_temp = null;

			mInputStream = null;
			byte[] buf = new byte[10240];
			// Retry budget: attempts continue while it is 0 or more, so six failures are retried
			// and the seventh gives up.
			int lastIndex = 6;

			while (lastIndex >= 0) {

				try {

					// An item already marked downloaded skips the transfer and the completion
					// block, so nothing is sent.
					if(!mVideoItem.isDownload){
					
					if (mVideoItem.videoSize <= 0) {
						mVideoItem.videoSize = getFileSize(mDownloadURL);
					}

					// An unknown size costs one unit of budget and a one-second wait; once the
					// budget reaches 0 the transfer goes ahead with the size still unknown.
					if (mVideoItem.videoSize <= 0 && lastIndex > 0
							&& !bPause) {
						lastIndex--;
						try {
							Thread.sleep(1 * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					 MyLogUtils.e ("___视频下载地址： "+mDownloadURL);
			
					URL url = new URL(mDownloadURL);

					connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestProperty("referer",
							"www.app-site.example");
					connection.setConnectTimeout(30*1000);
					connection.setReadTimeout(30*1000);

					MyLogUtils.e ("___视频保存地址： "+mSavePath);
	
					// rwd writes each update to the file's content synchronously to storage.
					fos_temp = new RandomAccessFile(
							new File(mSavePath), "rwd");

					long filelength = fos_temp.length();
				 
					 MyLogUtils.e ("___缓存视频起始节点： "+filelength);
					
					
					// A partial file under 1000 bytes is discarded and the download restarts from
					// byte 0.
					if(filelength < 1000){
						
						mVideoItem.videoCacheSize = 0;
						filelength = 0;
						fos_temp.close();
						
						File fcache = new File(mSavePath);
						if(fcache.exists() && fcache.isFile()){
							
							fcache.delete();
							
						}
						
						fos_temp = new RandomAccessFile(
								new File(mSavePath), "rwd");
						
						
					}
					

					mVideoItem.videoCacheSize = filelength ;
					
					// A file already at or beyond the expected size is also deleted and fetched
					// again from 0, since isDownload was not set for it.
					if (filelength >= mVideoItem.videoSize) {
						
						
						
						mVideoItem.videoCacheSize = 0;
						
						       //删除文件
						
								fos_temp.close();
		
								File fcache = new File(mSavePath);
								if(fcache.exists() && fcache.isFile()){
									
									fcache.delete();
									
								}
								
			
								fos_temp = new RandomAccessFile(
										new File(mSavePath), "rwd");
								filelength = 0 ;
									
							

					}

					
						fos_temp.seek(filelength);
					
				
					   
					if (mVideoItem.videoCacheSize > 0) {
						// Matches the seek above: 5000000 cached bytes send bytes=5000000-,
						// keeping file and stream aligned.
						connection.setRequestProperty("RANGE", String.format(
								"bytes=%s-",
								String.valueOf(mVideoItem.videoCacheSize)));
					}

					mInputStream = connection.getInputStream();

					while ( !bPause) {

						int len = mInputStream.read(buf);
						if (len <= 0) {
							MyLogUtils.e("download read size = "+ len);
							break;
						}

						// 对每个字节与掩码字节进行异或运算后写入文件
						for(int i =0;i< len;i++){
							
							// Every byte is XORed with Configs.mMaskChar, so reading the .mp4 back
							// needs the same mask applied again.
							buf[i] = (byte) (buf[i] ^ Configs.mMaskChar) ;
						}
						
						fos_temp.write(buf, 0, len);

						mVideoItem.videoCacheSize += len;
			

						// Float ratio truncated to an int: 2500000 of 10000000 bytes gives 25.
						// Message 1001 goes out only when this differs from lastPercent.
						int percent = Double.valueOf((float)mVideoItem.videoCacheSize
								/ mVideoItem.videoSize * 100).intValue();

						//  百分比改变
						 if(lastPercent != percent ){
					
							 // Receivers must read the keys exactly as spelled, including
							 // secondPositon, and thirdPosition for childPosition.
							 Message msg1 = new Message();
								 Bundle bundle = new Bundle();
								 bundle.putInt("percent", percent);
								 bundle.putString("videoKey", videoKey);
							 
								 bundle.putInt("fristPosition", fristPosition);
								 bundle.putInt("secondPositon", secondPosition);
								 bundle.putInt("thirdPosition", childPosition);
							     msg1.setData(bundle);
								msg1.what = 1001;
								mDownladHandler.sendMessage(msg1);
								
								lastPercent = percent ;
						}
						
						// 有数据读入，重置重试次数
						lastIndex = 7;
						
						// Stops at or past the expected size; otherwise the loop ends on end of
						// stream or pause. The budget was reset to 7 above, so only failures with
						// no data between them exhaust it.
						if (mVideoItem.videoCacheSize == mVideoItem.videoSize || (mVideoItem.videoSize > 0 && mVideoItem.videoCacheSize > mVideoItem.videoSize)) {
							break;
						}
					}

					fos_temp.close();
					mInputStream.close();

					}

					// 下载完成，回调Handler
					if (!bPause && !mVideoItem.isDownload) {
						// Reached when the stream ends or the size is met without a pause;
						// isDownload is set first so later calls skip the transfer.
						mVideoItem.isDownload = true;

						Message msg1 = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("videoKey", videoKey);

						bundle.putInt("fristPosition", fristPosition);
						bundle.putInt("secondPositon", secondPosition);
						bundle.putInt("thirdPosition", childPosition);
						msg1.setData(bundle);
						msg1.what = Code.Completed;
						MyLogUtils.e("___下载完成发送");
						mDownladHandler.sendMessage(msg1);

						CacheUtils.getInstance().saveToConfig();
						isFinished(true);
					}

					break;

				} catch (Exception e) {

					e.printStackTrace();

					//打印报错的信息
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					PrintStream ps = new PrintStream(baos);
					e.printStackTrace(ps);
					
					MyLogUtils.e("___下载视频异常： "+baos.toString());
					
					try {
						if (fos_temp != null) {
							fos_temp.close();
						}
						if (null != mInputStream) {
							mInputStream.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						//打印报错的信息
						ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
						PrintStream ps1 = new PrintStream(baos1);
						e1.printStackTrace(ps1);
						
						MyLogUtils.e("___下载视频异常： "+baos1.toString());
				
					}

					// After closing file and stream, a failed attempt is retried after one second
					// while budget remains and the task is not paused. Otherwise it sends
					// Code.Failure and returns, skipping the pause message.
					if (lastIndex > 0 && !bPause) {
						lastIndex--;

						try {
							Thread.sleep(1 * 1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							//打印报错的信息
							ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
							PrintStream ps2 = new PrintStream(baos2);
							e1.printStackTrace(ps2);
							
							MyLogUtils.e("___下载视频异常： "+baos2.toString());
					
						}

					}else{
						
						//回调Handler ,恢复，可点击状态
						Message msg1 = new Message();
						 Bundle bundle = new Bundle();
						 bundle.putString("videoKey", videoKey);
						
						 bundle.putInt("fristPosition", fristPosition);
						 bundle.putInt("secondPositon", secondPosition);
						 bundle.putInt("thirdPosition", childPosition);
					     msg1.setData(bundle);
						msg1.what = Code.Failure;
						mDownladHandler.sendMessage(msg1);
						

						return;
					}

				} finally {
					// Runs for every attempt, including continue and return paths, so each retry
					// opens a fresh connection.
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}
				}

			}

			if (bError) { 
				// 出错时直接返回
				return ; 

			}

			// Reached when the retry loop breaks with bPause set, in which case Code.Pause is sent
			// instead of Completed.
			if (bPause) {
				try {
					if (fos_temp != null) {
						fos_temp.close();
					}
					if (null != mInputStream) {
						mInputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				 //回调Handler ,恢复，可点击状态
				 
				  	Message msg1 = new Message();
					 Bundle bundle = new Bundle();
					 bundle.putString("videoKey", videoKey);
					 
					 bundle.putInt("fristPosition", fristPosition);
					 bundle.putInt("secondPositon", secondPosition);
					 bundle.putInt("thirdPosition", childPosition);
				     msg1.setData(bundle);
					msg1.what = Code.Pause;
					mDownladHandler.sendMessage(msg1);
					
			}

		}
		
		private boolean mIsFinished = false ;
		
		public synchronized boolean isFinished ()
		{
			return mIsFinished ;
		}
		
		public synchronized void isFinished ( boolean isfinished )
		{
			mIsFinished = isfinished ;
		}
	}

	/**
	 * Must be set before the first task reaches a progress or outcome point, because sendMessage
	 * is called on it without a null check.
	 */
	public void setDownloadHandler(Handler handler) {
		mDownladHandler = handler;
	}

}
