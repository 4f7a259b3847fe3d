/*
 * Shows a paged list of applications to review, loading 20 items per page from ApiAll.getApplyList
 * into a VerifyAdapter1 inside a pull-to-refresh layout. Pulling down calls getApplyList, which
 * resets to page 1 and replaces the list. The load-more footer calls loadMoreData, which appends
 * the next page; both share the page counter and the entity field. Tapping a row opens
 * VerifyFragment with that row's item in a bundle. The fragment listens on the default EventBus
 * from onCreateView to onDestroy, and a matching FinishEntity rebuilds the adapter and reloads.
 */
package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.VerifyAdapter1;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.ApplyListEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.receiver.RefreshTitleViewInterface;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.MyClassLoadMoreFootView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyListFragment extends NoFragment {

    private VerifyAdapter1 verifyAdapter1;
    private ListView       mListView;
    /**
     * Posts the refresh and load-more requests 100 ms after the layout's gesture callbacks fire.
     */
    private Handler        handler   = new Handler();
    /**
     * Number of the last page requested, starting at 1; getApplyList resets it to 1 and
     * loadMoreData raises it.
     */
    private int            page      = 1;
    private TextView       countTv;
    private View           rootView;
    private PtrClassicFrameLayout mPtrfl;
    /**
     * Holds the most recently parsed page and is overwritten by every successful response from
     * either load.
     */
    private ApplyListEntity entity;
    private RefreshTitleViewInterface mRefreshTitleViewInterface;
    private FragmentActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so onPostEvent receives
        // events for the whole view lifetime and beyond until the fragment is destroyed.
        EventBus.getDefault().register(this);
        activity = getActivity();
        // The title callback is set only when the host activity implements the interface, which is
        // why initView checks it for null.
        if (activity instanceof RefreshTitleViewInterface) {
            mRefreshTitleViewInterface = (RefreshTitleViewInterface) activity;
        }
        // rootView must be assigned here, before onViewCreated, because the $ helper looks views
        // up in it.
        rootView = inflater.inflate(R.layout.fragment_verify_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    // 初始化监控
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached first; initData then creates the adapter and issues the first
        // request, and the posted refresh callback relies on that adapter existing.
        initListener();
        initData();
    }

    private void initView(View view) {
        if (mRefreshTitleViewInterface != null) {
            mRefreshTitleViewInterface.setTitleChar("人员审核");
        }
        mListView = $(R.id.mListView);

        countTv = $(R.id.countTv);

        mPtrfl = $(R.id.mPtrfl);
        mPtrfl.setFooterView(new MyClassLoadMoreFootView());
    }

    private void initData() {
        verifyAdapter1 = new VerifyAdapter1(getContext());
        mListView.setAdapter(verifyAdapter1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The item is cast to Serializable, so the adapter's items must implement it or
                // the tap throws ClassCastException.
                bundle.putSerializable("verifyEntity", (Serializable) verifyAdapter1.getItem(position));
                NoFragment fragment = fragment(VerifyFragment.class, bundle);
                startFragment(fragment);
            }
        });
        getApplyList();
    }


    private void initListener() {
        mPtrfl.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getApplyList();
                    }
                }, 100);
            }
        });
        mPtrfl.setOnLoadMoreListener(new OnLoadMoreListener() {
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
    }

    private void loadMoreData() {
        // The page number is raised before the request and is lowered again when the request fails.
        page++;
        MyLogUtils.e("执行加载更多：" + page);
        ApiAll.getApplyList(getContext(), page, 20, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e("加载更多：" + info.getRetDetail());
                if (object.status.equals("success")) {
                    entity = JsonUtils.getObject(object.result, ApplyListEntity.class);
                    // An empty page leaves page advanced. For example, if page 3 comes back empty,
                    // page stays 3 and the footer is told there is nothing more.
                    if (entity.list.size() == 0) {
                        mPtrfl.loadMoreComplete(false);
                    } else {
                        verifyAdapter1.addAll(entity.list);
                        mPtrfl.loadMoreComplete(true);
                    }
                } else {
                    page--;
                    mPtrfl.loadMoreComplete(true);
                    toast(object.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                page--;
                mPtrfl.loadMoreComplete(true);
                // page has already been lowered, so it is restored even when a 401 sends the user
                // to login and closes this fragment.
                if (Utils.is401(getActivity(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                    VerifyListFragment.this.finish();
                }
                // This logs the restored number, so a failed request for page 2 logs page 1.
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
            }
        });
    }

    /**
     * Generic so that callers assign the view without a cast; it only works after onCreateView has
     * set rootView.
     */
    private <T extends View> T $(int id) {
        return rootView.findViewById(id);
    }

    private void getApplyList() {
        page = 1;
        // The adapter is emptied before the request, so the list is blank while refreshing and
        // stays blank if the request fails.
        verifyAdapter1.setList(new ArrayList<>());
            ApiAll.getApplyList(getContext(), page, 20, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    MyLogUtils.e(info.getRetDetail());
                    if (object.status.equals("success")) {
                        entity = JsonUtils.getObject(object.result, ApplyListEntity.class);
                        verifyAdapter1.addAll(entity.list);
                        verifyAdapter1.notifyDataSetChanged();
                        // Shows the server's total count, not the number of rows currently loaded.
                        countTv.setText(String.format("共%d条记录", entity.total));
                        // Fewer than 20 rows is treated as the last page. For example, 13 rows
                        // disables load-more; exactly 20 enables it, and if no more exist the next
                        // loadMoreData gets an empty page and reports no more.
                        if (entity.list.size() < 20) {
                            mPtrfl.refreshComplete();
                            if (mPtrfl.isLoadMoreEnable()) {
                                mPtrfl.setLoadMoreEnable(false);
                            }
                            mPtrfl.loadMoreComplete(false);
                        } else {
                            mPtrfl.refreshComplete();
                            if (!mPtrfl.isLoadMoreEnable()) {
                                mPtrfl.setLoadMoreEnable(true);
                            }
                            mPtrfl.loadMoreComplete(true);
                        }
                    } else {
                        // With a non-success status the list stays empty, because it was cleared
                        // before the request.
                        mPtrfl.refreshComplete();
                        toast(object.message);
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    mPtrfl.refreshComplete();
                    // The error body is parsed as a BaseResponseEntity only to take its message
                    // for the toast.
                    BaseResponseEntity object = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                    toast(object.message);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(FinishEntity entity) {
        // Only events whose refresh field names this fragment act here; initData builds a fresh
        // adapter, re-attaches the click listener and reloads page 1.
        if (entity.refresh.equals("VerifyListFragment")) {
            initData();
        }
    }
}
