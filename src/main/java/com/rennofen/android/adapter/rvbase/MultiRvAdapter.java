/*
 * Adapter base that shows a list of entries whose rows can use different layouts. A subclass
 * registers each view type's layout with addItemType from addItemLayout and fills each row in
 * bindData. RecyclerView asks getItemViewType for the entry's own type, then onCreateViewHolder
 * inflates the layout registered for that type. At creation, each holder's item view is wired to
 * the click and long-click listeners that are set at that moment. The data list is kept by
 * reference, and the setters refresh the whole list.
 */
package com.rennofen.android.adapter.rvbase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemClickListener;
import com.rennofen.android.adapter.rvbase.listener.OnRecyclerItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiRvAdapter<T extends MultiItemEntity> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;

    private List<T> dataList;
    /**
     * Maps each view type to a layout resource id. It is created on the first addItemType call.
     */
    private SparseArray<Integer> layouts;
    private View mContentView;

    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private OnRecyclerItemLongClickListener onRecyclerItemLongClickListener;

    /**
     * Runs inside the constructor, so every type the data can report must be registered here
     * before RecyclerView creates any holders.
     */
    protected abstract void addItemLayout();

    public MultiRvAdapter(List<T> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        addItemLayout();
    }

    public MultiRvAdapter(Context context) {
        this(new ArrayList<T>(), context);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void setOnRecyclerItemLongClickListener(OnRecyclerItemLongClickListener onRecyclerItemLongClickListener) {
        this.onRecyclerItemLongClickListener = onRecyclerItemLongClickListener;
    }

    /**
     * Registering a type again replaces its layout id, because put overwrites the existing key.
     */
    public void addItemType(int type, int layoutId) {
        if (layouts == null) {
            layouts = new SparseArray<>();
        }
        layouts.put(type, layoutId);
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * 根据类型取得布局
     */
    public int getItemLayoutId(int viewType) {
        // Returns 0 while no type has been registered at all.
        return layouts == null ? 0 : layouts.get(viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry itself, so one list can mix layouts, for example type 1 as
        // a header row and type 2 as a content row.
        return dataList.get(position).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (null == mContentView) {
            holder = new BaseViewHolder(getItemView(getItemLayoutId(viewType), parent));
        } else {
            holder = new BaseViewHolder(mContentView);
        }
        // Listeners are bound only when a holder is created. Holders that already exist keep
        // whatever listeners were set when they were built, so set the listeners before the list
        // is first shown.
        initItemClickListener(holder);
        return holder;
    }

    protected View getItemView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }

    /**
     * 为item绑定点击事件，点击事件在外部手动书写
     *
     * @param baseViewHolder
     */
    private void initItemClickListener(final BaseViewHolder baseViewHolder) {
        if (null != onRecyclerItemClickListener) {
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows the row's current layout
                    // position rather than the position it was bound at.
                    onRecyclerItemClickListener.onItemClick(v, baseViewHolder.getLayoutPosition());
                }
            });
        }
        if (null != onRecyclerItemLongClickListener) {
            baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onRecyclerItemLongClickListener.onItemLongClick(v, baseViewHolder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<T> dataList) {
        // Stores the given list itself, without copying, then redraws every row.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // The adapter may have been given a null list, so one is created here before appending to
        // it.
        if (dataList == null) dataList = new ArrayList<T>();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, dataList.get(position), position);
    }

    protected abstract void bindData(BaseViewHolder holder, T t, int position);

    public List<T> getDataList() {
        return dataList;
    }
}
