/*
 * Builds a request from a URL, form parameters and JSON fields, then hands it to the OkHttpUtil
 * default client for an asynchronous call whose reply goes to a MyCallback. Callers chain Builder
 * setters, call build() and then execute(). The built HttpHelper takes the builder's map
 * references rather than copies of the maps.
 */
package com.rennofen.android.apis;

import android.content.Context;
import android.text.TextUtils;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

	private String url;
	private Map<String,String> params;
	private Map<String,Object> jsonParams;
	private int requestType;
	private HttpHelper(Builder builder){
		url=builder.url;
		params=builder.params;
		jsonParams=builder.jsonParams;
		requestType=builder.requestType;
	}

	public static void init(Context context){
	}


	public void execute(Context context, MyCallback myCallback){
		HttpInfo.Builder builder=new HttpInfo.Builder()
				.setUrl(url)
				.setRequestType(requestType);

		// The Authorization header is added only for a logged-in user with a non-empty token, and
		// the token is passed through StringUtils.DecorateAuthor first.
		if (UserUtils.isLogin()&&!TextUtils.isEmpty(UserUtils.getToken()))
			//设置header
		builder.addHead("Authorization", StringUtils.DecorateAuthor(UserUtils.getToken()));
		if (params!=null)
			builder.addParams(params);
		// JSON fields are serialized into a body only when requestType is 1, so with the Builder's
		// default of 2 they are not sent.
		if (jsonParams!=null){
			if(requestType==1)
			builder.addParamJson(JsonUtils.toJson(jsonParams));
		}
		HttpInfo info=builder.build();
		OkHttpUtil.getDefault(context).doAsync(info, myCallback);
	}

	public static final class Builder{
		private String url;
		private Map<String,String> params;
		private Map<String,Object> jsonParams;
		private int requestType= 2;
		public Builder(String url){
			this.url=url;
		}
		public Builder setRequestType(int requestType){
			this.requestType=requestType;
			return this;
		}
		public Builder setParams(String key,String value){
			if(params==null){
				params=new HashMap<String, String>();
			}
			params.put(key,value);
			return this;
		}

		public Builder addParamsJson(String key,Object value){
			if(jsonParams==null){
				jsonParams=new HashMap<>();
			}
			jsonParams.put(key,value);
			return this;
		}
		public HttpHelper build(){
			return new HttpHelper(this);
		}


	}
}
