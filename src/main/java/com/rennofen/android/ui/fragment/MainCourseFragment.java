/*
 * Drives the home course screen: a header showing the user or a guest, a rotating strip of today's
 * live lessons, a grade and textbook selector, and a tabbed pager of course lists. Setup in init
 * loads the local grade list, registers for EventBus messages and requests the live list, whose
 * success handler then loads the user, so a failed live request leaves the header to later events.
 * A chosen grade passes through selectGradeId, onLoginSelect and onSelectGradeIndex, which store
 * it in UserUtils and broadcast CHANGE_GRADEID with the grade and book ids. The static flags
 * needLoginPage and isSelectGrade outlive fragment instances and decide whether a login prompt or
 * the guest grade dialog appears.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.ToastUtils;
import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.okhttplib.HttpInfo;
import com.rennofen.android.R;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.Book;
import com.rennofen.android.entity.Grade;
import com.rennofen.android.entity.GradeItem;
import com.rennofen.android.entity.TodayLivingEntity;
import com.rennofen.android.entity.User;
import com.rennofen.android.receiver.MainClassOnTabInter;
import com.rennofen.android.ui.LivingListActivity;
import com.rennofen.android.utils.FileOperator;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页-课程列表页
 */
public class MainCourseFragment extends IBaseFragment implements NewSelectGradeDialog.NewSelectGradeInterface, UnloginSelectGradeDialog.NewSelectGradeInterface {

    /**
     * Minimum gap in milliseconds between clicks that onViewClicked will handle.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.actionIv)
    ImageView actionIv;
    @BindView(R.id.actionTv)
    TextView actionTv;
    @BindView(R.id.gradeNameTv)
    TextView gradeNameTv;
    @BindView(R.id.bookNameTv)
    TextView bookNameTv;
    @BindView(R.id.selectGradeVg)
    ViewGroup selectGradeVg;
    @BindView(R.id.mViewFlipper)
    ViewFlipper mViewFlipper;

    /**
     * Today's live lessons from the last successful reply; both addFilViews and the handler
     * compare the flipper position against its size, so it is replaced before the views are
     * rebuilt.
     */
    private List<TodayLivingEntity> array = new ArrayList<>();
    @BindView(R.id.livingVg)
    ViewGroup livingVg;
    @BindView(R.id.topVg)
    ViewGroup topVg;
    @BindView(R.id.mTablayout)
    SlidingTabLayout mTablayout;
    @BindView(R.id.mViewpage)
    ViewPager mViewpage;

