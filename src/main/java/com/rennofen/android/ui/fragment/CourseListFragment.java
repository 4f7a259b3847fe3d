/*
 * Shows a paged course list filtered by grade, book and two kind ids, fetched 20 at a time through
 * ApiAll.getCourseListNew_zb. init sets the starting grade and book, wires the adapter and refresh
 * layout, and subscribes to bus events; onLazyLoad then reads the kind ids and loads page 1
 * through getDefaultList. onLoadMore appends later pages, and addFooterView decides where the list
 * ends. The fields page, gradeId, bookId and hasLoad are shared by all these callbacks: grade or
 * book changes arrive through onPostEvent, and onRefresh refuses to reload until the first request
 * has answered.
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

public class CourseListFragment extends IBaseFragment implements
        OnLoadMoreListener,
        Refreshable,
        NewCourseListAdapter.OnItemClickListener {

    /**
     * Request code used to open course detail; any result that comes back with it reloads the
     * list.
     */
    private static final int PLAYCOURSE = 10;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    private NewCourseListAdapter adapter;

    //跳转进来时有值
    private int classKindId;
    /**
     * Both kind ids are read from the arguments in onLazyLoad. The one-argument newInstance leaves
     * courseKindId at the Bundle default of 0.
     */
    private int courseKindId;

    /**
     * gradeId and bookId are sent with every request, and they are changed by init and by
     * CHANGE_GRADEID events. bookId stays -1 until a logged-in user or an event supplies a value.
     */
    private int gradeId = 0;
    private int bookId = -1;
    /**
     * One-based index of the last page requested. getDefaultList resets it, onLoadMore raises it,
     * and a failed load-more puts it back.
     */
    private int page = 1;

    /**
     * Set by any answer to a first-page request, whether success or failure.
     */
    private boolean hasLoad = false;//首次加载

    private long clickTime = 0;//上次点击时间

    /**
     * Stores only classKindId.
     */
    public static CourseListFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("classKindId", index);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The second argument is stored as courseKindId.
     */
    public static CourseListFragment newInstance(int classKindId, int courseKindId) {
        Bundle bundle = new Bundle();
        bundle.putInt("classKindId", classKindId);
        bundle.putInt("courseKindId", courseKindId);
        CourseListFragment fragment = new CourseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_rv;
    }

    @Override
    protected void init() {
        // This registration is released in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);

        // 显示的年纪默认为第一个
        if (UserUtils.isLogin()) {
            bookId = UserUtils.getSingleston().defaultEditionId;
            // Normalizes the user's grade: 0, 1 and 2 map to 0, 10, 11 and 12 map to 10, and any
            // other value is used unchanged. For example, grade 11 is requested as 10.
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
        } else {
            // Without a login, the grade picked in MainCourseFragment is used only when
            // isSelectGrade is set; otherwise the grade is 0.
            gradeId = MainCourseFragment.isSelectGrade ? UserUtils.getGrade().id : 0;
        }
        MyLogUtils.e("执行：onLazyLoad(）=== gradeId： " + gradeId);


        adapter = new NewCourseListAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);

        // Pull-to-refresh stays off. Load-more starts off and is turned on by addFooterView once a
        // page shows that more may follow.
        mRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setOnLoadMoreListener(this);

    }

    // 懒加载数据
    @Override
    protected void onLazyLoad() {
        classKindId = getArguments().getInt("classKindId");
        courseKindId = getArguments().getInt("courseKindId");
        // The loading state shows until the first-page callback replaces it.
        adapter.showStatueView(NewCourseListAdapter.LOADING);// 加载中
        getDefaultList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view is created, which is why mRecyclerView is checked for
        // null.
        if (isVisibleToUser && mRecyclerView!=null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void getDefaultList() {
        // A reload always starts again at page 1. Resetting the layout clears any leftover
        // load-more state from the previous list.
        page = 1;
        mRefreshLayout.reset();

        // Captures the filter values sent with this request so that onSuccess can tell whether
        // they changed while it was in flight.
        final int requestGradeId = gradeId;
        final int requestBookId = bookId;
        ApiAll.getCourseListNew_zb(getActivity(), gradeId, courseKindId, classKindId, bookId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity responseEntity) {
                hasLoad = true;
                // If the grade or book changed in the meantime, this answer is stale, so it is
                // dropped and page 1 is requested with the current values. This also covers a
                // CHANGE_GRADEID event that arrives during the first load, which onRefresh ignores
                // because hasLoad is still false.
                if ((requestGradeId != gradeId || requestBookId != bookId) && mRecyclerView != null) {
                    getDefaultList();
                    return;
                }
                CourseListEntity listEntity = JsonUtils.getObject(responseEntity.result, CourseListEntity.class);
                // courseRecommendList is used only when courseList is null.
                List<CourseDetailEntity> courseList = listEntity.courseList != null ? listEntity.courseList : listEntity.courseRecommendList;
                if (courseList != null && courseList.size() > 0 && mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                    // The footer marks the end when the server reports a single page or fewer than
                    // 20 items come back. For example, 13 items add the footer and turn load-more
                    // off, while 20 items with pages 3 add no footer and leave load-more on.
                    adapter.setDataList(addFooterView(courseList, listEntity.pages == 1 || courseList.size() < 20));
                } else {
                    // A missing or empty list, or a view that no longer exists, shows the no-data
                    // state.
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
                // The login flow starts only when the network code counts as expired; other
                // failures just show the failed state.
                if(Utils.isExpiredCode(info.getNetCode())){
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    //包装CourseList，添加最终按钮
    private List<CourseDetailEntity> addFooterView(List<CourseDetailEntity> list, boolean hasFooter) {
        // The footer entry is appended to the caller's list itself, and that same list is
        // returned.
        if (hasFooter) {
            CourseDetailEntity endEntity = new CourseDetailEntity();
            endEntity.setItemType(NewCourseListAdapter.FOOT);
            endEntity.setOkInfo("再好的课程也是有底线的");
            list.add(endEntity);
        }
        // Load-more is on exactly when no footer was added, so the end-of-list entry and a
        // disabled load-more always go together.
        mRefreshLayout.setEnableLoadMore(!hasFooter);
        return list;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before sending, so the callbacks compare against the page that was
        // requested; the error paths undo the step.
        page++;

        ApiAll.getCourseListNew_zb(getContext(), gradeId, courseKindId, classKindId, bookId, page, 20, new MyCallback() {
            @Override
            protected void onSuccess(BaseResponseEntity responseEntity) {
                CourseListEntity listEntity = JsonUtils.getObject(responseEntity.result, CourseListEntity.class);
                List<CourseDetailEntity> courseList = listEntity.courseList != null ? listEntity.courseList : listEntity.courseRecommendList;
                // A null list is treated as empty so that it takes the empty branch.
                if (courseList == null) {
                    courseList = new ArrayList<>();
                }
                if (courseList.size() > 0) {
                    mRefreshLayout.finishLoadMore(true);
                    // The end is reached when this page equals the total page count or the page
                    // comes back short. For example, page 3 with pages 3 adds the footer.
                    adapter.addData(addFooterView(courseList, listEntity.pages == page || courseList.size() < 20));
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    // An empty page appends only the footer and turns load-more off.
                    adapter.addData(addFooterView(courseList, true));
                }
            }

            @Override
            protected void onError(String errorMsg) {
                toast(errorMsg);
                // Rolling back means the next load-more asks for the same page again.
                page--;
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                mRefreshLayout.finishLoadMore(false);
                page--;
                if(Utils.isExpiredCode(info.getNetCode())){
                    Utils.onLogin(getActivity());
                }
            }
        });
    }


    @Override
    public void onItemClick(View v, int position) {
        // A negative position is treated as a request to reload rather than as an item.
        if (position >= 0) {
            if (checkDoubleClick()) {
                return;
            }
            // Opened for a result, so onActivityResult reloads the list when the detail screen
            // returns.
            Utils.toCourseDetailActivity(this, adapter.getItem(position), PLAYCOURSE);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from course detail reloads the list.
        if (requestCode == PLAYCOURSE) {//判断请求码是属于谁的
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // If the view does not exist yet, there is nothing to reload.
        if (getRootView() == null) {
            return;
        }
        // Before the first answer, the request started by onLazyLoad is left to finish on its own.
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
            // content must be a HashMap with Integer values under gradeId and bookId, because a
            // missing key fails when it is unboxed to int. The list reloads even when both values
            // are unchanged.
            HashMap maps = (HashMap) busMsg.content;
            gradeId = (int) maps.get("gradeId");
            bookId = (int) maps.get("bookId");
            onRefresh();
        } else if (busMsg.type == MyBusMsg.Type.UPDATE_MAIN_COURSE) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
                // Only the scroll position and the layout state are reset; no data is requested
                // here.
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
        // Rejects a click within 1000 ms of the last accepted click, and only accepted clicks move
        // clickTime. For example, with clicks at T, T+500 and T+1200, the click at T is accepted,
        // T+500 is ignored and T+1200 is accepted.
        if (System.currentTimeMillis() - clickTime < 1000) {
            isDouble = true;
        } else {
            clickTime = System.currentTimeMillis();
        }

        return isDouble;
    }
}
