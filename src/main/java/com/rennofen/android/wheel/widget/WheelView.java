package com.rennofen.android.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennofen.android.wheel.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件: a list showing wheelSize rows, the current item in the middle row in the style's
 * selected colour and size. Scrolling stops on the row nearest the middle; a tap on a row makes it
 * the current one.
 */
public class WheelView extends ListView {

    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int selectedTextSize = 16;
        public int textSize = 16;
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
    }

    private WheelViewStyle mStyle = new WheelViewStyle();
    private BaseWheelAdapter mWheelAdapter;
    private List mData = new ArrayList();
    private int mWheelSize = 5;
    private int mCurrentPosition;
    private final Rows mRows = new Rows();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setAdapter(mRows);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - mWheelSize / 2);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    View top = getChildAt(0);
                    setSelection(getFirstVisiblePosition() + (top.getBottom() < top.getHeight() / 2 ? 1 : 0));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mRows.notifyDataSetChanged();
    }

    /** Only the plain skin is drawn. */
    public void setSkin(Skin skin) {
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        mWheelAdapter = adapter;
        adapter.setData(mData);
        mRows.notifyDataSetChanged();
    }

    /** The number of rows shown (odd, so that one is in the middle). */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        requestLayout();
        mRows.notifyDataSetChanged();
    }

    public void setWheelData(List data) {
        mData = data == null ? new ArrayList() : data;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mData);
        }
        setSelection(mCurrentPosition);
    }

    /** Makes the item at position (kept within the data) the current one, in the middle row. */
    @Override
    public void setSelection(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mRows.notifyDataSetChanged();
        super.setSelection(mCurrentPosition);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public Object getSelectionItem() {
        return mData.isEmpty() ? null : mData.get(mCurrentPosition);
    }

    private int rowHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight() * mWheelSize, MeasureSpec.EXACTLY));
    }

    /** The data's rows with blank rows above and below, so that the first and last can reach the middle. */
    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size() + mWheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - mWheelSize / 2;
            return index >= 0 && index < mData.size() && mWheelAdapter != null ? 1 : 0;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - mWheelSize / 2;
            View view = getItemViewType(position) == 1 ? mWheelAdapter.bindView(index, convertView, parent)
                    : convertView != null ? convertView : new View(parent.getContext());
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            if (view instanceof TextView) {
                boolean current = index == mCurrentPosition;
                ((TextView) view).setTextColor(current ? mStyle.selectedTextColor : mStyle.textColor);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? mStyle.selectedTextSize : mStyle.textSize);
            }
            return view;
        }
    }
}
