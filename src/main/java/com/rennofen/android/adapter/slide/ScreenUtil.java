/*
 * Gives the display width in pixels minus a 20dp margin.
 */
package com.rennofen.android.adapter.slide;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rennofen.android.utils.UIUtils;

public class ScreenUtil {
	
	/**
	 * 获取屏幕宽度函数。
	 */
	public static int getScreenWidth(Context mContext) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// The margin is converted from dp to pixels through UIUtils before it is subtracted.
		return dm.widthPixels - UIUtils.dip2px(mContext, 20);
	}
}
