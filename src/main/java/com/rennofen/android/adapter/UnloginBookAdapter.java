/*
 * Lays out textbook editions as rows of four, highlighting the one matching the book set through
 * setmBook and passing taps to OnSelectBookInterface.
 */
package com.rennofen.android.adapter;

import android.content.Context;
import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.Book;

public class UnloginBookAdapter extends SingleRvAdapter<Book> {
    private OnSelectBookInterface mListener;

    public UnloginBookAdapter(Context context, OnSelectBookInterface listener) {
        super(context, R.layout.item_item_unlogin);
        this.mListener = listener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final Book data, int position) {
        // Column within a row of four: column 0 hides the left spacer and column 3 hides the
        // right, so position 4 hides left and position 7 hides right.
        int i = position % 4;
        holder.setVisible(R.id.leftVg, i != 0)
                .setVisible(R.id.rightVg, i != 3)
                .setText(R.id.itemTv, data.getEditionName())
                .setSelector(R.id.itemTv, mBook != null && (data.getEditionName().equals(mBook.getEditionName())))
                .setOnClickListener(R.id.itemTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onSelectBook(data);
                        }
                    }
                });
    }

    private Book mBook;

    /**
     * Redraws all rows so the highlight moves.
     */
    public void setmBook(Book mBook) {
        this.mBook = mBook;
        notifyDataSetChanged();
    }

    public interface OnSelectBookInterface {
        void onSelectBook(Book book);
    }
}
