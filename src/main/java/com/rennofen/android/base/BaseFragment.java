/*
 * Base fragment that inflates the subclass's layout, binds ButterKnife views, and runs initView
 * and then initListener before returning the view. lazyLoad is called both when the view is
 * created and each time the fragment is shown to the user, so it can run more than once and before
 * the view exists. Subclasses read isViewCreated and isUiVisible to decide whether to load.
 */
package com.rennofen.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class  BaseFragment extends BaseAlertFragment {

    private View rootView;
    private Unbinder unbinder;
    protected boolean isUiVisible;
    protected boolean isViewCreated;

    protected abstract int getContentView();

    public String getTitle(){
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(getContentView(),container,false);
        unbinder=ButterKnife.bind(this,rootView);
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated=true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUiVisible=true;
            lazyLoad();
        } else {
            isUiVisible=false;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super releases the bindings made in onCreateView; unbinder is non-null
        // only after onCreateView has run.
        unbinder.unbind();
        super.onDestroyView();
    }
    //======================abstract=============================
    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void lazyLoad();

    public View getRootView() {
        return rootView;
    }
}
