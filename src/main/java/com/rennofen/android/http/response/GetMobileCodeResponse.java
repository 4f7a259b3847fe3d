/*
 * Gson-mapped response with a single mobileCode string; parser returns null if deserialization
 * throws.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

public class GetMobileCodeResponse extends BaseResponse{

	public String mobileCode = null;
	
	public static GetMobileCodeResponse parser(String json) {
		GetMobileCodeResponse result = new GetMobileCodeResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetMobileCodeResponse) gson.fromJson(json, GetMobileCodeResponse.class);
			if(!result.isSuccessful()){
				// Unlike the sibling parsers, an unsuccessful response clears lastError instead of
				// copying message into it.
				result.lastError = null;
			}
		} catch (Exception e) {
			Log.e("Response", e.getMessage());
			result = null;
		}
		return result;
	}
	
}
