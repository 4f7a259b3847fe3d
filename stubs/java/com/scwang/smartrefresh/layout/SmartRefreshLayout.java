package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (library not served): holds a content view and a
 * RefreshFooter child (a RefreshHeader child stays hidden: pull-to-refresh is not built, the app
 * never listens for it). When load-more is on and the content, scrolled to its end, is scrolled or
 * pulled up further, the footer shows in the Loading state and the listener is asked for more;
 * finishLoadMore lets the footer show its result for the time it asks, then hides it.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private View content;
    private RefreshFooter footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    private float downY;

    private final Runnable closeFooter = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
                child.setVisibility(GONE);
            } else if (child instanceof RefreshHeader) {
                child.setVisibility(GONE);
            } else {
                content = child;
            }
        }
        if (content != null) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop
                && content != null && !content.canScrollVertically(1)) {
            loadMore();
        }
        return false;
    }

    /** Pull-to-refresh is not built, so there is nothing to switch. */
    public void setEnableRefresh(boolean enabled) {
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Ends a load; the footer shows the result for the time its onFinish returns. */
    public void finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = footer == null ? 0 : footer.onFinish(this, success);
            postDelayed(closeFooter, delay);
        }
    }

    /** Back to the idle state, with the footer hidden and out of its no-more-data state. */
    public void reset() {
        removeCallbacks(closeFooter);
        setState(RefreshState.None);
        if (footer != null) {
            footer.setNoMoreData(false);
        }
    }

    private void loadMore() {
        if (enableLoadMore && isEnabled() && state == RefreshState.None && onLoadMoreListener != null) {
            setState(RefreshState.Loading);
            if (footer != null) {
                footer.onStartAnimator(this, footer.getView().getHeight(), footer.getView().getHeight());
            }
            onLoadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (footer != null && oldState != newState) {
            footer.getView().setVisibility(newState == RefreshState.None ? GONE : VISIBLE);
            footer.onStateChanged(this, oldState, newState);
        }
    }
}
