/*
 * Binds each payment promotion tier to a row of item_recharge_bottom, showing its amount range and
 * bonus percentage.
 */
package com.rennofen.android.adapter;

import android.content.Context;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.PaymentPromotionsettingListBean;

/**
 * Description: 充值页面底部adapter
 */
public class RechargeBottomAdapter extends SingleRvAdapter<PaymentPromotionsettingListBean> {

    public RechargeBottomAdapter(Context context) {
        super(context, R.layout.item_recharge_bottom);
    }

    @Override
    protected void bindData(BaseViewHolder holder, PaymentPromotionsettingListBean data, int position) {
        // An endAmount of 0 marks an open-ended tier: 100 and 0 give "100元以上", while 100 and 500
        // give "100元~500元". The ratio is scaled and truncated, so 0.5 shows as "加增50%学币".
        holder.setText(R.id.nameTv, String.format("%s元%s", data.beginAmount, data.endAmount == 0 ? "以上" : String.format("~%s元", data.endAmount)))
                .setText(R.id.infoTv, String.format("加增%d%%学币", (int) (data.promotionRatio * 100)));
    }
}
