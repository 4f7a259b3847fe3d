/*
 * Base fragment that inflates a subclass layout, binds it with ButterKnife, runs init and then
 * offers a lazy load: onLazyLoad fires once per view lifetime, at the first moment the view exists
 * and the user-visible hint is true. Both setUserVisibleHint and onCreateView check this through
 * isCanLoadData, since either can come first, and onDestroyView resets the flags. A touch on the
 * root view hides the keyboard, and launch and toast helpers build on the host activity.
 */
package com.rennofen.android.base.ibase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hyphenate.easeui.utils.ToastUtils;
import com.rennofen.android.base.util.BundleHelper;
import com.rennofen.android.utils.MyLogUtils;

public abstract class IBaseFragment extends Fragment {

    private Unbinder unbinder;

    private View rootView;//根布局
    //视图是否已初始化
    protected boolean isInit = false;
    //当前Fragment 是否被加载过
    protected boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getContentView(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // isInit is set before isCanLoadData so a hint that is already true when the view is
        // created triggers the load here.
        isInit = true;
        init();
        isCanLoadData();
        MyLogUtils.i(this.getClass().getSimpleName() + ":onCreateView");
        return rootView;
    }

    protected abstract int getContentView();

    protected abstract void init();

    /**
     * 用于初始化数据
     */
    protected void onLazyLoad() {
    }


    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLogUtils.i(this.getClass().getSimpleName() + ":setUserVisibleHint");
        // This can run before onCreateView, for example from a ViewPager adapter; isCanLoadData
        // then returns early and the load waits for the view.
        isCanLoadData();


    }

    /**
     * 生命周期
     */
    @Override
    public void onStart() {
        super.onStart();
        MyLogUtils.i(this.getClass().getSimpleName() + ":onStart");

    }

    @Override
    public void onStop() {
        super.onStop();
        MyLogUtils.i(this.getClass().getSimpleName() + ":onStop");
    }


    /**
     * 是否可以加载数据
     */
    private void isCanLoadData() {

        // Trace: the hint is false at creation so nothing loads; a later setUserVisibleHint(true)
        // finds isInit true and isLoad false, calls onLazyLoad and sets isLoad, and further hint
        // changes do nothing until the view is destroyed. A fragment never given a hint keeps the
        // default true and loads in onCreateView.
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint() && !isLoad) {
            onLazyLoad();
            isLoad = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        MyLogUtils.i(this.getClass().getSimpleName() + ":onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActivity() is dereferenced on every touch, so the fragment must be attached.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so the root view still handles it
                // normally after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        MyLogUtils.i(this.getClass().getSimpleName() + ":onDestroyView");
        unbinder.unbind();
        super.onDestroyView();
        // Clearing both flags after the view is gone means a recreated view loads again at its
        // next visible moment.
        isInit = false;
        isLoad = false;
    }

    public View getRootView() {
        return rootView;
    }


    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        startActivityForResult(clazz, bundle, -1);
    }

    public void startActivity(Class<? extends Activity> clazz, String key, Object value) {
        startActivityForResult(clazz, key, value, -1);
    }

    public void startActivity(Class<? extends Activity> clazz, String[] keys, Object[] values) {
        startActivityForResult(clazz, keys, values, -1);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, String key, Object value, int requestCode) {
        startActivityForResult(clazz, new String[]{key}, new Object[]{value}, requestCode);
    }

    /**
     * Keys and values become extras through BundleHelper.createIntentBundle and go to the Bundle
     * overload, where the plain-launch variants pass -1.
     */
    public void startActivityForResult(Class<? extends Activity> clazz, String[] keys, Object[] values, int requestCode) {
        this.startActivityForResult(clazz, BundleHelper.createIntentBundle(keys, values), requestCode);
    }

    protected void toast(String content) {
        ToastUtils.show(getContext(), content);
    }

    protected void toast(@StringRes int resId) {
        ToastUtils.show(getContext(), resId);
    }
}
