/*
 * Gson-mapped response whose dataObject carries one boolean, isFilterWord. parser returns null if
 * deserialization throws and copies message into lastError when the response is not successful;
 * dataObject stays null when the JSON lacks it.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

public class GetFilterResponse extends BaseResponse{

	public FilterResult dataObject = null;
	
	public static class FilterResult{
		public boolean isFilterWord = false;
	}
	
	public static GetFilterResponse parser(String json) {
		GetFilterResponse result = new GetFilterResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetFilterResponse) gson.fromJson(json, GetFilterResponse.class);
			if(!result.isSuccessful()){
				result.lastError = result.message;
			}
		} catch (Exception e) {
			Log.e("Response", e.getMessage());
			result = null;
		}
		return result;
	}
	
}
