/*
 * Pull-to-refresh header that PtrFrameLayout drives through the PtrUIHandler callbacks, swapping a
 * static arrow image for an animated loading image and changing a status text. onUIPositionChange
 * does most of the work: while dragging it only toggles between the pull and release prompts, and
 * once released at full height it shows either the loading animation or the finished text.
 * isComplete picks between those two released states. onUIRefreshComplete sets it, and reset,
 * prepare and begin clear it.
 */
package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.android.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部
 */
public class HeaderView extends LinearLayout implements PtrUIHandler {
    /**
     * 头部视图
     */
    private TextView    tvHeadView;
    private ImageView   ivHeadView;
    private ImageView   ivHeadViewLoading;
    /**
     * 是否完成刷新
     */
    private boolean     isComplete;
    /**
     * Taken from the loading ImageView's drawable in the constructor, so head_view must give that
     * view an AnimationDrawable or the cast fails.
     */
    private AnimationDrawable    animationDrawable;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this layout, so the views found below are children of the header itself.
        View view = View.inflate(context, R.layout.head_view, this);
        tvHeadView = ((TextView) view.findViewById(R.id.tvHeadView));
        ivHeadView = ((ImageView) view.findViewById(R.id.ivHeadView));
        ivHeadViewLoading = ((ImageView) view.findViewById(R.id.ivHeadViewLoading));
        animationDrawable = ((AnimationDrawable) ivHeadViewLoading.getDrawable());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        tvHeadView.setText("下拉刷新");
        isComplete = false;
    }

    @Override
    public void onUIRefreshPrepare(final PtrFrameLayout frame) {
        isComplete = false;
    }

    /**
     * The loading animation is not started here; it starts from onUIPositionChange once the header
     * is released at full height.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        animationDrawable.stop();
        ivHeadView.setVisibility(VISIBLE);
        ivHeadViewLoading.setVisibility(GONE);
        tvHeadView.setText("下拉刷新");
        isComplete = false;
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        animationDrawable.stop();
        ivHeadView.setVisibility(VISIBLE);
        ivHeadViewLoading.setVisibility(GONE);
        tvHeadView.setText("刷新完成");
        isComplete = true;
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // Capped at 1, so any pull past the refresh height counts as exactly full; released
        // positions below 1 leave the header as it was.
        final float percent = Math.min(1f, ptrIndicator.getCurrentPercent());

        if (isUnderTouch) { // 手势拖动时显示下拉或松开刷新
            if (percent >= 1) {
                ivHeadView.setVisibility(VISIBLE);
                ivHeadViewLoading.setVisibility(GONE);
                tvHeadView.setText("松开刷新");
            } else {
                ivHeadView.setVisibility(VISIBLE);
                ivHeadViewLoading.setVisibility(GONE);
                tvHeadView.setText("下拉刷新");
            }
        } else {
            if (percent >= 1) {
                if (isComplete) { // 刷新完成
                    animationDrawable.stop();
                    ivHeadView.setVisibility(VISIBLE);
                    ivHeadViewLoading.setVisibility(GONE);
                    tvHeadView.setText("刷新完成");
                } else { // 刷新中
                    animationDrawable.start();
                    ivHeadView.setVisibility(GONE);
                    ivHeadViewLoading.setVisibility(VISIBLE);
                    tvHeadView.setText("正在刷新...");
                }
            }
        }
    }
}
