/*
 * Shows the user's downloaded courses with cached size and free storage, filters them by grade and
 * subject, and sends a tapped course either to its local detail screen or to a purchase or
 * membership dialog. Showing the fragment, resuming, returning from the detail screen, a matching
 * FinishEntity event, onRefresh and a network change with an empty list all run init. init
 * rebuilds the adapter and loads from the DownloadBean singleton or, when that holds nothing, from
 * the server and then into that store. downloadCatalogList is shared between the loaders and the
 * item click handler, whose position indexes into it. Storage permission must be granted before
 * init runs, and the parent fragment is asked to request it.
 */
package com.rennofen.android.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.DownloadListAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.base.IRecyclerAdapter;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CourseDetailEntity;
import com.rennofen.android.entity.CourseListBean;
import com.rennofen.android.entity.CourseListNewEntity;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.FinishEntity;
import com.rennofen.android.entity.download.CourseBean;
import com.rennofen.android.entity.download.CourseTimeLimit;
import com.rennofen.android.receiver.NetworkChange;
import com.rennofen.android.ui.download.DownloadDetailActivity;
import com.rennofen.android.utils.FileUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.MyCourseCacheManager;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.SelectGradeCourseDialog;
import com.rennofen.android.widget.SpacesItemDecoration;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog reports back through onDimiss and onBuy, and NetworkChange calls onChange while the
 * fragment is visible.
 */
