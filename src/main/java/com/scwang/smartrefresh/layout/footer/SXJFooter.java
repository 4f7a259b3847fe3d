/*
 * A load-more footer for the refresh layout that shows either an animated GIF while loading or a
 * line of text for failure or end of data, centred in one horizontal row. initView builds both
 * child views once, and after that onStateChanged, setNoMoreData and onFinish only switch their
 * visibility and text. The mNoMoreData flag is the shared state: while it is true, state changes
 * and finishes leave the end-of-data text in place. Most of the other interface callbacks are left
 * empty.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SXJFooter extends LinearLayout implements RefreshFooter {
    /**
     * Both messages are public and non-final, so a caller can replace them; the new text is used
     * the next time setText runs for that case.
     */
    public String REFRESH_FOOTER_FAILED = "加载失败,请稍后重试";
    public String REFRESH_FOOTER_NOTHING = "再好的课程也是有底线的";

    /**
     * Starts false, and setNoMoreData compares against it, so a repeated call with the same value
     * leaves the views alone.
     */
    private boolean mNoMoreData = false;

    private TextView mFootText;
    private ImageView mFootIma;


    public SXJFooter(Context context) {
        super(context);
        initView(context);
    }

    public SXJFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SXJFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Gives a 60 dp minimum row height, which holds the 40 dp tall GIF added below.
        setMinimumHeight(DensityUtil.dp2px(60));
        mFootText = new TextView(context);
        mFootIma = new ImageView(context);
        mFootIma.setBackgroundColor(0);//透明
        Glide.with(context).load(R.drawable.foot_loading).asGif().into(mFootIma);//gif加载动图
        mFootText.setTextColor(Color.parseColor("#FF999999"));//文字颜色
        // The image is added before the text, so in the horizontal row the GIF sits to the left of
        // any text.
        addView(mFootIma, LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(40));
        addView(mFootText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        Log.d("SXJFooter", "oldState:" + oldState + "\t\tnewState:" + newState+"\t\tmNoMoreData:" + mNoMoreData);
        // While there is no more data, the end-of-data text stays shown; otherwise every new
        // state, of any kind, shows the GIF and hides the text.
        if (mNoMoreData) return;
        //开始动画
        mFootIma.setVisibility(VISIBLE);
        mFootText.setVisibility(GONE);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // It acts only on a real change: calling true twice sets the text once. It returns true in
        // every case.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mFootText.setVisibility(VISIBLE);
                mFootText.setText(REFRESH_FOOTER_NOTHING);
                mFootIma.setVisibility(GONE);
            } else {
                mFootIma.setVisibility(VISIBLE);
                mFootText.setVisibility(GONE);
            }
        }
        return true;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // With the no-more-data flag set, the views are left as they are and 1000 is returned.
        if (!mNoMoreData) {
            // On failure the GIF is swapped for the failure text, and control falls through to the
            // final return of 1000.
            if(success == false){
                //失败动画
                mFootIma.setVisibility(GONE);
                mFootText.setVisibility(VISIBLE);
                mFootText.setText(REFRESH_FOOTER_FAILED);
            }
            else {
                // Taken together, the two checks always leave the GIF visible, since a GIF hidden
                // by the first check is shown again by the second; the text's visibility is not
                // changed here.
                if (mFootText.getVisibility()==VISIBLE){
                    mFootIma.setVisibility(GONE);
                }
                if (mFootIma.getVisibility()==GONE){
                    mFootIma.setVisibility(VISIBLE);
                }
                return 1000;//延迟1s关闭动画
            }
        }
        return 1000;
    }
    public void resetState(){
        // Only the flag is cleared and the views keep the end-of-data text; the next
        // onStateChanged then shows the GIF again.
        mNoMoreData = false;
    }

}
