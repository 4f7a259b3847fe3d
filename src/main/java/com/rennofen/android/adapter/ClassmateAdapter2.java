/*
 * Binds classmate rows: circular avatar, leader badge, markers for most experience, most fees and
 * the current user, nickname, and stat lines chosen by showType. The index field marks the current
 * user's row, which decides where the separators appear.
 */
package com.rennofen.android.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.utils.FrescoUtil;

public class ClassmateAdapter2 extends SingleRvAdapter<ClassmateBean> {
    /**
     * -1 matches no position, so no row is treated as the user's until setPosition is called.
     */
    private int index = -1;//为显示我是谁
    /**
     * Defaults to 0, which shows both contribution lines.
     */
    private int showType;

    public ClassmateAdapter2(Context mContext) {
        super(mContext, R.layout.item_classmate);
    }

    /**
     * Only stores the value; the caller must refresh the adapter for rows to pick it up.
     * setShowType works the same way.
     */
    public void setPosition(int position) {
        this.index = position;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    protected void bindData(BaseViewHolder holder, ClassmateBean entity, int position) {
        //设置头像
        SimpleDraweeView icon= (SimpleDraweeView) holder.getView(R.id.iv_head_classmate);
        FrescoUtil.loadCircleImage(icon,entity.headImagePath,R.drawable.default_head);
        // Worked case with 5 items and index 2: the top divider shows only at 2, itemDv shows at
        // 1, 3 and 4, and the bottom line shows only at 4.
        holder.setVisible(R.id.rl_divider, index == position);//我的时候显示顶部的分隔
        holder.setVisible(R.id.itemDv, index != position && position != 0);//将我是谁的线条隐藏
        holder.setVisible(R.id.itembDv, position == getItemCount() - 1);//最后一条位置显示线条
        //是否是班长
        holder.setVisible(R.id.bzIv, entity.memberRole == 0 || entity.memberRole == 1);//是班长显示
        holder.setImageResource(R.id.bzIv, entity.memberRole == 0 ? R.drawable.banzhang : R.drawable.fubanzhang);
        //经验值最多的孩子
        holder.setVisible(R.id.xbIv, entity.isMaxExperienceCount);
        //贡献学币最多的同学
        holder.setVisible(R.id.thIv, entity.isMaxPaidClassFee);

        holder.setVisible(R.id.woIv, entity.isMe);
        //昵称
        holder.setText(R.id.tv_nickname, entity.nickName);
        //显示需要显示的内容
        if (showType == 0) {
            holder.setText(R.id.tv_exp_devote, String.format("贡献经验值： %s", String.valueOf(entity.totalExperience)));
            holder.setText(R.id.tv_coins_devote, String.format("贡献学币： %s", String.valueOf(entity.paidClassFee)));
        } else if (showType == 1) {
            holder.setText(R.id.tv_exp_devote, String.format("学霸经验值： %s", String.valueOf(entity.experienceCount)));
            holder.setText(R.id.tv_coins_devote, "");
        } else if (showType == 2) {
            holder.setText(R.id.tv_exp_devote, String.format("贡献学币： %s", String.valueOf(entity.paidClassFee)));
            holder.setText(R.id.tv_coins_devote, "");
        } else if (showType == 3) {
            holder.setText(R.id.tv_exp_devote, String.format("贡献经验值： %s", String.valueOf(entity.totalExperience)));
            holder.setText(R.id.tv_coins_devote, "");
        }

    }
}
