/*
 * Configures a web view from the com.tencent.smtt SDK for scripted, zoomable pages, and reports
 * horizontal swipes and taps to listeners. Both constructors call initSetting, which sets the
 * swipe threshold, the web settings and the two clients. onTouchEvent feeds each event to a shared
 * VelocityTracker and fires the click listener on every touch down. On the first move of a gesture
 * past the threshold, it calls the scroll listener with the signed distance. The tracker is
 * created lazily and released on touch up.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.rennofen.android.utils.UIUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CacheWebView extends WebView {
    private Context context;
    /**
     * Starts at 200, but initSetting always replaces it, so the value in use comes from
     * UIUtils.dip2px(context, 100).
     */
    private int XDISTANCE_MIN = 200; // 滑动的最小距离
    private static final int XSPEED_MIN = 200; // 滑动的最小速度

    private WebViewScrollListener mListener;
    private VelocityTracker mVelocityTracker;

    private float xDown, xMove;
    /**
     * hasRefreshed is cleared on each touch down. isError becomes 1 after a load error and is read
     * only by the progress callback.
     */
    private boolean hasRefreshed;
    private int isError;


    public CacheWebView(Context context) {
        super(context);
        this.context = context;
        initSetting();
    }

    public CacheWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSetting();
    }

    private void initSetting() {
        XDISTANCE_MIN = UIUtils.dip2px(context, 100);
        //滚动条覆盖在内容上
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);
        WebSettings settings = this.getSettings();
        // Pages load without using the cache, while the app cache at the external storage path is
        // still enabled below.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCachePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/tbsshuxuejia");

        //将图片调整到合适的大小
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js弹出窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("yj cs shouldInterceptRequest");
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go out as an ACTION_VIEW intent, and any failure to start it is only
                // printed. Every other URL loads in this same view, and returning true keeps the
                // SDK from handling the link itself.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                System.out.println("yj cs shouldOverrideUrlLoading");
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                System.out.println("yj cs onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("yj cs onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = 1;
                System.out.println("yj cs onReceivedError1");
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 90 percent progress or more this branch only logs, choosing the message from
                // isError.
                if (newProgress >= 90) {
                    if (isError == 1) {
                        System.out.println("yj cs onProgressChanged error");
                    } else if (isError == 2) {
                        System.out.println("yj cs onProgressChanged error");
                    } else {
                        System.out.println("yj cs onProgressChanged hide");
                    }
                }
                System.out.println("yj cs setWebChromeClient newProgress" + newProgress);
            }

        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event, including the down, is added to the tracker before the switch, so the
        // velocity covers the whole gesture.
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                xDown = event.getRawX();
                hasRefreshed = false;


                // Fires on every touch down, including ones that begin a swipe or a scroll.
                if (clickListener != null) {
                    clickListener.onClick();
                }

                break;

            case MotionEvent.ACTION_MOVE:

                xMove = event.getRawX();
                //滑动距离
                int distanceX = (int) (xMove - xDown);

                //获取瞬时速度
                getScrollVelocity();

                //当滑动的距离大于 滑动的最小距离
                if (Math.abs(distanceX) > XDISTANCE_MIN ) {
                    //回调接口
                    if (mListener != null && !hasRefreshed) {
                        hasRefreshed = true;
                        mListener.refreshContent(distanceX);
                    }
                    // Past the threshold, the move is not passed to the WebView. refreshContent
                    // fires only once per swipe.
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // The tracker is recycled here and rebuilt on the next event by
                // createVelocityTracker.
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }


    /**回收VelocityTracker*/
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }


    /**获取X方向的滑动速度（绝对值） */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second, and the sign is dropped before returning.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getXVelocity();

        return Math.abs(velocity);
    }


    public void setWebViewScrollListener(WebViewScrollListener mListener) {
        this.mListener = mListener;
    }

    private WebViewClickListener clickListener;

    public void setWebViewClickListener(WebViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface WebViewScrollListener {
        /**
         * Receives the signed horizontal distance in pixels, positive for a swipe to the right.
         */
        void refreshContent(int direction);
    }

    public interface WebViewClickListener {
        void onClick();
    }
}