public class DownLoadFragment extends BaseFragment implements OverPlayerDialogFragment.OnSelectPhotoInterface, NetworkChange.OnNetWorkChange {


    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.pb_download)
    ProgressBar pbDownload;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;
    @BindView(R.id.ll_null_list)
    LinearLayout ll_nullList;

    /**
     * Replaced by each load and, while filtering, stripped of non-matching entries in place, so
     * adapter click positions line up with it.
     */
    private List<CourseBean> downloadCatalogList;
    private DownloadListAdapter downloadListAdapter;
    private OverPlayerDialogFragment overPlayerDialogFragment;
    private Context context;
    private String SN;
    /**
     * Per-course expiry records, read again before each tap is checked.
     */
    private ArrayList<CourseTimeLimit> coursetimes;
    /**
     * Decorations pile up on the same RecyclerView, so this flag lets init add the spacing only on
     * its first run.
     */
    public boolean isAddItemDivider = true;
    private SelectGradeCourseDialog alertDialog;
    private GxLoadingDialog pd;


    public static DownLoadFragment newInstance() {
        Bundle args = new Bundle();
        DownLoadFragment fragment = new DownLoadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getContext();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentView() {
        // The cached context serves the layout manager and intents; this EventBus registration is
        // paired with the unregister in onDestroyView.
        context = getContext();
        EventBus.getDefault().register(this);

        return R.layout.fragment_download;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        rvDownload.setLayoutManager(new LinearLayoutManager(context));
        alertDialog = new SelectGradeCourseDialog(getContext());
        // Free bytes become gigabytes by three divisions by 1024, and "#.#" drops a trailing zero:
        // 5,368,709,120 bytes gives "5G", 1,610,612,736 gives "1.5G".
        double privateTotalSpace = FileUtil.getTotalFreeSpace(getActivity()) / 1024.0 / 1024.0 / 1024.0;
        DecimalFormat df = new DecimalFormat("#.#");
        // The cached size reads "0.0B" until setFreeSpace replaces it after a local load.
        tvDownload.setText(String.format("已缓存%s 剩余%s", "0.0B", String.format("%sG", df.format(privateTotalSpace))));
        pbDownload.setSecondaryProgress(0);
        // Without write permission nothing loads here; onHiddenChanged asks for permission when
        // the fragment is shown.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Network changes are listened to only while visible; the permission request goes through
        // the parent fragment with MainStudyFragment's request code, so the parent receives the
        // result.
        if (!hidden) {
            NetworkChange.getInstance().setOnNetWorkChange(this);
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                getParentFragment().requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MainStudyFragment.REQUEST_EXTERNAL_STORAGE);
            } else {
                init();
            }
        } else {
            NetworkChange.getInstance().delOnNetWorkChange(this);
        }

    }


    /**
     * A new adapter replaces the old one on each run. The closing selectDataFromLocal(0, 0) clears
     * any grade or subject filter and, with a non-empty store, reloads through getDataFromLocal; a
     * server load is asynchronous and shows its data only when its callback reaches save2Local.
     */
    private void init() {
        pd = Utils.pd(getContext());
        // SN is the device id sent with the server list request.
        SN = OsUtil.getAndroid_id(getContext());
        coursetimes = Utils.getTimeLimits(getContext());
        downloadListAdapter = new DownloadListAdapter(new IRecyclerAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(int i, View view) {
                // The guard ignores a tap before any load has filled the list.
                if (downloadCatalogList != null && downloadCatalogList.size() > 0) {
                    toCourseDownDetail(downloadCatalogList.get(i));
                }
            }
        });
        downloadListAdapter.clear();
        if (isAddItemDivider) {
            rvDownload.addItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(getContext(), 4)));
            isAddItemDivider = false;
        }
        rvDownload.setAdapter(downloadListAdapter);
        // Local data wins; the server is asked only when the store holds no download data.
        if (DownloadBean.getSingleston().hasDownloadData())
            getDataFromLocal();
        else
            getDataRemote();
        selectDataFromLocal(0, 0);

    }

    /**
     * A matching time-limit record that passes the expiry check opens DownloadDetailActivity with
     * request 1001, and its return reruns init. Otherwise, online and logged in, course details
     * are fetched for a dialog; online but logged out opens login; offline, a dialog without
     * course data opens.
     */
    private void toCourseDownDetail(CourseBean calalogsBean) {
        coursetimes = Utils.getTimeLimits(getContext());
        boolean isCourseExpired = false;
        if (Utils.checkNetwork(getContext())) {
            if (UserUtils.isLogin()) {
                for (int i = 0; i < coursetimes.size(); i++) {
                    if (coursetimes.get(i).getCourseKey().equals(calalogsBean.courseKey)) {
                        // Both sides are compared as decimal strings, which for equal lengths is
                        // numeric order: now "1500" against expiry "1600" is negative, so the
                        // detail screen opens. A matching record that fails does not stop the
                        // loop.
                        isCourseExpired = (System.currentTimeMillis() + "").compareTo(coursetimes.get(i).getCourseExpiredTime()) < 0;
                        if (isCourseExpired) {
                            String courseKey = calalogsBean.courseKey;
                            Intent intent = new Intent(context, DownloadDetailActivity.class);
                            intent.putExtra("courseKey", courseKey);
                            startActivityForResult(intent, 1001);
                            return;
                        }
                    }
                }
                getCourseDetails(calalogsBean);

            } else {
                Utils.onLogin(getContext());
            }
        } else {
            for (int i = 0; i < coursetimes.size(); i++) {
                if (coursetimes.get(i).getCourseKey().equals(calalogsBean.courseKey)) {
                    isCourseExpired = (System.currentTimeMillis() + "").compareTo(coursetimes.get(i).getCourseExpiredTime()) < 0;
                    if (isCourseExpired) {
                        String courseKey = calalogsBean.courseKey;
                        Intent intent = new Intent(context, DownloadDetailActivity.class);
                        intent.putExtra("courseKey", courseKey);
                        startActivityForResult(intent, 1001);
                        return;
                    }
                }
            }
            // The offline dialog gets no course and type 1 when the "has_memeber_info" preference
            // is set, 2 otherwise.
            overPlayerDialogFragment = OverPlayerDialogFragment.newInstance(null, getContext().getSharedPreferences("rennofen",
                    Context.MODE_PRIVATE).getBoolean(
                    "has_memeber_info", false) ? 1 : 2);
            overPlayerDialogFragment.setmOnSelectPhotoInterface(this);
            overPlayerDialogFragment.show(getChildFragmentManager(), null);
        }

    }

    /**
     * The dialog gets type 3 when the course is not available and 0 when it is; a response that is
     * not ok shows nothing, and failures pass the HTTP code to Utils.is401.
     */
    private void getCourseDetails(final CourseBean calalogsBean) {
        ApiAll.showCourseDetails(getContext(), calalogsBean.courseKey, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity courseDetailsEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (courseDetailsEntity.isOk()) {
                    CourseDetailEntity result = JsonUtils.getObject(courseDetailsEntity.result, CourseDetailEntity.class);
                    overPlayerDialogFragment = OverPlayerDialogFragment.newInstance(result,
                            !result.available ? 3 : 0);
                    overPlayerDialogFragment.setmOnSelectPhotoInterface(DownLoadFragment.this);
                    overPlayerDialogFragment.show(getChildFragmentManager(), null);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.is401(getActivity(), info.getNetCode());
            }
        });
    }

    @OnClick(R.id.tv_select)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select:
                alertDialog.show();
                // A new listener is set on every click, replacing the previous one; only the
                // two-argument commit applies the filter, which also dismisses the picker.
                alertDialog.setClassDialogClickListener(new SelectGradeCourseDialog.ClassDialogClickListener() {
                    @Override
                    public void commit() {

                    }

                    @Override
                    public void commit(int subjectID, int gradeID) {
                        selectDataFromLocal(gradeID, subjectID);
                    }
                });
                break;
        }
    }

    /**
     * Only a "success" status is saved and shown; any other response leaves the current list
     * untouched.
     */
    private void getDataRemote() {
        ApiAll.getDownloadListNew(getContext(), SN, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.json(info.getRetDetail());
                CourseListNewEntity myCourseList = JsonUtils.getObject(info.getRetDetail(), CourseListNewEntity.class);
                if (myCourseList.status.equals("success")) {
                    save2Local(myCourseList.result.courseList);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Utils.is401(getActivity(), info.getNetCode());
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These undo the EventBus registration from getContentView and the network listener from
        // onHiddenChanged, so no callback reaches a destroyed view.
        NetworkChange.getInstance().delOnNetWorkChange(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(FinishEntity result) {
        // Only events whose refresh tag equals this class's simple name, "DownLoadFragment",
        // reload the list.
        if (result.refresh.equals(DownLoadFragment.class.getSimpleName())) {
            init();
        }
    }

    public void onRefresh() {
        init();
    }

    /**
     * Each course gets its download count, completed count and total size from the DownloadBean
     * singleton before the list goes to the adapter, then the empty view and storage text are
     * updated. Synchronized on the fragment, so two calls of this method cannot run at once.
     */
    private synchronized void getDataFromLocal() {
        downloadListAdapter.clear();
        downloadCatalogList = DownloadBean.getSingleston().getDownloadCatalogList();
        for (int i = 0; i < downloadCatalogList.size(); i++) {
            String courseKey = downloadCatalogList.get(i).courseKey;
            int downloadNum = DownloadBean.getSingleston().queryDownloadNumByCourseKey(courseKey);
            int completeNum = DownloadBean.getSingleston().queryCompletedNumByCourseKey(courseKey);
            long size = DownloadBean.getSingleston().getDownloadSize(courseKey);
            downloadCatalogList.get(i).downloadNum = downloadNum;
            downloadCatalogList.get(i).completedNum = completeNum;
            downloadCatalogList.get(i).totalSize = size;
        }

        downloadListAdapter.addAll(downloadCatalogList);

        downloadListAdapter.notifyDataSetChanged();
        setShowState(downloadCatalogList.size());
        setFreeSpace();

    }

    /**
     * A 0 grade or subject means no filter on it. Both 0 hands off to getDataFromLocal on the
     * first pass and returns; with an empty store the loop never runs and the empty view shows.
     * Otherwise non-matching courses are removed: grade 3, subject 0 keeps only gradeId 3. This
     * path leaves the storage text unchanged.
     */
    private void selectDataFromLocal(int grade, int subject) {
        downloadListAdapter.clear();
        downloadCatalogList = DownloadBean.getSingleston().getDownloadCatalogList();
        for (int i = 0; i < downloadCatalogList.size(); i++) {
            String courseKey = downloadCatalogList.get(i).courseKey;
            int downloadNum = DownloadBean.getSingleston().queryDownloadNumByCourseKey(courseKey);
            int completeNum = DownloadBean.getSingleston().queryCompletedNumByCourseKey(courseKey);
            long size = DownloadBean.getSingleston().getDownloadSize(courseKey);
            downloadCatalogList.get(i).downloadNum = downloadNum;
            downloadCatalogList.get(i).completedNum = completeNum;
            downloadCatalogList.get(i).totalSize = size;

            if (grade == 0 && subject == 0) {
                getDataFromLocal();
                if (null != alertDialog && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                return;
            } else if (grade != 0 && subject == 0) {
                if (downloadCatalogList.get(i).gradeId != grade) {
                    downloadCatalogList.remove(i);
                    // Stepping back makes the next pass read the element that shifted into slot i;
                    // without it the element after each removed one would be skipped.
                    i -= 1;
                }
            } else if (grade == 0 && subject != 0) {
                if (downloadCatalogList.get(i).subjectId != subject) {
                    downloadCatalogList.remove(i);
                    i -= 1;
                }
            } else {
                if (downloadCatalogList.get(i).gradeId != grade || downloadCatalogList.get(i).subjectId != subject) {
                    downloadCatalogList.remove(i);
                    i -= 1;
                }
            }
        }


        downloadListAdapter.addAll(downloadCatalogList);

        downloadListAdapter.notifyDataSetChanged();


        setShowState(downloadCatalogList.size());
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }


    /**
     * Only a size of zero shows the empty-state layout; any other size shows the list.
     */
    private void setShowState(int size) {
        if (size != 0) {
            ll_nullList.setVisibility(View.GONE);
            rvDownload.setVisibility(View.VISIBLE);
        } else {
            rvDownload.setVisibility(View.GONE);
            ll_nullList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume with permission reloads, so counts are fresh after returning from another
        // screen.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    private void setFreeSpace() {

        double privateTotalSpace = FileUtil.getTotalFreeSpace(getActivity()) / 1024.0 / 1024.0 / 1024.0;
        DecimalFormat df = new DecimalFormat("#.#");

        long sum1 = 0;
        try {
            // If the size scan throws, sum1 stays 0, so the text shows a zero size and the bar
            // falls to zero.
            sum1 = OsUtil.getFileSizes(new File(MyCourseCacheManager.getVideoCacheDir()));
        } catch (Exception e) {

        }

        // An empty or missing adapter shows "0.0B" whatever the cache directory holds.
        String total = downloadListAdapter != null && downloadListAdapter.getCount() != 0 ? OsUtil.FormetFileSize(sum1) : "0.0B";
        tvDownload.setText(String.format("已缓存%s 剩余%sG", total, df.format(privateTotalSpace)));
        // Cached bytes per thousand free bytes, in long integer arithmetic: 2 GB cached with 20 GB
        // free gives 2*1000/20 = 100; anything under a thousandth of free space gives 0.
        pbDownload.setSecondaryProgress(downloadListAdapter != null && downloadListAdapter.getCount() != 0 ? (int) ((sum1 * 1000L) / FileUtil.getTotalFreeSpace(getActivity())) : 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code toCourseDownDetail uses for the detail screen; its return
        // reloads the list whatever the result code.
        if (requestCode == 1001) {
            init();
        }

    }

    /**
     * Courses go into the DownloadBean store one by one, and the list shown is then read back from
     * that store.
     */
    private void save2Local(List<CourseListBean> bean) {
        for (int i = 0; i < bean.size(); i++) {
            MyLogUtils.e("___执行了保存操作： " + i);
            DownloadBean.getSingleston().add2DownloadDetailNew(bean.get(i));
        }
        getDataFromLocal();
    }


    @Override
    public void onDimiss() {

    }

    @Override
    public void onBuy(int type, CourseDetailEntity listBean) {
        // Type 0 opens the super-list screen with a flag that is true unless courseKindId is 1;
        // type 1 opens the course detail screen; other types do nothing.
        switch (type) {
            case 0:
                Utils.toSupperList(getContext(), listBean.courseKindId != 1);
                break;
            case 1:
                Utils.toCourseDetailActivity(getContext(), listBean);
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onChange(int wifi, int mobile, int none, int old, int cur) {
        // When the network comes back (old is none and cur is not), a course-limit update is
        // posted, but only if the member-info preference is unset and the fragment still has a
        // context.
        if (old == none && cur != none) {
            if (getContext() != null && !getContext().getSharedPreferences("rennofen", Context.MODE_PRIVATE).getBoolean(
                    "has_memeber_info", false))
                EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.UPDATE_COURSE_LIMIT, null));
        }

        // Loading is retried when no adapter exists yet or it is empty, such as when the server
        // request has not filled the list.
        if (downloadListAdapter == null || downloadListAdapter.getCount() == 0)
            init();

    }
}
