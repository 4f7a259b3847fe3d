/*
 * Bottom sheet with three share targets plus cancel. A click on a target calls the matching method
 * on the host activity's OnShareInterface. Every click handled here, including cancel and the root
 * area, then dismisses the dialog.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.receiver.OnShareInterface;

/**
 * 文件描述：分享的底部弹出框
 */
public class ShareDialogFragment extends BaseDialogFragment {

    /**
     * Set in onAttach, and only when the host activity implements OnShareInterface.
     */
    private OnShareInterface mOnShareInterface;

    public static ShareDialogFragment newInstance() {
        Bundle args = new Bundle();
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the dialog is created with the bottom theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);//设置dialog的宽高类型
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_share;
    }

    @OnClick({R.id.wxShareTv, R.id.quanShareTv, R.id.qqShareTv, R.id.cancleTv, R.id.rootVg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wxShareTv:
                mOnShareInterface.onWxShare();
                break;
            case R.id.quanShareTv:
                mOnShareInterface.onCircleShare();
                break;
            case R.id.qqShareTv:
                mOnShareInterface.onQqShare();
                break;
            default:
                break;
        }
        // Runs after every branch. cancel and rootVg clicks fall into default and only close the
        // dialog.
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnShareInterface) {
            mOnShareInterface = (OnShareInterface) activity;
        }
    }
}
