/*
 * Decides on finger-up whether the row's menu opens or closes, and reports a still tap on a closed
 * row to its CustomOnClickListener. On finger-down it finds the DownloadListAdapter2 of the
 * enclosing RecyclerView, calls its closeOpenMenu and records this row as the scrolling one. After
 * opening, the row hands itself to that adapter with holdOpenMenu. onMeasure stretches the content
 * to the screen width so the menu starts off-screen.
 */
package com.rennofen.android.adapter.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show its menu: the first child of its layout is the content (as
 * wide as the screen), the second the menu. Released past half the menu it stays open, else it
 * closes; a tap on the closed row is the content's click. In a DownloadListAdapter2 list one row
 * is open at a time.
 */
public class SlidingMenu extends HorizontalScrollView {
    private CustomOnClickListener customOnClickListener;
    /**
     * Mirrors the last settle: true after scrolling to the menu width, false after closeMenu.
     */
    private boolean open;
    /**
     * Set by any move event since the last down, so a still tap keeps it false.
     */
    private boolean moved;

    public interface CustomOnClickListener {
        void onClick();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setCustomOnClickListener(CustomOnClickListener listener) {
        customOnClickListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }

    private int menuWidth() {
        ViewGroup row = (ViewGroup) getChildAt(0);
        // The width of the menu child, or 0 when the row has only its content.
        return row.getChildCount() > 1 ? row.getChildAt(1).getWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup row = (ViewGroup) getChildAt(0);
        row.getChildAt(0).getLayoutParams().width = ScreenUtil.getScreenWidth(getContext());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private DownloadListAdapter2 adapter() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof RecyclerView && ((RecyclerView) p).getAdapter() instanceof DownloadListAdapter2) {
                return (DownloadListAdapter2) ((RecyclerView) p).getAdapter();
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        DownloadListAdapter2 adapter = adapter();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                if (adapter != null && adapter.getScrollingMenu() != this) {
                    adapter.closeOpenMenu();
                    adapter.setScrollingMenu(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getAction() == MotionEvent.ACTION_UP && !moved && !open && customOnClickListener != null) {
                    customOnClickListener.onClick();
                } else if (getScrollX() > menuWidth() / 2) {
                    smoothScrollTo(menuWidth(), 0);
                    open = true;
                    if (adapter != null) {
                        adapter.holdOpenMenu(this);
                    }
                } else {
                    closeMenu();
                }
                // Consuming the release without calling super keeps HorizontalScrollView from
                // flinging after the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
