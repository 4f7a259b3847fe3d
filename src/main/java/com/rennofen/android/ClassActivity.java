/*
 * Hosts four switchable tab pages in one content frame and watches the Hyphenate chat connection
 * while the screen is open. initData schedules initTabs, which gives each tab view its icon and
 * click listener and adds one fragment per tab to the frame, or reuses a fragment found by tag.
 * onTabSelected hides the current fragment, shows the chosen one and records the choice in
 * mCurItem. Tab clicks and new intents carrying an "index" extra both go through onTabSelected. A
 * connection listener is registered in initData and removed in onDestroy.
 */
package com.rennofen.android;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.BindViews;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.ui.classmate.ClassChatFragment;
import com.rennofen.android.ui.classmate.ClassIndexFragment;
import com.rennofen.android.ui.classmate.ClassRankFragment;
import com.rennofen.android.ui.classmate.WelfareFragment;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewFinder;

import java.util.List;

public class ClassActivity extends BaseActivity {
    @BindView(R.id.mContentFl)
    FrameLayout mContentFl;
    @BindViews({R.id.classIndexTab, R.id.classChatTab, R.id.classWelfareTab, R.id.ClassRankTab})
    List<ViewGroup> mTabViews;
    /**
     * One fragment per tab, in the same order as mTabViews and mTabIcons; it stays null until
     * initTabs runs, and other methods test it to know whether the tabs exist.
     */
    private Fragment[] mTabFragments;
    /**
     * Its length sets how many tabs initTabs builds, so it must match the four bound tab views and
     * the four fragment cases.
     */
    private int[] mTabIcons = new int[]{
            R.drawable.selector_class_index,
            R.drawable.selector_chat,
            R.drawable.selector_welfare,
            R.drawable.selector_rank,
    };
    /**
     * Index of the visible tab; -1 means none yet, so the first onTabSelected has nothing to hide.
     */
    private int mCurItem = -1;
    private EMConnectionListener mConnectionListener;

    private static String[] CLASS_PAGES = new String[]{"class_main", "class_student", "class_welfare", "class_rank"};

    @Override
    protected int getContentView() {
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_class;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Falls back to the first tab when the extra is absent; the request is dropped if initTabs
        // has not run yet.
        int index = intent.getIntExtra("index", 0);
        if (mTabFragments != null) {
            onTabSelected(index);
        }
    }

    @Override
    protected void initData() {
        setResult(RESULT_OK);
        if (mTabFragments == null) {
            // Tabs are built 10 ms later through the frame's message queue, so a new intent
            // arriving before then does not switch tabs.
            mContentFl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initTabs();
                }
            }, 10);
        }
        mConnectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                // Moves handling to the UI thread before leaving the screen; only account removal
                // and login on another device send the user to the main activity, and other codes
                // are only logged.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLogUtils.e("__欢心错误码：error === " + error);
                        if (error == EMError.USER_REMOVED) {
                            Utils.toMainActivity(getContext());
                            MyLogUtils.e("帐号已经被移除");
                        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                            Utils.toMainActivity(getContext());
                            MyLogUtils.e("帐号在其他设备登录");
                        }
                    }
                });
            }

            @Override
            public void onConnected() {
            }
        };
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    @Override
    protected void onDestroy() {
        // The chat client keeps every registered listener, and this one refers to the activity, so
        // it must be removed here.
        if (mConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
            mConnectionListener = null;
        }
        super.onDestroy();
    }

    private void initTabs() {
        mTabFragments = new Fragment[mTabIcons.length];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabIcons.length; i++) {
            initTab(i, mTabIcons[i]);
            // Fragments that the manager restored under these tags are reused rather than added
            // again, so the frame does not get duplicate pages.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("db_class_activity_" + i);
            if (fragment == null) {
                switch (i) {
                    case 0:
                        fragment = ClassIndexFragment.newInstance();
                        break;
                    case 1:
                        fragment = ClassChatFragment.newInstance();
                        break;
                    case 2:
                        fragment = WelfareFragment.newInstance();
                        break;
                    case 3:
                        fragment = ClassRankFragment.newInstance();
                        break;
                }
                try {
                    transaction.add(R.id.mContentFl, fragment, "db_class_activity_" + i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the first page starts out visible; the click at the end then marks tab 0
            // selected and sets mCurItem to 0.
            if (i != 0) {
                transaction.hide(fragment);
            }
            mTabFragments[i] = fragment;
        }
        transaction.commit();

        mTabViews.get(0).performClick();
    }

    private void initTab(final int position, int res) {
        new ViewFinder(mTabViews.get(position))
                .imageView(R.id.tabIv).setImageResource(res);
        mTabViews.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabSelected(position);
            }
        });
    }

    /**
     * Example: going from tab 1 to tab 3 deselects tab 1's view, hides its fragment, selects tab
     * 3's view, shows fragment 3 and sets mCurItem to 3; choosing the current tab again does
     * nothing.
     */
    public void onTabSelected(int position) {
        if (position == mCurItem) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurItem >= 0) {
            mTabViews.get(mCurItem).setSelected(false);
            transaction.hide(mTabFragments[mCurItem]);
        }
        mTabViews.get(position).setSelected(true);
        transaction.show(mTabFragments[position]);
        // Allowing state loss lets a switch requested after the state is saved, such as one from
        // onNewIntent, go through instead of throwing.
        transaction.commitAllowingStateLoss();

        mCurItem = position;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
