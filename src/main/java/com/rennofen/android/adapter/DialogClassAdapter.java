/*
 * Shows each ClassDialogEntity's gradeName in a RecyclerView, styled as selected or unselected by
 * its isSelected flag. A click listener is attached at bind time only if one has been set, and it
 * reports the row's current layout position.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ClassDialogEntity;

import java.util.ArrayList;

public class DialogClassAdapter extends RecyclerView.Adapter<DialogClassAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<ClassDialogEntity> data;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    private LayoutInflater inf;

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }

    public DialogClassAdapter(Context context, ArrayList<ClassDialogEntity> list) {
        mContext = context;
        // Keeps the caller's list by reference, so changes to isSelected appear only after the
        // adapter is notified.
        data = list;
        inf = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inf.inflate(R.layout.item_dialog_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder == null) return;

        // Because listeners are attached while binding, a listener set after rows are bound
        // reaches them only on their next bind.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        holder.textView.setText(data.get(position).gradeName);
        if (data.get(position).isSelected) {
            // Both branches set the background and text colour so a recycled holder never keeps
            // the other state.
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_class_selected));
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_class_unselected));
            holder.textView.setTextColor(Color.parseColor("#616161"));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_class);
        }
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind, so a
                // row that moved without a rebind still reports where it is now.
                final int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);
            }
        });
    }

}
