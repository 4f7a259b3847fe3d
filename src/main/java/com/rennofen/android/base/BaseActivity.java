package com.rennofen.android.base;

import android.widget.Toast;

import com.rennofen.android.base.ibase.IBaseActivity;

/**
 * Base of the app's screens: init() runs initView, initData and initListener in that order (the
 * notebook sets up its tabs in initData before its tab listener), and a screen overrides the steps
 * it needs (or init itself).
 */
public abstract class BaseActivity extends IBaseActivity {

	@Override
	protected void init() {
		initView();
		initData();
		initListener();
	}

	protected void initView() {
	}

	protected void initListener() {
	}

	protected void initData() {
	}

	public void toast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	public BaseActivity getBsAct() {
		return this;
	}
}
