/*
 * Shows the user's wrong-answer exercises one per page in a ViewPager and lets the user step
 * through them or remove them. init() reads grade, subject, starting index and the isRight flag
 * from the launching intent, then fetches the list; on success initvp() builds one
 * CurrectDetailFragment per entry. currentIndex mirrors the pager's page and drives the title and
 * the enabled state of the previous and next buttons. The page listener, the button handler and
 * removeNote() each keep it in step. Fragments call removeItem() through CorrectDetailInterface,
 * which asks for confirmation and then deletes the entry on the server and in the pager.
 */
package com.rennofen.android.ui.notebook;

import android.content.DialogInterface;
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
import com.rennofen.android.adapter.MyVpAdapter;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.AnswerNotebookEntity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.WrongDetailEntity;
import com.rennofen.android.receiver.CorrectDetailInterface;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.BaseAlertDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;

import java.io.IOException;
import java.util.List;


public class CurrectDetailActivity1 extends BaseActivity implements CorrectDetailInterface {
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


    // wrongId当前题目id，gradeId年级id，subjectId学科，index第几道错题
    public int wrongId;
    public int gradeId;
    public int subjectId;
    public int index;
    private GxLoadingDialog pd;
    /**
     * Set only after a successful fetch. The adapter holds one page per entry in the same order,
     * and removeNote() removes from both at the same position.
     */
    private List<WrongDetailEntity> wrongList;
    private MyVpAdapter mAdapter;
    private AnswerNotebookEntity rewardEntity;
    public boolean isRight;
    private int currentIndex;

    @Override
    protected int getContentView() {
        return R.layout.activity_error_detail1;
    }

    @Override
    protected void init() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
        titleView.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The default is the field itself, so a missing extra leaves wrongId as it was (0 on the
        // first init).
        wrongId = getIntent().getIntExtra("wrongId", wrongId);
        gradeId = getIntent().getIntExtra("gradeId", 0);
        subjectId = getIntent().getIntExtra("subjectId", 0);
        index = getIntent().getIntExtra("index", 0);
        isRight = getIntent().getBooleanExtra("isRight", false);
        getWrongList();
    }

    private void getWrongList() {
        pd.show();
        // Reset here because setCurrentItem(index) in initvp() fires onPageSelected only when the
        // page changes. With index 0 nothing else would set currentIndex.
        currentIndex = 0;
        ApiAll.getWrongDetailList(this, gradeId, subjectId, isRight, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___获取错题详情： " + info.getRetDetail());
                pd.dismiss();
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    wrongList = JsonUtils.getArray(response.result, WrongDetailEntity.class);
                    // An empty list shows the empty view and returns before any adapter is set, so
                    // the pager stays blank and the buttons are left untouched.
                    if (wrongList.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    tvPractice.setText(wrongList.get(0).knowledgeName);
                    btPreviousPractice.setEnabled(false);
                    // With one entry both buttons are disabled; with two or more only next is
                    // enabled, which matches page 0 before initvp() moves to index.
                    btNextPractice.setEnabled(wrongList.size() > 1);
                    initvp();
                } else {
                    toast(response.message);
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                if (Utils.is401(getActivity(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }

    private void initvp() {
        mAdapter = new MyVpAdapter(getSupportFragmentManager());
        for (int i = 0; i < wrongList.size(); i++) {
            WrongDetailEntity item = wrongList.get(i);
            CurrectDetailFragment fragment = CurrectDetailFragment.newInstance(item);
            mAdapter.addFragment(fragment, i + "");
        }
        mVp.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive, and each has its own web
        // view.
        mVp.setOffscreenPageLimit(3);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentIndex = i;
                tvPractice.setText(wrongList.get(i).knowledgeName);
                btPreviousPractice.setEnabled(i != 0);
                // Page i is the last when i equals count - 1. For 5 pages, selecting 4 disables
                // next and enables previous.
                btNextPractice.setEnabled(i != (mAdapter.getCount() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Jumps to the requested entry; ViewPager clamps an index past the end to the last page,
        // and the resulting onPageSelected sets currentIndex, title and buttons. For example,
        // index 2 of 5 pages gives currentIndex 2 with both buttons enabled.
        mVp.setCurrentItem(index);
    }

    @OnClick({R.id.bt_previous_practice, R.id.bt_next_practice})
    public void onViewClicked(View view) {
        // The buttons are disabled at either end, so stepping stays within 0..count-1. The page
        // change then runs onPageSelected, which sets currentIndex again to the same value.
        switch (view.getId()) {
            case R.id.bt_previous_practice:
                currentIndex -= 1;
                mVp.setCurrentItem(currentIndex);
                break;
            case R.id.bt_next_practice:
                currentIndex += 1;
                mVp.setCurrentItem(currentIndex);
                break;
            default:
        }
    }

    @Override
    public void removeItem(int wrongId) {
        new BaseAlertDialog.Builder(getContext())
                .setTitle("是否要把此题移除错题本？")
                .setLeft("取消", null).
                setRight("确定", new BaseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View view) {
                        removeNote(wrongId);
                    }
                })
                .build().show();
    }

    private void removeNote(int wrongId) {
        pd.show();
        ApiAll.removeWrongExercise(this, wrongId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___移除错题本：" + info.getRetDetail());
                BaseResponseEntity response = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (response.status.equals("success")) {
                    toast(response.message);
                    setResult(RESULT_OK);
                    // This removes the page at the pager's current item, not the page matched by
                    // wrongId. It relies on the visible fragment being the one that asked. The
                    // list loses the same entry first, so the titles stay with their pages.
                    wrongList.remove(mVp.getCurrentItem());
                    mAdapter.removeItem(mVp.getCurrentItem());
                    // Keeps the index if a page still exists there, otherwise steps back one. For
                    // 3 pages with page 2 removed, 2 pages remain and 2 is not < 2, so
                    // currentIndex becomes 1. If page 0 is removed, currentIndex stays 0 and now
                    // shows the old page 1.
                    if (mAdapter.getCount() > 0) {
                        if (currentIndex < mAdapter.getCount())
                            mVp.setCurrentItem(currentIndex);
                        else {
                            currentIndex--;
                            mVp.setCurrentItem(currentIndex);
                        }
                        // Title and buttons are set directly because setCurrentItem to the same
                        // position does not fire onPageSelected.
                        tvPractice.setText(wrongList.get(currentIndex).knowledgeName);
                        btPreviousPractice.setEnabled(currentIndex != 0);
                        btNextPractice.setEnabled(currentIndex != (mAdapter.getCount() - 1));
                    } else
                        mEmptyView.setVisibility(View.VISIBLE);
                } else
                    toast(response.message);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the list and pager are unchanged; a 401 code sends the user to log
                // in.
                pd.dismiss();
                MyLogUtils.e("___移除错题本：" + info.getRetDetail());
                if (Utils.is401(getActivity(), info.getNetCode()))
                    Utils.onLogin(getContext());
            }
        });
    }
}
