/*
 * Gson-mapped list of the same AreaItem type used by GetAreaResponse, which nests this class as
 * cityList. parser returns null when deserialization throws and copies message into lastError when
 * the response is not successful.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

import java.util.List;

public class GetCityResponse extends BaseResponse{
	public List<GetAreaResponse.AreaItem> areaList = null;
	
	
	public static GetCityResponse parser(String json) {
		GetCityResponse result = new GetCityResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetCityResponse) gson.fromJson(json, GetCityResponse.class);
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
