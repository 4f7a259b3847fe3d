/*
 * Gives each cell of a grid RecyclerView offsets so that columns share the horizontal spacing
 * evenly and rows are separated vertically. The column comes from the adapter position modulo
 * spanCount, so every item is assumed to take one span. With includeEdge the outer border also
 * gets spacing; without it only the gaps between cells do.
 */
package com.rennofen.android.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述：自定义二维宫格间距
 */

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int vertical_spacing;//垂直间距
    private int horizontal_spacing;//水平间距
    private boolean includeEdge;//是否启用边缘间距

    public MyItemDecoration(int spanCount, int vertical_spacing, int horizontal_spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.vertical_spacing = vertical_spacing;
        this.horizontal_spacing = horizontal_spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// item position
        // Integer division splits horizontal_spacing across columns so each cell's left plus its
        // neighbour's right adds up to one full spacing.
        int column = position % spanCount;// item column

        if (includeEdge) {//框左右两边有间距
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right of 30/10,
            // 20/20 and 10/30, so each inner gap is 10+20 or 20+10 = 30.
            outRect.left = horizontal_spacing - column * horizontal_spacing / spanCount;
            outRect.right = (column + 1) * horizontal_spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = vertical_spacing;
            }
            outRect.bottom = vertical_spacing; // item bottom
        } else {//两框之间的间距
            // Same example gives 0/20, 10/10 and 20/0, so the outer edges stay flush.
            outRect.left = column * horizontal_spacing / spanCount;
            outRect.right = horizontal_spacing - (column + 1) * horizontal_spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = vertical_spacing; // item top
            }
        }
    }
}