    /**
     * courseTypeIds, courseKindIds and courseTypeNames are read at the same index in initPage, so
     * both id arrays need at least as many entries as there are names.
     */
    @BindArray(R.array.main_course_typeid_new)
    int[] courseTypeIds;
    @BindArray(R.array.main_course_Kind_ids)
    int[] courseKindIds;
    @BindArray(R.array.main_course_type_new)
    String[] courseTypeNames;
    /**
     * Indexed by picker position; onSelectGradeIndex sends gradeIds[position] as the gradeId in
     * CHANGE_GRADEID.
     */
    @BindArray(R.array.main_grade_int_new)
    int[] gradeIds;
    @BindArray(R.array.main_grade_new)
    String[] gradeNames;
    @BindView(R.id.toolIv)
    ImageView toolIv;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.livingIma)
    ImageView livingIma;
    @BindView(R.id.nolivingIv)
    ImageView nolivingIv;

    private NewSelectGradeDialog mPickerView;  // 年级下拉选框
    /**
     * Set once a grade has been applied; initLoginUI applies the account's grade only while this
     * is false, and a LOGIN message clears it.
     */
    private boolean hasShowCourseFlag = false;  // 课程列表展示标识
    /**
     * Parsed from the raw grade resource in init and used only to build the guest grade dialog.
     */
    private ArrayList<Grade> grades;   // 本地数据
    private UnloginSelectGradeDialog mSelectGradeDialog;   // 未登录年级选择框

    private long lastClickTime = 0;  // 上次点击时间

    /**
     * Static, so it spans fragment instances: the first guest display opens the login page once,
     * and a logged-in display clears it so later guest displays do not prompt.
     */
    private static boolean needLoginPage = true;

    /**
     * Static and public; true once a grade was picked or a logged-in header was shown, which makes
     * the guest view reapply the stored grade instead of opening the grade dialog.
     */
    public static boolean isSelectGrade = false;  // 是否已选择年级标识

    private MainClassOnTabInter mListener;

    /**
     * 获取新实例
     */
    public static MainCourseFragment newInstance() {
        Bundle bundle = new Bundle();
        MainCourseFragment fragment = new MainCourseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_main_course;
    }

    /**
     * Order matters here: grades must be parsed before the guest dialog is built from it, and the
     * EventBus registration is undone in onDestroyView.
     */
    @Override
    protected void init() {
        // 获取本地年级json文件
        InputStream resource = getResources().openRawResource(R.raw.grade);
        BufferedReader reader = new BufferedReader(new InputStreamReader(resource));
        Gson gson = new Gson();
        try {
            // The TypeToken keeps the element type Grade so Gson builds a list of Grade rather
            // than generic maps.
            grades = gson.fromJson(reader, new TypeToken<ArrayList<Grade>>() {
            }.getType());
        } finally {
            FileOperator.closeQuietly(reader);
        }
        EventBus.getDefault().register(this);

        mPickerView = NewSelectGradeDialog.newInstance(gradeNames);
        mSelectGradeDialog = UnloginSelectGradeDialog.newInstance(grades);
        // Any offset change, whether expanding or collapsing, hides toolIv.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                ViewUtils.gone(toolIv, true);
            }
        });

        // Sizes toolIv to the status bar height.
        toolIv.getLayoutParams().height = UIUtils.getStatusBarHeight(getActivity());
        // A successful live-list reply also calls getUserData, so this call starts the header
        // setup as well.
        getLivingList();
        initPage();
    }

    /**
     * 当前选中年级
     */
    private void onSelectGradeIndex(int gradePosition, Book book) {
        // gradePosition must be a valid index into both gradeNames and gradeIds.
        gradeNameTv.setText(gradeNames[gradePosition]);
        // Fallback book: the account's default edition name, or "人教版" when empty, and its default
        // edition id, or 1 when zero.
        if (book == null) {
            String edtion = UserUtils.getSingleston().defaultEdition;
            book = new Book(TextUtils.isEmpty(edtion) ? "人教版" : edtion, UserUtils.getSingleston().defaultEditionId == 0 ? 1 : UserUtils.getSingleston().defaultEditionId);
        }
        bookNameTv.setText(book.getEditionName());
        mPickerView.setCurrIndex(gradePosition, book);
        Map<String, Integer> map = new HashMap<>();
        map.put("gradeId", gradeIds[gradePosition]);
        map.put("bookId", book.getEditionId());
        // This fragment's own onPostEvent also receives this message but has no branch for
        // CHANGE_GRADEID.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CHANGE_GRADEID, map));
    }
    /*****************************直播************************************************************************************/

    /**
     * 获取今日直播列表
     */
    private void getLivingList() {
        ApiAll.getTodayLivingList(getActivity(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity obj = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());

                if (obj.status.equals("success")) {
                    array = JsonUtils.getArray(obj.result, TodayLivingEntity.class);

                    // A non-empty list shows the strip; an empty list or a non-success status
                    // shows the placeholder image instead.
                    if (array.size() > 0) {
                        showLivingVg(true);
                        addFilViews();
                    } else {
                        showLivingVg(false);
                    }
                } else {
                    showLivingVg(false);
                }
                // The user is loaded after any parsed reply, but onFailure does not reach this
                // call.
                getUserData();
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
     * 是否显示直播列表
     */
    private void showLivingVg(boolean isBeLiving) {
        if (isBeLiving) {
            ViewUtils.visible(livingIma,livingVg);
            ViewUtils.gone(nolivingIv);
        } else {
            // Dropping the pending rotation message stops the handler from flipping a hidden
            // strip.
            mHandler.removeMessages(0);
            ViewUtils.gone(livingIma,livingVg);
            ViewUtils.visible(nolivingIv);
        }
    }

    /**
     * 条幅轮播
     */
    private void addFilViews() {
        // Rebuilt from scratch because the list is fetched again each time the fragment is shown,
        // and appending would duplicate children.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_living, null);
            final ImageView livingIv = view.findViewById(R.id.livingIv);
            final ViewGroup currLivingVg = view.findViewById(R.id.currLivingVg);
            final TextView titleTv = view.findViewById(R.id.titleTv);
            final TextView typeTv = view.findViewById(R.id.typeTv);
            final TextView timeTv = view.findViewById(R.id.timeTv);
            final TextView teacherTv = view.findViewById(R.id.teacherTv);
            GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(array.get(i).backgroundImage), livingIv, R.drawable.defult_teache_circle, R.drawable.defult_teache_circle);
            titleTv.setText(array.get(i).courseName);
            typeTv.setText(array.get(i).sectionName);
            teacherTv.setText(String.format("老师：%s", array.get(i).teacherName));
            timeTv.setText(String.format("%s-%s", array.get(i).beginTime, array.get(i).endTime));

            currLivingVg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(LivingListActivity.class);
                }
            });
            mViewFlipper.addView(view);
        }

        // One item gets an interval of Integer.MAX_VALUE and no animations; several items get 5000
        // ms with bottom-to-top slides.
        mViewFlipper.setFlipInterval(array.size() == 1 ? Integer.MAX_VALUE : 5000);
        if (array.size() > 1) {
            mViewFlipper.setInAnimation(getContext(), R.anim.in_bottomtop);
            mViewFlipper.setOutAnimation(getContext(), R.anim.out_bottomtop);
        } else {
            mViewFlipper.setInAnimation(null);
            mViewFlipper.setOutAnimation(null);
        }
        // Resetting to the first child keeps the handler's last-index check in step with the new
        // list.
        if (mViewFlipper.getDisplayedChild() != 0)
            mViewFlipper.setDisplayedChild(0);

        // Clearing first keeps a single rotation chain when the list is reloaded; the first flip
        // comes 3000 ms later.
        mHandler.removeMessages(0);
        if (array.size() > 0) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mViewFlipper.getDisplayedChild() == array.size() - 1) {
                        mViewFlipper.setDisplayedChild(0);
                    } else {
                        mViewFlipper.showNext();
                    }

                    if (array.size() > 1) {
                        // A copy is sent because the looper recycles the handled message once
                        // handleMessage returns.
                        sendMessageDelayed(Message.obtain(msg), 5000);
                    }
                    break;
            }
        }
    };

    /**
     * Builds one CourseListFragment per course type, pairing tab i with courseTypeIds[i] and
     * courseKindIds[i], sets the pager's offscreen limit to the number of grade names, and selects
     * the first tab.
     */
    private void initPage() {
        MyVpAdapter adapter = new MyVpAdapter(getChildFragmentManager());
        for (int i = 0; i < courseTypeNames.length; i++) {
            adapter.addFragment(CourseListFragment.newInstance(courseTypeIds[i], courseKindIds[i]), courseTypeNames[i]);
        }
        mViewpage.setAdapter(adapter);
        mViewpage.setOffscreenPageLimit(gradeNames.length);
        mTablayout.setViewPager(mViewpage);
        mTablayout.setCurrentTab(0);
    }

    /**
     * Maps a stored grade id to a picker position: ids 0 to 2 become position 0, ids 10 to 12
     * become 8, and any other id becomes id minus 2; id 5 gives position 3, which onLoginSelect
     * stores back as id 5. The flag is set after every branch.
     */
    private void selectGradeId(int gradeId, Book book) {
        switch (gradeId) {
            case 0:
            case 1:
            case 2:
                onLoginSelect(0, book);
                break;
            case 10:
            case 11:
            case 12:
                onLoginSelect(8, book);
                hasShowCourseFlag = true;
                break;
            default:
                onLoginSelect(gradeId - 2, book);
                hasShowCourseFlag = true;
        }
        hasShowCourseFlag = true;
    }

    private void initLoginUI() {
        if (needLoginPage) {
            needLoginPage = false;
        }
        isSelectGrade = true;
        ViewUtils.gone(actionIv);
        ViewUtils.visible(actionTv);
        GlideUtils.loadImageViewCircleing(getContext(), Utils.imageUrl(UserUtils.getSingleston().headImgPath), headIv, R.drawable.default_head, R.drawable.default_head);
        nameTv.setText(UserUtils.getSingleston().nickname);
        // The annual-fee check comes first, so a user with both flags is shown as a gold member.
        if (UserUtils.getSingleston().isAnnualFeeMember) {
            actionTv.setText("金牌会员");
        } else if (UserUtils.getSingleston().isMember) {
            actionTv.setText("银牌会员");
        } else {
            actionTv.setText("");
        }
        // Applies the account's grade only once per login, so later UPDATE_USER_INFO messages keep
        // a grade picked in the dialog.
        if (!hasShowCourseFlag && UserUtils.isLogin()) {
            selectGradeId(UserUtils.getSingleston().gradeId, UserUtils.getSingleston().getBook());
        }
    }

    private void initUnloginUI() {
        MyLogUtils.d("needLoginPage == " + needLoginPage);
        MyLogUtils.d("isSelectGrade == " + isSelectGrade);
        if (needLoginPage) {
            needLoginPage = false;
            Utils.onLogin(getActivity());
        }
        ViewUtils.visible(actionIv);
        ViewUtils.gone(actionTv);
        headIv.setImageResource(R.drawable.default_head);
        nameTv.setText("游客");
        actionIv.setImageResource(R.drawable.main_course_login);
        // Resets the label to the first grade before the dialog or the stored grade replaces it.
        gradeNameTv.setText(gradeNames[0]);
        if (!isSelectGrade) {
            unloginShowSelectDialog();
        } else {
            // Reapplies the grade and book stored in UserUtils by an earlier pick.
            selectGradeId(UserUtils.getGrade().id, UserUtils.getBook());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rotation is cleared only when hidden with a non-empty list; on show, the refetch
        // restarts it through addFilViews.
        if (null != array && array.size() > 0) {
            if (hidden) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
        if (!hidden) {
            getLivingList();
            mAppBarLayout.setExpanded(true);
            EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_MAIN_COURSE,null));
        }
    }

    private void initUserDate() {
        if (!UserUtils.isLogin()) {
            initUnloginUI();
        } else {
            initLoginUI();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Guests get the guest header at once; for logged-in users this only refreshes the stored
        // user, and the header is drawn by initLoginUI when an UPDATE_USER_INFO message reaches
        // onPostEvent.
        if (!UserUtils.isLogin()) {
            initUnloginUI();
        } else {
            ApiAll.getUserInfoDetail(getContext(), new com.okhttplib.callback.Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    MyLogUtils.json(info.getRetDetail());
                    BaseResponseEntity obj = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    if (obj.status.equals("success")) {
                        UserUtils.saveUserBean(JsonUtils.getObject(obj.result, User.class));
                        UserUtils.updateUser();
                    } else {
                        ToastUtils.show(getContext(), obj.message);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // An unauthorized reply sends the user to the login page; other failures are
                    // ignored.
                    if (Utils.is401(getContext(), info.getNetCode())) {
                        Utils.onLogin(getContext());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing queued messages keeps the handler from touching views after they are destroyed;
        // unregistering pairs with the registration in init.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.selectGradeVg, R.id.tolivingTv, R.id.nameTv, R.id.headIv, R.id.actionIv})
    public void onViewClicked(View view) {
        // lastClickTime moves only on an accepted click: after a click at 1000 ms, one at 1500 ms
        // is ignored and one at 2100 ms runs.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
            return;
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.selectGradeVg:
                // Waits 100 ms before requesting textbook versions and opening the picker.
                selectGradeVg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSelectDialog();
                    }
                }, 100);

                break;
            case R.id.tolivingTv:
                startActivity(LivingListActivity.class);
                break;
            case R.id.headIv:
            case R.id.nameTv:
                // Asks the host activity to switch to tab 4 when it implements
                // MainClassOnTabInter.
                if (null != mListener) mListener.onTabInter(4);
                break;
            case R.id.actionIv:
                // Guests are sent to login; logged-in users go to the list opened by
                // Utils.toSupperList.
                if (!UserUtils.isLogin()) {
                    Utils.onLogin(getContext());
                } else {
                    Utils.toSupperList(getActivity());
                }
                break;
        }
    }

    /**
     * 显示年级选择框
     */
    private void showSelectDialog() {
        // The picker opens only after a reply whose status is not "error", and the books are set
        // right after show; a failure other than 401 opens nothing.
        ApiAll.getTextBookVersion(getContext(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity obj = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("___获取教材版本 " + obj.message);
                if (obj.status.equals("error")) {
                    toast(obj.message);
                } else {
                    ArrayList<Book> books = (ArrayList<Book>) JsonUtils.getArray(obj.result, Book.class);
                    mPickerView.show(getChildFragmentManager(), null);
                    mPickerView.setBooks(books);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    /**
     * 未登录用户显示选择框
     */
    private void unloginShowSelectDialog() {
        // Same flow as showSelectDialog, but opens the guest grade dialog built from the local
        // grades.
        ApiAll.getTextBookVersion(getContext(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity obj = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("___获取教材版本 " + obj.message);
                if (obj.status.equals("error")) {
                    toast(obj.message);
                } else {
                    ArrayList<Book> books = (ArrayList<Book>) JsonUtils.getArray(obj.result, Book.class);
                    mSelectGradeDialog.show(getChildFragmentManager(), null);
                    mSelectGradeDialog.setBooks(books);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg messageEvent) {
        // After login the flag is cleared so initLoginUI applies the account's grade, the guest
        // dialog is closed if present, and the user is reloaded.
        if (messageEvent.type == MyBusMsg.Type.LOGIN) { // 登录成功
            hasShowCourseFlag = false;
            mTablayout.setCurrentTab(0);
            if (mSelectGradeDialog != null && mSelectGradeDialog.isAdded())
                mSelectGradeDialog.dismiss(true);
            getUserData();
        } else if (messageEvent.type == MyBusMsg.Type.ADD_COURSE) {  // 添加课程
            // Collapses the app bar when a course is added.
            mAppBarLayout.setExpanded(false);
        } else if (messageEvent.type == MyBusMsg.Type.UPDATE_USER_INFO) {
            initUserDate();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mListener stays null when the host does not implement MainClassOnTabInter, which is why
        // the click handler checks it.
        if (activity instanceof MainClassOnTabInter)
            mListener = (MainClassOnTabInter) activity;
    }

    @Override
    public void onLoginSelect(int position, Book book) {
        MyLogUtils.d("gradeId:" + position);
        // The stored id is position plus 2, the inverse of selectGradeId's default branch:
        // position 0 stores id 2.
        UserUtils.setGrade(new GradeItem(gradeNames[position], position + 2));
        if (book == null) {
            String edtion = UserUtils.getSingleston().defaultEdition;
            book = new Book(TextUtils.isEmpty(edtion) ? "人教版" : edtion, UserUtils.getSingleston().defaultEditionId == 0 ? 1 : UserUtils.getSingleston().defaultEditionId);
        }
        UserUtils.setBook(book);
        onSelectGradeIndex(position, book);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSelect(GradeItem gradeItem, Book book) {
        // Result from the grade dialogs: the item's id is passed through selectGradeId, which
        // turns it back into a picker position before the grade is applied and broadcast.
        isSelectGrade = true;
        UserUtils.setGrade(gradeItem);
        UserUtils.setBook(book);
        selectGradeId(gradeItem.id, book);
    }

    public boolean isSelectGrade() {
        return isSelectGrade;
    }
}
