/*
 * Runs one HTTP GET or POST in the background and hands the response text to an HttpListener. A
 * starting constructor stores the request settings and calls Repuest, which passes the URL to
 * execute; doInBackground then picks Post or Get by isPost, and onPostExecute sends the body to
 * Respond or a null result to onFailed, tagged with the caller's reqId. POST sends either a raw
 * JSON string or a multipart form built from formParams and an optional byte payload. The static
 * task_cnt is raised by each starting constructor and lowered when Get or Post begins.
 */
package com.quadetec.frimlibs.tools;

import android.os.Looper;
import android.util.Log;

import com.rennofen.android.utils.MyLogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpTask extends FriAsyncTask<String, Void, String> {
	/**
	 * Both callbacks receive the reqId given to the constructor, so one listener can tell several
	 * requests apart.
	 */
	public interface HttpListener {
		public void Respond(int reqId, String response);
		public void onFailed(int reqId);
	}
	
	private HttpListener listener;
	private int reqId;
	private boolean isPost;
	/**
	 * Raw request body, used only for non-form POST.
	 */
	private String params = null;
	/**
	 * Private copy of the caller's upload bytes; it stays null when no usable data was given, and
	 * then no file part is written.
	 */
	private byte[] postData = null;
	private int postDataLen = 0;
	private boolean isForm = false;
	private Map<String , String> formParams;
	
	/**
	 * Static, so it is shared by every HttpTask; it counts tasks created but not yet run.
	 */
	private static int task_cnt = 0;
	
	public HttpTask(HttpListener listener, int reqId, String url)
	{
		super((Looper)null);
		++task_cnt;
		this.reqId = reqId;
		isPost = false;
		this.listener = listener;
		// The request starts from the constructor, so the caller never calls execute itself.
		Repuest(url);
	}
        
        public HttpTask(HttpListener listener, int reqId, String url, Looper looper)
	{
		super(looper);
		++task_cnt;
		this.reqId = reqId;
		isPost = false;
		this.listener = listener;
		Repuest(url);
	}
	
	/**
	 * JSON POST: isPost is set and isForm stays false, so Post writes params as the body.
	 */
	public HttpTask(HttpListener listener, int reqId, String url, String params)
	{
		super((Looper)null);
		isForm = false;
		++task_cnt;
		this.listener = listener;
		this.reqId = reqId;
		isPost = true;
		this.params = params;
		Repuest(url);
	}
	
	public HttpTask(HttpListener listener, int reqId, 
					String url, 	// 请求url
					Map<String , String> params,	//表单其他参数
					byte[] data,	// 数据
					int dataLen)	// 数据长度
	{
		super((Looper)null);
		isForm = true;
		++task_cnt;
		this.listener = listener;
		this.reqId = reqId;
		isPost = true;
		formParams = params;
		
		// 拷贝数据
		if (data != null && dataLen > 0) {
			postDataLen = dataLen;
			// The array holds one byte more than dataLen, but Post writes only postDataLen bytes;
			// for dataLen 100 the array is 101 bytes and 100 bytes are sent.
			postData = new byte[postDataLen + 1];
			System.arraycopy(data, 0, postData, 0, dataLen);
		}
		
		Repuest(url);
	}
	
	/**
	 * This constructor neither calls Repuest nor sets a listener or reqId, so nothing runs until
	 * the caller executes it, and onPostExecute then skips both callbacks.
	 */
	public HttpTask (String params)
	{
		super((Looper)null);
		isPost = true;
		this.params = params;
	}
	
	private void Repuest(String url)
	{
		// With a null URL the task is configured but never executed.
		if (url == null) {
			return;
		}
		// A running execution is cancelled before execute is called again.
		if (Status.RUNNING == this.getStatus()) {
			this.cancel(true);
		}
		execute(url);
	}
	
	/**
	 * Returns the body with every line followed by "\n", or null for a non-200 status, any
	 * exception or cancellation; both timeouts are 10 seconds.
	 */
	public String Get(String url) {
		--task_cnt;
		StringBuffer sb = new StringBuffer();
		String content = null;
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		int status = 0;
		
		try {
			Log.e("HttpTask", "get url = " + url);
        	URL r_url = new URL(url);
        	connection = (HttpURLConnection) r_url.openConnection();        	
        	connection.setConnectTimeout(10000);
        	connection.setReadTimeout(10000);
        	status = connection.getResponseCode();
        	if (200 == status) {
        		reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        		String readLine = null;
        		while (null != (readLine = reader.readLine())) {
        			// Checked between lines, so a cancel during a long read drops the partial body
        			// and returns null.
        			if (isCancelled()) {
        				return null;
        			} else {
        				sb.append(readLine);
        				sb.append("\n");
        			}
        		}
        		Log.e("HttpTask", "get response = " + sb.toString());
        		content = sb.toString();
        	} else {
        		Log.e("HttpTask", "get url status = " + status);
        	}
        }  catch (Exception e) {
			Log.e("HttpTask", "get url error = " + e.getMessage());
			System.out.printf("exception at http url:%s\n", url);
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
				connection.disconnect();
			} catch (Exception e) {}	
		}
		
		return content;
	}

	/**
	 * Same result rules as Get, with 30-second timeouts; the body written depends on isForm.
	 */
	public String Post(String url) {
		--task_cnt;
		StringBuffer sb = new StringBuffer();
		String content = null;
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		BufferedReader reader = null;
		int status = 0;
		
		try {
			Log.d("HttpTask", "post url = " + url);
        	URL r_url = new URL(url);
        	connection = (HttpURLConnection) r_url.openConnection();        	
        	connection.setConnectTimeout(30000);
        	connection.setReadTimeout(30000);
        	connection.setRequestMethod("POST");
        	connection.setDoOutput(true);
        	connection.setDoInput(true);
        	connection.setUseCaches(false);
        	connection.setRequestProperty("Charsert", "UTF-8");
        	if (isForm){
        		// This boundary must match the one used for the separators written in the form
        		// body below.
        		String boundary = "================================123456";
        		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        	} else {
        		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        	}
        	
        	dos = new DataOutputStream(connection.getOutputStream());
        	Log.d("HttpTask", "params = " + params);
        	// A JSON body is written only when params is set; getBytes uses the platform default
        	// charset.
        	if (!isForm && params!= null) {
        		dos.write(params.toString().getBytes());
        	}
        	
        	if (isForm)
			{
        		//uploadFile
        		String BOUNDARY = "================================123456";
				if (formParams != null)
				{
					for(Map.Entry<String, String> entry :formParams.entrySet()){
						String key = entry.getKey();
						String value = entry.getValue();
						StringBuffer strBuf = new StringBuffer();
						Log.d("HttpTask", "key = " + key + ", value = " + value);
						// Each field is written as CRLF, "--" plus boundary, CRLF, a disposition
						// header, a blank line, then the value; key "uid" with value "7" gives
						// "\r\n--…123456\r\nContent-Disposition: form-data;name=\"uid\"\r\n\r\n7".
						strBuf.append("\r\n--" + BOUNDARY + "\r\n").append(
								"Content-Disposition: form-data;"
								+ "name=\"" + key + "\"\r\n\r\n").append(value);
						dos.write(strBuf.toString().getBytes());
					}
				}
				if (postData != null)
				{
					StringBuffer strBuf = new StringBuffer();
					strBuf.append("\r\n").append("--").append(BOUNDARY)
							.append("\r\n");
					// The file part always uses the same field name and file name, whatever the
					// bytes contain.
					strBuf.append("Content-Disposition: form-data; "
							+ "name=\"headImageFile\"; filename=\"headerimg.bmp\"\r\n");
					
					String contentType = "image/*";
					strBuf.append("Content-Type:" + contentType + "\r\n\r\n");
					dos.write(strBuf.toString().getBytes());
					dos.write(postData, 0, postDataLen);//data为byte[]
					dos.write("\r\n".getBytes());
				}
				
				// 定义最后数据分隔线
				dos.writeBytes("\r\n--" + BOUNDARY + "--" + "\r\n");
        	}
        	
        	dos.flush();
        	
        	// The body is flushed and closed before the response code is read; the finally block
        	// closes it again.
        	dos.close();

        	status = connection.getResponseCode();
        	Log.d("HttpTask", "post result code = " + url);
        	// Any status other than 200 leaves content null, which onPostExecute reports as
        	// onFailed.
        	if (200 == status) {
        		reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        		String readLine = null;
        		while (null != (readLine = reader.readLine())) {
        			if (isCancelled()) {
        				return null;
        			} else {
        				sb.append(readLine);
        				sb.append("\n");
        			}
        		}
        		Log.d("HttpTask", "post response = " + sb.toString());
        		content = sb.toString();
        	}
        }  catch (Exception e) {
			Log.d("HttpTask", "post error code = " + e.getMessage());			
		} finally {
			try {
				if (dos != null) dos.close();
				if (reader != null) reader.close();
				connection.disconnect();
			} catch (Exception e) {}	
		}
		
		return content;
	}
	

	@Override
	protected String doInBackground(String... params) {
		// params[0] is the URL Repuest passed to execute.
		if (isPost) return Post(params[0]);
		else return Get(params[0]);
	}
	
	@Override
	protected void onPostExecute(String result) {
		MyLogUtils.e(result);
		// With no listener the result is only logged; a null result becomes onFailed, any other
		// text Respond.
		if (null == listener) return;
		else if (null == result) {
			listener.onFailed(reqId);
		}
		else
			listener.Respond(reqId, result);
	}

	
}
