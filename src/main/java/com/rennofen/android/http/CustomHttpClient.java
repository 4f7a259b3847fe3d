/*
 * Thin static front over the HttpTask and HttpByteTask helpers. Each get or post builds a wrapping
 * HttpTask.HttpListener that forwards onFailed and Respond to the caller's listener, if there is
 * one, and logs the outcome, then hands url, session and body to a new HttpTask. The Session value
 * each callback receives is passed on unchanged. download gives the caller's listener straight to
 * HttpByteTask, without wrapping or logging.
 */
package com.rennofen.android.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.quadetec.frimlibs.tools.HttpByteTask;
import com.quadetec.frimlibs.tools.HttpTask;

import java.util.Map;

public class CustomHttpClient
{
	//		下载
	 public interface DownloadListener {
		  public void Respond(int Session,Bitmap bitMap);
		  public void onFailed(int Session);
	 }
	
	private static String TAG = "CustomHttpClient";
	
	/**
	 * The caller's listener may be null, in which case the response or failure is only logged.
	 */
	public static void get(final Context context,HttpTask.HttpListener httpListener, int session, String url) {
		Log.d(TAG, "get = " + url);
		
		HttpTask.HttpListener httpListenerCall = new HttpTask.HttpListener() {
			
			@Override
			public void onFailed(int Session) {
				if(httpListener != null) {
					httpListener.onFailed(Session);
				}
				Log.d(TAG, "get faild!");
			}
			
			@Override
			public void Respond(int Session, String httpString) {
				if(httpListener != null) {
					httpListener.Respond(Session, httpString);
				}
				Log.d(TAG, "get response = " + httpString);
			}
		};
		
		// The task object is not kept, so the wrapping listener is its only link back to the
		// caller.
		new HttpTask(httpListenerCall, session, url);
	}
	
	public static void post(final Context context,HttpTask.HttpListener httpListener, int session, String url, String data) {
		// String-body form that passes null for the file name and the content type.
		post(context, httpListener, session, url, data, null, null);
	}
	
	public static void post(final Context context,final HttpTask.HttpListener httpListener, int session, String url, Map<String, String> params) {
		post(context, httpListener, session, url, params, null, null);
	}
	
	public static void post(final Context context,final HttpTask.HttpListener httpListener, int session, String url
			, Map<String, String> params, String fileName, String contentType) {
		Log.d(TAG, "post = " + url);
		// In each callback, forwarding runs before the log line, so the caller's listener sees the
		// result first.
		HttpTask.HttpListener httpListenerCall = new HttpTask.HttpListener() {
			
			@Override
			public void onFailed(int Session) {
				if(httpListener != null) {
					httpListener.onFailed(Session);
				}
				Log.d(TAG, "post faild!");
			}
			
			@Override
			public void Respond(int Session, String httpString) {
				if(httpListener != null) {
					httpListener.Respond(Session, httpString);
				}
				Log.d(TAG, "post response = " + httpString);
			}
		};
		
		new HttpTask(httpListenerCall, session, url, params, null, 0);
	
	}
	
	
	public static void post(final Context context,HttpTask.HttpListener httpListener, int session, String url
			, String params, String fileName, String contentType) {
		Log.d(TAG, "post = " + url);
		HttpTask.HttpListener httpListenerCall = new HttpTask.HttpListener() {
			
			@Override
			public void onFailed(int Session) {
				if(httpListener != null) {
					httpListener.onFailed(Session);
				}
				Log.d(TAG, "post faild!");
			}
			
			@Override
			public void Respond(int Session, String httpString) {
				if(httpListener != null) {
					httpListener.Respond(Session, httpString);
				}
				Log.d(TAG, "post response = " + httpString);
			}
		};
		// The String body goes to HttpTask's four-argument constructor, whereas the Map form also
		// passes null and 0.
		new HttpTask(httpListenerCall, session, url, params);
	}
	
	public static void download(HttpByteTask.HttpByteListener httpByteListener, int session, String url) 
	{
		// The caller's listener reaches HttpByteTask unchanged.
		new HttpByteTask(httpByteListener, session, url);
	} 
	
	public static void download(final Context context,HttpByteTask.HttpByteListener httpByteListener, int session, String url, String fileName) {
		// Only url, session and the listener are passed on to the task.
		Log.d(TAG, "download = " + url);
		new HttpByteTask(httpByteListener, session, url);
	}
}
