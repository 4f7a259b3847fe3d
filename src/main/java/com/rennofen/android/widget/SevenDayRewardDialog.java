/*
 * A dialog showing seven-day login rewards, where the caller supplies the amounts after creation.
 * onCreate sets the layout, makes the window background transparent and binds the views, so
 * initData works only after onCreate has run. Tapping the v_place view dismisses the dialog.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.base.BaseDialog;

public class SevenDayRewardDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public SevenDayRewardDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    private LinearLayout ll_reward;
    private ImageView iv_xuebiSeven;
    private TextView tv_xuebiSeven, tv_exp, tv_xuebiLast;
    private View v_place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sevenday_reward);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // v_place is the only view given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.v_place:
                dismiss();
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initView() {
        ll_reward = (LinearLayout) findViewById(R.id.ll_sevenday_reward);
        iv_xuebiSeven = (ImageView) findViewById(R.id.iv_xuebi_seven);
        tv_xuebiSeven = (TextView) findViewById(R.id.tv_xuebi_seven);
        tv_exp = (TextView) findViewById(R.id.tv_exp);
        tv_xuebiLast = (TextView) findViewById(R.id.tv_xuebi_last);
        v_place = findViewById(R.id.v_place);
    }

    /**
     * Fills in the three texts, then passes zero checks to ViewUtils.gone: sevenReward == 0 for
     * the seven-day icon and text, and cumulativeReward == 0 for ll_reward. For example,
     * initData(0, 30, 10, 5) shows "30学币" and "经验值： 10+5", and passes true for the seven-day
     * views.
     */
    public void initData(int sevenReward, int cumulativeReward, int expBase, int expBonus) {
        tv_xuebiLast.setText(String.format("%s%s", cumulativeReward, "学币"));
        tv_exp.setText(String.format("经验值： %s+%s", expBase, expBonus));
        tv_xuebiSeven.setText(String.format("%s%s", sevenReward, "学币"));
        ViewUtils.gone(iv_xuebiSeven, sevenReward == 0);
        ViewUtils.gone(tv_xuebiSeven, sevenReward == 0);
        ViewUtils.gone(ll_reward, cumulativeReward == 0);
    }

    private void initListener() {
        // Registered here so a tap on the v_place view closes the dialog through onClick.
        v_place.setOnClickListener(this);
    }
}
