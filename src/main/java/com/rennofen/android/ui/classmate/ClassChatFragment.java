/*
 * Drives the class chat screen, a two-page ViewPager of a chat page and a member page, linked to a
 * TabLayout that uses custom tab views. The title bar's right button depends on the selected tab:
 * on the chat tab it opens class info, and on the member tab it toggles a sort panel whose four
 * rows reload the member list. The first time the fragment becomes visible it logs in to the chat
 * service. The login result then enables or disables the chat input through mHandler. EventBus is
 * registered when the layout id is requested and unregistered in onDestroy; its events switch
 * pages or reset the sort and refresh the members.
 */
package com.rennofen.android.ui.classmate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ClassChatPageAdapter;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassChatFragment extends BaseFragment implements Refreshable{

    @BindView(R.id.viewpager_class_chat)
    ViewPager viewpager;

    @BindView(R.id.tabview_class_chat)
    TabLayout tabview;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.selectVg)
    ViewGroup selectVg;

    @BindView(R.id.quitView)
    View quitView;
    /**
     * The four sort rows in layout order; a row's index in this list is the value passed to
     * MemberFragment.getData and stored in oldIndex.
     */
    @BindViews({R.id.mrRb, R.id.xbRb, R.id.bfRb, R.id.gxRb})
    List<LinearLayout> mRbs;

    /**
     * Resolved at the end of initData and applied only by the tab selection listener.
     */
    private int tabTextSelColor;
    private int tabTextUnSelColor;

    /**
     * Index in mRbs of the currently selected sort row; starts at 0 to match the row selected at
     * the end of initListener.
     */
    private int oldIndex = 0;

    /**
     * Both child pages are created in initData. The member page is also used by onHiddenChanged,
     * the sort rows, onRefresh and the FinishEntity event.
     */
    private ChatFragment mEaseChatFragment;
    private MemberFragment mMemberFragment;

    /**
     * Loading dialog, shown while loginHx waits for the login callback.
     */
    private GxLoadingDialog pd;

    public static ClassChatFragment newInstance() {
        Bundle args = new Bundle();

        ClassChatFragment fragment = new ClassChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getContentView() {
        // Registration happens here, when the base class asks for the layout; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.fragment_chat;
    }

    @Override protected void initView() {
        // The dialog must exist before loginHx can run, so it is created before the rest of the
        // setup.
        pd = Utils.pd(getContext());
        initData();
    }

    /**
     * 当前页面是否登录过环信
     */
    private boolean hasLogin = false;

    @Override protected void initData() {
        // The sort panel starts hidden; only the title's right button on the member tab opens it.
        selectVg.setVisibility(View.GONE);

        mMemberFragment = MemberFragment.newInstance();

        mEaseChatFragment = ChatFragment.newInstance();
        Bundle args = new Bundle();

        // The chat page reads chatType 2 and takes the class group id from UserUtils as its
        // userId.
        args.putInt("chatType", 2);

        args.putString("userId",
            UserUtils.getSingleston().huanxinGroupId);
        mEaseChatFragment.setArguments(args);

        ClassChatPageAdapter pageAdapter =
            new ClassChatPageAdapter(getChildFragmentManager(), getContext());

        // The adapter is attached before any items are added, so notifyDataSetChanged is needed
        // for the pager to see both pages. The add order fixes position 0 as chat and 1 as
        // members. The title button, onRefresh's getTabAt(1) and the 0..1 page event all rely on
        // that order.
        viewpager.setAdapter(pageAdapter);
        pageAdapter.addItem(mEaseChatFragment, "聊天");
        pageAdapter.addItem(mMemberFragment, "成员(0)");
        pageAdapter.notifyDataSetChanged();

        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the chat page.
        viewpager.setOffscreenPageLimit(2);

        // setupWithViewPager builds one tab per adapter page, so it must run after the items are
        // added; each tab's default view is then replaced with the adapter's custom view.
        tabview.setupWithViewPager(viewpager);
        for (int i = 0; i < tabview.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabview.getTabAt(i);
            if (tabAt == null) continue;
            tabAt.setCustomView(pageAdapter.getTabView(i));
        }
        tabTextSelColor =
            getResources().getColor(R.color.color_1797EB);
        tabTextUnSelColor =
            getResources().getColor(R.color.color_333333);
    }

    /**
     * On becoming visible before any login has succeeded, this logs in and loads the member list.
     * Later, it only reloads groups and conversations. hasLogin turns true only in the login
     * success callback, so after a failed login the next show tries again.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!hasLogin) {
                loginHx();
                mMemberFragment.getList();
                return;
            }
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
        }
    }

    /**
     * Message 0 enables the chat input menu and message 1 disables it. The login paths post these
     * with a 10 ms delay, so the change runs on the handler's thread, not inside the callback.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mEaseChatFragment.setInputMenuStatue(true);
                    break;
                case 1:
                    mEaseChatFragment.setInputMenuStatue(false);
                    break;
            }
        }
    };

    /**
     * 登录环信，进入聊天室
     */
    private void loginHx() {
        // Without a network connection, the input is disabled and the method returns before the
        // dialog is shown.
        if (!Utils.checkNetwork(getContext())) {
            toast(getString(R.string.net_error));
            mHandler.sendEmptyMessageDelayed(1, 10);
            return;
        }
        // With no class group id there is nothing to join, so this takes the same
        // disable-and-return path.
        if (TextUtils.isEmpty(UserUtils.getSingleston().huanxinGroupId)) {
            toast("获取班级信息失败");
            mHandler.sendEmptyMessageDelayed(1, 10);
            return;
        }
        pd.show();
        final String userName = UserUtils.getSingleston().memberKey;
        MyLogUtils.e("登录聊天服务器登录：userName：" + userName);
        // Logging out first, without unbinding the device token, means the login below starts a
        // new session for the current memberKey.
        EMClient.getInstance().logout(false);
        EMClient.getInstance().login(userName,
            UserUtils.getSingleston().huanxinPwd, new EMCallBack() {
                // On success: mark the login, close the dialog, reload groups and conversations,
                // then enable the chat input.
                @Override public void onSuccess() {
                    hasLogin = true;
                    pd.dismiss();

                    EMClient.getInstance()
                        .groupManager()
                        .loadAllGroups();
                    EMClient.getInstance()
                        .chatManager()
                        .loadAllConversations();
                    MyLogUtils.e("登录聊天服务器成功！");
                    mHandler.sendEmptyMessageDelayed(0, 10);
                }

                @Override
                public void onProgress(int progress, String status) {
                    MyLogUtils.e("登录聊天服务器====  progress:"
                        + progress + "\t\tstatus:" + status);
                }

                @Override
                public void onError(int code, String message) {
                    // On failure, the server message is shown and the input is disabled; hasLogin
                    // stays false, so a later show retries.
                    pd.dismiss();
                    MyLogUtils.e("登录聊天服务器失败！原因："
                        + message + "     code:" + code);
                    toast(message);

                    mHandler.sendEmptyMessageDelayed(1, 10);
                }
            });
    }

    @Override protected void initListener() {
        tabview.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // The keyboard is hidden on every tab change, even when the tab has no custom
                // view.
                Utils.hideIputKeyboard(getContext());
                if (tab.getCustomView() == null) return;
                TextView testView =
                    tab.getCustomView().findViewById(R.id.tv_tab_test);
                View bottom =
                    tab.getCustomView().findViewById(R.id.index_bottom);
                if (testView == null) return;
                testView.setTextColor(tabTextSelColor);
                bottom.setVisibility(View.VISIBLE);
                // The right button becomes a settings icon on the chat tab and the sort label on
                // the member tab. In both cases any open sort panel is closed.
                if (tab.getPosition() == 0) {
                    titleView.setRight1Img(R.drawable.setting, "");
                } else if (tab.getPosition() == 1) {
                    titleView.setRight1Text("排序");
                }

                selectVg.setVisibility(View.GONE);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                TextView testView =
                    tab.getCustomView().findViewById(R.id.tv_tab_test);
                View bottom =
                    tab.getCustomView().findViewById(R.id.index_bottom);
                testView.setTextColor(tabTextUnSelColor);
                bottom.setVisibility(View.INVISIBLE);
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectVg.setVisibility(View.GONE);
            }
        });
        // The back button opens the main activity and finishes the host activity.
        titleView.setLeftClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Utils.toMainActivity(getContext());
                getActivity().finish();
            }
        });
        titleView.setRightClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The same button opens ClassInfoActivity with the class key on the chat tab and
                // toggles the sort panel on the member tab.
                if (tabview.getSelectedTabPosition() == 0) {
                    ClassInfoActivity
                        .startActivity(getContext(),
                            UserUtils.getSingleston()
                                .classKey);
                } else if (tabview.getSelectedTabPosition() == 1) {
                    selectVg.setVisibility(selectVg.getVisibility() == View.GONE
                        ? View.VISIBLE : View.GONE);
                }
            }
        });

        for (int i = 0; i < mRbs.size(); i++) {
            // The loop index is copied to a final local so each row's listener keeps its own
            // position.
            final int position = i;
            mRbs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    selectVg.setVisibility(View.GONE);
                    // Keeps a single selection. For example, with oldIndex 0, clicking row 2
                    // selects row 2, deselects row 0 and sets oldIndex to 2. Clicking row 2 again
                    // only reselects it and reloads.
                    mRbs.get(position).setSelected(true);
                    if (oldIndex != position) {
                        mRbs.get(oldIndex).setSelected(false);
                        oldIndex = position;
                    }
                    mMemberFragment.getData(position);
                }
            });
        }
        // The first row starts selected, matching the initial oldIndex of 0.
        mRbs.get(0).setSelected(true);
    }

    @Override
    protected void lazyLoad() {
        // Only resets the two flags inherited from BaseFragment, and only when both are set.
        if (isViewCreated && isUiVisible) {
            isViewCreated = false;
            isUiVisible = false;
        }
    }

    /**
     * Rewrites the member tab label with the member page's current count; a count of 12 gives
     * "成员(12)". It reads tab 1's custom view, so it relies on both tabs having been set up in
     * initData.
     */
    @Override public void onRefresh() {
        if (tabview.getTabCount() > 0 && mMemberFragment != null) {
            TextView textView =
                tabview.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_test);
            textView.setText(String.format(Locale.getDefault(),
                "成员(%d)",
                mMemberFragment.getCount()));
        }
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg busMsg) {
        // The event content is cast to int and used as a page index; only 0 (chat) and 1 (members)
        // switch pages, and any other value is ignored.
        if (busMsg.type == MyBusMsg.Type.REFRESH_CLASSMEMEBER_LIST) {
            int constant = (int) busMsg.content;
            if (constant >= 0 && constant < 2) {
                viewpager.setCurrentItem(constant);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(FinishEntity finishEntity) {
        // performClick runs row 0's listener, which hides the panel, makes row 0 the only
        // selection and calls getData(0). The member page is then refreshed as well.
        if (finishEntity.refresh
            .equals("VerifyListFragment")) {
            mRbs.get(0).performClick();
            if (mMemberFragment != null) mMemberFragment.onRefresh();
        }
    }
}
