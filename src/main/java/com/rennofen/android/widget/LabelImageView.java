package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * A placeholder icon button that writes its word (its contentDescription) over its picture, so the
 * word shows and hides with the button (the "Me" tab's 顾问 and 设置).
 */
public class LabelImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, baseline, mPaint);
        }
    }
}
