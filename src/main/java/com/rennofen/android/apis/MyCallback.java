/*
 * Adapts the OkHttpUtil callback: each successful HTTP reply is logged, parsed as a
 * BaseResponseEntity, and routed to the subclass's onSuccess or onError depending on isOk().
 */
package com.rennofen.android.apis;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;

import java.io.IOException;

public abstract class MyCallback implements Callback {
	
    @Override
	public void onSuccess(HttpInfo info) throws IOException {      
		MyLogUtils.json(info.getRetDetail());
		BaseResponseEntity response =JsonUtils.getObject(info.getRetDetail(),BaseResponseEntity.class);
		// A reply whose status is not ok passes only its message text to onError.
		if(response.isOk())
			onSuccess(response);
		else
			onError(response.message);
	}
    
    protected abstract void onSuccess(BaseResponseEntity response);
    
    protected abstract void onError(String error);
}
