/*
 * Moves videos from an old cache directory under external storage into the directory given by
 * MyCourseCacheManager.getVideoCacheDir, behind a dialog that cannot be dismissed. onStart
 * measures the old directory; if its size is 0 it just deletes the directory and closes, otherwise
 * it posts the move to the UI thread after 5 ms. moveDirectory walks the tree recursively, and
 * moveFile renames each file and queues a size check (message 3) on the handler. Message 3
 * compares the destination size with the old size and reposts itself every 200 ms to update the
 * bar, and message 2 finishes the move: bar at 100, old directory deleted, dialog dismissed.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.utils.FileUtil;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;

import java.io.File;
import java.text.DecimalFormat;

public class CacheChangeFragment extends BaseDialogFragment {
    @BindView(R.id.mProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * Destination directory, whose size is compared against oldSize to compute progress.
     */
    private File cacheFile;
    private File oldFile;


    private long totalFinish;
    /**
     * Total size of the old directory measured in onStart, used as the 100% mark.
     */
    private long oldSize = 0;
    private int oldNum = 0;
    private int newNum = 0;
    private DecimalFormat df = new DecimalFormat("#.#");


    @Override
    protected int getContentView() {
        return R.layout.fragment_cache_change;
    }

    public static CacheChangeFragment newInstance() {
        Bundle args = new Bundle();
        CacheChangeFragment fragment = new CacheChangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(0, R.style.CustomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
        // Cancel, outside taps and the back key are all blocked, so the dialog can only be closed
        // by code once the move ends or fails.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Old cache location at the root of external storage; it is the source of the move.
        final String finalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuezhong/cache_video";

        oldFile = new File(finalPath);
        cacheFile = new File(MyCourseCacheManager.getVideoCacheDir());

        try {
            oldSize = OsUtil.getFileSizes(oldFile);
            // A size of 0 means there is nothing to move, so the old directory is removed and the
            // dialog closes at once.
            if (oldSize == 0) {
                mProgressBar.setProgress(100);
                FileUtil.deleteFile(oldFile);
                dismiss();
            } else {
                totalFinish = 0;
                mProgressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveDirectory(finalPath, MyCourseCacheManager.getVideoCacheDir());
                        // The move runs on the UI thread, so once it returns, pending size checks
                        // are removed before message 2 finishes the dialog.
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(2);
                    }
                }, 5);
            }
        } catch (Exception e) {
            // Any failure while measuring closes the dialog and leaves the old directory in place.
            dismiss();
            e.printStackTrace();
        }

    }

    /**
     * 移动一个目录到另一个目录
     *
     * @param srcPath  源目录路径
     * @param destPath 另一个目录的路径
     */
    public boolean moveDirectory(String srcPath, String destPath) {
        File srcDir = new File(srcPath);
        // A missing source, or a path that is a file, stops here with false and nothing is moved.
        if (!srcDir.exists() || !srcDir.isDirectory()) {// 目录不存在或者不是目录，返回false
            return false;
        }
        File destDir = new File(destPath);
        if (!destDir.exists())// 目录不存在，创建目录
            destDir.mkdirs();
        // 获得原始目录下所有文件
        File[] files = srcDir.listFiles();
        // Files are moved straight into destDir, and subdirectories recurse with the same name
        // appended to the destination, so src/a/x.mp4 ends up at dest/a/x.mp4.
        for (File file : files) {
            if (file.isFile()) {// 是文件
                if (moveFile(file.getAbsolutePath(), destDir.getAbsolutePath())) {
                    System.out.println("moveFile ==== Succes! Name changed to: " + destDir.getName());
                } else {
                    System.out.println("moveFile ==== failed:" + destDir.getName());
                }
            } else if (file.isDirectory()) {// 是文件夹
                moveDirectory(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator + file.getName());
            }
        }
        // 删除文件夹
        return srcDir.delete();
    }

    /**
     * 移动文件到指定目录
     *
     * @param srcPath  源文件路径
     * @param destPath 目标目录路径
     * @return 成功啦true，否则flase
     */
    public boolean moveFile(String srcPath, String destPath) {
        // Queues one size check per file, whether or not the move succeeds. The checks repost
        // themselves until the sizes match or the whole move has returned.
        handler.sendEmptyMessage(3);
        // 判断文件路径是否为文件
        File file = new File(srcPath);
        // A source that is missing or not a regular file returns false, although a size check has
        // already been queued.
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        File destDir = new File(destPath);
        if (!destDir.exists())// 目录不存在，创建目录
            destDir.mkdirs();
        // 移动文件
        return file.renameTo(new File(destPath + File.separator + file.getName()));
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        long srcSize = OsUtil.getFileSizes(cacheFile);
                        MyLogUtils.e("srcSize:" + srcSize + " ^^^^^ oldSize:" + oldSize);
                        // Only an exact size match ends the checks; any other size reposts the
                        // check.
                        if (srcSize == oldSize) {
                            removeMessages(3);
                            sendEmptyMessage(2);
                        } else {
                            // Multiplying in long before dividing keeps precision; for example, 30
                            // MB moved out of 120 MB gives 30*100/120 = 25.
                            int pos = (int) (srcSize * 100 / oldSize);
                            MyLogUtils.e("srcSize===" + srcSize + "\t\toldSize===" + oldSize + "\t\t\tpos===" + pos);
                            mProgressBar.setProgress(pos);
                            tv.setText(String.valueOf(pos));
                            // A copy is sent because the message being handled is recycled once
                            // handleMessage returns and cannot be queued again.
                            sendMessageDelayed(Message.obtain(msg), 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    mProgressBar.setProgress(100);
                    // Runs after the move, so only what was left in the old directory is deleted.
                    FileUtil.deleteFile(oldFile);
                    dismiss();
                    break;
            }
        }
    };
}
