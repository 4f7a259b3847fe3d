/*
 * A ListView used as a picker: it tracks one selected position, scrolls to it and repaints the
 * visible rows so only the selected one uses the selected text style. Row taps, setWheelData and
 * direct calls all go through setSelection, which stores the position and repaints; layoutChildren
 * repaints again after each layout. Its height is fixed at wheelSize rows of 40 dp.
 * setWheelAdapter must come before setWheelData, which uses the stored adapter.
 */
package com.rennofen.android.wheel.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennofen.android.wheel.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * A picker list: one row is the selected one, drawn in the selected style; a tap on a row
 * selects it. Shows wheelSize rows at a time.
 */
public class WheelView extends ListView {

    public enum Skin {
        None
    }

    /**
     * Text sizes (sp) and colours of the selected row and of the others; 0 keeps the default.
     */
    public static class WheelViewStyle {
        public int selectedTextColor;
        public int textColor;
        public float selectedTextSize;
        public float textSize;
    }

    private BaseWheelAdapter mAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mCurrentPosition = 0;
    private int mWheelSize = 3;
    /**
     * Text colours and size of the first row painted, captured once so rows can go back to them
     * when the style holds 0.
     */
    private ColorStateList mDefaultTextColors;
    private float mDefaultTextSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
    }

    public void setSkin(Skin skin) {
        setDivider(null);
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List list) {
        mAdapter.setData(list);
        // Keeps the old position while it still fits, else takes the last item: position 4 with 3
        // items selects 2; an empty or null list selects 0.
        setSelection(Math.min(mCurrentPosition, Math.max(0, list == null ? 0 : list.size() - 1)));
    }

    @Override
    public void setSelection(int position) {
        // Negative positions become 0; positions past the end are not clamped here, which is why
        // getSelectionItem checks the count.
        mCurrentPosition = Math.max(0, position);
        super.setSelection(mCurrentPosition);
        paintRows();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * The selected item, or null when the wheel is empty.
     */
    public Object getSelectionItem() {
        return mAdapter == null || mCurrentPosition >= mAdapter.getCount() ? null : mAdapter.getItem(mCurrentPosition);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Repainted after each layout because scrolling reuses child views for other positions,
        // which would otherwise keep the style of their previous row.
        paintRows();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // Ignores the parent's height: with the default wheelSize 3 at density 2, each row is 80
        // px and the height is exactly 240 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(row * mWheelSize, MeasureSpec.EXACTLY));
    }

    private void paintRows() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof WheelItem)) continue;
            // Child index i plus the first visible position gives the row's adapter position.
            boolean selected = getFirstVisiblePosition() + i == mCurrentPosition;
            WheelItem item = (WheelItem) getChildAt(i);
            int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
            float size = selected ? mStyle.selectedTextSize : mStyle.textSize;
            if (mDefaultTextColors == null) {
                mDefaultTextColors = item.getTextView().getTextColors();
                mDefaultTextSize = item.getTextView().getTextSize();
            }
            if (color != 0) item.getTextView().setTextColor(color);
            else item.getTextView().setTextColor(mDefaultTextColors);
            // Style sizes are in sp through the one-argument setTextSize, while the saved default
            // is in pixels, so it is restored with COMPLEX_UNIT_PX.
            if (size > 0) item.getTextView().setTextSize(size);
            else item.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
        }
    }
}
