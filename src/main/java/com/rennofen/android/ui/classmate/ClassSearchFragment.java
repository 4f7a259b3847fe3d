/*
 * Shows a paged, pull-to-refresh list of classes that can be filtered by grade, area, fullness and
 * id or name, and opens an apply screen for a tapped class. Views are looked up in onViewCreated,
 * then listeners and the first load are set up in onActivityCreated. A pull refresh or a new
 * filter calls getDefualtList, which resets to page 1 and replaces the list; load-more moves to
 * the next page and appends to it. Filter choices arrive as ClassFilterEntity events on the
 * EventBus, which overwrite the query fields and reload. A page of fewer than 20 rows marks the
 * end of the data.
 */
package com.rennofen.android.ui.classmate;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ClassAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.fragment.NoFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassEntity;
import com.rennofen.android.entity.ClassFilterEntity;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.MyClassLoadMoreFootView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassSearchFragment extends NoFragment implements View.OnClickListener {

    /**
     * Page number of the last request, starting at 1; getDefualtList resets it and loadMoreData
     * raises it before sending, and a failed request does not lower it again.
     */
    private int page;

    /**
     * Tied to the looper of the thread that builds the fragment; used only to start refresh and
     * load-more requests 100 ms later.
     */
    private Handler handler = new Handler();

    /**
     * The mFilter fields are handed to the filter screen as the current choice, while areaId,
     * isFull and idOrname go into each query; onPostEvent sets both copies together, and until the
     * first event they stay null or false.
     */
    private String mFilterAreaID = null, areaId;
    private boolean mFilterIsFull = false, isFull;
    private String mFilterID = null, idOrname;
    /**
     * Taken from UserUtils in initData, then replaced by the grade in each filter event.
     */
    private int gradeId;

    private PtrClassicFrameLayout ptr_frame;
    private FrameLayout mPageNull;
    private LinearLayout mBtnSearchClass;
    private ListView lv_class;

    private ClassAdapter classAdapter;
    private List<ClassInfoEntity> classList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so filter events are received while this
        // fragment exists, even when it is not on screen.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_search_class, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Comes after initView, because both calls use the views it found; initData also starts
        // the first request.
        initListener();
        initData();
    }

    /**
     * 查找对应控件
     */
    private void initView(View view) {
        ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.prl_frame);
        ptr_frame.setFooterView(new MyClassLoadMoreFootView("没有更多班级"));
        mPageNull = (FrameLayout) view.findViewById(R.id.page_null);
        mBtnSearchClass = (LinearLayout) view.findViewById(R.id.btn_search_class);
        lv_class = (ListView) view.findViewById(R.id.lv_class);
    }

    /**
     * 控件点击事件
     */
    private void initListener() {
        mBtnSearchClass.setOnClickListener(this);
        ptr_frame.setPtrHandler(new PtrDefaultHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame){
                // The 100 ms delay posts the request to run after the frame's callback has
                // returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDefualtList();
                    }
                },100);
            }
        });
        ptr_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                },100);
            }
        });
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row's classKey is the only value passed on to ClassApplyFragment, under the
                // key "classKey".
                bundle.putString("classKey",((ClassInfoEntity)classAdapter.getItem(position)).classKey);
                NoFragment fragment = fragment(ClassApplyFragment.class, bundle);
                startFragment(fragment);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The adapter keeps this same list object; later loads clear or append to it in place and
        // then notify the adapter, so it must not be replaced.
        classList = new ArrayList<>();
        classAdapter = new ClassAdapter(getContext(), classList);
        lv_class.setAdapter(classAdapter);
        gradeId = UserUtils.getSingleston().gradeId;
        getDefualtList();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_search_class){
            filter();
        }
    }

    /**
     * 获取班级结果
     */
    private void getDefualtList(){
        page = 1;
        // The page size of 20 must match the 20 used in checkHasLoadComplete, or the end of the
        // data would be judged wrongly.
        ApiAll.getClassList(getContext(), gradeId, areaId, isFull, idOrname, page, 20, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___查询班级第几页： " + page);
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Stops the refresh indicator before the status check, so it also stops when the
                // server reports an error.
                ptr_frame.refreshComplete();
                if(responseEntity.status.equals("success")){
                    // A first page replaces everything shown, unlike loadMoreData, which appends.
                    classList.clear();
                    ClassEntity wrongEntity = JsonUtils.getObject(responseEntity.result, ClassEntity.class);
                    if (wrongEntity.list != null) {
                        classList.addAll(wrongEntity.list);
                    }
                    classAdapter.notifyDataSetChanged();
                    // With no rows, the empty page is shown and the pull frame is hidden; the
                    // frame cannot be pulled while hidden, so the next reload comes from a filter
                    // event.
                    if(wrongEntity.list == null || wrongEntity.list.size() == 0){
                        mPageNull.setVisibility(View.VISIBLE);
                        ptr_frame.setVisibility(View.GONE);
                    }else {
                        mPageNull.setVisibility(View.GONE);
                        ptr_frame.setVisibility(View.VISIBLE);
                    }
                    checkHasLoadComplete(wrongEntity);
                }else {
                    toast(responseEntity.message);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the rows already shown are kept, and the error code is shown in an
                // alert.
                ptr_frame.refreshComplete();
                MyLogUtils.e("___查询可加入班级： " + info.getRetDetail());
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    /**
     * 检查是否已加载完全部数据
     */
    private void checkHasLoadComplete(ClassEntity classEntity) {
        // A short page ends paging: 7 rows calls loadMoreComplete(false), while exactly 20 rows
        // turns load-more on and calls loadMoreComplete(true). Either way the refresh indicator is
        // stopped.
        if (classEntity.list == null || classEntity.list.size() < 20) {
            ptr_frame.refreshComplete();
            if (!ptr_frame.isLoadMoreEnable()) {
                ptr_frame.setLoadMoreEnable(false);
            }
            ptr_frame.loadMoreComplete(false);
        } else {
            ptr_frame.refreshComplete();
            if (!ptr_frame.isLoadMoreEnable()) {
                ptr_frame.setLoadMoreEnable(true);
            }
            ptr_frame.loadMoreComplete(true);
        }
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Raised before the request, so the log line and the request both use the new page number.
        page++;
        MyLogUtils.e("加载更多" + page);
        ApiAll.getClassList(getContext(), gradeId, areaId, isFull, idOrname, page, 20, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("加载更多:" + info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if(responseEntity.status.equals("success")){
                    ClassEntity classEntity = JsonUtils.getObject(responseEntity.result, ClassEntity.class);
                    // An empty page only tells the frame there is nothing more; the rows already
                    // shown are left as they are.
                    if (classEntity.list == null || classEntity.list.size() == 0) {
                        ptr_frame.loadMoreComplete(false);
                    } else {
                        classList.addAll(classEntity.list);
                        classAdapter.notifyDataSetChanged();
                        // checkHasLoadComplete runs right after and may turn this back to false:
                        // for example, 13 rows on page 3 adds the rows and then ends paging.
                        ptr_frame.loadMoreComplete(true);
                        checkHasLoadComplete(classEntity);
                    }
                }else {
                    toast(responseEntity.message);
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any failure turns load-more off until a later first page turns it back on; a 401
                // also shows the token-expired message and starts the login flow.
                ptr_frame.setLoadMoreEnable(false);
                if(401 == info.getNetCode()){
                    toast(getContext().getString(R.string.token_expired));
                    Utils.onLogin(getContext());
                }else {
                    MyLogUtils.e("___第"+page+"页： false  " + info.getRetDetail());
                }
            }
        });
    }

    /**
     * 跳转筛选界面
     */
    protected void filter() {
        // Passes the current choices under these keys so the filter screen can show what is
        // already selected.
        Bundle bundle = new Bundle();
        bundle.putString("filter_area", mFilterAreaID);
        bundle.putString("filter_id", mFilterID);
        bundle.putBoolean("filter_full", mFilterIsFull);
        startFragment(fragment(ClassFilterFragment.class, bundle));
    }

    /**
     * 接收筛选值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ClassFilterEntity filterEntity) {
        // Runs on the main thread, so the fields and the reload below do not race with the list
        // callbacks; the event's grade replaces the user's default grade.
        MyLogUtils.e("___更新可加入班级列表： " + filterEntity.areaId);
        gradeId = filterEntity.gradeId;
        areaId = filterEntity.areaId;
        isFull = filterEntity.isFull;
        idOrname = filterEntity.idOrname;
        mFilterAreaID = filterEntity.areaId;
        mFilterIsFull = filterEntity.isFull;
        mFilterID = filterEntity.idOrname;
        getDefualtList();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment is torn down, so later filter events no longer reach it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
