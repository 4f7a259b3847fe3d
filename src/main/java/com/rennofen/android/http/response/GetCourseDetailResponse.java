/*
 * Gson-mapped detail record under dataObject, with grade, class, teacher, knowledge name, images
 * and totals. parser returns null when deserialization throws and copies message into lastError
 * when the response is not successful.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

public class GetCourseDetailResponse extends BaseResponse{

	public CourseDetailData dataObject = null;
	
	public static class CourseDetailData{
		public String gradeName = null;
		public String headImg = null;
		public String teacherName = null;
		public String knowledgeName = null;
		public String className = null;
		public boolean hasComment = false;
		public String teacherHeadImg = null;
		public String nickname = null;
		/**
		 * Totals arrive here as strings, whereas UserInfoResponse maps similar totals to int.
		 */
		public String totalFlower = null;
		public String totalIntegral = null;
	}
	
	public static GetCourseDetailResponse parser(String json) {
		GetCourseDetailResponse result = new GetCourseDetailResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetCourseDetailResponse) gson.fromJson(json, GetCourseDetailResponse.class);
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
