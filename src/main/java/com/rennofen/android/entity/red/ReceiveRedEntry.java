/*
 * Plain data record for a received red envelope: sender name and avatar path, message, coin
 * amounts, envelope counts and a status code.
 */
package com.rennofen.android.entity.red;

import com.rennofen.android.entity.BaseDate;

public class ReceiveRedEntry extends BaseDate {
	
	public String senderNickname;
	public String senderHeadImagePath;
	public String message;
	public int wonCoins;
	public int coinsCount;
	public int leftCoinsCount;
	
	public int envelopeCount;  //红包总数
	public int leftEnvelopeCount;  //剩余红包总数
	public int reStatus;
}
