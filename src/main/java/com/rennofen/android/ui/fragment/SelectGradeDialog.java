/*
 * Lets the user pick a grade from a wheel in a bottom dialog and reports the chosen index to a
 * SelectGradeInterface, found on the parent fragment or the host activity. Grade names come from
 * the arguments set in newInstance. currIndex remembers the last index set or reported, so an
 * unchanged choice is not sent again.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.receiver.SelectGradeInterface;
import com.rennofen.android.wheel.adapter.ArrayWheelAdapter;
import com.rennofen.android.wheel.widget.WheelView;

import java.util.Arrays;

public class SelectGradeDialog extends BaseDialogFragment {
    public static SelectGradeDialog newInstance(String[] gradeNames) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("gradeNames", gradeNames);
        SelectGradeDialog dialog = new SelectGradeDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private SelectGradeInterface mSelectGradeInterface;
    private String[] gradeNames;
    /**
     * -1 means nothing chosen yet; the wheel shows row 0 in that case.
     */
    private int currIndex = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        gradeNames = getArguments().getStringArray("gradeNames");
        wheelViewStyle.selectedTextSize = 16;
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextColor = Color.parseColor("#FF579BFB");
        wheelViewStyle.textColor = Color.parseColor("#FF333333");
        mWheelView.setStyle(wheelViewStyle);
        mWheelView.setWheelAdapter(new ArrayWheelAdapter<String>(getContext()));
        mWheelView.setSkin(WheelView.Skin.None);
        mWheelView.setWheelSize(7);
        mWheelView.setWheelData(Arrays.asList(gradeNames));
        mWheelView.setSelection(currIndex < 0 ? 0 : currIndex);

    }

    @BindView(R.id.mWheelView)
    WheelView mWheelView;

    @Override
    protected int getContentView() {
        return R.layout.dialog_select_grade;
    }

    @OnClick({R.id.cancleTv, R.id.commitTv, R.id.topVg, R.id.pageFl, R.id.rootView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commitTv:
                // Reports only a change. Starting at -1, committing position 2 sends 2 and stores
                // it; committing 2 again sends nothing. In both cases control falls through to
                // dismiss.
                if (mSelectGradeInterface != null && currIndex != mWheelView.getCurrentPosition()) {
                    mSelectGradeInterface.onSelectGrade(mWheelView.getCurrentPosition());
                    currIndex = mWheelView.getCurrentPosition();
                }
            case R.id.cancleTv:
            case R.id.rootView:
                dismiss();
                break;
            // These two consume their clicks without dismissing, unlike rootView.
            case R.id.topVg:
            case R.id.pageFl:
                break;
        }
    }

    /**
     * Before init the value is only stored, and init applies it later; once the wheel exists, it
     * moves at once. A negative index selects row 0.
     */
    public void setCurrIndex(int currIndex) {
        if (this.currIndex == currIndex) return;

        this.currIndex = currIndex;

        if (mWheelView != null)
            mWheelView.setSelection(currIndex < 0 ? 0 : currIndex);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment takes precedence over the activity when both implement the
        // interface.
        if (getParentFragment() instanceof SelectGradeInterface) {
            mSelectGradeInterface = (SelectGradeInterface) getParentFragment();
        } else if (activity instanceof SelectGradeInterface) {
            mSelectGradeInterface = (SelectGradeInterface) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This overload checks only the parent fragment; the activity is checked in the Activity
        // overload.
        if (getParentFragment() instanceof SelectGradeInterface) {
            mSelectGradeInterface = (SelectGradeInterface) getParentFragment();
        }
    }
}
