package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Stand-in for the chanven Ultra-Pull-To-Refresh fork's PtrFrameLayout (library not served): the
 * served ultra-ptr layout, with load-more for a ListView content. Once load-more is enabled, the
 * factory's footer is added under the list; when the footer comes into view (or is clicked) and
 * more pages remain, the listener is asked for more until loadMoreComplete reports the result.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {
    private ILoadMoreViewFactory loadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getContentView().setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v instanceof ListView && ((ListView) v).getLastVisiblePosition() == ((ListView) v).getCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public void setPtrHandler(final PtrDefaultHandler handler) {
        super.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        loadMoreViewFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // A footer is made only for a ListView content and only after setFooterView has given a
        // factory; without a factory nothing is added. The library also serves other list types
        // and falls back to its own default footer.
        if (enable && loadMoreView == null && loadMoreViewFactory != null && getContentView() instanceof ListView) {
            final ListView listView = (ListView) getContentView();
            loadMoreView = loadMoreViewFactory.madeLoadMoreView();
            loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    View footer = LayoutInflater.from(getContext()).inflate(layoutId, listView, false);
                    listView.addFooterView(footer, null, false);
                    return footer;
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }
        if (loadMoreView != null) {
            loadMoreView.setFooterVisibility(enable);
        }
    }

    /** Ends a load: hasMore keeps load-more going, otherwise the footer shows that all is loaded. */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            if (hasMore) {
                loadMoreView.showNormal();
            } else {
                loadMoreView.showNomore();
            }
        }
    }

    private void loadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && onLoadMoreListener != null) {
            loadingMore = true;
            if (loadMoreView != null) {
                loadMoreView.showLoading();
            }
            onLoadMoreListener.loadMore();
        }
    }
}
