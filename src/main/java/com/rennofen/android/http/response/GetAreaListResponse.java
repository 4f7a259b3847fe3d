/*
 * Gson-mapped response holding a list of areas, each with an id, a short name and a name. parser
 * returns null and logs the message if deserialization throws; unlike its siblings, it does not
 * fill lastError.
 */
package com.rennofen.android.http.response;

import android.util.Log;

import com.rennofen.android.base.BaseResponse;

import java.util.List;

public class GetAreaListResponse extends BaseResponse{
	public List<AreaItem> areaList = null;
	
	public static class AreaItem{
		public String areaId;
		public String shortName;
		public String name;
	}
	public static GetAreaListResponse parser(String json) {
		GetAreaListResponse result = new GetAreaListResponse();
		try {
			result = (GetAreaListResponse) gson.fromJson(json, GetAreaListResponse.class);
		} catch (Exception e) {
			Log.e("Response", e.getMessage());
			result = null;
		}
		return result;
	}
}
