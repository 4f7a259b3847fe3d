/*
 * Binds rows for choosing a classmate, showing a circular avatar, the niceName field as nickname
 * and a combined line for fees and experience.
 */
package com.rennofen.android.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.utils.FrescoUtil;

import java.util.List;

public class ClassmateRvAdapter extends SingleRvAdapter<ClassmateBean> {

    public ClassmateRvAdapter(Context mContext, List<ClassmateBean> values) {
        super(mContext, values, R.layout.item_select_classmate);
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassmateBean entity, int position) {
        //设置头像
        SimpleDraweeView iv_head=(SimpleDraweeView) holder.getView(R.id.iv_head);
        FrescoUtil.loadCircleImage(iv_head,entity.headImagePath ,R.drawable.default_head);
        // setText returns the holder so calls can chain. A fee of 20 and experience of 150 gives
        // "贡献班费：20\t\t\t贡献经验：150".
        holder.setText(R.id.nicknameTv, entity.niceName)
              .setText(R.id.bfTv, "贡献班费：" + entity.paidClassFee + "\t\t\t贡献经验：" +entity.totalExperience);
    }
}
