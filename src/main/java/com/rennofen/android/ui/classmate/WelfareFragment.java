/*
 * Shows the welfare course list with its total course price, loading pages from
 * ApiAll.getWelfareList into welfareList, which WelfareAdapter displays. Views are bound through
 * WelfareFragment_ViewBinding, and initView and initListener override BaseFragment hooks to set up
 * the footer, adapter and listeners. getDefualtList fetches page 1 and replaces the list contents;
 * loadMoreData appends later pages, and both share page. onRefresh, which runs from the reload
 * button and whenever the fragment is shown again, shows the loading overlay and refetches.
 * Returning from course detail with request code 0 also refetches.
 */
package com.rennofen.android.ui.classmate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.WelfareAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.WelfareEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.MyClassLoadMoreFootView;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WelfareFragment extends BaseFragment {


    @BindView(R.id.ptr_layout)
    PtrClassicFrameLayout ptr_layout;
    @BindView(R.id.lv_welfare)
    ListView              lv_welfare;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.costTv)
    TextView  costTv;
    @BindView(R.id.mEmptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;

    private Handler                   handler = new Handler();
    /**
     * Stays 0 until getDefualtList sets it to 1; loadMoreData steps it up and back down.
     */
    private int                       page;
    /**
     * The same list instance the adapter was built with, so editing it and calling
     * notifyDataSetChanged updates the screen; initData replaces both together.
     */
    private List<CourseDetailEntity>   welfareList;
    private WelfareAdapter            classAdapter;


    public static WelfareFragment newInstance() {
        Bundle bundle = new Bundle();
        WelfareFragment fragment = new WelfareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, it reloads from page 1.
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_welfare;
    }

    @Override
    protected void initView() {
        ptr_layout.setFooterView(new MyClassLoadMoreFootView());
        initData();
    }

    @Override
    protected void initData() {
        welfareList = new ArrayList<>();
        classAdapter = new WelfareAdapter(getContext(), welfareList);
        lv_welfare.setAdapter(classAdapter);
    }

    @Override
    protected void initListener() {
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDefualtList();
                    }
                }, 100);
            }
        });
        ptr_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                }, 100);
            }
        });

        lv_welfare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseDetailEntity welfareEntity = (CourseDetailEntity) classAdapter.getItem(position);
                // This sets the flag on the list's own entity, so it stays set on that item after
                // returning.
                welfareEntity.isClassBuy = true;
                Utils.toCourseDetailActivity(WelfareFragment.this, welfareEntity, 0);
            }
        });
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.toMainActivity(getContext());
                // The left title button opens the main screen and then finishes the host activity.
                getActivity().finish();
            }
        });

    }

    @Override
    protected void lazyLoad() {
        // Both flags are reset only when both are set, and no data is requested here; loading
        // comes from onHiddenChanged, onRefresh and pull-to-refresh.
        if (isViewCreated && isUiVisible) {
            isViewCreated = false;
            isUiVisible = false;
        }
    }

    private void getDefualtList() {
        // Without a network connection it toasts, hides the loading overlay, ends the refresh
        // spinner and returns, leaving page and the list unchanged.
        if (!Utils.checkNetwork(getContext())) {
            toast(getString(R.string.net_error));
            ViewUtils.gone(loadingVg);
            ptr_layout.refreshComplete();
            return;
        }
        page = 1;
        ApiAll.getWelfareList(getContext(), page, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity object1 = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.json(info.getRetDetail());
                // The spinner and loading overlay are cleared before the status check, so both
                // outcomes end them.
                ptr_layout.refreshComplete();
                ViewUtils.gone(loadingVg);
                if (object1.status.equals("success")) {
                    // The list is cleared only on success, so a non-success status keeps the
                    // previous items on screen.
                    welfareList.clear();
                    ViewUtils.gone(loadFailedVg);
                    WelfareEntity welfareEntity = JsonUtils.getObject(object1.result, WelfareEntity.class);
                    costTv.setText(welfareEntity.totalCoursePrice + "");
                    // An empty result swaps the list layout for mEmptyView; the list is still
                    // updated below either way.
                    if (welfareEntity.list.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        ptr_layout.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        ptr_layout.setVisibility(View.VISIBLE);
                    }
                    welfareList.addAll(welfareEntity.list);
                    classAdapter.notifyDataSetChanged();
                    // Fewer than 20 items is treated as the last page. For example, 7 items
                    // disables load-more and 20 enables it.
                    if (welfareEntity.list.size() < 20) {
                        if (ptr_layout.isLoadMoreEnable()) {
                            ptr_layout.setLoadMoreEnable(false);
                        }
                    } else {
                        if (!ptr_layout.isLoadMoreEnable()) {
                            ptr_layout.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    toast(object1.message);
                }
                // Runs for both success and error status, so the footer never stays in its loading
                // state after a refresh.
                ptr_layout.loadMoreComplete(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                // A failed refresh shows the failed overlay but keeps whatever items were already
                // loaded.
                ViewUtils.visible(loadFailedVg);
                ptr_layout.refreshComplete();
                MyLogUtils.e("___查询可加入班级： " + info.getRetDetail());
                Utils.is401(getContext(), info.getNetCode());
            }
        });

    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        page++;
        ApiAll.getWelfareList(getContext(), page, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail());
                if (object.status.equals("success")) {
                    WelfareEntity welfareEntity = JsonUtils.getObject(object.result, WelfareEntity.class);
                    // Both branches append and notify the same way; they differ only in whether
                    // the footer is told more pages remain.
                    if (welfareEntity.list.size() < 20) {
                        welfareList.addAll(welfareEntity.list);
                        classAdapter.notifyDataSetChanged();
                        ptr_layout.loadMoreComplete(false);
                    } else {
                        welfareList.addAll(welfareEntity.list);
                        classAdapter.notifyDataSetChanged();
                        ptr_layout.loadMoreComplete(true);
                    }
                } else {
                    toast(object.message);
                    // On an error status page steps back, so the next load-more requests the same
                    // page again.
                    page--;
                    ptr_layout.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                ViewUtils.visible(loadFailedVg);
                // On a 401 this also starts login. page is restored after logging, so a failed
                // page 3 logs 3 and then resets to 2.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
                page--;
                ptr_layout.loadMoreComplete(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the 0 passed to Utils.toCourseDetailActivity from the item click.
        if (requestCode == 0) {
            getDefualtList();
        }
    }

    /**
     * Bound to bt_reload through WelfareFragment_ViewBinding and also called from onHiddenChanged;
     * it shows the overlays and then refetches page 1.
     */
    @OnClick({R.id.bt_reload})
    public void onRefresh() {
        ViewUtils.visible(loadingVg, loadFailedVg);
        getDefualtList();
    }

}
