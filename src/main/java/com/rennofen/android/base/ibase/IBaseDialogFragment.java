/*
 * Base dialog fragment that inflates a subclass layout, binds it with ButterKnife and calls init
 * in onCreateView, releasing the binding in onDestroyView. Its launch helpers mirror the activity
 * base and build Intents from the host activity. setDialogMatch resizes the dialog window, and
 * show removes this instance from the manager before showing it.
 */
package com.rennofen.android.base.ibase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rennofen.android.base.util.BundleHelper;
import com.rennofen.android.utils.MyLogUtils;

public abstract class IBaseDialogFragment extends DialogFragment {
	private View rootView;

	protected abstract int getContentView();

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is stored before init runs, so init and setDialogMatch can use it.
		this.rootView = inflater.inflate(this.getContentView(), container, false);
		this.unbinder = ButterKnife.bind(this, this.rootView);
		this.init();

		MyLogUtils.i(this.getClass().getSimpleName() + ":onCreateView");
		return this.rootView;
	}

	protected abstract void init();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the style is in place when the dialog is built; theme 0
		// keeps the default dialog theme.
		this.setStyle(DialogFragment.STYLE_NORMAL, 0);
		MyLogUtils.i(this.getClass().getSimpleName() + ":onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		this.unbinder.unbind();
		MyLogUtils.i(this.getClass().getSimpleName() + ":onDestroyView");

		super.onDestroyView();
	}

	public View getRootView() {
		return this.rootView;
	}

	public void startActivity(Class<? extends Activity> clazz) {
		this.startActivity(clazz, null);
	}

	public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
		this.startActivityForResult(clazz, bundle, -1);
	}

	public void startActivity(Class<? extends Activity> clazz, String key, Object value) {
		this.startActivityForResult(clazz, key, value, -1);
	}

	public void startActivity(Class<? extends Activity> clazz, String[] keys, Object[] values) {
		this.startActivityForResult(clazz, keys, values, -1);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
		this.startActivityForResult(clazz, null, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
		// getActivity() supplies the Context, so these helpers need the fragment to be attached.
		Intent intent = new Intent(this.getActivity(), clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, String key, Object value, int requestCode) {
		this.startActivityForResult(clazz, new String[] { key }, new Object[] { value }, requestCode);
	}

	public void startActivityForResult(Class<? extends Activity> clazz, String[] keys, Object[] values,
			int requestCode) {
		this.startActivityForResult(clazz, BundleHelper.createIntentBundle(keys, values), requestCode);
	}

	/**
	 * Always makes the window full width and wrap-content height at the given gravity with no
	 * decor padding, and lets a touch outside cancel it; the flags only raise the root view's
	 * minimum size to the display size. Needs getDialog() and rootView to be non-null.
	 */
	protected void setDialogMatch(boolean matchWidth, boolean matchHeight, int gravity) {
		WindowManager wm = this.getActivity().getWindowManager();
		Display currentDisplay = wm.getDefaultDisplay();
		if (currentDisplay != null) {
			this.getDialog().getWindow().setGravity(gravity);
			Window win = this.getDialog().getWindow();
			win.setGravity(gravity);
			win.getDecorView().setPadding(0, 0, 0, 0);
			// 获取和mDialog相关的属性
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			this.getDialog().setCanceledOnTouchOutside(true);
			int screenWidth = currentDisplay.getWidth();
			int screenHeight = currentDisplay.getHeight();

			if (matchHeight) {
				// Example: on a 1080 by 1920 display, matchHeight gives the root view a minimum
				// height of 1920 pixels, so the wrap-content window can grow to that height.
				this.rootView.setMinimumHeight(screenHeight);
			}
			if (matchWidth) {
				this.rootView.setMinimumWidth(screenWidth);
			}
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
	    try{
            // The remove is committed first so the same instance can be shown again; any
            // exception, such as one thrown after the state was saved, is only printed and the
            // dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
	        e.printStackTrace();
        }

	}
}
