/*
 * Draws a circular progress ring: a half-transparent white full circle as the track, then an
 * opaque white arc for the current share of mMaxProgress. The arc starts at the top and runs
 * clockwise. onDraw fits the circle to the smaller side of the view, anchored at the top-left
 * corner. Setters store their value, and setProgress and setProgressNotInUiThread also request a
 * redraw.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rennofen.android.utils.UIUtils;

public class CircleProgressBar extends View {

    private static final String TAG = "CircleProgressBar";
    private final Context mContext;
    private final RectF mRectF;
    private final Paint mPaint;

    private int mMaxProgress = 100;

    private int mProgress = 30;

    private final int mCircleLineStrokeWidth = 8;
    private final int mTxtStrokeWidth = 2;

    private String mTxtHint1;
    private String mTxtHint2;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRectF = new RectF();

        mPaint = new Paint();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();

        // A non-square view is cut down to its smaller side, so a 200x120 view draws a 120 px
        // circle in its left part rather than centred.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        mPaint.setAntiAlias(true);  //消除锯齿
        mPaint.setColor(Color.parseColor("#80FFFFFF"));



        canvas.drawColor(0);


        //白色
        mPaint.setStrokeWidth(UIUtils.dip2px(mContext, 3));
        mPaint.setStyle(Paint.Style.STROKE);

        // The stroke is centred on this oval, so the inset is at least half the stroke width
        // (and never under 4 px) to keep it inside the view.
        float inset = Math.max(4, mPaint.getStrokeWidth() / 2);
        mRectF.left = inset; // 左上角x
        mRectF.top = inset; // 左上角y
        mRectF.right = width - inset; // 右下角x
        mRectF.bottom = height - inset; // 右下角y
        canvas.drawArc(mRectF, -90, 360, false, mPaint); // 绘制白色圆圈，即进度条背景

        //进度值
        mPaint.setColor(Color.rgb(255, 255, 255));
        // The sweep is progress over max times 360: the default 30 of 100 gives 108 degrees,
        // starting at 12 o'clock.
        canvas.drawArc(mRectF, -90, ((float) mProgress / (float) mMaxProgress) * 360, false, mPaint);

    }


    public int getMaxProgress() {
        return mMaxProgress;
    }


    /**
     * Does not redraw, so the new maximum shows on the next draw.
     */
    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }


    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * postInvalidate may be called off the UI thread, unlike the invalidate in setProgress.
     */
    public void setProgressNotInUiThread(int progress){
        this.mProgress = progress;
        this.postInvalidate();
    }



    /**
     * @return the mTxtHint1
     */
    public String getmTxtHint1() {
        return mTxtHint1;
    }


    /**
     * @param mTxtHint1 the mTxtHint1 to set
     */
    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }


    /**
     * @return the mTxtHint2
     */
    public String getmTxtHint2() {
        return mTxtHint2;
    }


    /**
     * @param mTxtHint2 the mTxtHint2 to set
     */
    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }

}
