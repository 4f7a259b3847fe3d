/*
 * Gives fragments toast helpers that take text or a string resource; each does nothing when
 * getContext() is null, as when the fragment is detached.
 */
package com.rennofen.android.base;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.hyphenate.easeui.utils.ToastUtils;

public abstract class BaseAlertFragment extends Fragment {
	protected void toast(String msg) {
		if (getContext() == null) {
			return;
		}
		ToastUtils.show(getContext(), msg);
	}

	protected void toast(@StringRes int strId) {
		if (getContext() == null) {
			return;
		}
		ToastUtils.show(getContext(), strId);
	}
}
