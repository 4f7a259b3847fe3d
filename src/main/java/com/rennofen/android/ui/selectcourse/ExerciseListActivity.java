/*
 * Shows the homework list for one course, loaded from the server by courseKey, with
 * pull-to-refresh and a reload button. Tapping an item stores that item's sectionKey and
 * homeworkKey in fields, which goDetail, getDialogParams and generateExerciseList read later. When
 * isFree is false, or the item already has a homeworkStatus, goDetail opens the detail or commit
 * screen. When isFree is true and the item has no status, getDialogParams fetches the coin figures
 * and shows a dialog that either charges coins and generates exercises or leads to recharge.
 * Returning from the detail or commit screen reloads the list.
 */
package com.rennofen.android.ui.selectcourse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.ExerciseListAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.DeductCoinsEntity;
import com.rennofen.android.entity.HomeworkEntity;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.refreshview.PtrHeaderFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ExerciseListActivity extends BaseActivity implements ExerciseListAdapter.OnItemClickListener{


    @BindView(R.id.ptr_exercise_list)
    PtrHeaderFrameLayout ptr_exerciseList;
    private ExerciseListAdapter wrongAdapter;
    private Context context;
    /**
     * The last successfully fetched list. onItemClick indexes into it by adapter position, so it
     * is replaced on each successful load, at the same time the adapter is refilled.
     */
    private List<HomeworkEntity> array;
    @BindView(R.id.rv_exercise_list)
    RecyclerView rv_exerciseList;
    private GxLoadingDialog pd;
    @BindView(R.id.loadingVg)
    ViewGroup loadingVg;
    @BindView(R.id.loadFailedVg)
    ViewGroup loadFailedVg;
    @BindView(R.id.bt_reload)
    TextView bt_reload;
    /**
     * Request code used by goDetail for both the detail and commit screens; onActivityResult
     * reloads the list when it comes back.
     */
    private static final int TODETIALS=101;
    /**
     * Chooses the branch in onItemClick between opening the exercise directly and going through
     * the coin dialog; getContentView sets it to false.
     */
    private boolean isFree;
    /**
     * Assigned in getDialogParams. The dialog's button handlers and generateExerciseList's
     * callbacks dismiss through this field, so they act on the most recently built dialog.
     */
    private AlertDialog practiceDialog;
    private String homeworkKey;
    private String sectionKey;
    private String courseKey;
    /**
     * These four values are copied from the getDialogParams response before the dialog is built;
     * totalCoinsCount is also sent to generateExerciseList.
     */
    private int totalCoinsCount;
    private int exerciseCount;
    private int coinsCount;
    private int leftCoins;


    @Override
    protected int getContentView() {
        // courseKey is read here from the launching intent, before getDataFromRemote or
        // generateExerciseList send it to the server.
        context = getContext();
        courseKey = getIntent().getStringExtra("courseKey");
        isFree = false;
        return R.layout.activity_exercise_list;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(getActivity());
        rv_exerciseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading indicator shown only while getDialogParams is waiting for the server.
        pd = Utils.pd(this);
    }

    @Override
    protected void initData() {
        // The adapter starts with no data; getDataFromRemote fills it on success.
        wrongAdapter = new ExerciseListAdapter(null);
        wrongAdapter.setItemClickListener(this); //初始化适配器
        rv_exerciseList.setAdapter(wrongAdapter);
        getDataFromRemote();

    }

    @Override
    protected void initListener() {
        bt_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromRemote();
            }
        });
        ptr_exerciseList.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check uses rv_exerciseList, so a refresh starts only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rv_exerciseList, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDataFromRemote();
            }
        });

    }



    private void getDataFromRemote() {
        // Both groups are shown before the request. Success hides both, while failure hides only
        // loadingVg, which leaves loadFailedVg and its reload button on screen.
        ViewUtils.visible(loadingVg,loadFailedVg);
        MyLogUtils.e("____习题列表CourseKey： "+courseKey);
        ApiAll.getHomeworkList(this, courseKey, new Callback() {
            @Override
            public void onSuccess (HttpInfo info) throws IOException {
                wrongAdapter.clear();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A non-success status, or a success with an empty list, ends the refresh, shows a
                // toast and closes the activity.
                if (response.status.equals("success")) {
                    ViewUtils.gone(loadingVg,loadFailedVg);
                    wrongAdapter.clear();
                    // completeRefresh is called on every branch so the pull-to-refresh header
                    // never stays stuck open.
                    ptr_exerciseList.completeRefresh();
                    array = JsonUtils.getArray(response.result, HomeworkEntity.class);
                    if (array.size() > 0){
                        wrongAdapter.addAll(array);
                        wrongAdapter.notifyDataSetChanged();
                    }else{
                        ptr_exerciseList.completeRefresh();
                        toast("还没有作业");
                        finish();
                    }
                } else {
                    ptr_exerciseList.completeRefresh();
                    toast("还没有作业");
                    finish();
                }
            }

            @Override
            public void onFailure (HttpInfo info) throws IOException {
                ptr_exerciseList.completeRefresh();
                ViewUtils.gone(loadingVg);
                MyLogUtils.e("___courseKey"+courseKey+" 作业列表 "+info.getRetDetail());

                // On a 401 the user is sent to login and this screen closes; other failures keep
                // the screen open with the failed view.
                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                    finish();
                }

            }
        });
    }

    /**
     * Puts courseKey and isFree into the intent as extras under those names.
     */
    public static void startActivity(Context context,String courseKey,boolean isFree) {
        Intent i = new Intent();
        i.setClass(context, ExerciseListActivity.class);
        i.putExtra("courseKey",courseKey);
        i.putExtra("isFree",isFree);
        context.startActivity(i);
    }

    /**
     * Builds the dialog from the coin fields. Math.abs means the magnitudes are shown: for
     * example, totalCoinsCount -20 displays as 20.
     */
    private AlertDialog getPracticeDialog(){
        View practiceView = getLayoutInflater().inflate(R.layout.dialog_practice, null);
        TextView tvTotalCount = (TextView) practiceView.findViewById(R.id.tv_total_count);
        TextView tvExerciseCount = (TextView)practiceView.findViewById(R.id.tv_exercise_count);
        TextView tvLeftCoins = (TextView) practiceView.findViewById(R.id.tv_left_coins);
        TextView tvGivingCoinsCount = (TextView) practiceView.findViewById(R.id.tv_giving_coins_count);
        tvTotalCount.setText(String.format(Locale.getDefault(),"消耗%d学币", Math.abs(totalCoinsCount)));
        tvExerciseCount.setText(String.format(Locale.getDefault(),"(共%d题)", Math.abs(exerciseCount)));
        tvLeftCoins.setText(String.format(Locale.getDefault(),"你当前有%d学币  ", Math.abs(leftCoins)));
        tvGivingCoinsCount.setText(String.format(Locale.getDefault(),"每答对1题奖励%d个学币", Math.abs(coinsCount)));

        Button btn_ok = (Button) practiceView.findViewById(R.id.btn_ok_dialog_practice);
        Button btnCancel = (Button) practiceView.findViewById(R.id.btn_cancel_dialog_pratice);
        // The confirm button becomes a recharge button when the balance is short: with leftCoins
        // 15 and totalCoinsCount -20, 15 < 20, so its label, text colour and background change.
        if (leftCoins < Math.abs(totalCoinsCount)){
            btn_ok.setTextColor(Color.WHITE);
            btn_ok.setText("立即充值");
            btn_ok.setBackground(getResources().getDrawable(R.drawable.shape_solid_cff9700_r16));
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (practiceDialog != null){
                    practiceDialog.dismiss();
                }
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label decides the action: the recharge label opens
                // RechargeActivity2, and any other label generates the exercises.
                if (btn_ok.getText().equals("立即充值")){
                    startActivity(RechargeActivity2.class);
                    practiceDialog.dismiss();
                }else{
                    generateExerciseList();
                }
            }
        });
        // The builder result is returned rather than stored. getDialogParams assigns it to the
        // practiceDialog field, which the click handlers read when they are clicked.
        AlertDialog practiceDialog = new AlertDialog.Builder(this)
                .setView(practiceView)
                .create();
        return practiceDialog;
    }

    /**
     * Sends the course, section and homework keys with totalCoinsCount to the server. On success
     * the dialog closes and the detail screen opens with status -1, the same as an item without a
     * status; otherwise the server message is shown.
     */
    private void generateExerciseList() {
        ApiAll.generateExerciseList(this,courseKey, sectionKey, homeworkKey,totalCoinsCount, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___扣除学币，生成题目： "+info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    practiceDialog.dismiss();
                    goDetail(-1);

                }else{
                    practiceDialog.dismiss();
                    ToastUtils.show(getContext(),response.message);

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___扣除学币，生成题目： "+info.getRetDetail());
                practiceDialog.dismiss();
                // A 401 leads to login but, unlike the list load, does not close this screen.
                if (Utils.is401(getContext(), info.getNetCode())){
                    Utils.onLogin(getActivity());
                }

            }
        });
    }

    /**
     * Shows pd, then fetches the coin figures for the current sectionKey. The four fields must be
     * set before getPracticeDialog runs, because it reads them to fill in its texts.
     */
    private void getDialogParams() {
        pd.show();
        ApiAll.getDialogParams(this, sectionKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    DeductCoinsEntity deductCoins = JsonUtils.getObject(response.result, DeductCoinsEntity.class);
                    totalCoinsCount = deductCoins.totalCoinsCount;
                    exerciseCount = deductCoins.exerciseCount;
                    coinsCount = deductCoins.coinsCount;
                    leftCoins = deductCoins.leftCoins;
                    MyLogUtils.json(info.getRetDetail());
                    practiceDialog = getPracticeDialog();
                    Window window = practiceDialog.getWindow();
                    if (window != null){
                        // A transparent window background lets the dialog layout's own shape show
                        // through.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    practiceDialog.show();
                    // The size is applied after show(), once the dialog has set up its window; 278
                    // x 220 dp is converted to pixels for the screen density.
                    if (window != null) {
                        window.setLayout(UIUtils.dip2px(context,278), UIUtils.dip2px(context,220));
                    }

                } else{
                    toast(response.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();

                if (Utils.is401(getContext(), info.getNetCode())) {
                    Utils.onLogin(getActivity());
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onItemClick(int position) {
        HomeworkEntity entity = array.get(position);
        sectionKey = entity.sectionKey;
        homeworkKey = entity.homeworkKey;
        if (!isFree){
            if (entity.homeworkStatus == null){
                goDetail(-1);
            }else{
                // homeworkStatus is cast to Integer; a value that is not an Integer would throw
                // ClassCastException.
                goDetail((Integer) entity.homeworkStatus);
            }

        }else{
            if (entity.homeworkStatus == null){
                getDialogParams();
            }else{
                goDetail((Integer) entity.homeworkStatus);
            }

        }
    }

    /**
     *
     *@param homeworkStatus 作业状态，为空时传 -1
     */
    private void goDetail(int homeworkStatus) {
        // Statuses -1, 1 and 2 open the detail screen, and 3 opens the commit screen, both with
        // the same two keys. Any other value opens nothing.
        switch (homeworkStatus){
            case -1:
            case 1:
            case 2:
                startActivityForResult(ExerciseDetailActivity.class,new String[]{"homeworkKey","sectionKey"},new Object[]{homeworkKey,sectionKey},TODETIALS);
                break;
            case 3:
                startActivityForResult(ExerciseCommitActivity.class,new String[]{"homeworkKey","sectionKey"},new Object[]{homeworkKey,sectionKey},TODETIALS);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 sends the user to the main activity; TODETIALS reloads the list so
        // status changes appear.
        if (requestCode  == 11){
            Utils.toMainActivity(getContext());
        }
        else if (requestCode  == TODETIALS){
            getDataFromRemote();
        }
    }

    /**
     * Only delegates to the superclass; this screen saves or restores no state on resume or pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
