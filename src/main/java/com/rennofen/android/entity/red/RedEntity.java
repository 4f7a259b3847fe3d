/*
 * Plain data record holding the user's usable coins, the class member count and the remaining
 * coins.
 */
package com.rennofen.android.entity.red;

import com.rennofen.android.entity.BaseDate;

public class RedEntity extends BaseDate {

	public int canUseCoins;   //拥有的牛币数
	public int classMemberCount;//当前班级人数
	public int leftCoins;
}
