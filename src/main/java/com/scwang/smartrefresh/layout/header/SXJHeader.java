/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a looping GIF beside a
 * status label. The views are built once in initView, which every constructor calls. The layout
 * then updates the label through onStateChanged while the user pulls and through onFinish when
 * refreshing ends. The remaining header callbacks are empty, so the header only changes its text
 * and moves with the content.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 带 GIF 加载动画和状态文字的下拉刷新Header
 */
public class SXJHeader extends LinearLayout implements RefreshHeader {
    
    private ImageView mProgressView;
    private TextView mHeaderText;
    
    public SXJHeader(Context context) {
        super(context);
        initView(context);
    }
    
    public SXJHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public SXJHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        // LinearLayout defaults to horizontal orientation, so the GIF sits to the left of the text
        // and both are centered.
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
    
        mHeaderText = new TextView(context);
        
        mProgressView = new ImageView(context);
        mProgressView.setBackgroundColor(Color.TRANSPARENT);
        // Glide plays the drawable as an animated GIF; nothing here stops it, so it keeps
        // animating in every state, not only while refreshing.
        Glide.with(context).load(R.drawable.head_loading).asGif().into(mProgressView);
    
        //设置字体颜色
        mHeaderText.setTextColor(Color.parseColor("#FF579BFB"));
    
        // The GIF is fixed at 20 dp high and takes its width from the image; the text uses only
        // the space it needs.
        addView(mProgressView, LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(20));
        addView(mHeaderText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
        setMinimumHeight(DensityUtil.dp2px(60));
    }
    
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States other than these four leave the label unchanged, which keeps the result text from
        // onFinish visible until the state returns to None.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉刷新");
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
        }
    }
    
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }
    
    @Override
    public void setPrimaryColors(int... colors) {
        
    }
    
    @NonNull
    @Override
    public View getView() {
        return this;
    }
    
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        
    }
    
    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    
    }
    
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    
    }
    
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
    
    /**
     * The result text is set here; the returned 500 is the number of milliseconds the layout waits
     * before retracting the header, so the message stays readable.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mHeaderText.setText("刷新完成");
        } else {
            mHeaderText.setText("刷新失败");
        }
        
        return 500;
    }
    
    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }
    
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        
    }
}
