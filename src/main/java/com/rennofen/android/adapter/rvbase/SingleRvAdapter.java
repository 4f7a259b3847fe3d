/*
 * Inflates layoutId for every row and leaves the binding to the subclass's bindData, which gets
 * the holder, the row's item and its position. The list passed in or set later is used as is, so
 * getDataList and addData work on that same list. A null list becomes an empty one.
 */
package com.rennofen.android.adapter.rvbase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows all use one layout; the single-type sibling of MultiRvAdapter.
 */
public abstract class SingleRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;

    private List<T> dataList;
    private int layoutId;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public SingleRvAdapter(Context context, List<T> dataList, int layoutId) {
        this.mContext = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.layoutId = layoutId;
    }

    public SingleRvAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    /**
     * Only holders created after this call get the click handler, so set it before the list first
     * shows rows.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        if (null != onRecyclerItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows rows that moved since
                    // binding.
                    onRecyclerItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, dataList.get(position), position);
    }

    protected abstract void bindData(BaseViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null argument makes addAll throw.
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        // Changes made through the returned list need a notify call to reach the view.
        return dataList;
    }
}
