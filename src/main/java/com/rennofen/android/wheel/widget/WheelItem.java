package com.rennofen.android.wheel.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One row of a WheelView: a centred text, with an optional image before it.
 */
public class WheelItem extends TextView {

    public WheelItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setImage(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
