/*
 * Drives the study tab's header: it shows the most recent course (looked up by a stored course key
 * when logged out, or from the account when logged in), hosts a child list fragment in
 * studyContentFl, and toggles an edit mode whose delete action sends the child's selected courses
 * to the server. init registers for EventBus messages, wires the app-bar offset listener and loads
 * the recent course; onResume creates the child on first run and refreshes it afterwards. Header
 * edit controls appear only at one app-bar scroll position, and the child's pull-to-refresh is
 * enabled only in that same state. Button clicks first require a logged-in user, then either open
 * a screen directly or ask the server for a rule and open the screen only on a "success" status.
 */
package com.rennofen.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.apis.MyCallback;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.ui.StudyAnsysActivity;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.ui.exercise.ExerciseActivity;
import com.rennofen.android.ui.notebook.NoteBookActivity;
import com.rennofen.android.ui.shake.ShakeActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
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

public class StudyFragment2 extends IBaseFragment implements Refreshable {

    @BindView(R.id.editIv)
    ImageView editIv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.laseCourseVg)
    ViewGroup laseCourseVg;
    @BindView(R.id.nolaseCourseVg)
    ViewGroup nolaseCourseVg;
    @BindView(R.id.delVg)
    ViewGroup delVg;
    @BindView(R.id.shakeVg)
    ViewGroup shakeVg;
    @BindView(R.id.addnewVg)
    ViewGroup addnewVg;
    @BindView(R.id.editVg)
    ViewGroup editVg;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.editTv)
    TextView editTv;
    @BindView(R.id.addTv)
    TextView addTv;
    @BindView(R.id.teacherTv)
    TextView teacherTv;

    /**
     * Child list fragment; null until the first onResume callback runs, so the refresh paths skip
     * their work until then, and delete and edit rely on it for the selection and the edit flag.
     */
    private StudyBottomFragment2 mStudyBottomFragment;
    /**
     * Kept in step with the child's edit flag by changeEdit, and read by the offset listener when
     * it shows the header buttons.
     */
    private boolean isEdit = false;//是否在编辑状态
    /**
     * True only while the app bar offset equals minus the header height; passed on to the child to
     * enable or disable its refresh layout.
     */
    private  boolean isHeadVisable=false;
/**
 * Progress dialog shared by every request below; each callback dismisses it on both its success
 * and failure paths.
 */
