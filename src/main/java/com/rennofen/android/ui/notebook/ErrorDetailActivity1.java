/*
 * Shows the user's wrong-answer questions for one grade and subject as ViewPager pages, one
 * ErrorDetailFragment per entry, and handles the answers those pages submit. init reads the start
 * page and filters from the intent and calls getWrongList. The success callback of getWrongList
 * fills wrongList and then builds the pager in initvp. A fragment calls commitAnswer, and the
 * server reply leads to showRight or showWrong. Each shows a result overlay and tells that
 * fragment to reveal its answer. A correct answer only marks its page in rightIndex, and the
 * page-change listener removes it later at the same position from both wrongList and the adapter.
 */
package com.rennofen.android.ui.notebook;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.adapter.MyOnPageChangeListener;
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.AnswerNotebookEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.WrongDetailEntity;
import com.rennofen.android.receiver.ErrorDetailInterface;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.SevenDayRewardDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ErrorDetailActivity1 extends BaseActivity implements ErrorDetailInterface {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.bt_previous_practice)
    Button btPreviousPractice;
    @BindView(R.id.tv_practice)
    TextView tvPractice;
    @BindView(R.id.bt_next_practice)
    Button btNextPractice;
    @BindView(R.id.tv_coin_notice)
    TextView tvCoinNotice;
    @BindView(R.id.iv_coin)
    ImageView iv_coin;
    @BindView(R.id.tv_coin_reward)
    TextView tv_coin;
    @BindView(R.id.tv_exp)
    TextView tv_exp;
    @BindView(R.id.ll_shadow)
    LinearLayout llShadow;
    @BindView(R.id.mEmptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.mVp)
    ViewPager mVp;
    public int wrongId;
    public int subjectId;
    public int gradeId;
    /**
     * Page to open first, taken from the "index" extra; 0 when the extra is absent.
     */
    public int index;
    private List<WrongDetailEntity> wrongList;
    /**
     * Position of the page on screen, kept by the pager listener; the previous and next buttons
     * step from it.
     */
    private int currentIndex;
    /**
     * Page shown before the latest selection; the listener refreshes it so that page resets
     * itself.
     */
    private int olderIndex;
    private MyVpAdapter mAdapter;
    private GxLoadingDialog pd;
    private AnswerNotebookEntity rewardEntity;
    /**
     * Position of a correctly answered page waiting to be removed, or -1 when no removal is
     * pending.
     */
    private int rightIndex=-1;


    @Override
    protected int getContentView() {
        return R.layout.activity_error_detail1;
    }

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
        titleView.setLeftClick(view -> onBackPressed());

        // Falls back to the field's own value, which is 0 on a fresh activity.
        wrongId = getIntent().getIntExtra("wrongId", wrongId);
        gradeId = getIntent().getIntExtra("gradeId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        index = getIntent().getIntExtra("index", 0);
        getWrongList();
    }

    /**
     * Requests the wrong-question list and, on success, either shows the empty view with both
     * navigation buttons disabled or sets the first title and builds the pager.
     */
    private void getWrongList() {
        pd.show();
        // Reset so that the listener's first olderIndex points at page 0.
        currentIndex = 0;
        ApiAll.getWrongDetailList(this, gradeId, subjectId, false, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___获取错题详情： " + info.getRetDetail());
                MyLogUtils.e("___获取错题详情： __gradeId: " + gradeId + "__subjectId: " + subjectId);
                pd.dismiss();
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // Any status other than "success" only toasts the server message, and the pager is
                // not built.
                if (baseEntity.status.equals("success")) {
                    wrongList = JsonUtils.getArray(baseEntity.result, WrongDetailEntity.class);
                    if (wrongList.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        btPreviousPractice.setEnabled(false);
                        btNextPractice.setEnabled(false);
                        return;
                    }
                    tvPractice.setText(wrongList.get(0).knowledgeName);
                    btPreviousPractice.setEnabled(false);
                    // Next is enabled only when there are at least two questions; previous starts
                    // disabled because page 0 is shown first.
                    btNextPractice.setEnabled(wrongList.size() > 1);
                    initvp();
                } else {
                    toast(baseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___获取错题详情： " + info.getRetDetail());
                // A 401 reply sends the user to login; other failures only close the dialog and
                // log.
                if (Utils.is401(getContext(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

    /**
     * Builds one fragment per entry, in list order, so adapter positions match wrongList indexes.
     */
    private void initvp() {
        mAdapter = new MyVpAdapter(getSupportFragmentManager());
        for (int i = 0; i < wrongList.size(); i++) {
            mAdapter.addFragment(ErrorDetailFragment.newInstance(wrongList.get(i)), "" + i);
        }
        mVp.setAdapter(mAdapter);
        // Keeps up to three pages on each side alive, so fragments near the current page keep
        // their state while the user swipes.
        mVp.setOffscreenPageLimit(3);
        mVp.addOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                olderIndex = currentIndex;
                currentIndex = position;
                // The bounds check matters after removals shrink the adapter. With 3 pages and
                // olderIndex 2, removing one page leaves a count of 2, so 2 is out of range and no
                // refresh happens.
                if (olderIndex >= 0 && olderIndex < mAdapter.getCount() && mAdapter.getItem(olderIndex) instanceof Refreshable) {
                    ((Refreshable) mAdapter.getItem(olderIndex)).onRefresh();
                }
                // A correctly answered page is dropped only once the user moves off it, from the
                // list as from the pager. rightIndex goes back to -1 first, so that the page change
                // the removal itself may cause removes nothing more.
                if (rightIndex >= 0 && rightIndex < mAdapter.getCount()) {
                    int removed = rightIndex;
                    rightIndex = -1;
                    wrongList.remove(removed);
                    mAdapter.removeItem(removed);
                }
                // After a removal the pager's page is read again, and the title with it.
                currentIndex = mVp.getCurrentItem();
                tvPractice.setText(wrongList.get(currentIndex).knowledgeName);
                btPreviousPractice.setEnabled(currentIndex != 0);
                btNextPractice.setEnabled(currentIndex != mAdapter.getCount() - 1);
            }
        });
        // Jumps to the requested start page. getWrongList has already set the title for entry 0,
        // and the listener sets the title and buttons for any other page it selects.
        mVp.setCurrentItem(index);
    }

    @OnClick({R.id.bt_previous_practice, R.id.bt_next_practice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_previous_practice:
                // Moves by one page, and the listener updates currentIndex, the title and the
                // buttons; because of the buttons' enabled state, the target stays within 0 to
                // count-1.
                mVp.setCurrentItem(currentIndex - 1);
                break;
            case R.id.bt_next_practice:
                mVp.setCurrentItem(currentIndex + 1);
                break;
            default:
        }
    }

    @Override
    public void commitAnswer(int wrongId, String answer) {
        // The raw letter is passed through decorateAnswer before it is sent.
        ApiAll.commitAnswer(this, wrongId, StringUtils.decorateAnswer(answer), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___提交错题本答案： " + info.getRetDetail());
                BaseResponseEntity baseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (baseEntity.status.equals("success")) {
                    rewardEntity = JsonUtils.getObject(baseEntity.result, AnswerNotebookEntity.class);
                    int rightCoins = rewardEntity.rigthCoins;
                    int lastCoins = rewardEntity.lastCoins;
//                    初始经验值
                    int expericeCount = rewardEntity.experienceCount - rewardEntity.experienceCountAdd;
                    int expericeCountAdd = rewardEntity.experienceCountAdd;
                    if (rewardEntity.isRight) {
                        MyLogUtils.e("___移除之前List长度： " + wrongList.size() + "  ,索引currentIndex : " + currentIndex);
                        showRight(rightCoins, lastCoins, expericeCount, expericeCountAdd);
                    } else {
                        showWrong(expericeCount, expericeCountAdd);
                    }
                } else {
                    toast(baseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___提交错题本答案： " + info.getRetDetail());
                if (Utils.is401(getContext(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

    /**
     * Shows the overlay for a correct answer, marks the current page for removal and reveals its
     * answer; the overlay hides itself after five seconds.
     */
    private void showRight(int rightCoins, int lastCoins, int expericeCount, int expericeCountAdd) {
        // RESULT_OK goes back to the caller once this activity finishes, even if only one answer
        // was correct.
        this.setResult(Activity.RESULT_OK);
        MyLogUtils.e("int rightCoins:" + rightCoins + " \t" +
                "int lastCoins:" + lastCoins + " \t" +
                "int expericeCount:" + expericeCount + " \t" +
                "int expericeCountAdd:" + expericeCountAdd);
        llShadow.setVisibility(View.VISIBLE);
        // All three coin views start hidden, and below they are shown again only when rightCoins
        // is non-zero.
        tvCoinNotice.setVisibility(View.GONE);
        iv_coin.setVisibility(View.GONE);
        tv_coin.setVisibility(View.GONE);
        // A positive lastCoins also opens the reward dialog over the overlay.
        if (lastCoins > 0)
            showRewardDialog(rightCoins, lastCoins, expericeCount, expericeCountAdd);
        if (rightCoins != 0) {
            iv_coin.setVisibility(View.VISIBLE);
            tv_coin.setVisibility(View.VISIBLE);
            tvCoinNotice.setVisibility(View.VISIBLE);
            tv_coin.setText(String.format(Locale.getDefault(), "%d学币", rightCoins));
        }
        tv_exp.setText(String.format(Locale.getDefault(), "获得经验值：%d+%d", expericeCount, expericeCountAdd));
        // This only marks the page. The listener removes it once the user moves to another page,
        // so the revealed answer stays visible until then.
        rightIndex = currentIndex;
        ((ErrorDetailFragment) mAdapter.getItem(rightIndex)).showAns();
        // The null check covers unbind, which clears llShadow, running before the delay ends.
        new Handler().postDelayed(() -> {
            if (llShadow != null)
                llShadow.setVisibility(View.GONE);
        }, 5000);
    }

    /**
     * Works like showRight but without coin views and with a two-second delay. rightIndex is left
     * unchanged, so the page stays in the list and can be answered again.
     */
    private void showWrong(int expericeCount, int expericeCountAdd) {
        llShadow.setVisibility(View.VISIBLE);
        tvCoinNotice.setVisibility(View.GONE);
        iv_coin.setVisibility(View.GONE);
        tv_coin.setVisibility(View.GONE);
        tv_exp.setText(String.format(Locale.getDefault(), "获得经验值：%d+%d", expericeCount, expericeCountAdd));
        ((ErrorDetailFragment) mAdapter.getItem(currentIndex)).showAns();
        new Handler().postDelayed(() -> {
            if (llShadow != null)
                llShadow.setVisibility(View.GONE);
        }, 2000);
    }

    /**
     * The dialog is shown first, and initData then fills it with the reward numbers.
     */
    private void showRewardDialog(int rightCoins, int lastCoins, int expericeCount, int expericeCountAdd) {
        SevenDayRewardDialog dialog = new SevenDayRewardDialog(this);
        dialog.show();
        dialog.initData(rightCoins, lastCoins, expericeCount, expericeCountAdd);
    }
}
