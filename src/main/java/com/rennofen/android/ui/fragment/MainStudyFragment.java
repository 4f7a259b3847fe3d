/*
 * Hosts two child fragments, a study list and a download list, in one container and switches
 * between them with a radio group. The children are created the first time this fragment becomes
 * visible through onHiddenChanged, not when it is created. Every time it is shown, it posts an
 * UPDATE_COURSE_LIMIT event and refreshes the study list. A permission result for request code 11
 * either refreshes the download list or falls back to the study tab.
 */
package com.rennofen.android.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.utils.MyBusMsg;

import org.greenrobot.eventbus.EventBus;

public class MainStudyFragment extends IBaseFragment {

    /**
     * The request code that onRequestPermissionsResult reacts to. Results for any other code are
     * ignored here.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 11;
    @BindView(R.id.mRadioGroup)
    RadioGroup mRadioGroup;

    private StudyFragment2 studyFragment;
    private DownLoadFragment mDownLoadFragment;

    /**
     * True until the fragment is first shown. It guards the one-time creation and adding of both
     * child fragments.
     */
    private boolean isFirst = true;

    public static MainStudyFragment newInstance() {
        // The arguments bundle stays empty and exists only so that getArguments() is not null.
        Bundle args = new Bundle();
        MainStudyFragment fragment = new MainStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_study;
    }

    @Override
    protected void init() {
        // The listener relies on both children existing. They are created in the first
        // onHiddenChanged(false), so tab switches only work after that.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.studyRb) {
                    // commitAllowingStateLoss lets the switch go through even after the fragment's
                    // state has been saved.
                    getChildFragmentManager().beginTransaction().hide(mDownLoadFragment).show(studyFragment).commitAllowingStateLoss();
                } else {
                    // Choosing the download tab posts the same event that showing this fragment
                    // posts, and does so before that tab is shown.
                    EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
                    getChildFragmentManager().beginTransaction().hide(studyFragment).show(mDownLoadFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does any work. Hiding does nothing here.
        if (!hidden) {
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
            // Both children go into the same container. Hiding the download fragment right away
            // leaves the study fragment visible, and checking studyRb keeps the radio group in
            // step with what is shown.
            if (isFirst) {
                studyFragment = StudyFragment2.newInstance();
                mDownLoadFragment = DownLoadFragment.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.mainContentFl, studyFragment, "fragment_study");
                transaction.add(R.id.mainContentFl, mDownLoadFragment, "fragment_download");
                transaction.hide(mDownLoadFragment).show(studyFragment).commitAllowingStateLoss();
                mRadioGroup.check(R.id.studyRb);
                isFirst = false;
            }
            // needAlert() returns true only once, until the "rennofen" prefs are cleared, so the
            // alert dialog appears on the first show only.
            if (needAlert()) {
                DownloadAlertFragment.newInstance().show(getFragmentManager(), null);
            }
            // studyFragment is non-null here because the isFirst block has already run on the
            // first show.
            studyFragment.onRefresh();
        }

    }

    /**
     * Returns true only on the first call while the "needAlert" flag in prefs "rennofen" is
     * unset. That call stores false.
     */
    private boolean needAlert(){
        SharedPreferences sp = getActivity().getSharedPreferences("rennofen", Context.MODE_PRIVATE);
        boolean flag = sp.getBoolean("needAlert",true);
        if(flag){
            sp.edit().putBoolean("needAlert",false).apply();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // An empty array means the request was cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDownLoadFragment.onRefresh();
                // init() installs a new checked-change listener on the radio group, which replaces
                // the one set earlier.
                init();
            } else {
                // On denial or cancellation, a toast asks for the storage permission and the study
                // tab is selected again.
                toast("数学加需要存储权限，请前往设置");
                mRadioGroup.check(R.id.studyRb);
            }
        }
    }
}
