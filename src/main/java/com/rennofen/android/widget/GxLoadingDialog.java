/*
 * Shows a loading tip. When it is finished through dismiss(boolean) with an OnFinishListener set,
 * it can stay on screen for a minimum time before it closes and reports success or failure. show()
 * records the start time, and dismiss(boolean) compares the elapsed time with duration to close
 * either at once or after the remaining delay. The text view exists only after onCreate, so
 * setContent works only once the dialog has been created.
 */
package com.rennofen.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.rennofen.android.R;

public class GxLoadingDialog extends ProgressDialog {

    private Context mContext;
    private String mLoadingTip;
    /**
     * Minimum time in milliseconds the dialog stays visible when it is closed through
     * dismiss(boolean) with a listener. It is 1000 unless the four-argument constructor sets it.
     */
    private long duration = 1000;
    /**
     * Set each time show() runs, and dismiss(boolean) measures from here.
     */
    private long starTime;

    public GxLoadingDialog(Context context, String loadingTip, boolean cancelable) {
        super(context, R.style.gxDialog);
        this.mContext = context;
        this.mLoadingTip = loadingTip;
        this.setCancelable(cancelable);
    }

    public GxLoadingDialog(Context context, String loadingTip) {
        this(context, loadingTip, false);
    }

    public GxLoadingDialog(Context context, String loadingTip, long duration, OnFinishListener onFinishListener) {
        super(context, R.style.gxDialog);
        this.mContext = context;
        this.mLoadingTip = loadingTip;
        this.duration = duration;
        this.onFinishListener = onFinishListener;
        // Like the other listener constructor, this makes the dialog non-cancelable, so back press
        // and outside touches will not cancel it.
        this.setCancelable(false);
    }

    public GxLoadingDialog(Context context, String loadingTip, OnFinishListener onFinishListener) {
        super(context, R.style.gxDialog);
        this.mContext = context;
        this.mLoadingTip = loadingTip;
        this.onFinishListener = onFinishListener;
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private TextView mLoadingTv;

    private void initView() {
        setContentView(R.layout.bs_loading_dialog);
        mLoadingTv = (TextView) findViewById(R.id.loadingTv);
    }

    private void initData() {
        setContent(mLoadingTip);
    }

    public void setContent(String loadingTip) {
        mLoadingTv.setText(loadingTip);
    }

    @Override
    public void show() {
        super.show();
        starTime = System.currentTimeMillis();
    }

    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void onSuccess();

        void onFailure();
    }

    public void dismiss(boolean isSuccess) {
        if (onFinishListener != null) {
            if (isSuccess) {
                long offTime = System.currentTimeMillis();
                // Example: with duration 1000 and the dialog shown 300 ms ago, diff is 300, so
                // closing and onSuccess are posted 700 ms later. After 1200 ms they happen at
                // once.
                long diff = offTime - starTime;
                if (diff > duration) {
                    dismiss();
                    onFinishListener.onSuccess();
                } else {
                    // The no-argument Handler posts to the looper of the calling thread, so this
                    // path needs a thread with a looper, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismiss();
                            onFinishListener.onSuccess();
                        }
                    }, (duration - diff));

                }
            } else {
                long offTime = System.currentTimeMillis();
                long diff = offTime - starTime;
                if (diff > duration) {
                    dismiss();
                    onFinishListener.onFailure();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            dismiss();
                            onFinishListener.onFailure();
                        }
                    }, (duration - diff));
                }
            }
        } else {
            // Without a listener there is no minimum time, and the dialog closes at once.
            dismiss();
        }

    }

    @Override
    public void onBackPressed() {
        // With a listener, back press is left to the framework, which does not cancel a dialog
        // that those constructors made non-cancelable.
        if (onFinishListener == null) {
            dismiss();
        }
        super.onBackPressed();
    }
}
