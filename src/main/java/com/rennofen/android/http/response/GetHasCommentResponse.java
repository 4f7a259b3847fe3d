/*
 * Gson-mapped response whose dataObject carries one boolean, hasComment, which is false when the
 * JSON omits it. parser returns null if deserialization throws and copies message into lastError
 * when the response is not successful.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

public class GetHasCommentResponse extends BaseResponse{

	public CommentData dataObject = null;
	
	public static class CommentData{
		public boolean hasComment = false;
		
	}
	public static GetHasCommentResponse parser(String json) {
		GetHasCommentResponse result = new GetHasCommentResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetHasCommentResponse) gson.fromJson(json, GetHasCommentResponse.class);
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
