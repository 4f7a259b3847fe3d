/*
 * Base adapter that appends one optional load-more footer row after the data rows and routes
 * footer rows to separate holder hooks. Subclasses supply data rows through getCount,
 * onCreateHolder, onBindHolder and getViewType. getItemViewType, onBindViewHolder and getItemCount
 * are final and add the footer on top. The footer exists only when a load view has been set,
 * isLoadMoreIsShow is true and there is at least one data item.
 */
package com.rennofen.android.widget.refreshview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.base.IRecyclerAdapter;

public abstract class LoadRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends IRecyclerAdapter<T, VH> {

    /**
     * onCreateViewHolder and onBindViewHolder treat types 2 and 3 as footer types, so getViewType
     * must not return them for data rows.
     */
    public class VIEW_TYPES {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;
    }

    private View loadView;

    private boolean isLoadMoreIsShow = true;

    /**
     * Acts only on a real change with a load view set, notifying the footer's position
     * (getCount()) as removed or inserted so RecyclerView animates it; with no load view the flag
     * is not updated.
     */
    public void setIsLoadMoreIsShow(boolean isLoadMoreShow) {
        if (isLoadMoreShow != this.isLoadMoreIsShow) {
            if (loadView != null && this.isLoadMoreIsShow) {
                this.isLoadMoreIsShow = isLoadMoreShow;
                notifyItemRemoved(getCount());
            } else if (loadView != null) {
                this.isLoadMoreIsShow = isLoadMoreShow;
                notifyItemInserted(getCount());
            }
        }
    }

    public LoadRecyclerViewAdapter(OnItemCLickListener onItemCLickListener) {
        super(onItemCLickListener);
    }

    @Override
    public final int getItemViewType(final int position) {
        if (position == getCount() && loadView != null && isLoadMoreIsShow) {
            return isLoadMoreIsShow ? VIEW_TYPES.CHANGED_FOOTER : VIEW_TYPES.FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.FOOTER || viewType == VIEW_TYPES.CHANGED_FOOTER) {
            VH loadHolder = onLoadViewHolder(parent, viewType);
            // Without a custom footer holder, loadView itself is wrapped in DefaultLoadHolder.
            return loadHolder == null ? (VH) new DefaultLoadHolder(loadView) : loadHolder;
        }
        return onCreateHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final VH holder, final int position) {

        final int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPES.FOOTER || viewType == VIEW_TYPES.CHANGED_FOOTER) {
            onLoadHolder(holder, position);
        } else {
            if (onItemCLickListener != null) {
                // The captured position is the one at bind time, and the listener is set again on
                // each bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (onItemCLickListener != null) {
                            onItemCLickListener.onItemClick(position, v);
                        }
                    }
                });
            }
            onBindHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, 10 data items with the footer shown give 11 rows, with the footer at
        // position 10; zero data items give 0 rows, footer included.
        int itemCount = 0;
        final int count = getCount();
        if (count == 0) {
            return itemCount;
        }
        itemCount = count;
        if (loadView != null && isLoadMoreIsShow) {
            itemCount += 1;
        }
        return itemCount;
    }

    public abstract void onBindHolder(final VH holder, final int position);

    public abstract VH onCreateHolder(final ViewGroup parent, final int viewType);

    public void onLoadHolder(RecyclerView.ViewHolder holder, int position){};

    public VH onLoadViewHolder(final ViewGroup parent, final int viewType){ return null;}

    class DefaultLoadHolder extends RecyclerView.ViewHolder {
        public DefaultLoadHolder(final View itemView) {
            super(itemView);
        }
    }

    public View getLoadMoreView() {
        return loadView;
    }

    public void setLoadMoreView(final View loadView) {
        this.loadView = loadView;
    }

    public int getViewType(final int position) {
        return VIEW_TYPES.NORMAL;
    }

}
