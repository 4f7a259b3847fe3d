/*
 * A ScrollView that hides the soft keyboard when a touch lifts within 200 pixels vertically of
 * where it went down, so a tap or short drag dismisses input but a longer scroll does not.
 */
package com.rennofen.android.base.ibase;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

	private float downY = 0f;

	private float upY = 0f;

	public BaseScrollView(Context context) {
		super(context);
	}

	public BaseScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_UP:
			upY = ev.getY();
			// Example: down at 100 and up at 250 gives 150, which is not over 200, so the keyboard
			// is hidden; the cast below requires the view's context to be an Activity.
			if (!compareFloat()) {
				Activity activity = (Activity) getContext();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null)
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}
	private Boolean compareFloat() {
		if (Math.abs(upY-downY)>200.0f) {
			return true;
		} else {
			return false;
		}
	}
}
