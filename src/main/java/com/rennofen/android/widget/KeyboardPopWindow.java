/*
 * Measures the soft keyboard's height using an invisible popup with zero width and full height
 * whose window resizes when the keyboard appears. On each global layout pass of the popup's
 * content, it takes the display height minus the bottom of the visible window frame. It passes
 * that difference, with the current orientation, to the KeyboardObserver. The caller has to show
 * the popup for layout passes, and so callbacks, to happen.
 */
package com.rennofen.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.rennofen.android.R;
import com.rennofen.android.utils.MyLogUtils;

public class KeyboardPopWindow extends PopupWindow {
    private Activity activity;
    private int keyboardPortraitHeight;
    private int keyboardLandscapeHeight;
    private View popupView;
    private View parentView;

    public KeyboardPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popupwindow, null, false);
        setContentView(popupView);
        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, which is what moves
        // the bottom of the visible frame. INPUT_METHOD_NEEDED lets the popup sit alongside the
        // input method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(R.id.ll_chat_decor);
        // Zero width keeps the popup from covering anything, while full height lets its visible
        // frame span the screen.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //监听软件盘变化
        MyLogUtils.e("___软键盘状态：wwwwwwwww ");
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    MyLogUtils.e("___软键盘状态：wwwwwwwww ");
                    handleOnGlobalLayout();
                }
            }
        });
    }

    //键盘变动的监听接口
    public interface KeyboardObserver {
        /**
         * 参数解释:
         *
         * @param keyboardHeight 软键盘高度
         * @param screenOrientation 屏幕方向（横向或纵向）
         */
        void onKeyboardHeightChanged(int keyboardHeight, int screenOrientation);
    }

    private KeyboardObserver observer;

    public void setKeyboardObserver(KeyboardObserver observer) {
        this.observer = observer;
    }
    private void handleOnGlobalLayout() {
        //获取屏幕的高度
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        //获取屏幕的可见区域高度
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = activity.getResources().getConfiguration().orientation;
        // Example: a display height of 1920 and a visible bottom of 1100 give 820. With no
        // keyboard, the bottom equals the height and the result is 0.
        int keyboardHeight = screenSize.y - rect.bottom;

        // Zero is reported without touching the stored heights, so they keep the last non-zero
        // height for each orientation.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardPortraitHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
        } else {
            // Any orientation other than portrait lands here, and so does a negative difference,
            // which is stored as it is.
            keyboardLandscapeHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
        }
    }
    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            MyLogUtils.e("___软键盘状态： " + height);
            // Negative values reach the observer as 0; for example, -80 is reported as 0.
            observer.onKeyboardHeightChanged(Math.max(height, 0), orientation);
        }
    }
}
