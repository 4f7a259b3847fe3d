package com.rennofen.android.adapter.rvbase.listener;

import android.view.View;

/**
 * @des RecyclerView的单击事件
 */
public interface OnRecyclerItemClickListener {
    /**
     * position is the holder's layout position when the click happens.
     */
    void onItemClick(View view, int position);
}
