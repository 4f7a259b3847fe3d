/*
 * Draws the 26 letters in equal-height rows and maps the y of every touch event to one of those
 * rows. Each event (down, move, up or cancel) updates the current letter and, if a listener is
 * set, calls it with the letter and whether the finger is still down. Returning true for every
 * event keeps the rest of the gesture coming to this view.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: the letters A to Z top to bottom. Touching or sliding over a letter reports it as
 * touched; lifting the finger reports the last one as released.
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner mListenner;
    private String mLetter = LETTERS[0];

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#FF666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
        mListenner = listenner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each row is height/26 tall. The baseline is the row top plus half of (row height +
            // text size), which puts the glyphs roughly in the middle of the row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row is y divided by the height, times 26. At height 520 and y 45 this gives 2.25, so
        // index 2, "C". Touches above or below the view fall outside 0..25 and are clamped to A or
        // Z on the next line.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        mLetter = LETTERS[Math.max(0, Math.min(index, LETTERS.length - 1))];
        // Cancel counts as lifting the finger, the same as up.
        boolean touched = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (mListenner != null) {
            mListenner.onTouchLetterChange(touched, mLetter);
        }
        return true;
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String letter);
    }
}
