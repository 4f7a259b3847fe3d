/*
 * Status panel that inflates load_more_view and shows one of four panels (loading, no data, no
 * network, none) at a time by switching their visibility. It starts in the loading state, since
 * the constructor calls loading() after finding the views. setNoData and setHide return this so
 * they can be chained with other calls.
 */
package com.rennofen.android.widget.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennofen.android.R;

public class LoadView extends LinearLayout {

    /**
     * 空视图状态
     */
    public enum EmptyState{
        /**
         * One entry per panel, matching the four show methods below.
         */
        noData, //无数据
        noNetWork, //无网络
        loading, //加载中
        none,
    }

    private View llNoNetWork;
    private View llNoData;
    private View llLoading;
    private View llNone;
    private View viewHintLeft;
    private View viewHintRight;
    private TextView tvNoData;

    public LoadView(Context context) {
        this(context,null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        loading();
    }

    private void initView() {
       // Inflated straight into this LinearLayout, so all four panels are its children.
       View view = View.inflate(getContext(), R.layout.load_more_view,this);
        llNoNetWork = view.findViewById(R.id.llNoNetwork);
        llNoData = view.findViewById(R.id.llNoData);
        llLoading = view.findViewById(R.id.llLoading);
        llNone = view.findViewById(R.id.llNone);

        viewHintLeft = view.findViewById(R.id.viewHintLeft);
        viewHintRight = view.findViewById(R.id.viewHintRight);

        tvNoData = ((TextView) view.findViewById(R.id.tvNoData));
    }

    /**
     * 显示无数据
     */
    public void noData() {
        // Each state method hides every panel it does not show, llNone included.
        llNone.setVisibility(GONE);
        llNoNetWork.setVisibility(GONE);
        llLoading.setVisibility(GONE);
        llNoData.setVisibility(VISIBLE);
    }

    /**
     * 显示加载中
     */
    public void loading() {
        llNoNetWork.setVisibility(GONE);
        llNoData.setVisibility(GONE);
        llNone.setVisibility(GONE);
        llLoading.setVisibility(VISIBLE);
    }

    /**
     * 显示无网络
     */
    public void noNetWork() {
        llLoading.setVisibility(GONE);
        llNoData.setVisibility(GONE);
        llNone.setVisibility(GONE);
        llNoNetWork.setVisibility(VISIBLE);
    }

    /**
     * 显示无内容
     */
    public void none() {
        llLoading.setVisibility(GONE);
        llNoData.setVisibility(GONE);
        llNoNetWork.setVisibility(GONE);
        llNone.setVisibility(VISIBLE);
    }


    /**
     * 设置无数据显示的文字
     */
    public LoadView setNoData(String text){
        // Also makes the two hint views INVISIBLE, so they keep their space but are not drawn.
        tvNoData.setText(text);
        viewHintLeft.setVisibility(View.INVISIBLE);
        viewHintRight.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 隐藏
     */
    public LoadView setHide(){
        // INVISIBLE rather than GONE, so the view keeps the height of its panels while showing
        // none of them.
        llLoading.setVisibility(INVISIBLE);
        llNoData.setVisibility(INVISIBLE);
        llNoNetWork.setVisibility(INVISIBLE);
        llNone.setVisibility(INVISIBLE);
        return this;
    }
}
