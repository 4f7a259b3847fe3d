/*
 * Shows one question inside a fragment. The question object arrives in the arguments Bundle, and
 * once a local HTML page finishes loading in the web view, the question's JSON is handed to that
 * page. Native radio buttons below the page let the user answer. Choice questions (kind 0 or 1)
 * get up to four lettered options, and the question's option flags decide which are visible and
 * how wide the group is; every other kind gets a right/wrong pair. Each tap reports an answer
 * string to the host through ExerciseDetailInterface, and a previously stored answer is
 * pre-checked during setup.
 */
package com.rennofen.android.ui.selectcourse;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.QuestionListBean;
import com.rennofen.android.receiver.ExerciseDetailInterface;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.widget.CacheWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 功能描述：每道题的详情
 */
public class ExerciseDetailFragment extends IBaseFragment {


    @BindView(R.id.webView_notebook)
    CacheWebView webView;
    @BindView(R.id.bt_answer_A)
    RadioButton btAnswerA;
    @BindView(R.id.bt_answer_B)
    RadioButton btAnswerB;
    @BindView(R.id.bt_answer_C)
    RadioButton btAnswerC;
    @BindView(R.id.bt_answer_D)
    RadioButton btAnswerD;

    @BindView(R.id.rg_kind_choice)
    RadioGroup rgKindChoice;

    @BindView(R.id.bt_answer_right)
    RadioButton btAnswerRight;
    @BindView(R.id.bt_answer_wrong)
    RadioButton btAnswerWrong;

    @BindView(R.id.rg_kind_ohter)
    RadioGroup rgKindOhter;
    @BindView(R.id.rl_answer_area)
    LinearLayout rlAnswerArea;
    /**
     * Bound in the order listed, so index 0 is aview, 1 is bview and 2 is cview. showAnswerBtns
     * ties each one to the presence of option B, C and D respectively.
     */
    @BindViews({R.id.aview,R.id.bview,R.id.cview})
    List<View> views;

    private QuestionListBean entity;  //题目数据
    /**
     * Set only when the attaching context implements ExerciseDetailInterface; otherwise it stays
     * null.
     */
    private ExerciseDetailInterface mInterface;


    /**
     * Stores the question in the arguments under the same key that init reads back, so fragments
     * built this way keep the question when they are re-created.
     */
    public static ExerciseDetailFragment newInstance(QuestionListBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("entity", bean);
        ExerciseDetailFragment fragment = new ExerciseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ExerciseDetailInterface) {
            mInterface = (ExerciseDetailInterface) context;
        }
    }

    /**
     * Touches the bound views, so it must run after binding. With no question in the arguments
     * nothing is shown or loaded. The web view client is installed before loadUrl so that the
     * page-finished callback is in place for the first load.
     */
    @Override
    protected void init() {
        entity = (QuestionListBean) getArguments().getSerializable("entity");
        if (entity==null){
            return;
        }
        showAnswerBtns(entity);
        initWebviewSettings();
        webView.loadUrl("file:///android_asset/vuefile/homework_practice/index.html");
    }


    private void initWebviewSettings() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page load, including reloads, and passes the whole
                // question to the page's getData function as a JSON literal.
                String json = JsonUtils.toJson(entity);
                MyLogUtils.e("___作业传递的题目: " + json);
                webView.loadUrl("javascript:getData(" + json + ")");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_exercise_detail;
    }


    /**
     * Works in two independent passes: first it pre-checks the button that matches the stored
     * answer, then it chooses which radio group and which options are visible.
     */
    private void showAnswerBtns(QuestionListBean entity) {
        //显示选中的状态
        if (entity != null && !TextUtils.isEmpty(entity.myanswer)) {
            // Upper-casing lets the lowercase "true" and "false" sent by onViewClicked match the
            // TRUE and FALSE cases, and a stored ["a"] likewise becomes ["A"]. Any other string,
            // such as a list of several letters, checks nothing.
            switch (entity.myanswer.toUpperCase()) {
                case "[\"A\"]":
                    btAnswerA.setChecked(true);
                    break;
                case "[\"B\"]":
                    btAnswerB.setChecked(true);
                    break;
                case "[\"C\"]":
                    btAnswerC.setChecked(true);
                    break;
                case "[\"D\"]":
                    btAnswerD.setChecked(true);
                    break;
                case "TRUE":
                    btAnswerRight.setChecked(true);
                    break;
                case "FALSE":
                    btAnswerWrong.setChecked(true);
                    break;
                default:
                    break;
            }
        }


        if (entity != null && (entity.exerciseKind == 0 || entity.exerciseKind == 1)) { //0、1显示选择

            rgKindChoice.setVisibility(View.VISIBLE);
            rgKindOhter.setVisibility(View.GONE);

            //依次显示abcd
            btAnswerA.setVisibility(entity.hasOptionA ? View.VISIBLE : View.GONE);
            btAnswerB.setVisibility(entity.hasOptionB ? View.VISIBLE : View.GONE);
            btAnswerC.setVisibility(entity.hasOptionC ? View.VISIBLE : View.GONE);
            btAnswerD.setVisibility(entity.hasOptionD ? View.VISIBLE : View.GONE);

            // For example, a question with options A, B and C but no D shows views 0 and 1 and
            // hides view 2.
            views.get(2).setVisibility(entity.hasOptionD ? View.VISIBLE : View.GONE);
            views.get(1).setVisibility(entity.hasOptionC ? View.VISIBLE : View.GONE);
            views.get(0).setVisibility(entity.hasOptionB ? View.VISIBLE : View.GONE);


            // The later checks override earlier ones: with D the group is 280dp, without D or C it
            // is 238dp, and without both C and D it is 200dp. A question with D but no C ends at 238dp.
            if (entity.hasOptionD) {
                rgKindChoice.getLayoutParams().width = UIUtils.dip2px(getContext(), 280);
            }

            if (!entity.hasOptionD || !entity.hasOptionC) {
                rgKindChoice.getLayoutParams().width = UIUtils.dip2px(getContext(), 238);
            }

            if (!entity.hasOptionC && !entity.hasOptionD) {
                rgKindChoice.getLayoutParams().width = UIUtils.dip2px(getContext(), 200);
            }
        } else {
            // Every kind other than 0 and 1 uses the right/wrong group, whatever the option flags
            // say.
            rgKindChoice.setVisibility(View.GONE);
            rgKindOhter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the answer in the same format that showAnswerBtns reads back: a one-letter array in
     * JSON form for the lettered buttons, and plain true or false for the right/wrong pair.
     */
    @OnClick({R.id.bt_answer_A, R.id.bt_answer_B, R.id.bt_answer_C, R.id.bt_answer_D, R.id.bt_answer_right, R.id.bt_answer_wrong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_answer_A: //A
                mInterface.setMyAnswer("[\"A\"]");
                break;
            case R.id.bt_answer_B: //B
                mInterface.setMyAnswer("[\"B\"]");
                break;
            case R.id.bt_answer_C: //C
                mInterface.setMyAnswer("[\"C\"]");
                break;
            case R.id.bt_answer_D: //D
                mInterface.setMyAnswer("[\"D\"]");
                break;
            case R.id.bt_answer_right: //对
                mInterface.setMyAnswer("true");
                break;
            case R.id.bt_answer_wrong: //错
                mInterface.setMyAnswer("false");
                break;
        }
    }
}
