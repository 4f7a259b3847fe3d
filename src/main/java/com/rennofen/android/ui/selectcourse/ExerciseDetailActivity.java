/*
 * Loads one section's exercises from the server, shows one pager page per question, and records
 * the answer each page reports back through setMyAnswer into the shared exerciseLists. After every
 * answer the whole answer set is saved and the pager moves to the next page. Committing first
 * shows a confirm dialog with the unanswered count, then posts all answers and shows a result
 * dialog chosen by the server's counts. The order is init, then getExerciseList, then initvp; the
 * answer, save and commit paths rely on exerciseLists and homeworkMemberId set by that load.
 * currPosition, isFail and the loading dialog pd are shared by all these paths.
 */
package com.rennofen.android.ui.selectcourse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.CommitAnswerEntity;
import com.rennofen.android.entity.CommitAnswerSuccessEntity;
import com.rennofen.android.entity.ExerciseListEntity;
import com.rennofen.android.entity.QuestionListBean;
import com.rennofen.android.entity.UploadAnswerEntity;
import com.rennofen.android.receiver.ExerciseDetailInterface;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.utils.ViewUtils;
import com.rennofen.android.widget.GxLoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages push an answer back through setMyAnswer. Answers are held in the exerciseLists entries, so
 * saving and committing read that list rather than the pages' views.
 */
public class ExerciseDetailActivity extends BaseActivity implements ExerciseDetailInterface {


