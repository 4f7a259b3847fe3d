/*
 * Bottom sheet dialog that shows a string array in a wheel and reports the chosen index to a
 * listener. init styles the wheel and preselects currIndex. A commit click passes the wheel
 * position to the SelectSexInterface found in onAttach, but only when it differs from the last
 * committed index, and then dismisses. setCurrIndex works before or after the view exists: it
 * always stores the index and moves the wheel only once the wheel is bound.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.receiver.SelectSexInterface;
import com.rennofen.android.wheel.adapter.ArrayWheelAdapter;
import com.rennofen.android.wheel.widget.WheelView;

import java.util.Arrays;

/**
 * 选择性别弹出框
 */
public class SelectSexDialog extends BaseDialogFragment {

    @BindView(R.id.mWheelView)
    WheelView mWheelView;

    @BindArray(R.array.main_sex_new)
    String[] sexNames;

    /**
     * Last committed or externally set index. -1 means none yet, so the first commit at any
     * position is reported.
     */
    private int currIndex = -1;

    private SelectSexInterface mSelectSexInterface;

    public static SelectSexDialog newInstance() {
        Bundle args = new Bundle();
        SelectSexDialog fragment = new SelectSexDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so the dialog is built with the bottom theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.textSize = 16;
        style.selectedTextColor = Color.parseColor("#FF579BFB");
        style.textColor = Color.parseColor("#FF333333");
        mWheelView.setStyle(style);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter<String>(getContext()));//文本数据源
        mWheelView.setSkin(WheelView.Skin.None);//皮肤样式
        mWheelView.setWheelSize(7);//选项数

        // sexNames is filled by the view binding from the main_sex_new string array.
        mWheelView.setWheelData(Arrays.asList(sexNames));
        mWheelView.setSelection(currIndex);
    }

    @OnClick({R.id.commitTv, R.id.cancleTv, R.id.rootView, R.id.topVg, R.id.pageFl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commitTv:
                // Example: with currIndex 0 and the wheel at 1, the listener gets 1 and currIndex
                // becomes 1. Committing again at 1 reports nothing.
                if(mSelectSexInterface!=null&&currIndex!=mWheelView.getCurrentPosition()){
                    mSelectSexInterface.onSelectSex(mWheelView.getCurrentPosition());
                    currIndex=mWheelView.getCurrentPosition();
                }
            // The commit case has no break, so it falls through to the dismiss below. Clicks on
            // topVg and pageFl match no case and leave the dialog open.
            case R.id.cancleTv:
            case R.id.rootView:
                dismiss();
                break;
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_grade;
    }

    public void setCurrIndex(int currIndex) {
        if (this.currIndex == currIndex) {
            return;
        }
        this.currIndex = currIndex;
        if (mWheelView != null) {
            // A negative index shows the first row, while currIndex itself keeps the negative
            // value.
            this.mWheelView.setSelection(currIndex < 0 ? 0 : currIndex);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment takes priority over the host activity as listener. If neither
        // implements the interface, commits are skipped by the null check in onViewClicked.
        if (getParentFragment() instanceof SelectSexInterface) {
            mSelectSexInterface = (SelectSexInterface) getParentFragment();
        } else if (activity instanceof SelectSexInterface) {
            mSelectSexInterface = (SelectSexInterface) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        // This overload checks only the parent fragment; the host activity is considered only in
        // the Activity overload above.
        super.onAttach(context);
        if (getParentFragment() instanceof SelectSexInterface) {
            mSelectSexInterface = (SelectSexInterface) getParentFragment();
        }
    }
}
