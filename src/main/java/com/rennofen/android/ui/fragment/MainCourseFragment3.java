/*
 * Shows the course home screen: a header with the user's avatar, name and badge, a grade picker, a
 * rotating card list of today's live lessons, and a tabbed pager of course-list pages. init builds
 * the pages, fills the header and starts two network requests, one for the user record and one for
 * the live lessons. The live list is parsed into array, turned into ViewFlipper children, and then
 * advanced by mHandler on a timer. EventBus ties things together: picking a grade broadcasts a
 * CHANGE_GRADEID message, and this class reacts to LOGIN and ADD_COURSE messages. Registration in
 * init is undone in onDestroyView.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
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
import com.rennofen.android.entity.TodayLivingEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.receiver.MainClassOnTabInter;
import com.rennofen.android.receiver.SelectGradeInterface;
import com.rennofen.android.ui.LivingListActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCourseFragment3 extends IBaseFragment implements SelectGradeInterface {
    /**
     * The grade arrays are parallel and indexed by the same picker position, as are the two
     * course-type arrays, so each pair must have matching lengths.
     */
    @BindArray(R.array.main_grade_new)
    String[] gradeNames;
    @BindArray(R.array.main_grade_int_new)
    int[] gradeIds;
    @BindArray(R.array.main_course_type_new)
    String[] courseTypeNames;
    @BindArray(R.array.main_course_typeid_new)
    int[] courseTypeIds;

    @BindView(R.id.toolIv)
    ImageView toolIv;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.gradeNameTv)
    TextView gradeNameTv;
    @BindView(R.id.actionIv)
    ImageView actionIv;
    @BindView(R.id.mViewFlipper)
    ViewFlipper mViewFlipper;
    @BindView(R.id.mTablayout)
    SlidingTabLayout mTablayout;
    @BindView(R.id.topVg)
    ViewGroup topVg;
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


    /**
     * Set only when the host activity implements MainClassOnTabInter; otherwise it stays null and
     * head or name clicks do nothing.
     */
    private MainClassOnTabInter mListener;
    //无限循环FilpView
    private List<TodayLivingEntity>array=new ArrayList<>();

    //选择年级弹出框
    private SelectGradeDialog mPickerView;


    /**
     * The arguments bundle is empty; no configuration is passed in.
     */
    public static MainCourseFragment3 newInstance() {
        Bundle args = new Bundle();
        MainCourseFragment3 fragment = new MainCourseFragment3();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_main_course2;
    }

    @Override
    protected void init() {
        // Registration happens here and is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                                     @Override
                                                     public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                                         // Receives whether the app bar offset is 0, that is,
                                                         // fully expanded, and passes that as the condition
                                                         // for hiding the status-bar spacer.
                                                         ViewUtils.gone(toolIv,i == 0);
                                                     }
                                                 }
        );
        // The dialog has to exist before initUser runs below, because initUser calls setCurrIndex
        // on it in both branches.
        mPickerView = SelectGradeDialog.newInstance(gradeNames);

        // Sizes the spacer to the status bar so the header content sits below it.
        toolIv.getLayoutParams().height= UIUtils.getStatusBarHeight(getActivity());

        initPage();
        initUser();
        getUserData();
        getLivingList();
    }

    /**
     * The wheel position selects both the label text and the id that is broadcast. For example,
     * position 3 shows gradeNames[3] and posts gradeIds[3]. It also moves the picker so the dialog
     * reopens on the same entry.
     */
    private void onSelectGradeIndex(int wheel){
        gradeNameTv.setText(gradeNames[wheel]);
        mPickerView.setCurrIndex(wheel);
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CHANGE_GRADEID,gradeIds[wheel]));
    }
    private void getLivingList() {
        ApiAll.getTodayLivingList(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // Only a "success" status with a non-empty result shows the live area; any other
                // status, an empty list, or a network failure shows the empty-state image instead.
                if (object.status.equals("success")) {
                    // array is replaced before addFilViews runs, because both addFilViews and
                    // mHandler read its size to decide how many children there are and when to
                    // wrap.
                    array = JsonUtils.getArray(object.result, TodayLivingEntity.class);
                    if (array.size()>0){
                        showLivingVg(true);
                        addFilViews();
                    }else {
                        showLivingVg(false);
                    }
                } else {
                    showLivingVg(false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                showLivingVg(false);
                MyLogUtils.e("___今日直播列表："+info.getRetDetail());
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    private void showLivingVg(boolean isShow){
        if (isShow){
            ViewUtils.visible(livingIma,livingVg);
            ViewUtils.gone(nolivingIv);
        }
        else {
            // Drops any pending advance message, so the flipper stops cycling while the live area
            // is hidden.
            mHandler.removeMessages(0);
            ViewUtils.gone(livingIma,livingVg);
            ViewUtils.visible(nolivingIv);
        }
    }
    private void addFilViews() {
        // Children are rebuilt from scratch on each refresh, so calling this repeatedly does not
        // pile up duplicate cards.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < array.size(); i++) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.item_living, null);
            ImageView livingIv= (ImageView) view.findViewById(R.id.livingIv);
            ViewGroup currLivingVg= (ViewGroup) view.findViewById(R.id.currLivingVg);
            TextView titleTv= (TextView) view.findViewById(R.id.titleTv);
            TextView typeTv= (TextView) view.findViewById(R.id.typeTv);
            TextView timeTv= (TextView) view.findViewById(R.id.timeTv);
            TextView teacherTv= (TextView) view.findViewById(R.id.teacherTv);

            GlideUtils.loadImageViewCircleing(
                    getContext(), Utils.imageUrl(array.get(i).backgroundImage), livingIv,
                    R.drawable.defult_teache_circle, R.drawable.defult_teache_circle);

            titleTv.setText(array.get(i).courseName);
            typeTv.setText(array.get(i).sectionName);
            teacherTv.setText(String.format("老师：%s", array.get(i).teacherName));
            timeTv.setText(String.format("%s-%s", array.get(i).beginTime,array.get(i).endTime));
            // Every card opens the same live-list screen; the clicked item is not passed along.
            currLivingVg.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    startActivity(LivingListActivity.class);
                }
            });
            mViewFlipper.addView(view);

        }
        // With a single item, the interval is set to Integer.MAX_VALUE so the flipper's own
        // interval never moves it; otherwise it is 5000 ms.
        mViewFlipper.setFlipInterval(array.size() ==1?Integer.MAX_VALUE :5000);
        if (array.size() > 1) {
            mViewFlipper.setInAnimation(getContext(), R.anim.in_bottomtop);
            mViewFlipper.setOutAnimation(getContext(), R.anim.out_bottomtop);
        } else {
            mViewFlipper.setInAnimation(null);
            mViewFlipper.setOutAnimation(null);
        }
        // Restarts from the first card. Without this, a refresh with fewer items could leave the
        // displayed index past the new last child.
        if (mViewFlipper.getDisplayedChild() != 0) {
            mViewFlipper.setDisplayedChild(0);
        }
        // Clears the previous schedule first so that two refreshes do not run two timers. The
        // first advance comes after 3 s, and later ones every 5 s. With 3 items: child 1 at 3 s,
        // child 2 at 8 s, and back to child 0 at 13 s.
        mHandler.removeMessages(0);
        if (array.size() > 0) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Drives the flipper by hand using message code 0. The message is cancelled in showLivingVg,
     * onHiddenChanged and onDestroyView.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Wraps to the first child after the last one instead of relying on showNext.
                    // With one item, it simply stays on child 0.
                    if (mViewFlipper.getDisplayedChild() == array.size() - 1) {
                        mViewFlipper.setDisplayedChild(0);
                    } else {
                        mViewFlipper.showNext();
                    }
                    if (array.size() > 1) {
                        // Re-posts a copy, because the looper recycles msg once this method
                        // returns. With one item, no further message is scheduled.
                        sendMessageDelayed(Message.obtain(msg), 5000);
                    }

                    break;

            }

        }
    };

    /**
     * Adds one CourseListFragment per course type, using the id at the same index as the tab
     * title. It uses the child fragment manager because the pages live inside this fragment.
     */
    private void initPage() {
        MyVpAdapter adapter = new MyVpAdapter(getChildFragmentManager());
        for (int i = 0; i < courseTypeNames.length; i++) {
            adapter.addFragment(CourseListFragment.newInstance(courseTypeIds[i]), courseTypeNames[i]);
        }
        mViewpage.setAdapter(adapter);
        mViewpage.setOffscreenPageLimit(gradeNames.length);
        mTablayout.setViewPager(mViewpage);
        mTablayout.setCurrentTab(0);
    }


    /**
     * Logged-in users get their stored grade mapped to a picker position. Guests get the first
     * grade and a default header.
     */
    private void initUser() {
        if (UserUtils.isLogin()) {
            initLoginUI();
            if (UserUtils.isLogin() && UserUtils.getSingleston().gradeId != 0) {
                // gradeId 1 or 2 maps to position 0, and 10 to 12 map to position 8. Any other id
                // maps to gradeId minus 2, so gradeId 5 selects position 3. A gradeId of 0 skips
                // the selection, leaving the label unchanged.
                switch (UserUtils.getSingleston().gradeId) {
                    case 0:
                    case 1:
                    case 2:
                        onSelectGradeIndex(0);
                        break;
                    case 10:
                    case 11:
                    case 12:
                        onSelectGradeIndex(8);
                        break;
                    default:
                        onSelectGradeIndex(UserUtils.getSingleston().gradeId-2);
                        break;
                }
            }
        } else {
            initUnloginUI();
            mPickerView.setCurrIndex(0);
        }
    }

    /**
     * The badge checks the annual-fee flag first, so a user who has both flags gets the annual-fee
     * icon.
     */
    private void initLoginUI() {
        GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(UserUtils.getSingleston().headImgPath), headIv, R.drawable.default_head, R.drawable.default_head);
        nameTv.setText(UserUtils.getSingleston().nickname);

        if (UserUtils.getSingleston().isAnnualFeeMember) {
            actionIv.setImageResource(R.drawable.arrow_jin);
        } else if (UserUtils.getSingleston().isMember) {
            actionIv.setImageResource(R.drawable.arrow_yin);
        } else {
            actionIv.setImageResource(R.drawable.arrow_sj);
        }
    }

    /**
     * Also resets the grade label to the first entry, matching the picker index set in initUser.
     */
    private void initUnloginUI() {
        headIv.setImageResource(R.drawable.default_head);
        nameTv.setText("游客");
        actionIv.setImageResource(R.drawable.main_course_login);
        gradeNameTv.setText(gradeNames[0]);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, removes every callback and message from mHandler, but only when there are cards
        // to cycle.
        if (array != null && array.size() > 0 && hidden) {
            mHandler.removeCallbacksAndMessages(null);

        }
        // Each time the fragment is shown, it reloads the user and the live list, re-expands the
        // app bar, and tells listeners to refresh the course pages.
        if (!hidden) {
            getUserData();
            getLivingList();
            mAppBarLayout.setExpanded(true);
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_MAIN_COURSE, null));
        }
    }

    private void getUserData() {
        // Guests skip the request entirely, so their header stays as initUnloginUI left it.
        if (!UserUtils.isLogin()) return;
        ApiAll.getUserInfoDetail(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (object.status.equals("success")) {
                    // The fresh record is stored before initLoginUI runs, because initLoginUI
                    // reads its values back from UserUtils.
                    UserUtils.saveUserBean(JsonUtils.getObject(object.result, User.class));
                    initLoginUI();
                } else {
                    ToastUtils.show(getContext(), object.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only a failure that Utils.is401 accepts leads to the login flow; other failures
                // are ignored.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before the views go away; otherwise a pending message would call into a
        // flipper that is no longer attached.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches all header clicks by view id.
     */
    @OnClick({R.id.actionIv, R.id.selectGradeVg, R.id.headIv, R.id.nameTv, R.id.tolivingTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.actionIv:
                if (!UserUtils.isLogin()) {
                    Utils.onLogin(getContext());
                } else {
                    Utils.toSupperList(getActivity());
                }
                break;
            case R.id.selectGradeVg:
                mPickerView.show(getChildFragmentManager(),null);
                break;
            case R.id.headIv:
            case R.id.nameTv:
                // Tab index 4 is passed to the host, which must implement MainClassOnTabInter for
                // this to do anything.
                if (mListener != null) mListener.onTabInter(4);
                break;
            case R.id.tolivingTv:
                startActivity(LivingListActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        // After login, the pages, header and user record are all rebuilt, in the same order as in
        // init.
        if (msg.type == MyBusMsg.Type.LOGIN) {
            initPage();
            initUser();
            getUserData();
        }else if (msg.type == MyBusMsg.Type.ADD_COURSE){
            // Collapses the app bar when a course is added.
            mAppBarLayout.setExpanded(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded, so a host that does not implement the interface leaves mListener
        // null.
        if (activity instanceof MainClassOnTabInter) {
            mListener = (MainClassOnTabInter) activity;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by the picker dialog with the chosen position, which is then treated like any other
     * selection.
     */
    @Override
    public void onSelectGrade(int grade) {
        onSelectGradeIndex(grade);
    }
}
