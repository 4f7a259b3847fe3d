/*
 * Plays a masked local video full screen in landscape. Each onStart sends a message to the
 * handler, which starts a background thread. That thread XORs every byte of the file named by the
 * videoPath extra with Configs.mMaskChar and writes the result to a fixed play_path.mp4 under
 * external storage. It then posts back, so playVideo starts the player on the main thread. onStop
 * records the playback position and deletes that temporary file, so the next onStart decodes the
 * file again and playVideo resumes from the saved position.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;

import com.dl7.player.media.IjkPlayerView;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.constants.Configs;
import com.rennofen.android.entity.DownloadDetailEntity;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 视频播放
 *
 */

public class VideoViewActivity2 extends BaseActivity {

    @BindView(R.id.mVideoPlayer)
    IjkPlayerView mVideoPlayer;
    @BindView(R.id.thumeIv)
    ImageView thumeIv;
    /**
     * Playback position saved in onStop; playVideo seeks to it only when it is above 0, so the
     * first start plays from the beginning.
     */
    private int position = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_videoview;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this,  Color.BLACK);
        ViewUtils.visible(thumeIv);
    }

    @Override
    protected void initData() {
        // Fixed path of the decoded copy, written by decryptFile and deleted in onStop.
        playPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/xuezhong/cache_video/play_path.mp4";
        videoBean = (DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean)getIntent().getSerializableExtra("videoBean");
        // Forces the player to full screen and locks the screen to landscape.
        mVideoPlayer.init().alwaysFullScreen();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }


    private void playVideo(){
        ViewUtils.gone(thumeIv);
        mVideoPlayer.play(playPath,videoBean.videoName, MyApplication.newInstance().getHeaders());
        if (position>0) {
            mVideoPlayer.seekTo(position);
        }
    }

    /**
     * 解密文件
     */
    private void decryptFile() {
        String videoPath = getIntent().getStringExtra("videoPath");
        try {
            File fi = new File(videoPath);
            FileInputStream fis = new FileInputStream(fi);
            byte[] buffer = new byte[10 * 1024];
            byte[] buffer2 = new byte[10 * 1024];

            FileOutputStream fosfrom = new FileOutputStream(playPath);

            // Each chunk of up to 10 KB is unmasked into buffer2, and only the byteread bytes
            // actually read are written, so a final chunk of 3000 bytes writes exactly 3000 bytes.
            int byteread = 0;
            while ((byteread = fis.read(buffer)) != -1) {
                for(int i=0 ;i<byteread ;i++) {
                    buffer2[i] = (byte)(buffer[i] ^ Configs.mMaskChar);
                }
                fosfrom.write(buffer2, 0, byteread);
                fosfrom.flush();
            }
            fosfrom.close();
            // This runs on the worker thread, so it posts to the main-thread handler instead of
            // starting playback directly.
            mHander.sendEmptyMessage(DECRYPT_CODE_OK);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, such as an unreadable videoPath, it shows an error toast and closes
            // the activity on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast("播放出錯");
                    finish();
                }
            });
        }
    }

    private String playPath;
    private static final int DECRYPT_CODE = 11;
    private static final int DECRYPT_CODE_OK = 12;
    private DownloadDetailEntity.CourseChapterListBean.CourseSectionJsonArryBean.CourseSectionVideoArrayBean videoBean;

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case DECRYPT_CODE:
                    // Decrypted off the UI thread; DECRYPT_CODE_OK comes back here to play.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            decryptFile();
                        }
                    }).start();
                    break;
                case DECRYPT_CODE_OK:
                    playVideo();
                    break;
            }
        }

    };

    @Override
    protected void onStart() {
        super.onStart();
        // Decoding starts on every onStart because onStop deletes the decoded file each time.
        mHander.sendEmptyMessage(DECRYPT_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer!=null) {
            mVideoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer!=null) {
            mVideoPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        // Saves the position before the file is deleted; the deletion result is only logged.
        position = mVideoPlayer.getCurPosition();
        File file = new File(playPath);
        if (file.delete()){
            MyLogUtils.e("刪除播放成功："+playPath);
        }else {
            MyLogUtils.e("刪除播放失敗："+playPath);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer!=null) {
            mVideoPlayer.onDestroy();
        }
    }
}
