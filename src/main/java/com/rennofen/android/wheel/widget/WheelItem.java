/*
 * Builds one centred, horizontal wheel row in code: an image view that stays hidden until an image
 * is set, then a text view that WheelView restyles for selection.
 */
package com.rennofen.android.wheel.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row of a WheelView: an optional image and a text.
 */
public class WheelItem extends LinearLayout {
    private ImageView mImage;
    private TextView mText;

    public WheelItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels so the vertical padding has the same physical size at any screen
        // density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mImage = new ImageView(context);
        mImage.setVisibility(GONE);
        mText = new TextView(context);
        addView(mImage);
        addView(mText);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
        mImage.setVisibility(VISIBLE);
    }

    /**
     * Package-private so WheelView, in the same package, can read and change the text's colour and
     * size.
     */
    TextView getTextView() {
        return mText;
    }
}
