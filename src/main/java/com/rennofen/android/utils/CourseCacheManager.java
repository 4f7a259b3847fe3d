/*
 * Queues video downloads and runs them one at a time on a single background thread owned by a
 * lazily created singleton. addTask appends a task unless a task with the same videoId is already
 * queued. The worker polls the head of mTaskList every 500 ms and calls its downloadVideo. That
 * method downloads over HTTP into a temporary "<videoId>.mp4__" file, resumes with a Range header,
 * XORs every byte with mMaskChar before writing, and renames the result to "<videoId>.mp4". The
 * head task stays in the list until removeTask takes it out through pause or closeAll; removal
 * also sets bPause, which the read and wait loops in downloadVideo check so they stop.
 */
package com.rennofen.android.utils;

import android.os.Environment;
import android.util.Log;

import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.http.response.CheckDownloadInfoResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CourseCacheManager implements Runnable
{
    private static CourseCacheManager mInstance = null;
    /**
     * The worker thread; it is null until getInstance starts it and null again after destory, so
     * the next getInstance starts a fresh one.
     */
    private Thread mThreadPool = null;
    /**
     * Guarded by this object's monitor through the synchronized methods; the head is the task
     * currently being downloaded.
     */
    private List<DownloadTask> mTaskList = new ArrayList<DownloadTask>();

    /**
     * XOR mask for cached video bytes; 2 << 4 is 32. Changing it makes files cached with the old
     * mask decode wrongly in CommonUtil.ReSeriaryFileToMedia.
     */
    public static byte mMaskChar= 2 << 4;
    public static long mMaskCount = 10;
    public static long mMaskOffset = 3000;

    /**
     * Condition of the worker loop; destory clears it, and getInstance sets it again whenever it
     * starts a new thread.
     */
    private boolean isRun = true;

    /**
     * Starts a worker whenever none is running, so any call, including the one inside
     * DownloadTask.pause, starts a new thread after onDestory.
     */
    public static CourseCacheManager getInstance()
    {
        if(mInstance == null){
            Log.d("Cache","Create Cache Manager");
            mInstance = new CourseCacheManager();
        }

        if(mInstance.mThreadPool == null){
            mInstance.isRun = true;
            mInstance.mThreadPool = new Thread(mInstance);
            mInstance.mThreadPool.start();
        }

        return  mInstance;
    }

    /**
     * Creates the directory if needed on every call; the path is returned even if mkdirs fails.
     */
    public static String getVideoCacheDir(){
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuezhong/cache_video";
        File dir = new File(str);
        dir.mkdirs();
        return str;
    }

    public static void onDestory()
    {
        if(mInstance!=null){
            mInstance.destory();
        }
    }

    /**
     * Pausing all tasks first sets their bPause, so the running downloadVideo leaves its loops.
     * Only after that can join return, because the worker checks isRun only between tasks, and it
     * may still wait out a 500 ms idle sleep.
     */
    private void destory()
    {
        Log.d("Cache","destory");
        closeAll();
        isRun = false;

        try {
            if(mThreadPool!=null){
                mThreadPool.join();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.d("Cache","destory end");
        mThreadPool = null;
    }

    /**
     * Ignores a null item and an item whose videoId matches a queued task. A new task is linked
     * back into the item, and the item is told that it is waiting.
     */
    public synchronized void addTask(CheckDownloadInfoResponse.CacheVideoItem videoItem)
    {
        if(videoItem==null){
            return ;
        }

        if(mTaskList==null){
            return ;
        }

        boolean find = false;
        Iterator iterator = mTaskList.iterator();
        while (iterator.hasNext()) {
            DownloadTask downloadTask = (DownloadTask) iterator.next();
            if (downloadTask.mVideoItem.videoId.equals(videoItem.videoId)) {
                find = true;
                break;
            }
        }

        if(!find)
        {
            DownloadTask task = new DownloadTask(videoItem);
            mTaskList.add(task);
            videoItem.setDownloadTask(task);
            Log.d("Cache", "addTask = " + videoItem.videoName + ", size = " + mTaskList.size());
            videoItem.onWaiting();
        }

    }

    /**
     * Returns the head without removing it, so the worker keeps calling downloadVideo on the same
     * task until removeTask drops it; returns null when the list is empty.
     */
    private synchronized DownloadTask popTask()
    {
        DownloadTask task = null;
        try {
            if(mTaskList.size()>0){
                task = mTaskList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  task;
    }

    /**
     * Setting bPause after removal makes a download in progress on the worker stop at its next
     * check.
     */
    private synchronized void removeTask(DownloadTask task){
        if(task==null){
            return ;
        }
        try {
            Log.e("Cache", "remove Task");
            if(mTaskList.contains(task)==true) {
                mTaskList.remove(task);
            }

            task.bPause = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void closeAll()
    {
        Log.e("Cache","closeAll");
        // Walks backward because each pause removes the current task from mTaskList; going forward
        // would skip the element that slides into the removed slot. pause re-enters this monitor
        // through getInstance, which Java's reentrant locks allow.
        for (int i = mTaskList.size()-1; i >= 0 ; i--) {
            DownloadTask task = mTaskList.get(i);
            task.pause();
            task.mVideoItem.onPause();
            task.bPause = true;
        }

        mTaskList.clear();
    }

    @Override
    public void run() {

        // An empty queue is polled every 500 ms; downloadVideo blocks the worker until the task
        // finishes, fails or is paused.
        while (isRun){
            try {
                DownloadTask popObj = popTask();
                if(null==popObj)
                {
                    Thread.sleep(500);
                    continue;
                }
                popObj.downloadVideo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.e("Cache","end run");
    }

    /**
     * Returns -2 for an HTTP status of 400 or above, the parsed value when a header key equals
     * exactly "Content-Length", and -1 when there is no such header, the value doesn't parse, or
     * any exception occurs. Header keys are scanned from index 1 up to the first null key, because
     * index 0 is the status line, whose key is null.
     */
    public static long getFileSize(String url) {
        long nFileLength = -1;
        HttpURLConnection conn = null;
        try {
            URL sourceUrl = new URL(url);
            conn = (HttpURLConnection) sourceUrl
                    .openConnection();
            conn.setRequestProperty("User-Agent", "NetFox");
            if (conn.getResponseCode() >= 400) {
                return -2;
            } else {
                String sHeader;
                for (int i = 1;; i++) {
                    sHeader = conn.getHeaderFieldKey(i);
                    if (sHeader != null) {
                        if (sHeader.equals("Content-Length")) {
                            nFileLength = Long.parseLong(conn
                                    .getHeaderField(sHeader));
                            break;
                        }
                    } else
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return nFileLength;
    }

    public class DownloadTask
    {
        private CheckDownloadInfoResponse.CacheVideoItem mVideoItem = null;
        private String mDownloadURL = null;
        private String mSavePath = null;
        private String mTempPath = null;
        private InputStream mInputStream = null;
        /**
         * Set by removeTask and checked by the read and wait loops; it is volatile so the worker
         * sees a change made on another thread.
         */
        private volatile boolean bPause = false;

        /**
         * Paths derive from the item: the save path is "<storeDir>/<videoId>.mp4" and the temp
         * path is the same with "__" appended. With a null item they stay null.
         */
        public DownloadTask(CheckDownloadInfoResponse.CacheVideoItem videoItem)
        {
            this.mVideoItem = videoItem;
            if(this.mVideoItem!=null) {
                this.mVideoItem.storeDir = getVideoCacheDir();
                mDownloadURL = String.format("%s%s", GlobalOption.getCacheURL(), this.mVideoItem.videoPath);
                mSavePath = String.format("%s/%s.mp4", this.mVideoItem.storeDir, this.mVideoItem.videoId);
                mTempPath = mSavePath + "__";
            }
        }

        /**
         * Removes this task from the queue, which also sets bPause.
         */
        public void pause()
        {
            CourseCacheManager.getInstance().removeTask(DownloadTask.this);
        }

        boolean bError = false;

        /**
         * Runs on the worker thread. It skips cached or paused tasks, rejects paths outside the
         * cache directory, and checks free space against the remote size. It then makes up to ten
         * attempts; each failure costs one, and any received data restores the budget. After a
         * complete transfer it finalizes the file, marks the item downloaded, saves the config,
         * and blocks until isFinished(true) is called or the task is paused.
         */
        public void downloadVideo()
        {
            if(mVideoItem.bIsCached)
            {
                return;
            }

            if(bPause) {
                return;
            }

            // Canonical paths catch a videoId such as "../x" that would place the file outside
            // storeDir.
            if(!isInsideDir(mVideoItem.storeDir, mSavePath) || !isInsideDir(mVideoItem.storeDir, mTempPath)) {
                mVideoItem.onError("下载失败，请重试");
                return;
            }

            Log.d("CacheDownload", "download url = " + mDownloadURL);
            long leftSize = CommonUtil.Get().GetSDCardLeftSpace();
            mVideoItem.videoSize = getFileSize(mDownloadURL);
            // A negative size from getFileSize (-1 or -2) never fails this check.
            if(leftSize<mVideoItem.videoSize)
            {
                mVideoItem.onError("sd卡空间不足，不能下载");
                return;
            }
            // A recorded cache size at or above the remote size, including 0 against an unknown
            // size of -1, restarts the download from byte 0.
            if(mVideoItem.videoSize<=mVideoItem.videoCacheSize)
            {
                mVideoItem.videoCacheSize = 0;
            }

            mVideoItem.onStart();
            RandomAccessFile in = null;
            mInputStream = null;
            int rc = 0;
            byte[] buffer = new byte[1024 * 10];
            // 每次失败消耗一次重试，收到数据后重试次数复位
            for (int retry = 9; retry >= 0; retry--) {
                try {
                    // When the item is already downloaded, the transfer is skipped and only the
                    // finalize step below runs.
                    if (!mVideoItem.isDownload) {
                        if (mVideoItem.videoSize <= 0) {
                            mVideoItem.videoSize = getFileSize(mDownloadURL);
                        }

                        // While the size is still unknown, retries are spent waiting one second
                        // each; on the last retry the download proceeds without a known size.
                        if(mVideoItem.videoSize<=0 && retry>0 && !bPause){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }

                        Log.d("CacheDownload", "download url 2222 = " + mDownloadURL);
                        URL url = new URL(mDownloadURL);
                        URLConnection urlConnection = url.openConnection();
                        urlConnection.setConnectTimeout(30000);
                        urlConnection.setReadTimeout(30000);
                        Log.d("Cache", "download url save path = " + mTempPath);
                        in = new RandomAccessFile(mTempPath, "rwd");

                        Log.d("Cache", "download url cached size = " + mVideoItem.videoCacheSize);
                        // The file was opened in "rwd" mode, so each write's content reaches
                        // storage synchronously and the on-disk length reflects what was written.
                        long fileSize = in.length();
                        Log.d("Cache", "download url file size = " + fileSize + ", isCached = " + mVideoItem.bIsCached);
                        // The temp file must hold exactly the bytes recorded as cached, or
                        // resuming would misplace data; on a mismatch it is deleted and recreated
                        // empty. Example: 5,000 bytes recorded but 4,096 on disk restarts from 0.
                        if (fileSize != mVideoItem.videoCacheSize) {
                            mVideoItem.videoCacheSize = 0;

                            in.close();
                            File file = new File(mTempPath);
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                            in = new RandomAccessFile(mTempPath, "rwd");
                        }

                        in.seek(mVideoItem.videoCacheSize);

                        // Resumes from the recorded offset; for example, 20,480 cached sends
                        // "bytes=20480-". The header must be set before getInputStream, which
                        // opens the connection.
                        if(mVideoItem.videoCacheSize>0){
                            Log.d("Cache", "download rang = " + String.format("bytes=%s-",String.valueOf(mVideoItem.videoCacheSize)));
                            urlConnection.setRequestProperty("RANGE", String.format("bytes=%s-",String.valueOf(mVideoItem.videoCacheSize)));
                        }
                        mInputStream = urlConnection.getInputStream();
                        mInputStream.available();

                        while (!bPause) {
                            rc = mInputStream.read(buffer);
                            // read returns -1 at the end of the stream.
                            if (rc <= 0) {
                                Log.d("Cache", "download read size = " + rc);
                                break;
                            }

                            // 写入前按字节异或掩码
                            for (int i = 0; i < rc; i++) {
                                buffer[i] = (byte)(buffer[i] ^ mMaskChar);
                            }

                            in.write(buffer, 0, rc);
                            mVideoItem.videoCacheSize += rc;
                            mVideoItem.onProgress();
                            // Restores the retry budget: 10 here becomes 9 after the loop's
                            // decrement, the same as for the first attempt.
                            retry = 10;

                            // Stop once the expected size is reached, or passed when the size is
                            // known.
                            if(mVideoItem.videoCacheSize==mVideoItem.videoSize){
                                break;
                            } else if(mVideoItem.videoSize>0 && mVideoItem.videoCacheSize>mVideoItem.videoSize) {
                                Log.d("Cache", "download videoSize = " + mVideoItem.videoSize + ", cache size = " + mVideoItem.videoCacheSize);
                                break;
                            }
                        }

                        in.close();
                    }

                    // A paused task skips this step and leaves the partial temp file and
                    // videoCacheSize for a later resume.
                    if(!bPause)
                    {
                        File f1 = new File(mTempPath);
                        File f2 = new File(mSavePath);

                        // The temp file is renamed only if no saved file exists yet; otherwise
                        // both files stay.
                        if(f1.exists() && !f2.exists()){
                            f1.renameTo(f2);
                        }

                        FileInputStream fileInputStream = new FileInputStream(f2);
                        RandomAccessFile dataOut = new RandomAccessFile(mSavePath, "rw");
                        // Reads up to the first 10 bytes of the saved file and writes them back
                        // unchanged at offset 0.
                        byte[] header = new byte[10];
                        int readByte = fileInputStream.read(header);
                        if(readByte>0) {
                            fileInputStream.close();

                            dataOut.write(header, 0, readByte);
                            dataOut.close();
                        }
                        mVideoItem.isDownload = true;
                        CacheUtils.getInstance().saveToConfig();

                        // 等待外部将 mIsFinished 置为 true，或任务被暂停、移除
                        mIsFinished = false;
                        while(!isFinished() && !bPause){
                            Thread.sleep(100);
                        }
                    }
                    // Leave the retry loop after a transfer, a pause or the finalize step.
                    break;

                } catch (Exception e) {
                    e.printStackTrace();

                    if(in!=null){
                        try {
                            in.close();
                            in = null;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if(mInputStream!=null){
                        try {
                            mInputStream.close();
                            mInputStream = null;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Give up with an error once retries are spent or the task was paused;
                    // otherwise wait one second and retry, resuming from videoCacheSize.
                    if(retry<=0 || bPause)  {
                        mVideoItem.onError("下载失败，请重试");
                        return;
                    }

                    try
                    {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            if(bError)
            {
                return ;
            }

            // A pause during the transfer ends here and notifies the item.
            if(bPause)
            {
                mVideoItem.onPause();
            }
        }

        /**
         * Compares canonical paths, which resolve ".." and symbolic links. The separator appended
         * to the base stops "/a/cache_video2/x" from matching the base "/a/cache_video". Returns
         * false for null input or when a path can't be resolved.
         */
        private boolean isInsideDir(String dir, String path)
        {
            if (dir == null || path == null) {
                return false;
            }
            try {
                String base = new File(dir).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Reset to false by downloadVideo before it waits; the boolean setter overload is what
         * releases the waiting download.
         */
        private boolean mIsFinished = false;
        public synchronized boolean isFinished()
        {
            return mIsFinished;
        }
        public synchronized void isFinished(boolean bIsFinish)
        {
             mIsFinished = bIsFinish;
        }
    }
}
