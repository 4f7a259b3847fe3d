/*
 * Plays a live stream through a native library drawn on a GL surface. The library is loaded once
 * per process. A background VideoInitThread opens the stream when the surface is created, or when
 * SetAddr is called after the surface exists. Every rendered frame calls nativeRender and reports
 * loading, playing or finished to the VideoPlayerController. bOpening and bCloseVideo are static,
 * so all instances share them, and the open step runs under the class lock. Close stops native
 * playback and drops the controller so later frames report nothing.
 */
package com.rennofen.android.extended;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.rennofen.android.utils.MyLogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LivingPlayerView extends GLSurfaceView implements GLSurfaceView.Renderer{

	/**
	 * Player states compared against nativeStatus() in VideoInitThread.
	 */
	private final int VIDEO_UNINITED = 1;
	/**
	 * Message code sent to the handler passed to the constructor when the native library failed to
	 * load.
	 */
	public static final int INITIALIZE_FAILD = 0;
	private final int VIDEO_OPENING = 2;
	private final int VIDEO_OPENED = 3;
	private final int VIDEO_PLAYING = 4;
	private final int VIDEO_CLOSED = 5;
	/**
	 * Suffix appended to every address in SetAddr.
	 */
	private final static String RTMP_ATTACH = " live=1";
	
	/**
	 * Static flags shared by all instances: load success, a close request, and whether nativeInit
	 * is currently running.
	 */
	private static boolean bLibLoaded = false; 
	private static volatile boolean bCloseVideo = false;
	private static volatile boolean bOpening = false;
	private boolean bVideoInit = false;
	private boolean bInited = false;
	private boolean bSurfaceCreated = false;	
	/**
	 * Holds the stream address with its suffix; VideoInitThread reads it when calling nativeInit.
	 */
	private StringBuffer buffer;
	
	private VideoPlayerController 						controller;

	static {
		// A missing library is caught so the class still loads. bLibLoaded then stays false, and
		// the native calls below are skipped.
		try {
			System.loadLibrary("livingplayer");
			bLibLoaded = true;
		} catch (UnsatisfiedLinkError ulex) {
			ulex.printStackTrace();
		}
		bCloseVideo = false;
		bOpening = false;
	}
	
	public LivingPlayerView(Context context,Handler loadlib) {
		super(context);
		Init();
		// so库加载失败时通知
		if(!bLibLoaded&&loadlib!=null){
			loadlib.sendEmptyMessage(INITIALIZE_FAILD);
		}
	}

	public LivingPlayerView(Context context, AttributeSet attrs, Handler loadlib) {
		super(context, attrs);
		Init();
		// so库加载失败时通知
		if(!bLibLoaded&&loadlib!=null){
			loadlib.sendEmptyMessage(INITIALIZE_FAILD);
		}
	}
	
	/**
	 * Registers this view as surface callback and as its own renderer; onSurfaceCreated,
	 * onSurfaceChanged and onDrawFrame then run on the GL thread.
	 */
	private void Init() {
		Log.e("frimon", "init.\n");
		getHolder().addCallback(this);
		buffer=new StringBuffer();
		setRenderer(this);
	}
	
	public void SetController(VideoPlayerController _controller) {
		controller = _controller;
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	public boolean IsInited() {
		return bInited;
	}
	
	public boolean IsVideoInited() {
		return bVideoInit;
	}
	
	/**
	 * Stores the address plus suffix, so "X" becomes "X live=1". Opening starts here only if the
	 * surface already exists; otherwise onSurfaceCreated starts it later with this address.
	 */
	public void SetAddr(String url) {
		buffer.setLength(0);
		buffer.append(url).append(RTMP_ATTACH);
		// 开始初始化和播放
		if(bSurfaceCreated && bLibLoaded){
			bCloseVideo = false;
			new Thread(new VideoInitThread()).start();
		}
	}
	
	public void Close() {

		if (bLibLoaded) {
			// 停止播放
			nativeDone();
			// Setting the flag makes a running VideoInitThread return at its next check. Clearing
			// controller stops all further callbacks.
			bCloseVideo = true;
			controller = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Polls the native player once more as the surface goes away.
		UpdatePlayerStatus();
		Log.e("frimon", "surfaceDestroyed.\n");
	}

	@Override
	public void onPause() {
		if (bLibLoaded || bVideoInit) {
			nativePause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (bLibLoaded || bVideoInit) {
			nativeResume();
		}
		super.onResume();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.e("frimon", "onSurfaceCreated " + buffer.toString());

		if(bLibLoaded){
			// A new init thread is started on every surface creation, with whatever address the
			// buffer holds at that moment.
			bCloseVideo = false;
			new Thread(new VideoInitThread()).start();
		}
		bSurfaceCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.e("frimon", "onSurfaceChanged");
		if (bLibLoaded || bVideoInit) {
			nativeResize(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		UpdatePlayerStatus();
	}
	
	/**
	 * Skipped while nativeInit runs, so rendering never overlaps opening. Status 1 means loading,
	 * 0 means playing and -1 means finished.
	 */
	private void UpdatePlayerStatus() {

		if ((!bLibLoaded || bOpening))
			return;
		final int vstatus = nativeRender();

		// Reads controller into a local once, so a concurrent Close setting it to null cannot
		// break the calls below.
		final VideoPlayerController ctrl = controller;
		if (ctrl != null) {
			switch (vstatus) {
			case 1:
				// The spinner is shown unless a close was requested, and only before the first
				// open attempt ends or after a successful one; after a failed init it is no longer
				// shown.
				if (!bCloseVideo && (!bInited || bVideoInit)) {
					ctrl.Loading(true);
					MyLogUtils.e("onDrawFrame 加载");
				}
				break;
			case -1:
				if (bVideoInit)
					ctrl.PlayCompletion();
			    MyLogUtils.e("onDrawFrame 退出");
				break;
			case 0:
				if (!bCloseVideo)
					ctrl.Loading(false);
				MyLogUtils.e("onDrawFrame 正常");
				break;
			default:
				break;
			}
		}
	}

	// 接口定义
	public interface VideoPlayerController {
		public void PlayCompletion();
		public void ToggleController();
		public void Loading(boolean enable);
		public void InitFailed();
		public void Log(String log);
	}

	/**
	 * Opens the stream off the UI and GL threads. It reports progress through controller.Log and
	 * records the outcome in bVideoInit and bInited.
	 */
	private class VideoInitThread implements Runnable {
		@Override
		public void run() {
			
			VideoPlayerController ctrl = controller;
			if(ctrl != null) {
				ctrl.Log("VideoInitThread start.\n");
			}

			final int init;
			synchronized (LivingPlayerView.class) {
			if (bOpening) {
				Log.e("quadetec", "Thread is opening video, waiting for finish.");
				ctrl = controller;
				if(ctrl != null) {
					ctrl.Log("Thread is opening video, waiting for finish.\n");
				}
				// Polls every 10 ms until the other open finishes, leaving early if a close is
				// requested.
				while(bOpening){
					if (bCloseVideo)
						break;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.e("quadetec", "Thread is finish for opening video.");
				ctrl = controller;
				if(ctrl != null) {
					ctrl.Log("Thread is finish for opening video.\n");
				}
			}

			if (bCloseVideo) {
				return;
			}

			final int nState = nativeStatus();
			Log.e("frimon", "Video player status: " + nState + ".\n");
			String strLog = String.format("Video player status: %d.\n", nState);
			ctrl = controller;
			if (ctrl != null) {
				ctrl.Log(strLog);
			}
			// Any state other than uninitialized or closed means a stream is still active, so
			// nativeDone stops it before reopening.
			if (nState != VIDEO_UNINITED && nState != VIDEO_CLOSED) {
				Log.e("quadetec", "Video player is busy! Waiting...\n");
				nativeDone();
				ctrl = controller;
				if (ctrl != null) {
					ctrl.Log("Video player is busy! Waiting...\n");
				}
			}

			// Checked again because Close may have run while the previous stream was being
			// stopped.
			if (bCloseVideo) {
				ctrl = controller;
				if(ctrl != null) {
					ctrl.Log("Video player is closed.\n");
				}
				return;
			}

			Log.e("frimon", "Video player is ready!\n");
			ctrl = controller;
			if(ctrl != null) {
				ctrl.Log("Video player is ready!\n");
			}
			// Raised only around nativeInit so that UpdatePlayerStatus skips nativeRender during
			// the open.
			bOpening = true;
			init = nativeInit(buffer.toString());
			bOpening = false;
			}
			// nativeInit返回0表示成功
			if (init == 0) {
				bVideoInit = true;
			} else {
				bVideoInit = false;
				ctrl = controller;
				if (ctrl != null) {
					ctrl.InitFailed();
				}
			}
			// Marks that an open attempt finished, whether it succeeded or not; IsInited reports
			// this.
			bInited = true;
		}
	}

	// 方法声明
	
	public void OpenWakeLock() {
	}

	public void CloseWakeLock() {
	}

    /**
     * Static native entry points, so every instance drives the same native player.
     */
    private static native int  nativeInit(String url);
    private static native void nativeResize(int w, int h);
    private static native int  nativeRender();
    private static native void nativeDone();
    private static native void nativePause();
    private static native void nativeResume();
    private static native void nativeSetVolume();
    private static native int  nativeStatus();

}
