package com.chanven.lib.cptr.loadmore;

import android.view.View;

/**
 * Stand-in for the chanven Ultra-Pull-To-Refresh fork's ILoadMoreViewFactory (library not served):
 * makes the footer that shows the load-more state under the list.
 */
public interface ILoadMoreViewFactory {
    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {
        /** Adds the footer through the adder; a click on it asks for more. */
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();

        void showFail(Exception e);

        void setFooterVisibility(boolean isVisible);
    }

    interface FootViewAdder {
        /** Inflates the layout as a footer of the list and returns it. */
        View addFootView(int layoutId);
    }
}
