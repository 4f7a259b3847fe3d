/*
 * Shows a paged list of courses for one course kind and the user's grade, loading 20 items per
 * request into a RecyclerView. init maps the logged-in user's grade to a request grade and sets up
 * the adapter. onLazyLoad reads the course kind and fetches page 1 through getDefaultList, and
 * onLoadMore appends later pages. Once the last page arrives, addFooterView adds a footer item and
 * turns load-more off. A grade change sent over EventBus, a click at a negative position, and a
 * return from the course detail screen all reload page 1 through onRefresh, which waits until the
 * first load has finished.
 */
package com.rennofen.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.rennofen.android.R;
import com.rennofen.android.adapter.NewCourseListAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.apis.MyCallback;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.CourseListEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment3 extends IBaseFragment implements OnLoadMoreListener, Refreshable, NewCourseListAdapter.OnItemClickListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private NewCourseListAdapter adapter;

    /**
     * Request code for the course detail screen; onActivityResult matches it to reload the list.
     */
    private static final int PLAYCOURSE = 0X000A;

    /**
     * Grade sent with every request; stays 0 when not logged in and is replaced by CHANGE_GRADEID
     * events.
     */
    private int gradeId = 0;
    /**
     * Last page requested; onLoadMore raises it before the call and lowers it again on an empty
     * page, error or failure, so the next attempt asks for the same page.
     */
    private int page = 1;

    /**
     * Set when a first-page request ends in success, error or failure; onRefresh does nothing
     * until then.
     */
    private boolean hasLoad = false;

    /**
     * Read from the arguments in onLazyLoad, so it is 0 until that runs.
     */
    private int courseKindId;

    /**
     * Stores the course kind in the arguments under "courseKindId", the key onLazyLoad reads back.
     */
    public static CourseListFragment3 newInstance(int ResId) {
        Bundle bundle = new Bundle();
        bundle.putInt("courseKindId", ResId);
        CourseListFragment3 sampleFragment = new CourseListFragment3();
        sampleFragment.setArguments(bundle);
        return sampleFragment;
    }

    @Override
    protected void init() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        if (UserUtils.isLogin()) {
            // Grades 0–2 collapse to 0 and 10–12 to 10, and any other grade passes through: grade
            // 11 requests with 10, grade 5 with 5.
            switch (UserUtils.getSingleston().gradeId) {
                case 0:
                case 1:
                case 2:
                    gradeId = 0;
                    break;
                case 10:
                case 11:
                case 12:
                    gradeId = 10;
                    break;
                default:
                    gradeId = UserUtils.getSingleston().gradeId;
            }
        }

        MyLogUtils.e("执行：onLazyLoad(）=== gradeId： " + gradeId);

        adapter = new NewCourseListAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // Pull-to-refresh stays off; load-more starts off and addFooterView turns it on when the
        // loaded page is not the last.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void onLazyLoad() {
        courseKindId = getArguments().getInt("courseKindId");
        adapter.showStatueView(NewCourseListAdapter.LOADING);
        getDefaultList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Jumps to the top each time the fragment becomes visible; the null check covers calls
        // made before the views are bound.
        if (isVisibleToUser) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }


    private void getDefaultList() {
        // Every full reload starts again from page 1 with the refresh layout's load state reset.
        page = 1;
        mRefreshLayout.reset();
        // Grade at request time; if a CHANGE_GRADEID event changes gradeId while the call is in
        // flight, onSuccess drops the stale result and requests again with the new grade.
        final int requestGradeId = gradeId;
        ApiAll.getCourseListByGrageAndSubjectId(getContext(), gradeId, courseKindId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                hasLoad = true;
                if (requestGradeId != gradeId && mRecyclerView != null) {
                    getDefaultList();
                    return;
                }
                CourseListEntity courseLists = JsonUtils.getObject(entity.result, CourseListEntity.class);
                List<CourseDetailEntity> list = courseLists.courseList;
                // An empty first page, or a missing view, shows the NOLIST2 status view instead of
                // data.
                if (list.size() > 0 && mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    // pages == 1 means everything fits on the first page, so the footer is added
                    // and load-more stays off.
                    adapter.setDataList(addFooterView(list, courseLists.pages == 1));
                } else {
                    adapter.showStatueView(NewCourseListAdapter.NOLIST2);
                }
            }

            @Override
            protected void onError(String msg) {
                hasLoad = true;
                adapter.showStatueView(NewCourseListAdapter.LOADFAILD);
                toast(msg);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                hasLoad = true;
                adapter.showStatueView(NewCourseListAdapter.LOADFAILD);
                // A 401 code sends the user to the login screen.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * 在最后添加footer
     */
    private List<CourseDetailEntity> addFooterView(List<CourseDetailEntity> list, boolean hasLoadAll) {
        // Adds the footer item to the passed list itself. With pages = 3, loading page 3 adds the
        // footer and disables load-more, while page 2 leaves load-more on.
        if (hasLoadAll) {
            CourseDetailEntity entity = new CourseDetailEntity();
            entity.setItemType(NewCourseListAdapter.FOOT);
            entity.setOkInfo("再好的课程也是有底线的");
            list.add(entity);
        }
        mRefreshLayout.setEnableLoadMore(!hasLoadAll);
        return list;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so the callbacks know which page was asked for.
        page++;
        ApiAll.getCourseListByGrageAndSubjectId(getContext(), gradeId, courseKindId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity entity) {
                CourseListEntity courseLists = JsonUtils.getObject(entity.result, CourseListEntity.class);
                List<CourseDetailEntity> list = courseLists.courseList;
                if (list.size() > 0) {
                    mRefreshLayout.finishLoadMore(true);
                    // The page is the last when the total page count equals the page just loaded.
                    adapter.addData(addFooterView(list, courseLists.pages == page));
                } else {
                    // An empty page steps the counter back so it stays on the last page that held
                    // data.
                    page--;
                    mRefreshLayout.finishLoadMore(true);
                }
            }

            @Override
            protected void onError(String msg) {
                toast(msg);
                // finishLoadMore(false) ends the loading indicator as a failed load.
                page--;
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mRefreshLayout.finishLoadMore(false);
                page--;
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position reloads the list instead of opening a course.
        if (position >= 0) {
            // Clicks within 1000 ms of the last accepted click are dropped.
            if (checkDoubleClick()) return;
            Utils.toCourseDetailActivity(this, adapter.getItem(position), PLAYCOURSE);
        } else {
            onRefresh();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on return from the detail screen whatever the result code.
        if (requestCode == PLAYCOURSE) {
            onRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_rv;
    }

    @Override
    public void onRefresh() {
        // Ignored before the root view exists or before the first load has finished.
        if (getRootView() == null) return;
        if (!hasLoad) return;
        adapter.showStatueView(NewCourseListAdapter.LOADING);
        getDefaultList();
    }


    /**
     * Delivered on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg myBusMsg) {
        if (myBusMsg.type == MyBusMsg.Type.CHANGE_GRADEID) {
            // An unchanged grade is ignored; a new one is stored and then the list reloads.
            if (gradeId == (int) myBusMsg.content) return;
            gradeId = (int) myBusMsg.content;
            onRefresh();
        } else if (myBusMsg.type == MyBusMsg.Type.UPDATE_MAIN_COURSE) {
            // UPDATE_MAIN_COURSE only scrolls to the top and resets the load state; nothing is
            // fetched.
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                mRefreshLayout.reset();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Time in milliseconds of the last accepted click; starting at 0 lets the first click through.
     */
    private long clickTime = 0; //记录上次点击的时间

    /**
     * 防止快速点击
     */
    private boolean checkDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // With a click accepted at t = 5000, a click at 5600 returns true and keeps clickTime at
        // 5000, and a click at 6100 is accepted.
        if (currentTime - clickTime < 1000) {
            return true;
        }
        clickTime = currentTime;
        return false;
    }
}
