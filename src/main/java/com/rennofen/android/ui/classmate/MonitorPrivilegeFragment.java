/*
 * Fragment that inflates the monitor-privilege layout and keeps a reference to its host activity.
 * It also keeps the host as a title-refresh callback when the host implements that interface.
 * Setup is split across the lifecycle: view work runs in onViewCreated, and data and listener
 * setup run later in onActivityCreated.
 */
package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.android.R;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.receiver.RefreshTitleViewInterface;

public class MonitorPrivilegeFragment extends NoFragment {
    private View rootView;
    private FragmentActivity activity;
    private RefreshTitleViewInterface mRefreshTitleViewInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // The instanceof check leaves mRefreshTitleViewInterface null for hosts that do not
        // implement the interface, so any later use must handle null.
        if (getActivity() instanceof RefreshTitleViewInterface) {
            mRefreshTitleViewInterface = (RefreshTitleViewInterface) getActivity();
        }
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_monitor_privilege, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is loaded before listeners are attached, both after the activity exists.
        initData();
        initListener();
    }

    private void initView() {

    }

    private void initData() {

    }

    private void initListener() {

    }
}
