/*
 * Binds a recycler list of course orders, one layout per order status as registered in
 * addItemLayout. Status 3 rows show a red countdown of the lock time and pay and cancel buttons
 * wired to PayListener. Every other status shows the purchase time instead. showData fills the
 * fields shared by all rows: expiry date, course name, class hours and a price line that combines
 * the RMB price and coin price.
 */
package com.rennofen.android.adapter;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.MultiRvAdapter;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.OrderListEntity;
import com.rennofen.android.utils.DateUtil;
import com.rennofen.android.utils.Utils;

import java.text.ParseException;

public class OrderAdapter2 extends MultiRvAdapter<OrderListEntity> {

    private PayListener payListener;

    /**
     * Receives pay and cancel taps for a status 3 order. refreshOrder is called while binding any
     * status 3 row whose lock time has run out.
     */
    public interface PayListener {
        void payOrder(OrderListEntity entity);

        void cancleOrder(OrderListEntity entity);

        void refreshOrder();
    }

    public OrderAdapter2(BaseActivity context, PayListener payListener) {
        super(context);
        this.payListener = payListener;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final OrderListEntity item, final int position) {
        Spanned timeSpan = null;
        // With lockTime at 0 or below, the row asks the listener to refresh and shows 00:00
        // instead of a formatted duration.
        if (item.status == 3) {
            showData(holder, item);
            if (item.lockTime <= 0) {
                payListener.refreshOrder();
                timeSpan = Html.fromHtml("<font color=\"red\">锁定时间：00:00</font>");
            } else {
                timeSpan = Html.fromHtml("<font color=\"red\">锁定时间：" + Utils.formatDuring3(item.lockTime) + "</font>");
            }
            // The marker image is shown for status 3 and for any status other than 0, and hidden
            // only for status 0.
            holder.setVisible(R.id.biaoIv, true)
                    .setText(R.id.tv_createtime, timeSpan);
            holder.setOnClickListener(R.id.toPayTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payListener.payOrder(item);
                }
            }).setOnClickListener(R.id.cancleTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payListener.cancleOrder(item);
                }
            });
        } else if (item.status == 0) {
            showData(holder, item);
            // If createTime can't be parsed, timeSpan stays null and that value is passed to the
            // time line.
            try {
                timeSpan = Html.fromHtml("<font color=\"#85A3B7\">购买时间：" + DateUtil.stamp2Str(item
                        .createTime) + "</font>");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setVisible(R.id.biaoIv, false)
                    .setText(R.id.tv_createtime, timeSpan);
        } else {
            showData(holder, item);
            try {
                timeSpan = Html.fromHtml("<font color=\"#85A3B7\">购买时间：" + DateUtil.stamp2Str(item
                        .createTime) + "</font>");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.setVisible(R.id.biaoIv, true)
                    .setText(R.id.tv_createtime, timeSpan);
        }
    }

    private void showData(BaseViewHolder holder, OrderListEntity item) {
        // The expiry line is set only when expiredTime is over 1000. Otherwise its text is
        // cleared.
        if (item.expiredTime > 1000L) {
            holder.setText(R.id.tv_data_expired, String.format("课程有效期：%s", getExpriedTime
                    (item.expiredTime)));
        } else {
            holder.setText(R.id.tv_data_expired, "");
        }
        holder.setText(R.id.tv_course_name, item.courseName)
                .setText(R.id.tv_class_hours, String.format("%s课时",
                        String.valueOf(item.classHours)));
        // The checks below overwrite one another in order, so the last one that matches wins. For
        // example, rmb 9.9 with 100 coins ends as "￥9.9(100学币)", rmb 0 with 50 coins as "50学币",
        // and rmb 0 with 0 coins as "免费". A nonzero rmb with negative coins matches none of them
        // and keeps the plain "免费".
        Spanned salesSpan = new SpannableString("免费");
        if (item.paymentCoins == 0) {
            salesSpan = Html.fromHtml("<font color=\"red\"><b>￥" + item.paymentRmb + "</b></font>");
        }

        if (item.paymentRmb != 0f && item.paymentCoins > 0) {
            salesSpan = Html.fromHtml("<font color=\"red\"><b>￥" + item.paymentRmb + "</b></font><font " +
                    "color=\"red\">(" + item.paymentCoins + "学币)</font>");
        }

        if (item.paymentRmb == 0f) {
            salesSpan = Html.fromHtml("<font color=\"red\"><b>" + item.paymentCoins + "学币</b></font>");
        }

        if (item.paymentRmb == 0f && item.paymentCoins == 0) {
            salesSpan = Html.fromHtml("<font color=\"red\"><b>免费</b></font>");
        }
        holder.setText(R.id.tv_sales, salesSpan);
    }

    @Override
    protected void addItemLayout() {
        // Statuses 0 and 2 share one layout and status 3 has its own. bindData shows a status with
        // no layout registered here through its final else branch.
        addItemType(3, R.layout.item_order1);
        addItemType(0, R.layout.item_order2);
        addItemType(2, R.layout.item_order2);
    }

    private String getExpriedTime(long expiredTime) {
        String expriedTimes = "";
        try {
            expriedTimes = DateUtil.stamp2ymd(expiredTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Expects the date as year-month-day joined by dashes and rebuilds it with 年, 月 and 日
        // after each part.
        String[] timeArr = expriedTimes.split("-");
        return String.format("%s年%s月%s日", timeArr[0], timeArr[1], timeArr[2]);
    }
}
