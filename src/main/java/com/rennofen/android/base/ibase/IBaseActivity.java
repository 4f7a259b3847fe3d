/*
 * Base activity that subclasses extend by supplying a layout id and an init hook; onCreate sets
 * the layout, binds views with ButterKnife and then calls init, and onDestroy releases that
 * binding. Every lifecycle callback logs the subclass's simple name. The soft keyboard is hidden
 * on stop, on finish and on touches the views leave unhandled. The launch overloads all funnel
 * into one method that builds an explicit Intent, and replaceContent swaps fragments into a
 * container.
 */
package com.rennofen.android.base.ibase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennofen.android.base.util.BundleHelper;
import com.rennofen.android.utils.MyLogUtils;

public abstract class IBaseActivity extends AppCompatActivity {

	protected abstract int getContentView();

	private Unbinder unbinder;

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = getContentView();
		// A layout id of 0 leaves the content view unset; binding runs after this so it finds the
		// inflated views, and init runs last so it can use them.
		if (id != 0) {
			setContentView(id);
		}
		this.unbinder = ButterKnife.bind(this);
		this.init();
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onCreate");
	}

	protected abstract void init();

	@Override
	protected void onStart() {
		super.onStart();
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onResume");
	}

	@Override
	protected void onStop() {
		// Closing the keyboard here as well as in finish keeps it from staying open when another
		// activity covers this one.
		this.closeKeyInput();
		super.onStop();
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onRestart");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onNewIntent");
	}

	@Override
	protected void onDestroy() {
		MyLogUtils.i(this.getClass().getSimpleName() + " 生命周期： onDestroy");
		// Unbinding before super.onDestroy releases the view references taken in onCreate, which
		// must have run so unbinder is not null.
		this.unbinder.unbind();
		super.onDestroy();
	}

	/**
	 * Unchecked cast: the caller's target type decides T, so a wrong type fails with
	 * ClassCastException at the caller's assignment.
	 */
	public <T extends View> T $(int id) {
		return (T) this.findViewById(id);
	}

	/**
	 * 当finish的时候，关闭输入法
	 */
	@Override
	public void finish() {
		closeKeyInput();
		super.finish();
	}

	/**
	 * 当需要的时候，主动关闭输入法
	 *
	 * @return true 当前输入法关闭 false 当前输入法没有打开
	 */
	protected boolean closeKeyInput() {// 关闭软键盘
		InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Returns false when the input manager is missing or inactive, or no focused view with a
		// window token exists; otherwise returns what hideSoftInputFromWindow reports.
		if (mInputMethodManager != null && mInputMethodManager.isActive()) {
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {

				return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return false;
	}

	public void startActivity(Class<? extends Activity> clazz) {
		startActivity(clazz, null);
	}

	public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
		// A request code of -1 makes startActivityForResult act as a plain launch, since a
		// negative code asks for no result.
		startActivityForResult(clazz, bundle, -1);
	}

	public void startActivity(Class<? extends Activity> clazz, String key, Object value) {
		startActivityForResult(clazz, key, value, -1);
	}

	public void startActivity(Class<? extends Activity> clazz, String[] keys, Object[] values) {
		startActivityForResult(clazz, keys, values, -1);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
		startActivityForResult(clazz, null, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, String key, Object value, int requestCode) {
		startActivityForResult(clazz, new String[]{key}, new Object[]{value}, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, String[] keys, Object[] values,
			int requestCode) {
		startActivityForResult(clazz, BundleHelper.createIntentBundle(keys, values), requestCode);
	}

	/**
	 * 检测当前网络可用状态
	 * 是否有网络连接
	 *
	 * @return boolean
	 */
	public static boolean checkNetwork(Context context) {
		// Returns true only when an active network exists and reports itself available.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a focused view, a touch the views did not handle calls closeKeyboard, which only
		// logs, then hides the keyboard with flags 0 and returns that result instead of passing
		// the event to super.
		if (getCurrentFocus() != null) {
			closeKeyboard();
			return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	public void closeKeyboard() {
		MyLogUtils.e("closeKeyboard");

	}

	public void replaceContent(int resId, Fragment fragment, boolean addBack) {
		replaceContent(resId, fragment, null, addBack);
	}

	public void replaceContent(int resId, Fragment fragment) {
		replaceContent(resId, fragment, null, false);
	}

	public void replaceContent(int resId, Fragment fragment, String tag, boolean addBack) {
		// The shorter overloads pass a null tag, so the fragment and any back-stack entry carry no
		// name.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(resId, fragment, tag);
		if (addBack) {
			transaction.addToBackStack(tag);
		}
		// commitAllowingStateLoss commits even after the activity state was saved, at the cost
		// that this change may be missing if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	public IBaseActivity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

}
