/*
 * Drives the main course screen: a header showing the user's avatar, name and member label, the
 * chosen grade and textbook edition, a rotating strip of today's live classes, and a tabbed pager
 * with one course list per course type. init() builds the pager, fills the header from UserUtils,
 * and starts two server requests whose callbacks refresh the header and the live strip. Grade and
 * edition choices, from the picker dialog or from the stored user grade, flow through
 * onSelectGradeIndex and reach other screens as a CHANGE_GRADEID EventBus message. The fragment
 * registers on EventBus in init and unregisters in onDestroyView, and a LOGIN event rebuilds the
 * pager and header.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.hyphenate.easeui.utils.ToastUtils;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.Book;
import com.rennofen.android.entity.TodayLivingEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.receiver.MainClassOnTabInter;
import com.rennofen.android.ui.LivingListActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCourseFragment2 extends IBaseFragment implements NewSelectGradeDialog.NewSelectGradeInterface {

    @BindView(R.id.toolIv)
    ImageView toolIv;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.gradeNameTv)
    TextView gradeNameTv;
    @BindView(R.id.bookNameTv)
    TextView bookNameTv;
    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.actionIv)
    ImageView actionIv;

    @BindView(R.id.mViewFlipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.mTablayout)
    SlidingTabLayout mTablayout;
    @BindView(R.id.topVg)
    ViewGroup topVg;
    @BindView(R.id.selectGradeVg)
    ViewGroup selectGradeVg;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.mViewpage)
    ViewPager mViewpage;
    @BindView(R.id.livingVg)
    ViewGroup livingVg;
    @BindView(R.id.nolivingIv)
    ImageView nolivingIv;
    @BindView(R.id.livingIma)
    ImageView livingIma;


    @BindArray(R.array.main_grade_new)
    String[] gradeNames;
    @BindArray(R.array.main_grade_int_new)
    int[] gradeIds;
    @BindArray(R.array.main_course_type)
    String[] courseTypeNames;
    @BindArray(R.array.main_course_typeid)
    int[] courseTypeIds;

    /**
     * Today's live classes from the last successful request; it is replaced wholesale on each
     * response, and the flipper children and the Handler both index against its size.
     */
    private List<TodayLivingEntity> array = new ArrayList();
    /**
     * Makes the stored user grade apply only once. It is set by selectGradeId and reset by a LOGIN
     * event, so later profile refreshes do not override a grade the user picked by hand.
     */
    private boolean hasShowCourseFlag = false;
    private GxLoadingDialog pd;
    /**
     * The grade and edition picker. It is created in init before initUser runs, because initUser
     * calls setCurrIndex on it in both the logged-in and logged-out branches.
     */
    private NewSelectGradeDialog mPickerView;
    /**
     * Set in onAttach only when the host activity implements the tab interface; it stays null
     * otherwise, so the header clicks then do nothing.
     */
    private MainClassOnTabInter mListener;


    public static MainCourseFragment2 newInstance() {
        Bundle args = new Bundle();
        MainCourseFragment2 fragment = new MainCourseFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_course3;
    }


    /**
     * Advances the live-class flipper on message 0. From the last child it wraps to child 0, and
     * it reposts itself every 5000 ms only while there are at least two items. With one item, the
     * first message (sent 3000 ms after addFilViews) just re-selects child 0 and the cycle stops.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mViewFlipper.getDisplayedChild() == array.size() - 1) {
                    mViewFlipper.setDisplayedChild(0);
                } else {
                    mViewFlipper.showNext();
                }
                if (array.size() > 1) {
                    sendMessageDelayed(Message.obtain(msg), 5000);
                }
            }

        }
    };

    @Override
    protected void init() {
        // Runs its steps in a fixed order: the picker must exist before initUser, and the pager is
        // built before any CHANGE_GRADEID message is posted.
        pd = Utils.pd(getContext());
        EventBus.getDefault().register(this);
        mPickerView = NewSelectGradeDialog.newInstance(gradeNames);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Passes whether the app bar is fully expanded (offset 0) to ViewUtils.gone, so
                // the status-bar-height spacer toggles as the bar collapses and expands.
                ViewUtils.gone(toolIv, verticalOffset == 0);
            }
        });
        toolIv.getLayoutParams().height = UIUtils.getStatusBarHeight(getActivity());
        initPage();
        initUser();
        getUserData();
        getLivingList();
    }

    /**
     * Shows the grade at index in gradeNames and syncs the picker. A null book is replaced by the
     * user's default edition: a default edition id of 0 becomes 1, and an empty default name
     * becomes a fixed fallback name. The matching entry from gradeIds and the edition id are then
     * posted as CHANGE_GRADEID, for example {gradeId: gradeIds[3], bookId: 1}.
     */
    private void onSelectGradeIndex(int index, Book book) {
        gradeNameTv.setText(gradeNames[index]);
        if (book == null) {
            book = new Book();
            book.setEditionId(UserUtils.getSingleston().defaultEditionId == 0 ? 1 : UserUtils.getSingleston().defaultEditionId);
            book.setEditionName(TextUtils.isEmpty(UserUtils.getSingleston().defaultEdition) ? "人教版" : UserUtils.getSingleston().defaultEdition);
        }
        bookNameTv.setText(book.getEditionName());
        mPickerView.setCurrIndex(index, book);
        Map<String, Integer> map = new HashMap();
        map.put("gradeId", gradeIds[index]);
        map.put("bookId", book.getEditionId());
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CHANGE_GRADEID, map));
    }


    /**
     * On a "success" status, replaces array and rebuilds the flipper, or hides the strip when the
     * list is empty. Any other status, and any network failure, hides the strip; failures also
     * raise an alert with the network code.
     */
    private void getLivingList() {
        ApiAll.getTodayLivingList(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                if (responseEntity.status.equals("success")) {
                    array = JsonUtils.getArray(responseEntity.result, TodayLivingEntity.class);
                    if (array.size() > 0) {
                        showLivingVg(true);
                        addFilViews();
                    } else {
                        showLivingVg(false);
                    }

                } else {
                    showLivingVg(false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                showLivingVg(false);
                MyLogUtils.e("___今日直播列表：" + info.getRetDetail());
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * Hiding the strip also removes pending message 0, so the Handler never flips an invisible or
     * emptied flipper.
     */
    private void showLivingVg(boolean show) {
        if (show) {
            ViewUtils.visible(livingIma, livingVg);
            ViewUtils.gone(nolivingIv);
        } else {
            mHandler.removeMessages(0);
            ViewUtils.gone(livingIma, livingVg);
            ViewUtils.visible(nolivingIv);
        }
    }

    /**
     * Rebuilds one flipper child per live class; tapping any child opens the live list screen. One
     * item gets an effectively infinite flip interval and no animations. The view is reset to
     * child 0 before the first advance is scheduled, and earlier message-0 posts are removed first
     * so only one rotation chain runs.
     */
    private void addFilViews() {
        mViewFlipper.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_living, null);
            ImageView livingIv = convertView.findViewById(R.id.livingIv);
            ViewGroup currLivingVg = convertView.findViewById(R.id.currLivingVg);
            TextView titleTv = convertView.findViewById(R.id.titleTv);
            TextView typeTv = convertView.findViewById(R.id.typeTv);
            TextView timeTv = convertView.findViewById(R.id.timeTv);
            TextView teacherTv = convertView.findViewById(R.id.teacherTv);
            GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(array.get(i).backgroundImage), livingIv, R.drawable.defult_teache_circle, R.drawable.defult_teache_circle);

            titleTv.setText(array.get(i).courseName);
            typeTv.setText(array.get(i).sectionName);
            teacherTv.setText(String.format("老师：%s", array.get(i).teacherName));
            timeTv.setText(String.format("%s-%s", array.get(i).beginTime, array.get(i).endTime));
            currLivingVg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(LivingListActivity.class);
                }
            });
            mViewFlipper.addView(convertView);
        }
        mViewFlipper.setFlipInterval(array.size() == 1 ? Integer.MAX_VALUE : 5000);

        if (array.size() > 1) {
            mViewFlipper.setInAnimation(getContext(), R.anim.in_bottomtop);
            mViewFlipper.setOutAnimation(getContext(), R.anim.out_bottomtop);
        } else {
            mViewFlipper.setInAnimation(null);
            mViewFlipper.setOutAnimation(null);
        }
        if (mViewFlipper.getDisplayedChild() != 0) {
            mViewFlipper.setDisplayedChild(0);
        }
        mHandler.removeMessages(0);
        if (array.size() > 0) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Builds one CourseListFragment2 tab per course type. courseTypeNames and courseTypeIds are
     * read by the same index, so both arrays must be the same length. A LOGIN event calls this
     * again to rebuild the tabs.
     */
    private void initPage() {
        MyVpAdapter adapter = new MyVpAdapter(getChildFragmentManager());
        for (int i = 0; i < courseTypeNames.length; i++) {
            adapter.addFragment(CourseListFragment2.newInstance(courseTypeIds[i]), courseTypeNames[i]);
        }
        mViewpage.setAdapter(adapter);
        mViewpage.setOffscreenPageLimit(gradeNames.length);
        mTablayout.setViewPager(mViewpage);
        mTablayout.setCurrentTab(0);
    }


    /**
     * When logged in, shows the member label instead of the login icon, fills the header from the
     * saved user, and applies the stored grade once if it is non-zero. When logged out, shows
     * guest defaults and resets the picker to index 0 with no book.
     */
    private void initUser() {
        if (UserUtils.isLogin()) {
            ViewUtils.gone(actionIv);
            ViewUtils.visible(actionTv);
            initLoginUI();
            if (hasShowCourseFlag == false && UserUtils.isLogin() && UserUtils.getSingleston().gradeId != 0) {
                selectGradeId(UserUtils.getSingleston().gradeId);
            }
        } else {
            ViewUtils.visible(actionIv);
            ViewUtils.gone(actionTv);
            initUnloginUI();
            mPickerView.setCurrIndex(0, null);
        }

    }

    /**
     * Maps a stored grade id to a picker index: 0 to 2 go to index 0, 10 to 12 go to index 8, and
     * anything else to gradeId minus 2 (for example 5 becomes index 3). The result must lie within
     * gradeNames.
     */
    private void selectGradeId(int gradeId) {

        switch (gradeId) {
            case 0:
            case 1:
            case 2://一到三年级
                onLoginSelect(0, null);
                break;
            case 10:
            case 11:
            case 12:
                onLoginSelect(8, null);
                break;
            default://四到九年级
                onLoginSelect(gradeId - 2, null);
                break;
        }
        hasShowCourseFlag = true;
    }

    private void initLoginUI() {
        //头像
        GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(UserUtils.getSingleston().headImgPath), headIv, R.drawable.default_head, R.drawable.default_head);
        //用户名
        nameTv.setText(UserUtils.getSingleston().nickname);
        //用户等级
        if (UserUtils.getSingleston().isAnnualFeeMember) {
            // Membership label: the annual-fee flag is checked before the plain member flag, so a
            // user with both gets the first label. A user with neither gets an empty label.
            actionTv.setText("金牌会员");
        } else if (UserUtils.getSingleston().isMember) {
            actionTv.setText("银牌会员");
        } else {
            actionTv.setText("");
        }
    }

    private void initUnloginUI() {
        headIv.setImageResource(R.drawable.default_head);
        nameTv.setText("游客");//昵称
        actionIv.setImageResource(R.drawable.main_course_login);//右上角登录按钮
        gradeNameTv.setText(gradeNames[0]);//年级
    }


    /**
     * Going hidden with live items clears every pending Handler message, so the rotation stops.
     * Becoming visible again reloads the user and live list, expands the app bar, and posts
     * UPDATE_MAIN_COURSE.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (array != null && array.size() > 0 && hidden == true) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (hidden == false) {
            getUserData();
            getLivingList();
            mAppBarLayout.setExpanded(true);
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_MAIN_COURSE, null));
        }
    }

    /**
     * Does nothing when logged out. On success the fetched user is saved first and initUser then
     * re-reads it from UserUtils, so the header reflects the new data. A 401 failure sends the
     * user to login.
     */
    private void getUserData() {
        if (!UserUtils.isLogin()) {
            return;
        }
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity base = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (base.status.equals("success")) {
                    User user = JsonUtils.getObject(base.result, User.class);
                    UserUtils.saveUserBean(user);
                    initUser();
                } else {
                    ToastUtils.show(getContext(), base.message);
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getActivity(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the Handler queue so no flip message reaches the flipper after the view is gone.
        // It also unregisters from EventBus, pairing with the register call in init.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 1000;// 事件间隔

    @OnClick({R.id.actionIv, R.id.headIv, R.id.nameTv, R.id.tolivingTv, R.id.selectGradeVg})
    public void onViewClicked(View view) {
        // Ignores any click that arrives within 1000 ms of the previous accepted click, across all
        // five bound views.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.selectGradeVg:
                // Opens the picker after a 100 ms delay via showSelectDialog, which fetches the
                // edition list before showing the dialog.
                selectGradeVg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSelectDialog();
                    }
                }, 100);

                break;
            case R.id.actionIv:
                if (!UserUtils.isLogin()) {
                    Utils.onLogin(getContext());
                } else {
                    Utils.toSupperList(getActivity());
                }
                break;
            case R.id.headIv:
            case R.id.nameTv:
                // Index 4 is passed to the host activity's tab interface when the avatar or the
                // name is tapped.
                if (mListener != null)
                    mListener.onTabInter(4);
                break;
            case R.id.tolivingTv:
                startActivity(LivingListActivity.class);
                break;
        }
    }

    /**
     * An "error" status shows the server message and leaves the dialog closed. Otherwise the
     * dialog is shown first and then given the fetched books. A 401 failure sends the user to
     * login.
     */
    private void showSelectDialog() {
        ApiAll.getTextBookVersion(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity base = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("___获取教材版本 " + base.message);
                if (base.status.equals("error")) {
                    toast(base.message);
                    return;
                }
                ArrayList<Book> books = (ArrayList) JsonUtils.getArray(base.result, Book.class);
                mPickerView.show(getChildFragmentManager(), null);
                mPickerView.setBooks(books);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getActivity(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * Runs on the main thread. LOGIN clears the once-only grade flag and rebuilds the tabs and
     * header before re-fetching the user. ADD_COURSE collapses the app bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        if (msg.type == MyBusMsg.Type.LOGIN) {
            hasShowCourseFlag = false;
            initPage();
            initUser();
            getUserData();
        } else if (msg.type == MyBusMsg.Type.ADD_COURSE) {
            mAppBarLayout.setExpanded(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainClassOnTabInter) {
            mListener = (MainClassOnTabInter) activity;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onLoginSelect(int position, Book book) {
        onSelectGradeIndex(position, book);
    }

}
