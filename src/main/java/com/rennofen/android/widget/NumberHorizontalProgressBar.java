/*
 * Draws the platform's horizontal bar with a range of 0..100, then writes the current progress
 * with "%" in black 12sp text, centred over the drawn bar.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar (0..100) with its percentage written in the middle.
 */
public class NumberHorizontalProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberHorizontalProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute gives the bar its horizontal look even when the
        // layout sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits below the centre by half of (descent + ascent), with ascent negative.
        // With height 40, ascent -11 and descent 3: y = 20 - (-8)/2 = 24.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(getProgress() + "%", getWidth() / 2f, y, paint);
    }
}
