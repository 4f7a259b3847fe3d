/*
 * Shows the graded result of an exercise section. It fetches a resolution for the section key
 * passed in the intent, fills a header with counts, then loads a local HTML page and passes the
 * answer list to it through JavaScript. init runs the steps in order: read the key, create the
 * loading dialog, install the web client, start the request. The response is stored in
 * viewResolutionEntity, which the web client reads once the page has finished loading.
 */
package com.rennofen.android.ui.selectcourse;

import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ViewResolutionEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CacheWebView;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Locale;

public class ExerciseCommitActivity extends BaseActivity {


    /**
     * Read from the launching intent's "sectionKey" extra and passed unchanged to the resolution
     * request.
     */
    private String sectionKey;
    /**
     * Taken from the size of the returned answer list, not from a server field.
     */
    private int totalCount;
    private ViewResolutionEntity viewResolutionEntity;
    private GxLoadingDialog pd;


    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_total_view_solution)
    TextView tvTotalViewSolution;
    @BindView(R.id.tv_right_view_solution)
    TextView tvRightViewSolution;
    @BindView(R.id.tv_wrong_view_solution)
    TextView tvWrongViewSolution;
    @BindView(R.id.tv_noanswer_view_solution)
    TextView tvNoanswerViewSolution;
    @BindView(R.id.tv_reward_view_solution)
    TextView tvRewardViewSolution;
    @BindView(R.id.webView)
    CacheWebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_exercise_commit;
    }

    @Override
    protected void init() {
        sectionKey = getIntent().getStringExtra("sectionKey");
        pd = Utils.pd(this);
        // The client must be in place before getResolutionList loads the page, or the
        // page-finished hook that injects the data would not fire.
        initWebSetting();
        getResolutionList();
    }

    private void initWebSetting() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onSuccess assigns viewResolutionEntity before it loads the page URL, and no
                // other code in this class loads a page, so the entity is set by the time this
                // runs.
                String str =  com.rennofen.android.utils.JsonUtils.toJson(viewResolutionEntity.exerciseAnswerList);
                MyLogUtils.e("___查看解析传递的参数： "+str);
                // The JSON text is spliced in directly as the argument of the page's getData
                // function, so a list of two answers becomes getData([{...},{...}]). The page
                // needs a global getData for this call to do anything.
                view.loadUrl("javascript:getData(" + str + ")");
            }
        });
    }

    /**
     * 获取解析列表
     */
    private void getResolutionList() {
        pd.show();
        ApiAll.viewResolution(this, sectionKey, new Callback() {
            @Override
            public void onSuccess(HttpInfo httpInfo) throws IOException {
                // Dismissed first on both paths so the dialog never stays up after a response
                // arrives.
                pd.dismiss();
                MyLogUtils.e("___查看解析" + httpInfo.getRetDetail());
                BaseResponseEntity entity = com.rennofen.android.utils.JsonUtils.getObject(httpInfo.getRetDetail(), BaseResponseEntity.class);
                // Any status other than "success" shows the server's message and closes the screen
                // without loading the page.
                if (entity.status.equals("success")) {
                    viewResolutionEntity = JsonUtils.getObject(entity.result, ViewResolutionEntity.class);
                    MyLogUtils.e("___拿到的查看解析数据： "+JsonUtils.toJson(viewResolutionEntity));
                    // With ten entries the header reads 题目:10. The other four numbers come
                    // straight from the response.
                    totalCount = viewResolutionEntity.exerciseAnswerList.size();
                    initViewSolutionHead(totalCount, viewResolutionEntity.rightNum, viewResolutionEntity.wrongNum, viewResolutionEntity.noDoExerciseNum, viewResolutionEntity.givingCoins);
                    webView.loadUrl("file:///android_asset/vuefile/homework_list/index.html");
                } else {
                    ToastUtils.show(getContext(), entity.message);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpInfo httpInfo) throws IOException {
                pd.dismiss();
                MyLogUtils.e("___查看解析" + httpInfo.getRetDetail());
                // A 401 code sends the user to log in. Every failure, 401 or not, then closes this
                // screen.
                if (Utils.is401(getContext(), httpInfo.getNetCode())) {
                    Utils.onLogin(getActivity());
                }
                finish();
            }
        });
    }

    /**
     * Formats with the default locale. Each count has a label in front, except the reward, which
     * has one after it, so a reward of 5 shows as 5学币.
     */
    private void initViewSolutionHead(int totalCount, int rightNum, int wrongNum, int noanswerNum, int rewardCount) {
        tvTotalViewSolution.setText(String.format(Locale.getDefault(), "题目:%d", totalCount));
        tvRightViewSolution.setText(String.format(Locale.getDefault(), "答对:%d", rightNum));
        tvWrongViewSolution.setText(String.format(Locale.getDefault(), "答错:%d", wrongNum));
        tvNoanswerViewSolution.setText(String.format(Locale.getDefault(), "未答:%d", noanswerNum));
        tvRewardViewSolution.setText(String.format(Locale.getDefault(), "%d学币", rewardCount));
    }
}
