/*
 * Shows a paged list of wrong-answer entries in a pull-to-refresh list and opens an entry's detail
 * screen when it is tapped. getDefualtList reloads page 1 and replaces mList. loadMoreData appends
 * the next page. Both call ApiAll.getNoteBookList with 20 items per page and the current gradeId
 * and subjectId. Those two filters arrive through a REFRESH_BOOK bus message, which then triggers
 * onRefresh. Both loaders post the seven-day coin text as an EventBusBaseDataEntity and keep the
 * adapter in step with mList.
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
import com.rennofen.android.entity.EventBusBaseDataEntity;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.ui.notebook.ErrorDetailActivity1;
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
 * 错题本列表
 *
 */
public class ErrorNoteFragment extends BaseFragment implements NewMistakeAdapter.ItemClickListener, Refreshable {
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;

    /**
     * Number of the last page requested, starting at 1; each refresh sets it back to 1.
     */
    private int page = 1;

    @BindView(R.id.prl_frame)
    PtrClassicFrameLayout ptrLayout;

    public static ErrorNoteFragment newInstance() {
        Bundle bundle = new Bundle();
        ErrorNoteFragment fragment = new ErrorNoteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private NewMistakeAdapter wrongAdapter;
    /**
     * Backing list shared with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ErrorExerciseListEntity.ListBean> mList = new ArrayList<>();

    @BindView(R.id.rv_wrong)
    ListView rv_wrong;

    @BindView(R.id.ll_no_error)
    LinearLayout ll_noError;

    @Override
    protected int getContentView() {
        // Registration happens as soon as the layout id is asked for, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        return R.layout.fragment_errornote;
    }
    /**
     * Main-thread handler used to delay both the refresh and the load-more request by 100 ms.
     */
    private Handler handler = new Handler();
    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(getActivity());
        ptrLayout.setFooterView(new MyClassLoadMoreFootView());
    }