    @BindView(R.id.tv_titleName)
    TextView tvTitleName;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_practice)
    TextView tvPractice;
    @BindView(R.id.ll_do_exercise)
    LinearLayout llDoExercise;
    @BindView(R.id.bt_previous_practice)
    Button btPreviousPractice;
    @BindView(R.id.bt_next_practice)
    Button btNextPractice;
    @BindView(R.id.mVp)
    ViewPager mVp;
    @BindView(R.id.commitTv)
    TextView commitTv;

    /**
     * Kept in step with the pager by onPageSelected, and also changed directly by the save
     * callback and the arrow buttons before setCurrentItem. setMyAnswer writes at this index, so
     * it must match the visible page.
     */
    private int currPosition = 0; // 当前页码
    /**
     * Copied from the list response and sent as homeworkMemberId with both the save and the commit
     * requests.
     */
    private int homeworkMemberId;
    /**
     * Null until the list request succeeds. setMyAnswer, getUnAnswerCount and commitAnswer index
     * it without a null check; saveAndRefresh and showNoticeDialog return early when it is null.
     */
    private List<QuestionListBean> exerciseLists;
    /**
     * Chooses which exercise list is fetched; it is also forwarded, with homeworkKey, to
     * ExerciseCommitActivity from the result dialog.
     */
    private String sectionKey;
    private String homeworkKey;
    /**
     * Null until initvp runs, which is why the next-button handler checks it.
     */
    private MyVpAdapter mAdapter;
    private AlertDialog commitNoticeDialog;// 未完成提示框
    /**
     * Assigned in showResultDialog; the two resolution click handlers only leave the screen when
     * it is non-null.
     */
    private AlertDialog resultDialog;
    /**
     * Created in init, shown before each request and each arrow-button delay, and dismissed in
     * each callback or delayed runnable.
     */
    private GxLoadingDialog pd;
    /**
     * Set on every load or server failure path before finish(), and when saving answers fails, so
     * onStop does not report the homework as saved.
     */
    private boolean isFail = false;
    /**
     * The keys come from the launching Intent. pd must exist before getExerciseList because that
     * call shows it at once.
     */
    @Override
    protected void init() {
        pd = Utils.pd(this);
        homeworkKey = getIntent().getStringExtra("homeworkKey");
        sectionKey = getIntent().getStringExtra("sectionKey");
        getExerciseList();
    }

    /**
     * Adds one fragment per question, in list order, each passed with its exerciseKey. An
     * offscreen limit of 1 keeps one neighbouring page on each side alive. The listener is
     * attached after setAdapter, so it does not fire for the first page; getExerciseList sets the
     * counter text for that page itself.
     */
    private void initvp() {
        mAdapter = new MyVpAdapter(getSupportFragmentManager());
        for (int i = 0;i< exerciseLists.size();i++){
            mAdapter.addFragment(ExerciseDetailFragment.newInstance(exerciseLists.get(i)), exerciseLists.get(i).exerciseKey);
        }
        mVp.setAdapter(mAdapter);
        mVp.setOffscreenPageLimit(1);
        mAdapter.notifyDataSetChanged();
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currPosition = position;
                // Example: position 2 of 5 pages shows "当前： 3/5". Previous is disabled only on
                // page 0 and next only on the last page, so with a single page both would be
                // disabled.
                tvPractice.setText(String.format(Locale.getDefault(), "当前： %d/%d", (currPosition + 1), mAdapter.getCount()));
                btPreviousPractice.setEnabled(position == 0 ? false : true);
                btNextPractice.setEnabled(position == mAdapter.getCount() - 1 ? false : true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A "success" status has its result parsed into ExerciseListEntity. An empty or null question
     * list, a non-success status and a network failure each mark isFail so onStop shows no saved
     * message.
     */
    private void getExerciseList() {
        pd.show();
        ApiAll.getExerciseList(this, sectionKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___获取习题列表： " + info.getRetDetail());
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (baseEntity.status.equals("success")) {
                    ExerciseListEntity entity = JsonUtils.getObject(baseEntity.result, ExerciseListEntity.class);
                    exerciseLists = entity.questionList;
                    if(exerciseLists == null || exerciseLists.size() == 0){
                        toast("习题列表为空");
                        isFail = true;
                        finish();
                        return;
                    }
                    homeworkMemberId = entity.homeworkMemberId;
                    MyLogUtils.e("___我的答案:" + exerciseLists.get(0).myanswer);
                    // currPosition is still 0 here, so the text reads "当前： 1/N" for N questions;
                    // onPageSelected updates it from then on.
                    tvPractice.setText(String.format(Locale.getDefault(), "当前： %d/%d", (currPosition + 1), exerciseLists.size()));

                    initvp();
                } else {
                    toast(baseEntity.message);
                    isFail = true;
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___获取习题列表： " + info.getRetDetail());
                Utils.alert(getActivity(), info.getNetCode());
                isFail = true;
                // A 401 starts the login flow instead of finishing; any other failure code closes
                // the screen after the alert.
                if (401 == info.getNetCode()) {
                    Utils.onLogin(getActivity());
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exercise_detail1;
    }

    /**
     * Example: answering on the second page (currPosition 1) writes exerciseLists[1].myanswer and
     * then saves the full set.
     */
    @Override
    public void setMyAnswer(String myanswer) {
        MyLogUtils.e("回答了：currPosition：" + currPosition + "\t\t我的答案：" + myanswer);
        exerciseLists.get(currPosition).myanswer = myanswer;
       saveAndRefresh();

    }

    /**
     * Sends every question's current answer, not only the changed one. Unanswered entries carry a
     * null myanswer here, whereas commitAnswer turns null into "". On success the pager moves
     * forward, so answering advances automatically; otherwise it stays and isFail is set.
     */
    private void saveAndRefresh() {
        UploadAnswerEntity uploadEntity = new UploadAnswerEntity();
        uploadEntity.homeworkMemberId = homeworkMemberId;
        uploadEntity.list = new ArrayList<UploadAnswerEntity.AnswerEntity>();
        // The check comes before pd.show(), so no loading dialog is left showing when no request
        // is made.
        if (exerciseLists == null) {
            return;
        }
        pd.show();
        for (int i = 0; i < exerciseLists.size(); i++) {
            UploadAnswerEntity.AnswerEntity aswEntity = new UploadAnswerEntity.AnswerEntity();
            aswEntity.myanswer = exerciseLists.get(i).myanswer;
            aswEntity.exerciseKey = exerciseLists.get(i).exerciseKey;
            uploadEntity.list.add(aswEntity);
        }
        MyLogUtils.e("___保存习题答案—参数： " + JsonUtils.toJson(uploadEntity));
        ApiAll.saveExerciseAnswer(this, uploadEntity, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___保存习题答案： " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (entity.status.equals("success")) {
                    // Clearing isFail here lets onStop show the saved message again after an
                    // earlier failed save.
                    isFail = false;
                    // Example: with 5 pages, a successful save at currPosition 3 moves to page 4;
                    // at page 4 it stays put.
                    if (currPosition < mAdapter.getCount() - 1) {
                        currPosition++;
                        mVp.setCurrentItem(currPosition);
                    }
                } else {
                    ToastUtils.show(getContext(), entity.message);
                    isFail = true;
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                isFail = true;
                // A 401 sends the user to login, net code 4 gets the server_result_error text, and
                // any other code gets the generic network message. Every branch leaves isFail set.
                if (401 == info.getNetCode()) {
                    toast(getContext().getString(R.string.token_expired));
                    Utils.onLogin(getActivity());
                } else if (4 == info.getNetCode()) {
                    toast(getContext().getString(R.string.server_result_error));
                } else {
                    toast(getString(R.string.net_error));
                    MyLogUtils.e("___保存习题答案： " + info.getRetDetail());
                }
            }
        });
    }

    /**
     * The arrow buttons show pd for 500 ms, then move one page. Bounds are checked inside the
     * delayed runnable because currPosition can change during the delay, for example when a save
     * succeeds and advances.
     */
    @OnClick({R.id.bt_next_practice, R.id.bt_previous_practice, R.id.tv_back, R.id.commitTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next_practice:
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        if (mAdapter != null && currPosition < mAdapter.getCount() - 1) {
                            currPosition += 1;
                            mVp.setCurrentItem(currPosition);
                        }
                    }
                },500);

                break;
            case R.id.bt_previous_practice:
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        if (currPosition > 0) {
                            currPosition -= 1;
                            mVp.setCurrentItem(currPosition);
                        }
                    }
                },500);

                break;
            // Back closes without another save; onStop still shows the saved message unless isFail
            // is set.
            case R.id.tv_back:
                finish();
                break;
            case R.id.commitTv:
                showNoticeDialog();
                break;
        }
    }

    /**
     * The window background is made transparent so the inflated layout's own shape shows. The
     * window is then sized to 278×220 dp, converted to pixels, once the dialog is shown.
     */
    private void showNoticeDialog() {
        if (exerciseLists == null) {
            return;
        }
        commitNoticeDialog = getCommitAnswerNoticeDialog();
        Window window = commitNoticeDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        commitNoticeDialog.show();
        if (window != null) {
            window.setLayout(UIUtils.dip2px(getContext(), 278), UIUtils.dip2px(getContext(), 220));
        }
    }

    /**
     * The unanswered count is taken when the dialog is built. The notice text is replaced only
     * when the count is above 0, so otherwise the layout's own text stays. OK starts commitAnswer
     * without closing the dialog; the commit callback closes it.
     */
    private AlertDialog getCommitAnswerNoticeDialog() {
        int unAnswerCount = getUnAnswerCount();
        View view = getLayoutInflater().inflate(R.layout.dialog_commit_answer_notice, null);
        TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        if (unAnswerCount > 0) {
            tv_notice.setText(String.format(Locale.getDefault(), "还有%d道题没完成，是否继续提交", unAnswerCount));
        }
        Button btnOk = (Button) view.findViewById(R.id.btn_ok_dialog_exercise_commit);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel_dialog_exercise_check_answer);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commitNoticeDialog != null) {
                    commitNoticeDialog.dismiss();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitAnswer();
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Only null answers count, so an empty-string answer counts as answered. Example: answers
     * [null, "A", null] give 2.
     */
    private int getUnAnswerCount() {
        int count = 0;
        for (int i = 0; i < exerciseLists.size(); i++) {
            if (exerciseLists.get(i).myanswer == null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Every question is sent, with null answers turned into "", so the server receives one entry
     * per exercise. clientType is sent as 2.
     */
    private void commitAnswer() {
        pd.show();
        CommitAnswerEntity entity = new CommitAnswerEntity();
        entity.homeworkMemberId = homeworkMemberId;
        entity.clientType = 2;
        entity.answerArray = new ArrayList<>();
        for (int i = 0; i < exerciseLists.size(); i++) {
            CommitAnswerEntity.AnswerArrayEntity answerArrayEntity = new CommitAnswerEntity.AnswerArrayEntity();
            if (exerciseLists.get(i).myanswer == null) {
                answerArrayEntity.myAnswer = "";
            } else {
                answerArrayEntity.myAnswer = exerciseLists.get(i).myanswer;
            }
            answerArrayEntity.exerciseKey = exerciseLists.get(i).exerciseKey;
            entity.answerArray.add(answerArrayEntity);
        }
        ApiAll.commitAnswer(this, entity, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___提交答题： " + info.getRetDetail());
                BaseResponseEntity entity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);

                // Closed on any server reply. On a network failure the notice stays open, so OK
                // can be pressed again. A non-success status closes the screen.
                commitNoticeDialog.dismiss();
                if (entity.status.equals("success")) {
                    CommitAnswerSuccessEntity successEntity = JsonUtils.getObject(entity.result, CommitAnswerSuccessEntity.class);
                    showResultDialog(successEntity);
                } else {
                    ToastUtils.show(getContext(), entity.message);
                    isFail = true;
                    finish();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___提交答题： " + info.getRetDetail());
                // This path leaves isFail and the screen as they are; only a 401 leaves for login.
                Utils.alert(getActivity(), info.getNetCode());
                if (401 == info.getNetCode()) {
                    Utils.onLogin(getActivity());
                }
            }
        });
    }

    /**
     * Touching outside does not close the dialog. Cancelling it, for example with back, sets
     * RESULT_OK and finishes the activity.
     */
    private void showResultDialog(CommitAnswerSuccessEntity entity) {
        resultDialog = getResultDialog(entity);
        Window window = resultDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setResult(RESULT_OK);
                ExerciseDetailActivity.this.finish();
            }
        });
        resultDialog.show();
    }

    /**
     * The all-right layout is used only when falseCount and noDoExerciseNum are both 0; any wrong
     * or skipped question selects the partial layout. In both layouts the total comes from the
     * pager's page count, not from the server.
     */
    @SuppressLint("InflateParams")
    private AlertDialog getResultDialog(CommitAnswerSuccessEntity entity) {
        View view;
        AlertDialog.Builder builder;
        LayoutInflater inflater = getLayoutInflater();
        if (entity.falseCount == 0 && entity.noDoExerciseNum == 0) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_homework_all_right, null);
            TextView tvTotal, tvRightAll, tv_noAnswer, tv_coins_reward, tv_exp_reward, tv_exp_add;
            tvTotal = (TextView) view.findViewById(R.id.tv_total_all_right);
            tvRightAll = (TextView) view.findViewById(R.id.tv_right_all_right);
            tv_noAnswer = (TextView) view.findViewById(R.id.tv_noAnswer);
            tv_coins_reward = (TextView) view.findViewById(R.id.tv_coins_reward);
            ImageView iconIv = (ImageView) view.findViewById(R.id.iconIv);
            tv_exp_reward = (TextView) view.findViewById(R.id.tv_exp_reward);
            tv_exp_add = (TextView) view.findViewById(R.id.tv_exp_add);
            TextView tvViewResolution = (TextView) view.findViewById(R.id.tv_view_resolution);
            tvTotal.setText(String.format(Locale.getDefault(), "总数: %d道", mAdapter.getCount()));
            tvRightAll.setText(String.format(Locale.getDefault(), "答对: %d道", entity.trueCount));
            tv_noAnswer.setText(String.format(Locale.getDefault(), "未答：%d道", entity.noDoExerciseNum));
            tv_coins_reward.setText(String.format(Locale.getDefault(), "%d学币", entity.totalCoins));
            // The coin label and its icon are hidden together when totalCoins is 0, and shown
            // otherwise.
            if (entity.totalCoins == 0) {
                ViewUtils.gone(tv_coins_reward, iconIv);
            } else {
                ViewUtils.visible(tv_coins_reward, iconIv);
            }
            tv_exp_reward.setText(String.format(Locale.getDefault(), "经验值%d", entity.experienceCount));
            // The bonus is the difference of the two experience values. Example:
            // memberExperienceCount 15 and experienceCount 10 show "+5(" followed by vipGradeName
            // and "加赠)".
            tv_exp_add.setText(String.format(Locale.getDefault(), "+%d(%s加赠)", (entity.memberExperienceCount - entity.experienceCount), entity.vipGradeName));
            tvViewResolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultDialog != null) {
                        setResult(RESULT_OK);
                        // RESULT_OK is set before opening ExerciseCommitActivity with both keys
                        // and finishing this screen.
                        startActivity(ExerciseCommitActivity.class, new String[]{"homeworkKey", "sectionKey"}, new Object[]{homeworkKey, sectionKey});
                        finish();
                    }
                }
            });
        } else {
            view = inflater.inflate(R.layout.dialog_homework_part_right, null);
            TextView tv_total_part_right = (TextView) view.findViewById(R.id.tv_total_part_right);
            TextView tv_right_part_right = (TextView) view.findViewById(R.id.tv_right_part_right);
            TextView tv_wrong_part_right = (TextView) view.findViewById(R.id.tv_wrong_part_right);
            TextView tv_not_answer = (TextView) view.findViewById(R.id.tv_not_answer);
            ImageView iconIv = (ImageView) view.findViewById(R.id.iconIv);
            TextView tv_coins_part_right = (TextView) view.findViewById(R.id.tv_coins_part_right);
            TextView tv_view_resolution_part = (TextView) view.findViewById(R.id.tv_view_resolution_part);
            TextView tv_exp_part_right = (TextView) view.findViewById(R.id.tv_exp_part_right);
            TextView tv_exp_add_part_right = (TextView) view.findViewById(R.id.tv_exp_add_part_right);
            tv_total_part_right.setText(String.format(Locale.getDefault(), "总数: %d道", mAdapter.getCount()));
            tv_right_part_right.setText(String.format(Locale.getDefault(), "答对: %d道", entity.trueCount));
            tv_wrong_part_right.setText(String.format(Locale.getDefault(), "答错：%d道", entity.falseCount));
            tv_not_answer.setText(String.format(Locale.getDefault(), "未答：%d道", entity.noDoExerciseNum));
            tv_coins_part_right.setText(String.format(Locale.getDefault(), "%d学币", entity.totalCoins));
            tv_exp_part_right.setText(String.format(Locale.getDefault(), "经验值%d", entity.experienceCount));
            tv_exp_add_part_right.setText(String.format(Locale.getDefault(), "+%d(%s加赠)", (entity.memberExperienceCount - entity.experienceCount), entity.vipGradeName));

            if (entity.totalCoins == 0) {
                ViewUtils.gone(tv_coins_part_right, iconIv);
            } else {
                ViewUtils.visible(tv_coins_part_right, iconIv);
            }

            // Same hand-off as the all-right layout: RESULT_OK, then ExerciseCommitActivity with
            // homeworkKey and sectionKey, then finish.
            tv_view_resolution_part.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultDialog != null) {
                        setResult(RESULT_OK);
                        startActivity(ExerciseCommitActivity.class, new String[]{"homeworkKey", "sectionKey"}, new Object[]{homeworkKey, sectionKey});
                        finish();
                    }
                }
            });

        }
        builder = new AlertDialog.Builder(this);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Runs on every stop, including going to the background, leaving for ExerciseCommitActivity or
     * finishing. The message is shown unless the last load, save or server-rejected commit set
     * isFail.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(!isFail){
            toast("作业已保存");
        }

    }
}
