/*
 * Drives a verification-code countdown on a TextView. On each tick the view is disabled and shows
 * the whole seconds left followed by a suffix, and on finish it is re-enabled with the prompt
 * text. The shorter constructors fill in Color.YELLOW and the suffix "s后重试". The countdown begins
 * only when the inherited CountDownTimer start() is called.
 */
package com.rennofen.android.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时工具类
 */
public class MineTimeCountUtil extends CountDownTimer {
    private TextView tv;
    private int color;
    private String extreInfo;

    /**
     * True while ticks report time left and false once the timer finishes, so callers can tell
     * whether a countdown is in progress.
     */
    public boolean isCountDown = false;

    /**
     * 构造函数
     *
     * @param millisInFuture 总计 time
     * @param countDownInterval countinv
     * @param tv 用于显示的 tv
     * @param color 默认的显示颜色
     * @param extreStr 文字说明
     */
    public MineTimeCountUtil(long millisInFuture, long countDownInterval, TextView tv,
                             int color, String extreStr) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
        this.color = color;
        this.extreInfo = extreStr;
    }

    /**
     * Defaults the color to Color.YELLOW and, through the four-argument constructor, the suffix to
     * "s后重试".
     */
    public MineTimeCountUtil(long millisInFuture, long countDownInterval, TextView tv) {
        this(millisInFuture, countDownInterval, tv, Color.YELLOW);
    }

    public MineTimeCountUtil(long millisInFuture, long countDownInterval, TextView tv, String extreStr) {
        this(millisInFuture, countDownInterval, tv, Color.YELLOW, extreStr);
    }

    public MineTimeCountUtil(long millisInFuture, long countDownInterval, TextView tv, int color) {
        this(millisInFuture, countDownInterval, tv, color, "s后重试");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(millisUntilFinished > 0 ){
            isCountDown = true;
        }else{
            isCountDown = false;
        }
        // Reapplied on every tick, so the view stays disabled and cannot be pressed again
        // mid-countdown.
        tv.setSelected(true);
        tv.setEnabled(false);
        tv.setClickable(false);
        // Integer division truncates: 59999 ms left shows as "59s后重试" with the default suffix.
        tv.setText(millisUntilFinished / 1000 + extreInfo);
    }

    @Override
    public void onFinish() {
        isCountDown = false;
        tv.setText("获取验证码");
        tv.setSelected(false);
        tv.setEnabled(true);
        tv.setClickable(true);
        // Cancelling after finish stops any further callbacks from this timer.
        cancel();
    }
}