    @Override
    protected void initData() {
        wrongAdapter = new NewMistakeAdapter(getContext(), mList);
        rv_wrong.setAdapter(wrongAdapter);
        wrongAdapter.setOnItemClickListener(this);
        // Starts the first request at once, so the adapter must be set up first for the reply to
        // have somewhere to go.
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
                },100);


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
     * Filter ids sent with every list request and passed to the detail screen; they stay 0 until a
     * REFRESH_BOOK message sets them.
     */
    private int gradeId;
    private int subjectId;

    private synchronized void getDefualtList() {
        // A refresh always starts from page 1, dropping any earlier load-more progress.
        page = 1;
        ApiAll.getNoteBookList(getContext(), page, 20, false, gradeId, subjectId, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);

                // The pull-down spinner and the loading view are closed before the status is
                // checked, so they end on both the success and the error branch.
                ptrLayout.refreshComplete();
                ViewUtils.gone(loadingVg);
                if (response.status.equals("success")) {
                    ViewUtils.gone(loadFailedVg);
                    mList.clear();
                    ErrorExerciseListEntity exerciseList = JsonUtils.getObject(response.result, ErrorExerciseListEntity.class);
                    ((NoteBookActivity) getActivity()).updateMistakeNum(exerciseList.total);
                    // An empty first page hides the list and shows the empty-state layout instead.
                    ptrLayout.setVisibility(exerciseList.list.size() == 0 ? View.GONE : View.VISIBLE);
                    ll_noError.setVisibility(exerciseList.list.size() == 0 ? View.VISIBLE : View.GONE);
                    EventBusBaseDataEntity entity = new EventBusBaseDataEntity();
                    entity.refreshClass = "total";
                    // For example, sevenDayCoins of 35 posts the text "35学币".
                    entity.stringData = exerciseList.sevenDayCoins+"学币";
                    EventBus.getDefault().post(entity);
                    mList.addAll(exerciseList.list);
                    wrongAdapter.notifyDataSetChanged();

                    // A short page means nothing follows: 13 items turns load-more off, while a
                    // full 20 turns it on again.
                    if (exerciseList.list.size() < 20) {
                        if (ptrLayout.isLoadMoreEnable()) {
                            //没有下一页数据了
                            ptrLayout.setLoadMoreEnable(false);
                        }
                    } else {
                        if (ptrLayout.isLoadMoreEnable()) {

                        } else {
                            //有下一页数据了
                            ptrLayout.setLoadMoreEnable(true);
                        }
                    }
                } else {
                    ViewUtils.visible(loadFailedVg);
                    toast(response.message);
                }
                // Resets the footer after every reply that parses, whichever branch ran.
                ptrLayout.loadMoreComplete(true);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.alert(getActivity(), info.getNetCode());
                ViewUtils.gone(loadingVg);
                ViewUtils.visible(loadFailedVg);
                // A 401 leaves the current list as it is and sends the user to log in; any other
                // failure empties the list.
                if (info.getNetCode() == 401) {
                    ptrLayout.refreshComplete();
                    Utils.onLogin(getContext());
                } else {
                    MyLogUtils.e("___第0页： false  " + info.getRetDetail());
                    mList.clear();
                    wrongAdapter.notifyDataSetChanged();
                    ptrLayout.refreshComplete();
                }
            }


        });

    }

    private void loadMoreData() {
        // page is advanced before the request and is moved back when the request fails. The next
        // refresh sets it back to 1.
        page++;
        ApiAll.getNoteBookList(getContext(), page, 20, false, gradeId, subjectId, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The entity is posted before the empty check, so the coin text updates even when
                // the page has no items.
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    ErrorExerciseListEntity exerciseList = JsonUtils.getObject(response.result, ErrorExerciseListEntity.class);
                    EventBusBaseDataEntity entity = new EventBusBaseDataEntity();
                    entity.refreshClass = "total";
                    entity.stringData = exerciseList.sevenDayCoins+"学币";
                    EventBus.getDefault().post(entity);
                    if (exerciseList.list.size() == 0) {
                        // An empty page ends loading with false, and page is not moved back.
                        ptrLayout.loadMoreComplete(false);
                        return;
                    }
                    mList.addAll(exerciseList.list);
                    wrongAdapter.notifyDataSetChanged();
                    ptrLayout.loadMoreComplete(true);
                } else {
                    page--;
                    toast(response.message);
                    ptrLayout.loadMoreComplete(true);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ViewUtils.gone(loadingVg);
                ViewUtils.visible(loadFailedVg);
                wrongAdapter.notifyDataSetChanged();
                ptrLayout.refreshComplete();
                ptrLayout.loadMoreComplete(true);
                MyLogUtils.e("___第" + page + "页： false  " + info.getRetDetail());
                page--;
                if (Utils.is401(getContext(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }


        });
    }

    @Override
    public void onItemClick(int position) {
        // When Utils.isDoubleDeal(1000) reports true, the tap is dropped.
        if (Utils.isDoubleDeal(1000)) {
            return;
        }
        Intent intent = new Intent(getActivity(), ErrorDetailActivity1.class);
        // The entry is read from the adapter at the clicked position, and that position is also
        // passed as index.
        intent.putExtra("wrongId", ((ErrorExerciseListEntity.ListBean) wrongAdapter.getItem(position)).wrongId);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("index", position);
        // The request is started from the host activity with NoteBookActivity.DO_TASK, so the
        // result comes back to the activity and not to this fragment.
        getActivity().startActivityForResult(intent, NoteBookActivity.DO_TASK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it may change views and fields directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(MyBusMsg msg) {
        if (msg.type == MyBusMsg.Type.REFRESH_BOOK) {
            // The map's two values are cast straight to int, so when the content is a map both
            // keys must hold Integer values. Without a map, the list is refreshed with the old
            // filters.
            if (null != msg.content && msg.content instanceof HashMap) {
                HashMap content = (HashMap) msg.content;
                gradeId = (int) content.get("selectedGradeName");
                subjectId = (int) content.get("selectedCourse");
            }
            onRefresh();
        }
    }


    @Override
    protected void lazyLoad() {
        // Loads only once both base-class flags are set. Clearing them afterwards keeps later
        // visibility changes from reloading.
        if (isViewCreated && isUiVisible) {
            initData();
            //数据加载完毕,恢复标记,防止重复加载
            isViewCreated = false;
            isUiVisible = false;
        }
    }


    @Override
    @OnClick(R.id.bt_reload)
    public void onRefresh() {
        // Shows the loading view and also the failed view. A successful reply hides both again.
        ViewUtils.visible(loadingVg, loadFailedVg);
        getDefualtList();
    }
}
