/*
 * Lists purchase plans, showing each discountPrice with a yuan sign and a button that opens the
 * matching plan screen.
 */
package com.rennofen.android.adapter;

import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.SupperBean;
import com.rennofen.android.ui.mine.GoldActivity;
import com.rennofen.android.ui.mine.SupperActivity;

public class SupperAdapter extends SingleRvAdapter<SupperBean> {
    /**
     * Host activity, used both to start the next screen and to finish itself.
     */
    private BaseActivity activity;
    public SupperAdapter(BaseActivity  activity) {
        super(activity, R.layout.item_supper);
        this.activity = activity;
    }

    @Override
    protected void bindData(BaseViewHolder holder, SupperBean data, int position) {
        // Row 0 gets the gold artwork and every other row the common one.
        holder.setText(R.id.priceTv, "¥" + data.discountPrice)
                .setImageResource(R.id.imageView, position == 0 ? R.drawable.item_gold2 : R.drawable.item_com2)
                .setImageResource(R.id.onIv, position == 0 ? R.drawable.gold_on : R.drawable.com_on)
                .setOnClickListener(R.id.onIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 opens GoldActivity and position 1 opens SupperActivity, both
                        // with request code 100 through the BaseActivity helper, and then the host
                        // activity finishes. Any later position does nothing.
                        switch (position) {
                            case 0:
                                activity.startActivityForResult(GoldActivity.class, 100);
                                activity.finish();
                                break;
                            case 1:
                                activity.startActivityForResult(SupperActivity.class, 100);
                                activity.finish();
                                break;
                            default:
                        }
                    }
                });
    }
}
