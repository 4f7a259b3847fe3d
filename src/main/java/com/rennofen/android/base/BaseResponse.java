/*
 * Parses a JSON reply into status and message fields using one shared Gson instance.
 */
package com.rennofen.android.base;

import android.util.Log;

import com.google.gson.Gson;

public class BaseResponse {
	protected static Gson gson = new Gson();
	public String status = null;
	public String message = null;

	protected String lastError = null;

	/**
	 * Returns null when parsing throws; for any status other than "success", including a missing
	 * one, message is copied into lastError.
	 */
	public static BaseResponse parser(String json) {
		BaseResponse result = new BaseResponse();
		Log.d("Response", "Parser json = " + json);
		try {
			result = gson.fromJson(json, BaseResponse.class);
			if (!result.isSuccessful()) {
				result.lastError = result.message;
			}
		} catch (Exception e) {
			Log.e("Response", e.getMessage());
			result = null;
		}
		return result;
	}

	//定义成功结果
	public boolean isSuccessful() {
		return status == null ? false : status.equals("success");
	}
}
