package com.rennofen.android.adapter.rvbase.listener;

import android.view.View;

/**
 * @des RecyclerView的长按事件
 */
public interface OnRecyclerItemLongClickListener {
    /**
     * Returning true consumes the long press, so no normal click follows.
     */
    boolean onItemLongClick(View view, int position);
}
