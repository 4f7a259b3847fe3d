/*
 * Shows the user's wrong-question notebook as a pull-to-refresh ListView with 20 items per page.
 * getDefualtList loads page 1, replaces mList, switches between the list and the empty view, and
 * enables load-more only when a full page comes back. loadMoreData asks for the next page, appends
 * it, and steps page back when the request fails. Grade and subject filters arrive through
 * EventBus REFRESH_BOOK messages, which trigger a reload, as do the reload button and the result
 * from the detail screen. The fragment registers with EventBus in getContentView and unregisters
 * in onDestroy, and it must sit in a NoteBookActivity because a successful first-page load casts
 * the host to update the count.
 */
package com.rennofen.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.NewMistakeAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ErrorExerciseListEntity;
import com.rennofen.android.ui.notebook.CurrectDetailActivity1;
import com.rennofen.android.ui.notebook.NoteBookActivity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.MyClassLoadMoreFootView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：错题本
 */
public class CorrectFragment extends BaseFragment implements NewMistakeAdapter.ItemClickListener {
    @BindView(R.id.rv_correct)
    ListView rv_correct;
    @BindView(R.id.ll_no_correct)
    LinearLayout ll_correct;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.ptr_correct)
    PtrClassicFrameLayout ptrLayout;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;


    /**
     * The adapter shares mList, so changes to that list show up only after notifyDataSetChanged.
     */
    private NewMistakeAdapter wrongAdapter;

    //数据源列表
    private ArrayList<ErrorExerciseListEntity.ListBean> mList = new ArrayList<>();
    /**
     * Used to start refresh and load-more 100 ms after the gesture rather than inside the layout's
     * callback.
     */
    private Handler handler = new Handler();

    //显示所使用的参数
    private int gradeId;
    /**
     * gradeId and subjectId stay 0 until a REFRESH_BOOK message sets them; both are sent with
     * every request and passed to the detail screen.
     */
    private int subjectId;

    public static CorrectFragment newInstance() {
        Bundle args = new Bundle();
        CorrectFragment fragment = new CorrectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        // Registering here means events are received from the time the view is first created until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        return R.layout.fragment_correctnote;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(getActivity());
        ptrLayout.setFooterView(new MyClassLoadMoreFootView());
        // The first load is started from initView through initData, since lazyLoad does nothing.
        initData();
    }

    @Override
    protected void initData() {
        wrongAdapter = new NewMistakeAdapter(getContext(), mList);
       rv_correct.setAdapter(wrongAdapter);

        wrongAdapter.setOnItemClickListener(this);
        MyLogUtils.e("___执行了initdata");
        getDefualtList();
    }

    @Override
    protected void initListener() {
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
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
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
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

    /**
     * Current page, starting at 1: getDefualtList resets it, loadMoreData increments it, and
     * failed page loads step it back.
     */
    int page = 1;

    private synchronized void getDefualtList() {
        page = 1;
        // Requests page 1 with a page size of 20, together with the current grade and subject
        // filters.
        ApiAll.getNoteBookList(getContext(), page, 20, true, gradeId, subjectId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                ViewUtils.gone(loadingVg);
                // Only a status of exactly "success" counts; any other status shows the server
                // message as a toast and keeps the old list.
                if (responseEntity.status.equals("success")) {
                    ViewUtils.gone(loadFailedVg);
                    mList.clear();
                    ErrorExerciseListEntity data = JsonUtils.getObject(responseEntity.result, ErrorExerciseListEntity.class);
                    ((NoteBookActivity) getActivity()).updateCorrectNum(data.total);
                    // An empty result hides the refresh layout and shows ll_correct as the empty
                    // state, and vice versa.
                    ptrLayout.setVisibility(data.list.size() == 0 ? View.GONE : View.VISIBLE);
                    ll_correct.setVisibility(data.list.size() == 0 ? View.VISIBLE : View.GONE);
                    mList.addAll(data.list);
                    wrongAdapter.notifyDataSetChanged();
                    // Fewer than 20 items means the last page: 13 items turns load-more off, while
                    // exactly 20 turns it on, even if the next page later comes back empty.
                    if (data.list.size() < 20) {
                        ptrLayout.refreshComplete();
                        if (ptrLayout.isLoadMoreEnable())
                            ptrLayout.setLoadMoreEnable(false);
                    } else {
                        ptrLayout.refreshComplete();
                        if (!ptrLayout.isLoadMoreEnable())
                            ptrLayout.setLoadMoreEnable(true);
                    }

                } else {
                    toast(responseEntity.message);
                }
                // Called on both success and status failure to reset the load-more footer.
                ptrLayout.loadMoreComplete(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___第0页： false  " + info.getRetDetail());
                ViewUtils.gone(loadingVg);
                ViewUtils.visible(loadFailedVg);
                wrongAdapter.notifyDataSetChanged();
                ptrLayout.refreshComplete();
                // On a network failure the failed group is shown and an alert is raised for the
                // HTTP code.
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    private void loadMoreData() {
        // page moves before the request so the callbacks log the page that was asked for, and it
        // is stepped back on failure so a retry asks for the same page; for example, page 3 fails,
        // page goes back to 2, and the next load-more asks for 3 again.
        page++;
        ApiAll.getNoteBookList(getContext(), page, 20, true, gradeId, subjectId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    ErrorExerciseListEntity data = JsonUtils.getObject(responseEntity.result, ErrorExerciseListEntity.class);
                    // An empty page ends load-more with false and leaves the list unchanged.
                    if (data.list.size() == 0) {
                        ptrLayout.loadMoreComplete(false);
                        return;
                    }
                    mList.addAll(data.list);
                    wrongAdapter.notifyDataSetChanged();
                    ptrLayout.loadMoreComplete(true);
                } else {
                    page--;
                    toast(responseEntity.message);
                    ptrLayout.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                ViewUtils.visible(loadFailedVg);
                wrongAdapter.notifyDataSetChanged();
                ptrLayout.refreshComplete();
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
                page--;
                ptrLayout.loadMoreComplete(true);
                // A 401 response also sends the user to the login screen.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getContext());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        // REFRESH_BOOK may carry a HashMap whose values under "selectedGradeName" and
        // "selectedCourse" are unboxed to int, so both keys must hold Integer values; without a
        // map the current filters are kept and the list reloads.
        if (msg.type == MyBusMsg.Type.REFRESH_BOOK) {
            if (msg.content != null && msg.content instanceof HashMap) {
                HashMap map = (HashMap) msg.content;
                gradeId = (int) map.get("selectedGradeName");
                subjectId = (int) map.get("selectedCourse");
            }
            onRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail screen started with DO_TASK reloads the list, since questions
        // may have changed there.
        if (requestCode == NoteBookActivity.DO_TASK) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(int position) {
        // When Utils.isDoubleDeal(1000) returns true, the tap is dropped.
        if (Utils.isDoubleDeal(1000))
            return;
        Intent intent = new Intent(getActivity(), CurrectDetailActivity1.class);
        // The detail screen gets the tapped item's wrongId, the current filters, its list
        // position, and isRight set to true.
        intent.putExtra("wrongId", ((ErrorExerciseListEntity.ListBean) wrongAdapter.getItem(position)).wrongId);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("index", position);
        intent.putExtra("isRight", true);
        // Started through the host activity, which uses the same DO_TASK request code checked in
        // onActivityResult.
        getActivity().startActivityForResult(intent, NoteBookActivity.DO_TASK);
    }

    @OnClick(R.id.bt_reload)
    public void onRefresh() {
        // Shows the loading and failed groups before reloading; a successful reload hides both
        // again.
        ViewUtils.visible(loadingVg, loadFailedVg);
        getDefualtList();
    }
}
