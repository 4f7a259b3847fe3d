/*
 * Plain data record carrying a status code, a nickname and a message; toString renders all three
 * on one line.
 */
package com.rennofen.android.entity.red;

import com.rennofen.android.entity.BaseDate;

public class RedStatueEntry extends BaseDate {
	
	public int reStatus;
	public String nickname;
    public String message;

	@Override
	public String toString() {
		return "RedStatueEntry{" +
				"nickname='" + nickname + '\'' +
				", reStatus=" + reStatus +
				", message='" + message + '\'' +
				'}';
	}
}
