/*
 * Shows one wrong-answer question. Option buttons are built from the question's flags, and a
 * bundled HTML page in a web view receives the question as JSON once it has loaded. Tapping an
 * option stores the letter and hands it to the host activity through ErrorDetailInterface. The
 * host later calls showAns, which passes the letter to the page and hides the answer controls.
 * onRefresh is called by the host when the user leaves this page; it offers an answer-again button
 * and, after an answer, rebuilds the buttons and reloads the page.
 */
package com.rennofen.android.ui.notebook;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.WrongDetailEntity;
import com.rennofen.android.receiver.ErrorDetailInterface;
import com.rennofen.android.receiver.Refreshable;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UIUtils;
import com.rennofen.android.widget.CacheWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class ErrorDetailFragment extends IBaseFragment implements Refreshable{
    @BindView(R.id.rl_answer_area)
    LinearLayout rlAnswerArea;
    @BindView(R.id.rg_kind_choice)
    RadioGroup choiceRg;
    @BindView(R.id.bt_answer_A)
    RadioButton btAnswerA;
    @BindView(R.id.bt_answer_B)
    RadioButton btAnswerB;
    @BindView(R.id.bt_answer_C)
    RadioButton btAnswerC;
    /**
     * Letter of the last option tapped; showAns sends it to the page.
     */
    private String myAnswer;
    @BindView(R.id.bt_answer_D)
    RadioButton btAnswerD;
    @BindViews({R.id.aView, R.id.bView, R.id.cView})
    List<View> views;
    @BindView(R.id.webView_notebook)
    CacheWebView webView;
    @BindView(R.id.btn_answer_again)
    Button btnAnswerAgain;
    /**
     * Set in onAttach only when the host implements ErrorDetailInterface.
     */
    private ErrorDetailInterface mErrorDetailInterface;
    private WrongDetailEntity entity;
    /**
     * True from showAns until the next onRefresh, which rebuilds the page only when this is set.
     */
    private boolean hasAnswer = false;

    /**
     * The entity is stored in the arguments as a Serializable under "entity", the key that init
     * reads back.
     */
    public static ErrorDetailFragment newInstance(WrongDetailEntity detailEntity) {
        Bundle args = new Bundle();
        args.putSerializable("entity", detailEntity);
        ErrorDetailFragment fragment = new ErrorDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_error_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ErrorDetailInterface) {
            mErrorDetailInterface = (ErrorDetailInterface) context;
        }
    }

    @Override
    protected void init() {
        // entity must be read first, because showAnswerBtns and the page-finished callback both
        // use it.
        entity = (WrongDetailEntity) getArguments().getSerializable("entity");
        showAnswerBtns(entity);
        // The client is set before loadUrl so that getData runs for this load.
        initWebviewSettings();
        webView.loadUrl("file:///android_asset/vuefile/my_wrong/index.html");

    }

    /**
     * webview的初始化
     */
    private void initWebviewSettings() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The entity is serialised again on each finished load and passed straight into
                // the page's getData function as a JavaScript object literal.
                String entityJson = JsonUtils.toJson(entity);
                MyLogUtils.e("___错题本传递的题目: " + entityJson);

                // Skips the call when the web view field is null at the time loading finishes.
                if (webView != null) {
                    webView.loadUrl("javascript:getData(" + entityJson + ")");
                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 根据题目是否需要用选择框，显示以及隐藏
     * 并动态调整选择框的长度
     *
     * @param entity 错题对象
     */
    private void showAnswerBtns(WrongDetailEntity entity) {
        // Each option button is shown only when its flag is set and starts unchecked, so a rebuilt
        // page shows no earlier choice.
        btAnswerA.setVisibility(entity.hasOptionA ? View.VISIBLE : View.GONE);
        btAnswerA.setChecked(false);
        btAnswerB.setVisibility(entity.hasOptionB ? View.VISIBLE : View.GONE);
        btAnswerB.setChecked(false);
        btAnswerC.setVisibility(entity.hasOptionC ? View.VISIBLE : View.GONE);
        btAnswerC.setChecked(false);
        btAnswerD.setVisibility(entity.hasOptionD ? View.VISIBLE : View.GONE);
        btAnswerD.setChecked(false);
        // The views at index 0, 1 and 2 follow options B, C and D.
        views.get(2).setVisibility(entity.hasOptionD ? View.VISIBLE : View.GONE);
        views.get(1).setVisibility(entity.hasOptionC ? View.VISIBLE : View.GONE);
        views.get(0).setVisibility(entity.hasOptionB ? View.VISIBLE : View.GONE);
        // Width rules: 280 dp with D, 238 dp without D or C, and 200 dp without both C and D,
        // overriding the earlier value. Example: only A and B gives 200 dp.
        if (entity.hasOptionD) {
            choiceRg.getLayoutParams().width = UIUtils.dip2px(getContext(), 280);
        }
        if (!entity.hasOptionD || !entity.hasOptionC)
            choiceRg.getLayoutParams().width = UIUtils.dip2px(getContext(), 238);
        if (!entity.hasOptionC && !entity.hasOptionD)
            choiceRg.getLayoutParams().width = UIUtils.dip2px(getContext(), 200);
    }

    @OnClick({R.id.bt_answer_A, R.id.bt_answer_B, R.id.bt_answer_C, R.id.bt_answer_D, R.id.btn_answer_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_answer_A:
                myAnswer = "A";
                // Tapping an option submits at once, and the host's reply decides whether showAns
                // is called.
                mErrorDetailInterface.commitAnswer(entity.wrongId, myAnswer);
                break;
            case R.id.bt_answer_B:
                myAnswer = "B";
                mErrorDetailInterface.commitAnswer(entity.wrongId, myAnswer);
                break;
            case R.id.bt_answer_C:
                myAnswer = "C";
                mErrorDetailInterface.commitAnswer(entity.wrongId, myAnswer);
                break;
            case R.id.bt_answer_D:
                myAnswer = "D";
                mErrorDetailInterface.commitAnswer(entity.wrongId, myAnswer);
                break;
            // Shows the option buttons again after onRefresh has hidden them.
            case R.id.btn_answer_again:

                btnAnswerAgain.setVisibility(View.GONE);
                rlAnswerArea.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Called by the host once the reply arrives. It marks the question answered, lets the page
     * show the result for myAnswer and hides both answer controls.
     */
    public void showAns() {
        MyLogUtils.e("__showAns()");
        hasAnswer = true;
        webView.loadUrl("javascript:getAnswer('" + myAnswer + "')");
        btnAnswerAgain.setVisibility(View.GONE);
        rlAnswerArea.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // An answered page is rebuilt: the buttons are reset, the client is reattached and the
        // page reloads so getData runs again, then hasAnswer is cleared. An unanswered page only
        // swaps the answer area for the answer-again button.
        if (hasAnswer) {
            rlAnswerArea.setVisibility(View.GONE);
            btnAnswerAgain.setVisibility(View.VISIBLE);
            showAnswerBtns(entity);
            initWebviewSettings();
            webView.loadUrl("file:///android_asset/vuefile/my_wrong/index.html");
            hasAnswer = false;
        } else {
            rlAnswerArea.setVisibility(View.GONE);
            btnAnswerAgain.setVisibility(View.VISIBLE);
        }
    }
}