private GxLoadingDialog pd;
    /**
     * Sets an empty argument bundle; nothing in this class reads arguments.
     */
    public static StudyFragment2 newInstance() {
        Bundle args = new Bundle();
        StudyFragment2 fragment = new StudyFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        //注册相关事件，用户切换用户和课程切换的时候需要更新
        EventBus.getDefault().register(this);
        pd=Utils.pd(getContext());
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports 0 when fully expanded and negative values as it scrolls up,
                // so this sum is zero only when the bar has moved up by exactly the header height;
                // e.g. with a 200 px header, i = -200 gives 0 and shows the edit controls, while i
                // = -150 gives 50 and hides them.
                int offset = i + getResources().getDimensionPixelOffset(R.dimen.study_head_height);
                if (offset == 0) {
                    isHeadVisable=true;
                    ViewUtils.visible(editVg);
                    ViewUtils.gone(delVg,!isEdit);
                    ViewUtils.gone(addnewVg,isEdit);
                } else {
isHeadVisable=false;
                    ViewUtils.gone(editVg);
                    ViewUtils.gone(addnewVg, delVg);
                    // Leaving that position also leaves edit mode, so the child is not left in
                    // edit mode with the controls hidden; changeEdit's 300 ms guard can drop this
                    // call if another edit change was just accepted.
                    if (isEdit) {
                        changeEdit(false);
                    }
                }
                // Runs on every offset change, not only when the state flips, and is skipped until
                // onResume has created the child.
                if(mStudyBottomFragment!=null){
                    mStudyBottomFragment.setRefreshLyoutEnable(isHeadVisable);
                }

            }
        });
        laseCourseVg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by showHistoryCourse, so a click before any course has been
                // loaded does nothing.
                if (laseCourseVg.getTag() != null && laseCourseVg.getTag() instanceof CourseDetailEntity) {
                    CourseDetailEntity entity = (CourseDetailEntity) laseCourseVg.getTag();
                    Utils.toCourseDetailActivity(getContext(), entity);
                }
            }
        });
        // Loads the recent course once at start-up; later reloads come from onPostEvent, onRefresh
        // and onHiddenChanged.
        initUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The work is posted to run about 10 ms later on the main thread rather than inline. The
        // first resume creates and adds the child; every later resume only refreshes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStudyBottomFragment == null) {
                    mStudyBottomFragment = StudyBottomFragment2.newInstance();
                    replaceFragment(mStudyBottomFragment);
                } else {
                    mStudyBottomFragment.onRefresh();
                }
            }
        }, 10);
    }

    /**
     * Chooses the source of the recent course: the account's history when logged in, otherwise the
     * course key stored on the device.
     */
    private void initUser() {
        if (UserUtils.isLogin()) {
            initLoginUI();
        } else {
            initUnloginUI();
        }
    }

    private void initUnloginUI() {
        // With no stored course key there is nothing to look up, so the placeholder group is shown
        // without a request.
        if (TextUtils.isEmpty(Utils.getCurrentCourse(getContext()))) {
            //显示未登录UI
            ViewUtils.visible(nolaseCourseVg);
            ViewUtils.gone(laseCourseVg);
        } else {
            //获取本地最近学习课程 展示
            getCurrStudyCourseByLocalKey(Utils.getCurrentCourse(getContext()));
        }
    }

    /**
     * Success with a parsable body shows that course; an unparsable body or an error message shows
     * the placeholder. A failure only redirects to login on a 401 and leaves the current groups as
     * they are.
     */
    private void getCurrStudyCourseByLocalKey(String key) {
        ApiAll.getRecentLearnByCourseKey(getContext(), key, new MyCallback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getActivity());
                }
            }

            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                // entity.result is converted to a CourseDetailEntity; a null from the conversion
                // is treated as "no recent course".
                CourseDetailEntity object = JsonUtils.getObject(entity.result, CourseDetailEntity.class);
                if (object != null) {
                    showHistoryCourse(object);
                } else {
                    ViewUtils.visible(nolaseCourseVg);
                    ViewUtils.gone(laseCourseVg);
                }
            }

            @Override
            protected void onError(String message) {
                ViewUtils.visible(nolaseCourseVg);
                ViewUtils.gone(laseCourseVg);
            }
        });
    }

    private void initLoginUI() {
        getRecentLearnVideo();
    }

    private void getRecentLearnVideo() {

        // Same handling as the key-based lookup, except a network failure also switches to the
        // placeholder before the 401 check.
        ApiAll.getRecentLearnVideo(getContext(), new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                CourseDetailEntity object = JsonUtils.getObject(entity.result, CourseDetailEntity.class);
                if (object != null) {
                    showHistoryCourse(object);
                } else {
                    ViewUtils.visible(nolaseCourseVg);
                    ViewUtils.gone(laseCourseVg);
                }
            }

            @Override
            protected void onError(String message) {
                ViewUtils.visible(nolaseCourseVg);
                ViewUtils.gone(laseCourseVg);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.visible(nolaseCourseVg);
                ViewUtils.gone(laseCourseVg);
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * Each place in this class toggles laseCourseVg and nolaseCourseVg as a pair, so only one of
     * them is visible.
     */
    private void showHistoryCourse(CourseDetailEntity detailEntity) {
        ViewUtils.visible(laseCourseVg);
        ViewUtils.gone(nolaseCourseVg);

        nameTv.setText(detailEntity.courseName);
        // Appends the suffix to the teacher name, e.g. a teacherName of "X" displays as "X老师"; a
        // null name is formatted as "null老师".
        teacherTv.setText(String.format("%s老师", detailEntity.teacherName));
        // Stored for the laseCourseVg click listener set up in init, which opens the course detail
        // screen for it.
        laseCourseVg.setTag(detailEntity);
    }

    /**
     * Reached through the binding's click listeners for these seven ids.
     */
    @OnClick({R.id.noteVg, R.id.questionVg, R.id.shakeVg, R.id.gradeVg, R.id.addnewVg, R.id.editVg, R.id.delVg})
    public void onViewClicked(View view) {
        // Every button here needs a logged-in user; otherwise the login screen is opened and
        // nothing else runs.
        if (!UserUtils.isLogin()) {
            Utils.onLogin(getActivity());
            return;
        }
        switch (view.getId()) {
            case R.id.delVg:
                //确认删除
                delMyCourse();
                break;
            case R.id.shakeVg:
                //摇一摇
                getYyyRule();
                break;
            // Opens a bundled local HTML page in the web view screen; no request is made.
            case R.id.addnewVg:
                //快速加课
                WebViewActivity.startActivityUrl(getActivity(), "快速加课", "file:///android_asset/vuefile/accelerared_class/index.html");
                break;
            case R.id.gradeVg:
                //课程分析
                getRankRule();
                break;
            case R.id.editVg:
                //编辑按钮
                changeEdit(!isEdit);
                break;
            case R.id.noteVg:
                startActivity(NoteBookActivity.class);
                break;
            case R.id.questionVg:
getBrushRule();
                break;
        }
    }

    /**
     * Keeps three things in step: the child's edit flag, the header buttons and isEdit. Passing
     * true hides the edit icon and the add button, shows delete and relabels the text to "取消";
     * false reverses each step. The child must exist before this is called.
     */
    public void changeEdit(boolean edit) {
        // Calls accepted less than 300 ms after the previous accepted one are ignored whatever
        // their direction, see checkDoubleClick.
        if (checkDoubleClick()) {
            return;
        }
        if (edit) {
            mStudyBottomFragment.setEdit(true);
            //编辑状态
            ViewUtils.visible(delVg);
            ViewUtils.invisible(editIv);
            ViewUtils.gone(addnewVg);
            editTv.setText("取消");
            isEdit = true;
            MyLogUtils.e("编辑状态");
        } else {
            mStudyBottomFragment.setEdit(false);
            ViewUtils.gone(delVg);
            ViewUtils.visible(editIv);
            ViewUtils.visible(addnewVg);
            editTv.setText("编辑");
            isEdit = false;
        }
    }

    /**
     * Sends the selected courses' keys to the server in one request; on success the child list
     * reloads and edit mode ends, on an error the server message is shown.
     */
    private void delMyCourse() {
        ArrayList<CourseDetailEntity> delList = mStudyBottomFragment.getDelList();
        // A null or empty selection only shows a prompt; no request is made and no dialog appears.
        if (delList==null||delList.size() == 0) {
            toast("请选择需要删除的课程");
            return;
        }
        pd.show();
        // Builds a body such as
        // {"subjectId":1,"pageNum":1,"courseKeyList":[{"courseKey":"a"},{"courseKey":"b"}]} for
        // two selected courses, one map per course, in the child's list order.
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> item;
        for (int i = 0; i < delList.size(); i++) {
            item = new HashMap<>();
            item.put("courseKey", delList.get(i).courseKey);
            list.add(item);
        }
        Map<String, Object> submitmap = new HashMap<String, Object>();
        submitmap.put("subjectId", 1);
        submitmap.put("pageNum", 1);
        submitmap.put("courseKeyList", list);
        ApiAll.delectMyCourseList(getContext(), JsonUtils.toJson(submitmap), new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                pd.dismiss();
                // The list reloads so the removed courses disappear, then edit mode is turned off.
                mStudyBottomFragment.onRefresh();
                changeEdit(false);

            }

            @Override
            protected void onError(String message) {
                pd.dismiss();
                toast(message);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_study2;
    }

    /**
     * 去刷题
     */
    private void getBrushRule() {
pd.show();
        // Opens the exercise screen only when the parsed response status is "success"; other
        // statuses show the server message, and an unparsable body just closes the dialog.
        ApiAll.getBrushRule(getContext(), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity == null) {
                    return;
                }
                if (entity.status.equals("success")) {
                    ExerciseActivity.StartActivity(getContext());
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * Delivered on the main thread, so the view updates below run directly. A login change runs
     * the full refresh; a history-course update reloads only the header course.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        if (msg.type == MyBusMsg.Type.LOGIN) {
            //登录状态变化，切换UI
            onRefresh();
        } else if (msg.type == MyBusMsg.Type.UPDATE_HISTORY_COURSE) {
            //重新获取最近课程
            initUser();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the tab comes back into view the child, the header course and edit mode are reset, but
     * only once the child exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //显示到前台时，刷新
            if (mStudyBottomFragment != null) {
                mStudyBottomFragment.onRefresh();
                initUser();
                changeEdit(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Returns early before the view exists, since the bound views would not be there yet.
        if(getRootView()==null){
            return;
        }
        // Expanding moves the offset away from minus the header height, so the offset listener
        // hides the edit controls.
        mAppBarLayout.setExpanded(true);
        MyLogUtils.e("StudyFragment ++++ onRefresh");
        if (mStudyBottomFragment != null) {
            mStudyBottomFragment.onRefresh();
            initUser();
            changeEdit(false);
        }
    }

    /**
     * Adds the fragment to studyContentFl on the back stack and shows it; commitAllowingStateLoss
     * lets the commit run even after the fragment's state has been saved.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            try {
                transaction.add(R.id.studyContentFl, fragment);
                transaction.addToBackStack(null);
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        } else {
            transaction.show(fragment);
        }
    }

    /**
     * 获取摇一摇规则
     */
    private void getYyyRule() {
        // The shake button stays disabled while the request is pending so it cannot start a second
        // one; each outcome, including an unparsable body, re-enables it.
        shakeVg.setEnabled(false);
        pd.show();

        ApiAll.getShakeRule(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("获取当日摇一摇规则：" + info.getRetDetail());
                if (entity == null) {
                    shakeVg.setEnabled(true);
                    return;
                }
                if (entity.status.equals("success")) {
                    startActivity(ShakeActivity.class);
                } else {
                    toast(entity.message);
                }
                shakeVg.setEnabled(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                shakeVg.setEnabled(true);
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * 获取当日课程分析规则
     */
    private void getRankRule() {
        pd.show();
        // Same pattern as getBrushRule: a "success" status opens the analysis screen, any other
        // status shows the server message.
        ApiAll.getRankRule(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity == null) {
                    return;
                }
                if (entity.status.equals("success")) {
                    StudyFragment2.this.startActivity(StudyAnsysActivity.class);
                } else {
                    toast(entity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getContext(), info.getNetCode())) {
                    //登录拦截
                    Utils.onLogin(getContext());
                }
            }
        });

    }

    /**
     * Time of the last accepted changeEdit call in milliseconds; starting at 0 means the first
     * call always passes.
     */
    private long clickTime = 0;

    /**
     * Returns true when called within 300 ms of the last accepted call, without moving the
     * timestamp; e.g. accepted at 1000, a call at 1200 is rejected (200 < 300) and a call at 1300
     * is accepted and becomes the new reference.
     */
    private boolean checkDoubleClick() {
        if (System.currentTimeMillis() - clickTime < 300L) {
            return true;
        } else {
            clickTime = System.currentTimeMillis();
        }
        return false;
    }
}
