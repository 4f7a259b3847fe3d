/*
 * Image view used as a spinner. It builds one endless 700 ms rotation about its centre at
 * construction; Show starts it and makes the view visible, or stops it and hides the view.
 */
package com.rennofen.android.extended;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class PlayLoading extends ImageView {
	private RotateAnimation animation;

	public PlayLoading(Context context) {
		super(context);
		Init();
	}

	public PlayLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public void Init() {
		animation = CreateAnimation();
	}

	/**
	 * Show(true) restarts the rotation on every call. Show(false) acts only on a VISIBLE view, so
	 * an INVISIBLE one is left unchanged.
	 */
	public void Show(boolean show) {
		if (show) {
			if (getVisibility() == View.GONE)
				setVisibility(View.VISIBLE);
			startAnimation(animation);
		} else {
			if (getVisibility() == View.VISIBLE) {
				clearAnimation();
				setVisibility(View.GONE);
			}
		}
	}

	private RotateAnimation CreateAnimation() {
		// Pivots of 0.5 relative to the view put the axis at its centre. The linear interpolator
		// keeps the speed constant across repeats.
		RotateAnimation ra = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setDuration(700);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setInterpolator(getContext(), android.R.anim.linear_interpolator);
		return ra;
	}
}
