/*
 * Stacks three inflated state panels in one frame over a separate content view, and every state
 * method routes through show, so exactly one panel is visible while the content is hidden. A
 * positive data size makes show call hide instead. Taps on the no-network and no-data panels call
 * the refresh listener when one is set. Without setContentView the content's visibility is left
 * alone.
 */
package com.rennofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rennofen.android.R;

/**
 * Status cover of a content view: loading, no network (tap to retry), no data, or hidden so that
 * the content shows. The methods that take the list's data size show the content whenever it has
 * data.
 */
public class EmptyView extends FrameLayout {
    private View contentView;
    private View loadingVg;
    private View noNetWorkVg;
    private View noDataVg;
    private OnRefreshListener onRefreshListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three panel ids must exist in this layout, because the constructor and show use the
        // found views without null checks.
        inflate(context, R.layout.view_empty, this);
        loadingVg = findViewById(R.id.empty_loading);
        noNetWorkVg = findViewById(R.id.empty_no_network);
        noDataVg = findViewById(R.id.empty_no_data);
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        };
        noNetWorkVg.setOnClickListener(retry);
        noDataVg.setOnClickListener(retry);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void loading() {
        // The no-argument forms pass 0, so they show the panel even when the list has data.
        loading(0);
    }

    public void loading(int dataSize) {
        show(loadingVg, dataSize);
    }

    public void noNetWork() {
        noNetWork(0);
    }

    public void noNetWork(int dataSize) {
        show(noNetWorkVg, dataSize);
    }

    public void noData() {
        noData(0);
    }

    public void noData(int dataSize) {
        show(noDataVg, dataSize);
    }

    public void noDataForBind(int dataSize) {
        show(noDataVg, dataSize);
    }

    public void hide() {
        setVisibility(GONE);
        if (contentView != null) {
            contentView.setVisibility(VISIBLE);
        }
    }

    private void show(View state, int dataSize) {
        // For a list that already has rows, for example noNetWork(12) during a refresh, the rows
        // stay visible instead of being covered.
        if (dataSize > 0) {
            hide();
            return;
        }
        // Picks the panel by identity with the view passed in, so exactly one of the three is
        // visible.
        loadingVg.setVisibility(state == loadingVg ? VISIBLE : GONE);
        noNetWorkVg.setVisibility(state == noNetWorkVg ? VISIBLE : GONE);
        noDataVg.setVisibility(state == noDataVg ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(GONE);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
