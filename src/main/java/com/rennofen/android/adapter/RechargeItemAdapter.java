/*
 * Shows fixed recharge amounts plus one free-entry cell, and reports the amount in effect through
 * RechargeInterface.showSum on bind and on typing. The position field holds the selected row
 * index. Each bind compares against it to check a preset cell or to swap the free-entry cell
 * between its hint and its input. Type 0 rows are presets and type 1 is the editable cell.
 */
package com.rennofen.android.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.MultiRvAdapter;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.PaymentAmountSettingListBean;
import com.rennofen.android.receiver.BaseWatcher;
import com.rennofen.android.receiver.RechargeInterface;

import java.util.List;

public class RechargeItemAdapter extends MultiRvAdapter<PaymentAmountSettingListBean> {
    private RechargeInterface mRechargeInterface;
    /**
     * Index of the selected row; it is 0 until setPosition changes it, which takes effect on the
     * next bind.
     */
    private int position = 0;
    private BaseActivity mActivity;

    public RechargeItemAdapter(BaseActivity activity, List list, RechargeInterface rechargeInterface) {
        super(list, activity);
        this.mRechargeInterface = rechargeInterface;
        this.mActivity = activity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void bindData(BaseViewHolder holder, PaymentAmountSettingListBean data, int position) {
        if (data.getItemType() == 0) {// 普通金额数据
            holder.setText(R.id.sumTv, data.amount + "")
                    .setChecked(R.id.sumTv, position == RechargeItemAdapter.this.position);
            if (position == RechargeItemAdapter.this.position) {
                mRechargeInterface.showSum(data.amount);
            }
        } else if (data.getItemType() == 1) {
            holder.setVisible(R.id.otherHintVg, position != RechargeItemAdapter.this.position)
                    .setVisible(R.id.otherVg, position == RechargeItemAdapter.this.position);
            EditText etSum = holder.getView(R.id.et_sum_oter);
            // Rows are recycled, so the watcher left on this EditText by an earlier bind is
            // removed first; otherwise watchers would pile up and each would report a sum.
            Object oldWatcher = etSum.getTag(R.id.et_sum_oter);
            if (oldWatcher instanceof BaseWatcher) {
                etSum.removeTextChangedListener((BaseWatcher) oldWatcher);
            }
            // 恢复默认值
            if (holder.getLayoutPosition() == RechargeItemAdapter.this.position) {
                // Cleared before the new watcher is attached, so this reset does not run the
                // watcher.
                etSum.setText("");
                mRechargeInterface.showSum(0);
            }
            BaseWatcher watcher = new BaseWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    int sum = 0;
                    try {
                        sum = Integer.valueOf(s.toString());
                        // Example: "6000" exceeds 5000, so the field is cleared and sum is
                        // reported as 0. Text that is not an integer, including the empty text
                        // that clearing produces, throws and also leaves 0, which finally reports.
                        if (sum > 5000) {
                            sum = 0;
                            etSum.setText("");
                            mActivity.toast("请输入10~5000之间整数！");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        mRechargeInterface.showSum(sum);
                    }
                }
            };
            etSum.addTextChangedListener(watcher);
            etSum.setTag(R.id.et_sum_oter, watcher);
        }
    }

    @Override
    protected void addItemLayout() {
        addItemType(0, R.layout.item_pay);
        addItemType(1, R.layout.item_et);
    }
}
