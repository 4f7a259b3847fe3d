/*
 * Adds to IBaseDialogFragment the same toast helpers for text or a string resource, which return
 * without showing anything while getContext() is null.
 */
package com.rennofen.android.base;

import android.support.annotation.StringRes;

import com.hyphenate.easeui.utils.ToastUtils;
import com.rennofen.android.base.ibase.IBaseDialogFragment;

public abstract class BaseDialogFragment extends IBaseDialogFragment {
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
