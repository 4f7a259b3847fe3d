/*
 * Supplies the load-more footer through the ILoadMoreViewFactory contract, and madeLoadMoreView
 * creates a new helper on each call. The helper's init adds the footer, and the other methods
 * switch it between states. The normal and loading states show the animated GIF, while the no-more
 * and failure states hide it and show a status text instead.
 */
package com.rennofen.android.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.rennofen.android.R;
import com.rennofen.android.utils.ViewUtils;

/**
 * 加载更多的底部视图
 */

public class MyClassLoadMoreFootView implements ILoadMoreViewFactory {

    /**
     * May be null or empty, in which case showNomore falls back to the default text.
     */
    private String noMoreMessage;


    public MyClassLoadMoreFootView(String noMoreMessage) {
        this.noMoreMessage = noMoreMessage;
    }

    public MyClassLoadMoreFootView() {
        noMoreMessage = "已经加载完毕";
    }

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new MyLoadMoreHelper();
    }

    private class MyLoadMoreHelper implements ILoadMoreView {

        protected View footerView;
        private GifView loadingGif;
        private TextView statueTv;

        @Override
        public void init(FootViewAdder adder, View.OnClickListener onClickLoadMoreListener) {

            // Inflates and attaches the footer through the adder. The other methods use the views
            // found here, so they rely on init having run first.
            footerView = adder.addFootView(R.layout.loadmore_view);
            loadingGif = (GifView) footerView.findViewById(R.id.loadingGif);
            statueTv = (TextView) footerView.findViewById(R.id.statueTv);

            showNormal();
        }

        @Override
        public void showNormal() {
            ViewUtils.visible(loadingGif);
            ViewUtils.gone(statueTv);
        }

        @Override
        public void showNomore() {
            ViewUtils.gone(loadingGif);
            ViewUtils.visible(statueTv);

            // The fallback covers a message passed as null or empty to the one-argument
            // constructor.
            statueTv.setText(TextUtils.isEmpty(noMoreMessage) ? "已经加载完毕" : noMoreMessage);
        }

        @Override
        public void showLoading() {
            ViewUtils.visible(loadingGif);
            ViewUtils.gone(statueTv);
        }

        @Override
        public void showFail(Exception exception) {
            ViewUtils.gone(loadingGif);
            ViewUtils.visible(statueTv);
            // Fixed text, whatever exception is passed in.
            statueTv.setText("加载失败，请稍后重试");
        }

        @Override
        public void setFooterVisibility(boolean visibility) {
            footerView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }
}
