package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is native and not served): a player without a
 * decoder or renderer. It keeps the data source and headers and goes through the player states:
 * prepareAsync answers on the main thread with onPrepared, or with onError when the source is empty
 * (MEDIA_ERROR_UNKNOWN) or a local file that is missing (MEDIA_ERROR_IO); the first start after
 * preparing reports MEDIA_INFO_VIDEO_RENDERING_START (3) through onInfo. The position runs with the
 * clock while started; with no media decoded there is no duration, so it never completes.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, ERROR, END }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private Map<String, String> headers;
    private boolean renderingStarted;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    /** Nothing native to load. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    /** Nothing native to profile. */
    public static void native_profileBegin(String libName) {
    }

    public void setDataSource(String path, Map<String, String> headers) {
        dataSource = path;
        this.headers = headers;
    }

    public void prepareAsync() {
        state = State.PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != State.PREPARING) {
                    return;
                }
                String path = dataSource == null ? "" : dataSource.replaceFirst("^file://", "");
                if (TextUtils.isEmpty(path) || (path.startsWith("/") && !new File(path).exists())) {
                    state = State.ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                                TextUtils.isEmpty(path) ? 0 : MediaPlayer.MEDIA_ERROR_IO);
                    }
                    return;
                }
                state = State.PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public void start() {
        if (state == State.PREPARED || state == State.PAUSED) {
            state = State.STARTED;
            startedAt = SystemClock.uptimeMillis();
            if (!renderingStarted) {
                renderingStarted = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == State.STARTED && onInfoListener != null) {
                            onInfoListener.onInfo(IjkMediaPlayer.this, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                    }
                });
            }
        }
    }

    public void pause() {
        if (state == State.STARTED) {
            position = getCurrentPosition();
            state = State.PAUSED;
        }
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED;
    }

    public long getCurrentPosition() {
        return state == State.STARTED ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public void seekTo(long msec) {
        position = msec;
        startedAt = SystemClock.uptimeMillis();
    }

    public void release() {
        state = State.END;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
