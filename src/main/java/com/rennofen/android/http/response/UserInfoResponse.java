/*
 * Gson-mapped user profile with a membership flag, names, school, area, grade, course version,
 * contact fields, totals and a Bitmap slot. parser returns null if deserialization throws and
 * copies message into lastError when the response is not successful.
 */
package com.rennofen.android.http.response;

import android.graphics.Bitmap;
import android.util.Log;

import com.rennofen.android.base.BaseResponse;

public class UserInfoResponse extends BaseResponse{
	/**
	 * Fields missing from the JSON keep these initial values, because Gson builds the object
	 * through its no-argument constructor.
	 */
	public boolean isHaveMember = true;
	public String headImgUrl = null;
	public String gradeName = null;
	public String school = null;
	public String area = null;
	public String nickName = null;
	public String gender = null;
	public String memberId = null;
	public String courseVersion = null;
	public String courseVersionId = null;
	public String alreadyChangeGrade = null;
	public String mobile = null;
	public String email = null;
	public int totalIntegral = 0;
	public Bitmap headerImg = null;
	public int totalFlowerNum = 0;
	public String password = null;
	
	
	public static UserInfoResponse parser(String json) {
		UserInfoResponse result = new UserInfoResponse();
		// Only the length is logged, not the body, which carries fields such as mobile, email and
		// password.
		Log.d("Response", "Parser json, length = "+(json == null ? 0 : json.length()));
		try {
			result = (UserInfoResponse) gson.fromJson(json, UserInfoResponse.class);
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
