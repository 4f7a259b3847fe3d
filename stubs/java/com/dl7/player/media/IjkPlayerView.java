package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/**
 * Stand-in for the dl7 IjkPlayerView (library not served; the app calls a customised version):
 * a video player over the IjkVideoView stand-in. It shows the thumbnail until the video renders,
 * a title, and "分享" and "全屏" buttons; a tap on the video pauses or resumes it, telling the
 * state listener. Full screen turns the activity to landscape; the orientation change reported
 * through configurationChanged tells the screen listener, and back leaves full screen first.
 */
public class IjkPlayerView extends FrameLayout {
    private final IjkVideoView videoView;
    private final ImageView thumbView;
    private final TextView titleView;
    private final TextView shareView;
    private final TextView fullScreenView;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IjkPlayerOnStateListen stateListen;
    private IjkVideoPlayerScreenListener screenListener;
    private boolean alwaysFullScreen;
    private boolean fullScreen;
    private boolean playingBeforePause;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new IjkVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This top bar holds the only controls. The dl7 player also has a progress bar and swipe
        // gestures for volume, brightness and seeking, and none of these exist in this stub.
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0x66000000);
        titleView = barText(context, null);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        shareView = barText(context, "分享");
        shareView.setVisibility(GONE);
        bar.addView(shareView);
        fullScreenView = barText(context, "全屏");
        bar.addView(fullScreenView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thumbView.setVisibility(GONE);
                }
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        fullScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                activity().setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public IjkPlayerView init() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        return this;
    }

    /** Stays in full screen: no full-screen button, and back is left to the activity. */
    public IjkPlayerView alwaysFullScreen() {
        alwaysFullScreen = true;
        fullScreen = true;
        fullScreenView.setVisibility(GONE);
        return this;
    }

    public void play(String url, String title, Map<String, String> headers) {
        setTitle(title);
        thumbView.setVisibility(VISIBLE);
        videoView.setVideoPath(url, headers);
        start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setThumbImage(int resId) {
        thumbView.setImageResource(resId);
    }

    public void setShareIvOnClick(OnClickListener listener) {
        shareView.setVisibility(VISIBLE);
        shareView.setOnClickListener(listener);
    }

    public void setScreenListener(IjkVideoPlayerScreenListener listener) {
        screenListener = listener;
    }

    public void setmIjkPlayerOnStateListen(IjkPlayerOnStateListen listener) {
        stateListen = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    /** The waiting look, before a video is played: the thumbnail over the video area. */
    public void setBeforePlay() {
        thumbView.setVisibility(VISIBLE);
    }

    /** Back to the waiting look while a video's path is being fetched. */
    public void editVideo() {
        setBeforePlay();
    }

    /** Stops playback and lets the player go. */
    public void reset() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    private void start() {
        videoView.start();
        if (stateListen != null) {
            stateListen.onStart();
        }
    }

    private void pause() {
        videoView.pause();
        if (stateListen != null) {
            stateListen.onPause();
        }
    }

    public void onResume() {
        if (playingBeforePause) {
            playingBeforePause = false;
            start();
        }
    }

    public void onPause() {
        playingBeforePause = videoView.isPlaying();
        if (playingBeforePause) {
            pause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void configurationChanged(Configuration newConfig) {
        fullScreen = alwaysFullScreen || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        fullScreenView.setText(fullScreen ? "退出全屏" : "全屏");
        if (screenListener != null) {
            if (fullScreen) {
                screenListener.onFullScreen();
            } else {
                screenListener.onSmallScreen();
            }
        }
    }

    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** Leaves full screen and reports it consumed; false when there is nothing to leave. */
    public boolean onBackPressed() {
        if (fullScreen && !alwaysFullScreen) {
            fullScreen = false;
            activity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }
}
