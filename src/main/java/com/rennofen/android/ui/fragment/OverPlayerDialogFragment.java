/*
 * Bottom dialog shown for a course. newInstance stores the course and a login-state type in the
 * arguments. init reads them to pick a message from course_over_info and to set loginVg's
 * visibility, and clicks report a purchase choice through OnSelectPhotoInterface. Every click
 * closes the dialog and every close calls onDimiss, so the listener must be set before the dialog
 * is shown.
 */
package com.rennofen.android.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.utils.ViewUtils;

public class OverPlayerDialogFragment extends BaseDialogFragment {
	/**
	 * Tags that onViewClicked passes to onBuy to say which purchase was picked.
	 */
	public static final int BUY_MEMEBER_CODE = 0;
	public static final int BUY_COURSE_CODE = 1;
	public static final int NET_CODE = 2;
	public static final int OVER_CODE = 3;

	/**
	 * Values for the "type" argument. They also index infos, so course_over_info needs an entry
	 * for each type used.
	 */
	public static final int NET_LOGIN_CODE = 0;
	public static final int HAS_LOGIN_CODE = 1;

	@BindView(R.id.loginVg)
	ViewGroup loginVg;

	@BindView(R.id.infoTv)
	TextView infoTv;

	@BindArray(R.array.course_over_info)
	String[] infos;


	private OnSelectPhotoInterface mOnSelectPhotoInterface;
	private CourseDetailEntity courseBean;

	public static OverPlayerDialogFragment newInstance(CourseDetailEntity courseBean, int loginType) {
		Bundle args = new Bundle();
		args.putSerializable("courseBean", courseBean);
		args.putInt("type", loginType);
		OverPlayerDialogFragment fragment = new OverPlayerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setmOnSelectPhotoInterface(OnSelectPhotoInterface mOnSelectPhotoInterface) {
		this.mOnSelectPhotoInterface = mOnSelectPhotoInterface;
	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_over_player;
	}

	@Override
	protected void init() {
		setDialogMatch(true, true, Gravity.BOTTOM);
		// The second argument is true for every type other than NET_LOGIN_CODE. With type 0 it is
		// false and the message shown is infos[0].
		ViewUtils.gone(loginVg, getArguments().getInt("type") != NET_LOGIN_CODE);
		infoTv.setText(infos[getArguments().getInt("type")]);
		courseBean = (CourseDetailEntity) getArguments().getSerializable("courseBean");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the dialog built later uses the bottom
		// style.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomDialogTheme);
		super.onCreate(savedInstanceState);
	}

	@OnClick({R.id.buyMemeberTv, R.id.buyCourseTv,
			R.id.dimissTv, R.id.rootView})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.buyMemeberTv:
				mOnSelectPhotoInterface.onBuy(BUY_MEMEBER_CODE, courseBean);
				break;
			case R.id.buyCourseTv:
				mOnSelectPhotoInterface.onBuy(BUY_COURSE_CODE, courseBean);
				break;
			case R.id.dimissTv:
				break;
			case R.id.rootView:
				break;
		}
		// Reached for all four ids. A purchase click therefore calls onBuy and then closes the
		// dialog, and the dimissTv and rootView cases exist only to close it.
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		mOnSelectPhotoInterface.onDimiss();
		super.onDismiss(dialog);
	}

	public interface OnSelectPhotoInterface {
		void onBuy(int tag, CourseDetailEntity courseBean);

		void onDimiss();
	}
}
