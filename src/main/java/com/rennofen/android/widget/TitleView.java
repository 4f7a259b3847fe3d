package com.rennofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennofen.android.R;

/**
 * The title bar of a screen: a back button on the left (it goes back unless setLeftClick gives
 * another action), the title (android:text in the layout, or setTitle) and an optional right
 * button.
 */
public class TitleView extends RelativeLayout {
    private final TextView leftTv;
    private final TextView titleTv;
    private final TextView right1Tv;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        leftTv = (TextView) findViewById(R.id.title_view_left);
        titleTv = (TextView) findViewById(R.id.title_view_title);
        right1Tv = (TextView) findViewById(R.id.title_view_right1);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
        // A right button declared in the layout (app:right1Text), for screens that only set its click.
        a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (a.hasValue(R.styleable.TitleView_right1Text)) {
            setRight1Text(a.getString(R.styleable.TitleView_right1Text));
        }
        a.recycle();
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setText(title);
    }

    /**
     * A long title (such as a course name): smaller, cut at the end.
     */
    public void setSpecialTitle(String title) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setText(title);
    }

    public void setLeftClick(OnClickListener listener) {
        leftTv.setOnClickListener(listener);
    }

    public void setLeftHide(int visibility) {
        leftTv.setVisibility(visibility);
    }

    public void setRightClick(OnClickListener listener) {
        right1Tv.setOnClickListener(listener);
    }

    /**
     * Shows the right button with this text; returns it.
     */
    public TextView setRight1Text(String text) {
        right1Tv.setText(text);
        right1Tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        right1Tv.setVisibility(VISIBLE);
        return right1Tv;
    }

    /**
     * Shows the right button as an icon with an optional text.
     */
    public void setRight1Img(int resId, String text) {
        right1Tv.setText(text);
        right1Tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        right1Tv.setVisibility(VISIBLE);
    }

    public void setRight1Hide(int visibility) {
        right1Tv.setVisibility(visibility);
    }
}
