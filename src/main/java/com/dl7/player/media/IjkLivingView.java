/*
 * Wraps an ijkplayer video view for live streams inside a frame layout. The constructors inflate
 * the layout and find the video view, requiring an AppCompatActivity context; init loads the
 * native player libraries and starts native profiling. setVideoPath pauses any current playback,
 * swaps in the new source with its request headers and starts it, while stop pauses and ends
 * playback, and the prepared listener is passed straight to the video view.
 */
package com.dl7.player.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dl7.player.R;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Description：直播的播放器
 */
public class IjkLivingView extends FrameLayout {
    private AppCompatActivity mAttachActivity;
    /**
     * Every playback call below delegates to this view, so it must be found before any public
     * method runs.
     */
    private tv.danmaku.ijk.media.player.widget.IjkVideoView mVideoView;

    public IjkLivingView(Context context) {
        this(context, null);
    }

    public IjkLivingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkLivingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _initView(context);
    }

    /**
     * 初始化XML布局
     */
    private void _initView(Context context) {
        // Checked by type, so a context that merely wraps an activity is rejected too.
        if (!(context instanceof AppCompatActivity)) {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }
        mAttachActivity = (AppCompatActivity) context;
        View.inflate(context, R.layout.layout_living_view, this);
        mVideoView = (tv.danmaku.ijk.media.player.widget.IjkVideoView) findViewById(R.id.video_view);
    }

    /**
     * 初始化播放器
     *
     * @return 当前视图
     */
    public IjkLivingView init() {
        _initMediaPlayer();
        return this;
    }

    private void _initMediaPlayer() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * 设置视频地址
     *
     * @param videoPath 视频地址
     * @param headers   播放请求头
     */
    public void setVideoPath(String videoPath, Map<String, String> headers) {
        // Pausing first halts the old stream before its source is replaced.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.setVideoPath(videoPath, headers);
        mVideoView.start();
    }

    /**
     * 停止播放，释放资源
     */
    public void stop() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.stopPlayback();
    }

    /**
     * 设置准备完毕监听器
     *
     * @param l 监听器
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mVideoView.setOnPreparedListener(l);
    }
}
