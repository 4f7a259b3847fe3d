/*
 * Centered dialog that shows the QR image named by SaleManBean.salesmanWxQrCode. Back and
 * outside-touch cancelling are turned off, so the buttons are the only way out. cancleTv closes at
 * once, while codeIv and saveTv download the image and toast the result first. Each path ends by
 * dismissing, calling UserUtils.userLogin() and finishing the host activity.
 */
package com.rennofen.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.entity.SaleManBean;
import com.rennofen.android.utils.DownloadImageUtil;
import com.rennofen.android.utils.UserUtils;

public class RegistCodeDialogFragment extends BaseDialogFragment {
	@BindView(R.id.codeIv)
	ImageView codeIv;

	@BindView(R.id.saveTv)
	TextView saveTv;
	private SaleManBean saleManBean;

	public static RegistCodeDialogFragment newInstance(SaleManBean saleManBean) {
		Bundle args = new Bundle();
		args.putSerializable("saleManBean", saleManBean);
		RegistCodeDialogFragment fragment = new RegistCodeDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.dialog_regist_code_success;
	}

	@Override
	protected void init() {
		setDialogMatch(true, true, Gravity.CENTER);
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		// The argument must be present, because the next line reads its field without a check.
		saleManBean = (SaleManBean) getArguments().getSerializable("saleManBean");
		GlideUtils.loadImageView(getActivity(), saleManBean.salesmanWxQrCode, codeIv);
	}

	@OnClick({R.id.cancleTv, R.id.saveTv, R.id.codeIv})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cancleTv:
				dismiss();
				UserUtils.userLogin();
				getActivity().finish();
				break;
			case R.id.codeIv:
			case R.id.saveTv:
				TextUtils.isEmpty(saleManBean.linkUrl);
				// Both outcomes end the same way; only the toast text differs between success and
				// failure.
				DownloadImageUtil.downloadImage(getContext(), saleManBean.salesmanWxQrCode, new DownloadImageUtil.SaveImageCallBack() {
					@Override
					public void onSuccess() {
						onDismiss(true);
					}

					@Override
					public void onFail() {
						onDismiss(false);
					}
				});
				break;
		}
	}

	private void onDismiss(final boolean isOk) {
		// An answer that comes after the dialog has gone has nothing left to close.
		if (getActivity() == null) return;
		// postDelayed queues the work on the UI thread, whatever thread the download callback
		// used. The activity is checked again in run() because it may finish during the 10 ms
		// wait.
		codeIv.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) return;
				toast(isOk ? "已成功保存至相册" : "保存图片失败");
				dismiss();
				UserUtils.userLogin();
				getActivity().finish();
			}
		}, 10);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
		super.onCreate(savedInstanceState);
	}
}
