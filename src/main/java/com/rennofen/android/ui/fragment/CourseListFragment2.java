/*
 * Shows a paged course list filtered by grade, book and one course kind, loading 20 items per
 * request through ApiAll.getCourseListNew. init chooses the starting grade, sets up the adapter
 * and refresh layout, and subscribes to bus events. onLazyLoad reads the kind id and requests page
 * 1 via getDefaultList, and onLoadMore appends further pages. The fields page, gradeId, bookId and
 * hasLoad are shared by these callbacks, and onPostEvent reloads the list only when the grade or
 * book actually changes.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment2 extends IBaseFragment implements
        OnLoadMoreListener,
        Refreshable,
        NewCourseListAdapter.OnItemClickListener {

    /**
     * Request code for opening course detail; its result triggers a reload.
     */
    private static final int PLAYCOURSE = 10;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private NewCourseListAdapter adapter;

    /**
     * Read from the arguments in onLazyLoad.
     */
    private int courseKindId;
    /**
     * gradeId and bookId go into every request. bookId is never taken from the user here, so it
     * stays -1 until a CHANGE_GRADEID event sets it.
     */
    private int gradeId = 0;
    private int bookId = -1;
    /**
     * One-based page counter: reset by getDefaultList, raised by onLoadMore, and lowered again
     * when a load-more fails.
     */
    private int page = 1;

    /**
     * Becomes true once any answer to a page-1 request arrives; until then onRefresh does nothing.
     */
    private boolean hasLoad = false;//首次加载

    private long clickTime = 0;//上次点击时间

    /**
     * The value passed in is stored under the courseKindId key.
     */
    public static CourseListFragment2 newInstance(int classKindId) {
        Bundle bundle = new Bundle();
        bundle.putInt("courseKindId", classKindId);
        CourseListFragment2 fragment = new CourseListFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_rv;
    }

    @Override
    protected void init() {
        // Unregistered in onDestroy; keep the two calls paired.
        EventBus.getDefault().register(this);

        // 显示的年纪默认为第一个
        if (UserUtils.isLogin()) {
            // Grades 0 to 2 collapse to 0 and 10 to 12 collapse to 10, while any other grade is
            // used directly. Without a login the grade stays 0.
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
                    break;
            }
        }
        MyLogUtils.e("执行：onLazyLoad(）=== gradeId： " + gradeId);


        adapter = new NewCourseListAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // Load-more is switched on later by addFooterView, only when the first page suggests more
        // pages exist.
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setOnLoadMoreListener(this);

    }

    // 懒加载数据
    @Override
    protected void onLazyLoad() {
        courseKindId = getArguments().getInt("courseKindId");
        adapter.showStatueView(NewCourseListAdapter.LOADING);// 加载中
        getDefaultList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists, so mRecyclerView is checked for null first.
        if (isVisibleToUser && mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void getDefaultList() {
        // Every reload restarts at page 1 and resets the layout's load-more state.
        page = 1;
        mRefreshLayout.reset();
        // The filter values used for this request, checked again in onSuccess.
        final int requestGradeId = gradeId;
        final int requestBookId = bookId;
        ApiAll.getCourseListNew(getContext(), gradeId, courseKindId, bookId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity responseEntity) {
                hasLoad = true;
                // A grade or book change during the request makes this response stale, so page 1
                // is fetched again with the current values instead. hasLoad is set first, so a
                // later onRefresh is no longer blocked.
                if ((requestGradeId != gradeId || requestBookId != bookId) && mRecyclerView != null) {
                    getDefaultList();
                    return;
                }
                CourseListEntity listEntity = JsonUtils.getObject(responseEntity.result, CourseListEntity.class);
                // Falls back to courseRecommendList only when courseList is null.
                List<CourseDetailEntity> courseList = listEntity.courseList != null ? listEntity.courseList : listEntity.courseRecommendList;
                if (courseList != null && courseList.size() > 0 && mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    // The list is closed with a footer when pages is 1 or fewer than 20 items
                    // arrive. For example, 8 items add the footer; 20 items out of 4 pages do not.
                    adapter.setDataList(addFooterView(courseList, listEntity.pages == 1 || courseList.size() < 20));
                } else {
                    // The no-data state covers a null list, an empty list, or a view that has gone
                    // away.
                    adapter.showStatueView(NewCourseListAdapter.NOLIST2);// 无数据
                }
            }

            @Override
            protected void onError(String errorMsg) {
                hasLoad = true;
                adapter.showStatueView(NewCourseListAdapter.LOADFAILD);// 加载失败
                toast(errorMsg);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                hasLoad = true;
                adapter.showStatueView(NewCourseListAdapter.LOADFAILD);// 加载失败
                // The login flow starts only when is401 accepts the network code.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    //包装CourseList，添加最终按钮
    private List<CourseDetailEntity> addFooterView(List<CourseDetailEntity> list, boolean hasFooter) {
        // The footer entry is added to the given list itself, which is then returned.
        if (hasFooter) {
            CourseDetailEntity endEntity = new CourseDetailEntity();
            endEntity.setItemType(NewCourseListAdapter.FOOT);
            endEntity.setOkInfo("再好的课程也是有底线的");
            list.add(endEntity);
        }
        // Load-more is disabled exactly when the footer is present.
        mRefreshLayout.setEnableLoadMore(!hasFooter);
        return list;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the call, and undone if the call fails.
        page++;

        ApiAll.getCourseListNew(getContext(), gradeId, courseKindId, bookId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity responseEntity) {
                CourseListEntity listEntity = JsonUtils.getObject(responseEntity.result, CourseListEntity.class);
                List<CourseDetailEntity> courseList = listEntity.courseList != null ? listEntity.courseList : listEntity.courseRecommendList;
                // A null list becomes empty so that the empty branch handles it.
                if (courseList == null) {
                    courseList = new ArrayList<>();
                }
                if (courseList.size() > 0) {
                    mRefreshLayout.finishLoadMore(true);
                    // The end of the list is reached when this page is the last page or returns
                    // fewer than 20 items. For example, page 4 with pages 4 adds the footer.
                    adapter.addData(addFooterView(courseList, listEntity.pages == page || courseList.size() < 20));
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    // No items: only the footer is appended, and load-more turns off.
                    adapter.addData(addFooterView(courseList, true));
                }
            }

            @Override
            protected void onError(String errorMsg) {
                toast(errorMsg);
                // Lets the next load-more retry the same page.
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
    public void onItemClick(View v, int position) {
        // A negative position reloads the list instead of opening an item.
        if (position >= 0) {
            if (checkDoubleClick()) {
                return;
            }
            // Started for a result so that onActivityResult can reload the list afterwards.
            Utils.toCourseDetailActivity(this, adapter.getItem(position), PLAYCOURSE);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is.
        if (requestCode == PLAYCOURSE) {//判断请求码是属于谁的
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // There is nothing to refresh before the view is created.
        if (getRootView() == null) {
            return;
        }
        // Ignored until the first request from onLazyLoad has answered.
        if (!hasLoad) {
            return;
        }
        adapter.showStatueView(NewCourseListAdapter.LOADING);// 加载中
        getDefaultList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg busMsg) {
        //改变年级id
        if (busMsg.type == MyBusMsg.Type.CHANGE_GRADEID) {
            HashMap maps = (HashMap) busMsg.content;
            // The list reloads only when the grade or book differs from the current value. Both
            // keys must hold Integers, since a missing one fails on unboxing to int.
            if ((int) maps.get("gradeId") != gradeId || (int) maps.get("bookId") != bookId) {
                gradeId = (int) maps.get("gradeId");
                bookId = (int) maps.get("bookId");
                onRefresh();
            }
        } else if (busMsg.type == MyBusMsg.Type.UPDATE_MAIN_COURSE) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                // Scrolls to the top and resets the layout without fetching anything.
                mRefreshLayout.reset();
            }

        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean checkDoubleClick() {
        boolean isDouble = false;
        // Ignores a click within 1000 ms of the last accepted one. For example, with clicks at T,
        // T+700 and T+1100, the middle click is ignored and the last is accepted.
        if (System.currentTimeMillis() - clickTime < 1000) {
            isDouble = true;
        } else {
            clickTime = System.currentTimeMillis();
        }

        return isDouble;
    }
}
