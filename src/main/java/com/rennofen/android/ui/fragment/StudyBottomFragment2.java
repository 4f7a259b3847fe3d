/*
 * Shows the signed-in user's subscribed courses with paging. init builds the adapter and list,
 * then initUser picks either a not-logged-in state or a first-page load. getDefaultList fetches
 * page 1 and replaces the data. onLoadMore fetches the next page and appends it, rolling page back
 * on failure or an empty result. addFooterView adds an end marker on the last page and is the only
 * place load-more can be switched on. onRefresh reloads and takes the parent out of edit mode; it
 * also runs on return from course detail.
 */
package com.rennofen.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.rennofen.android.R;
import com.rennofen.android.adapter.NewCourseListAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.CourseListEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 学习页--底部：我的已订阅课程列表
 */
public class StudyBottomFragment2 extends IBaseFragment implements OnLoadMoreListener,
        Refreshable,
        NewCourseListAdapter.OnItemClickListener {

    /**
     * Request code for the course detail screen; a result with this code triggers onRefresh.
     */
    private static final int PLAYCOURSE = 10;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private NewCourseListAdapter adapter;

    /**
     * One-based number of the last page that loaded; each request asks for 20 items.
     */
    private int page = 1;

    public static StudyBottomFragment2 newInstance() {
        StudyBottomFragment2 fragment = new StudyBottomFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_refresh_rv;
    }

    @Override
    protected void init() {

        adapter = new NewCourseListAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);


        // Pull-to-refresh stays off throughout; only load-more is switched, by addFooterView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnLoadMoreListener(this);

        //底部多留出50dp，让最后一项能完整显示出来
        mRecyclerView.setPadding(0, 0, 0, UIUtils.dip2px(getContext(), 50));
        // With clipping off, items scroll into the bottom padding instead of being cut off at its
        // edge.
        mRecyclerView.setClipToPadding(false);

        initUser();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    private void initUser() {
        if (UserUtils.isLogin()) {
            //登录数据
            initLoginUI();
        } else {
            //未登录下的UI
            initUnloginUI();
        }
    }

    private void initUnloginUI() {
        // Puts only a status row in the adapter; no request is made while logged out.
        adapter.showStatueView(NewCourseListAdapter.NOLOGIN);
    }

    private void initLoginUI() {

        adapter.showStatueView(NewCourseListAdapter.LOADING);//请求数据设置菊花layout
        mRefreshLayout.setEnableRefresh(false);
        // Load-more stays off until the first page arrives and addFooterView decides whether more
        // pages exist.
        mRefreshLayout.setEnableLoadMore(false);
        getDefaultList();
    }

    private void getDefaultList() {
        page = 1;
        mRefreshLayout.reset();
        ApiAll.getMyCourses(getContext(), page, 20, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity baseResponse = JsonUtils.getObject(info.getRetDetail(),
                        BaseResponseEntity.class);
                if (baseResponse.isOk()) {
                    CourseListEntity courseListEntity = JsonUtils.getObject(baseResponse.result,
                            CourseListEntity.class);
                    List<CourseDetailEntity> courseSubscribeLists = courseListEntity.courseSubscribeLists;
                    // An empty first page shows the empty-list state instead of rows.
                    if (courseSubscribeLists.size() > 0) {

                        mRecyclerView.scrollToPosition(0);
                        // Page 1 counts as the last page when the server reports one page in
                        // total. Example: pages 3 turns load-more on, while pages 1 adds the
                        // footer and leaves it off.
                        adapter.setDataList(addFooterView(courseSubscribeLists,
                                courseListEntity.pages == 1));

                    } else {
                        adapter.showStatueView(NewCourseListAdapter.NOLIST);
                    }
                } else {
                    // A response whose isOk is false shows the load-failed state, the same as a
                    // network failure below.
                    adapter.showStatueView(NewCourseListAdapter.LOADFAILD);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                adapter.showStatueView(NewCourseListAdapter.LOADFAILD);
                // A 401 code also passes the user to Utils.onLogin.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    //上拉加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

        // page is raised before the request so the callbacks see the requested number; every
        // failure path below lowers it again.
        page = page + 1;

        ApiAll.getMyCourses(getContext(), page, 20, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity baseResponse = JsonUtils.getObject(info.getRetDetail(),
                        BaseResponseEntity.class);
                if (baseResponse.isOk()) {
                    CourseListEntity courseListEntity = JsonUtils.getObject(baseResponse.result,
                            CourseListEntity.class);
                    List<CourseDetailEntity> courseSubscribeLists = courseListEntity.courseSubscribeLists;
                    if (courseSubscribeLists.size() > 0) {

                        // Example: with pages 3, loading page 3 adds the footer and stops further
                        // loading, while page 2 leaves load-more on.
                        mRefreshLayout.finishLoadMore(true);
                        //底部显示的是最后一页时候进行判断
                        adapter.addData(addFooterView(courseSubscribeLists,
                                courseListEntity.pages == page));
                    } else {
                        // An empty page is not counted, so the next pull asks for the same page
                        // again; finishLoadMore(true) still reports success.
                        page--;
                        mRefreshLayout.finishLoadMore(true);
                    }
                } else {
                    // A bad response rolls page back and ends the load as failed.
                    page--;
                    mRefreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                page--;
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * Changes and returns the same list it was given. Call it on server data before that data
     * reaches the adapter.
     */
    private List<CourseDetailEntity> addFooterView(List<CourseDetailEntity> courseSubscribeLists,
                                                   boolean isLastPage) {

        //当isLastPage为true时候就是到最后一页了。
        if (isLastPage) {
            // The footer is an extra item of type FOOT carrying the end message, so the adapter
            // draws it as a row after the courses.
            CourseDetailEntity statueView = new CourseDetailEntity();
            statueView.setItemType(NewCourseListAdapter.FOOT);
            statueView.setOkInfo("再好的课程也是有底线的");
            courseSubscribeLists.add(statueView);
        }

        // Load-more is enabled exactly while more pages remain.
        mRefreshLayout.setEnableLoadMore(!isLastPage);
        return courseSubscribeLists;
    }


    //刷新
    @Override
    public void onRefresh() {

        // Skips the reload when there is no root view yet, since the adapter and views that
        // initUser uses are set up only in init.
        if (getRootView() == null) {
            return;
        }

        MyLogUtils.e("StudyBottomFragment ++++ onRefresh");
        // Login is checked again, so a sign-in or sign-out since the last load switches between
        // the two states. After that, the parent StudyFragment2, if present, is taken out of edit
        // mode to match the reloaded list.
        initUser();
        //当父类Fragment存在的时候，小心将状态也改成初始化状态
        if (getParentFragment() != null && getParentFragment() instanceof StudyFragment2) {
            ((StudyFragment2) getParentFragment()).changeEdit(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        //-1 表示重新请求数据
        if (position == -1) {
            // A retry shows the loading state and reloads from page 1, discarding any pages
            // already loaded.
            adapter.showStatueView(NewCourseListAdapter.LOADING);//请求数据设置菊花layout
            getDefaultList();
            return;
        }
        //编辑课程的时候处理删除
        if (adapter.isEdit()) {
            // In edit mode a tap only updates the adapter's delete selection and never opens the
            // course.
            adapter.updateDelList(position);
        } else {
            //不是编辑状态，跳转课程详情
            if (checkDoubleClick()) {
                return;
            }

            // The detail screen is started for a result, so returning from it reloads the list
            // through onActivityResult.
            Utils.toCourseDetailActivity(this, adapter.getItem(position), PLAYCOURSE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLAYCOURSE) {
            // Refreshes whatever resultCode is, so a cancelled return also reloads.
            onRefresh();
        }
    }

    //************************************删除课程************************************************************************
    public void setEdit(boolean isEdit) {
        // Switches the adapter between normal and edit mode.
        adapter.setEdit(isEdit);
    }

    public ArrayList<CourseDetailEntity> getDelList() {
        // Returns the adapter's list of courses selected for deletion.
        return adapter.getDelList();
    }

    public void setRefreshLyoutEnable(boolean b) {
        // Guards calls made before the views are bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(b);
        }
    }

    //*********************防止RecyclerView重复点击***************************************************************************
    private long clickTime = 0;

    /**
     * @return true--1秒内重复点击，本次点击无效；
     * false--点击有效。
     */
    private boolean checkDoubleClick() {
        // Example: after a click accepted at time t, a click at t+600 ms is rejected without
        // moving clickTime, so a click at t+1000 ms is accepted. Only accepted clicks update
        // clickTime.
        if ((System.currentTimeMillis() - clickTime) < 1000) {
            return true;
        } else {
            clickTime = System.currentTimeMillis();
        }
        return false;
    }
}
