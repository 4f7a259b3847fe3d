/*
 * Lets the user pick a textbook edition from a wheel in a bottom dialog and hands the chosen Book
 * to a SelectMaterialInterface on the parent fragment or host activity. The caller supplies the
 * books through setList and the current edition id through setCurrEditionId before the dialog is
 * built. init loads the wheel and maps that id to a row. currIndex then tracks the row last shown
 * or reported, so committing an unchanged row sends nothing. The dialog reuses the grade dialog's
 * layout.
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
import com.rennofen.android.entity.Book;
import com.rennofen.android.receiver.SelectMaterialInterface;
import com.rennofen.android.wheel.adapter.TextBookWheelAdapter;
import com.rennofen.android.wheel.widget.WheelView;

import java.util.ArrayList;

public class SelectMaterialDialog extends BaseDialogFragment {
    public static SelectMaterialDialog newInstance() {
        Bundle bundle = new Bundle();
        SelectMaterialDialog dialog = new SelectMaterialDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    private SelectMaterialInterface mSelectMaterialInterface;
    /**
     * After setList this field holds the caller's list itself; wheel positions index into it.
     */
    private ArrayList<Book> mList = new ArrayList<>();
    private int currIndex = -1;
    /**
     * Edition id to preselect; it is read only when init runs showCurrIndex.
     */
    private int currEditionId = 0;

    public void setList(ArrayList<Book> list) {
        mList = list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.CustomBottomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.BOTTOM);
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextSize = 16;
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextColor = Color.parseColor("#FF579BFB");
        wheelViewStyle.textColor = Color.parseColor("#FF333333");
        mWheelView.setStyle(wheelViewStyle);
        mWheelView.setWheelAdapter(new TextBookWheelAdapter(getContext()));
        mWheelView.setSkin(WheelView.Skin.None);
        mWheelView.setWheelSize(7);
        // 加载教材数据
        mWheelView.setWheelData(mList);

        showCurrIndex(currEditionId);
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
                if (mSelectMaterialInterface != null && currIndex != mWheelView.getCurrentPosition()) {
                    // The Book is taken from mList at the wheel position. Control falls through to
                    // dismiss whether or not a callback was sent.
                    mSelectMaterialInterface.onSelectMaterial(mList.get(mWheelView.getCurrentPosition()));
                    currIndex = mWheelView.getCurrentPosition();
                }
            case R.id.cancleTv:
            case R.id.rootView:
                dismiss();
                break;
            case R.id.topVg:
            case R.id.pageFl:
                break;
        }
    }

    public void setCurrEditionId(int currEditionId) {
        this.currEditionId = currEditionId;
    }

    /**
     * Scans every book; if several share the id, the last one wins. If none matches, currIndex
     * stays as it was (-1 the first time) and no selection is set here. With edition ids 5, 8 and
     * 12 and currEditionId 8, row 1 is selected and currIndex becomes 1. Committing row 1 then
     * sends nothing, and committing row 2 sends the book with id 12.
     */
    private void showCurrIndex(int currEditionId) {
        for (int i = 0; i < mList.size(); i++) {
            int id = mList.get(i).getEditionId();
            if (currEditionId == id && mWheelView != null) {
                mWheelView.setSelection(i);
                currIndex = i;
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The parent fragment takes precedence over the activity when both implement the
        // interface.
        if (getParentFragment() instanceof SelectMaterialInterface) {
            mSelectMaterialInterface = (SelectMaterialInterface) getParentFragment();
        } else if (activity instanceof SelectMaterialInterface) {
            mSelectMaterialInterface = (SelectMaterialInterface) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This overload checks only the parent fragment; the activity is checked in the Activity
        // overload.
        if (getParentFragment() instanceof SelectMaterialInterface) {
            mSelectMaterialInterface = (SelectMaterialInterface) getParentFragment();
        }
    }
}
