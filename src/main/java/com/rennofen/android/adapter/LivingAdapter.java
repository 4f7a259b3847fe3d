/*
 * Binds today's live course entries into recycler rows and routes taps on each row's action
 * button. bindData fills the texts, a grade badge and a button whose label, colours and click
 * target depend on livingStatus. The countdown shown for not-yet-started courses is betweenTime
 * plus the adapter-wide offset, which setOffset changes and then redraws every row, while
 * setDataList resets it to zero. Tapping a live course runs checkHasBuyCourse, which asks the
 * server whether the course is owned and opens either the live room or the course detail page.
 */
package com.rennofen.android.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.rvbase.BaseViewHolder;
import com.rennofen.android.adapter.rvbase.SingleRvAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.List;

public class LivingAdapter extends SingleRvAdapter<TodaLiveEntity> {

    private BaseActivity activity;

    /**
     * One loading dialog created in the constructor and reused for every purchase check started
     * from any row.
     */
    private GxLoadingDialog pd;
    /**
     * Added to every item's betweenTime when the countdown is drawn, so a single value shifts all
     * rows at once without touching the entities.
     */
    private int offset = 0;

    public LivingAdapter(BaseActivity activity) {
        super(activity, R.layout.item_today_living2);
        this.activity = activity;
        pd = Utils.pd(activity);
    }

    /**
     * Clearing offset here keeps a shift built up for the old list from shortening countdowns in
     * the new one.
     */
    @Override
    public void setDataList(List<TodaLiveEntity> mDataList) {
        super.setDataList(mDataList);
        offset = 0;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final TodaLiveEntity data, int position) {
        ImageView headImg = holder.getView(R.id.headIv);
        // The tag stores the image URL last requested for this view, so a recycled row already
        // showing the same URL skips a new Glide load.
        if (headImg.getTag() == null || !headImg.getTag().equals(data.backgroundImage)) {
            GlideUtils.loadImageViewCircleing(activity, data.backgroundImage, headImg, R.drawable.defult_teache_circle, R.drawable.defult_teache_circle);
            headImg.setTag(data.backgroundImage);
        }
        holder.setText(R.id.nameTv, data.courseName)
                .setText(R.id.classTv, data.sectionName)
                .setText(R.id.teacherTv, String.format("老师：%s", data.teacherName))
                .setText(R.id.timeTv, String.format("%s-%s", data.beginTime, data.endTime));
        TextView liveTv = holder.getView(R.id.liveTv);

        //判断课程类别
        switch (data.gradeId) {
            // Grade ids 1–6 show the xiaoxue badge, 7–9 chuzhong and 10–12 gaozhong; any other id
            // hides typeIv. Each branch sets visibility because the holder may still carry a badge
            // from an earlier item.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                holder.setVisible(R.id.typeIv, true);
                holder.setBackgroundRes(R.id.typeIv, R.drawable.xiaoxue);
                break;
            case 7:
            case 8:
            case 9:
                holder.setVisible(R.id.typeIv, true);
                holder.setBackgroundRes(R.id.typeIv, R.drawable.chuzhong);
                break;
            case 10:
            case 11:
            case 12:
                holder.setVisible(R.id.typeIv, true);
                holder.setBackgroundRes(R.id.typeIv, R.drawable.gaozhong);
                break;
            default:
                holder.setVisible(R.id.typeIv, false);
                break;
        }

        // Status 0 gets a countdown or detail button, 1 and 2 an enter-live-room button, and 3 a
        // disabled finished label.
        switch (data.livingStatus) {
            case 0:
                liveTv.setTextColor(Color.parseColor("#ffffff"));
                // For example, betweenTime 120 and offset -30 give a countdown of 90; once the sum
                // reaches 0 or below, the label changes to the detail prompt.
                if (data.betweenTime + offset > 0) {
                    liveTv.setText(String.format("倒计时：%s", Utils.getLivingCourseBetweenTime(data.betweenTime+offset)));
                    liveTv.setSelected(false);
                } else {
                    liveTv.setText("查看详情");
                    liveTv.setSelected(false);
                }

                liveTv.setTextColor(Color.parseColor("#ffffff"));
                liveTv.setBackgroundResource(R.drawable.shape_rectangle_93d3f9_r4);
                liveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.toCourseDetailActivity(mContext, data.getCourseDetail());
                    }
                });
                //查看详情
                break;
            case 1:
            case 2:
                liveTv.setText("进入直播间");
                liveTv.setSelected(true);
                liveTv.setTextColor(Color.parseColor("#ffffff"));
                liveTv.setBackgroundResource(R.drawable.shape_rectangle_f27f38_r4);
                // Entering the room goes through the login and purchase check instead of opening
                // the live view directly.
                liveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkHasBuyCourse(data);
                    }
                });
                break;
            case 3:
                liveTv.setText("下课啦");
                liveTv.setTextColor(Color.parseColor("#999999"));
                liveTv.setBackgroundResource(R.drawable.shape_rectangle_f2f2f2_r4);
                liveTv.setSelected(false);
                // Clearing the listener stops a recycled row from keeping a click target set for
                // an earlier item.
                liveTv.setOnClickListener(null);
                break;
        }
    }

    /**
     * A user who is not logged in is sent to login and no request is made. Otherwise the dialog
     * shows while the server is asked about data.courseKey, and both callbacks dismiss it.
     */
    private void checkHasBuyCourse(final TodaLiveEntity data) {
        if (!UserUtils.isLogin()) {
            Utils.onLogin(activity);
            return;
        }
        pd.show();
        ApiAll.isBuyOrderAndClassWelfare(activity, "https://clientapi.app.example/comosite-client/course/authorization/isBuyOrderAndClassWelfareAndLiveMember", data.courseKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity result = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A true result opens the live room via Utils.toLiving; any other result sends the
                // user to the course detail page.
                if (Boolean.valueOf(result.result)) {
                    //已经购买
                    Utils.toLiving(activity, data);
                } else {
                    Utils.toCourseDetailActivity(activity, data.getCourseDetail());
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // Only a response that Utils.is401 flags sends the user to login; other failures
                // just close the dialog.
                if (Utils.is401(mContext, info.getNetCode())) {
                    Utils.onLogin(activity);
                }
            }
        });
    }

    /**
     * Redraws every visible row so each countdown picks up the new offset.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        notifyDataSetChanged();
    }

    public int getOffset() {
        return offset;
    }
}
