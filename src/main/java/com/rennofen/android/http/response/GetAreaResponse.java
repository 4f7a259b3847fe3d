/*
 * Gson-mapped list of areas, where each area can hold a nested GetCityResponse and a parent.
 * parser builds it, and getAreaItem finds one area by id.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

import java.util.List;

public class GetAreaResponse extends BaseResponse{
	public List<AreaItem> areaList = null;
	
	public static class AreaItem{
		public String areaId = null;
		public String name = null;
		public GetCityResponse cityList = null;
		public AreaItem parent = null;
	}
	
	/**
	 * Linear search by areaId that returns null for a null id or when nothing matches; areaList
	 * must be non-null.
	 */
	public AreaItem getAreaItem(String areaId){
		if(areaId == null){
			return null;
		}
		
		for(AreaItem item : areaList){
			if(areaId.equals(item.areaId)){
				return item;
			}
		}
		return null;
	}
	
	public static GetAreaResponse parser(String json) {
		GetAreaResponse result = new GetAreaResponse();
		Log.d("Response", "Parser json = "+json);
		try {
			result = (GetAreaResponse) gson.fromJson(json, GetAreaResponse.class);
			// Gson returns null for empty input, so isSuccessful then throws and the catch makes
			// parser return null.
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
