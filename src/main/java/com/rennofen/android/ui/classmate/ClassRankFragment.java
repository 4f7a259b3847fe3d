/*
 * Shows a class ranking page, loaded from app assets, inside the X5 WebView and feeds it the
 * user's token. initView configures the settings, clients and JavaScript bridge, then loads the
 * page. Each time the page finishes loading, or the fragment is shown again, showData calls
 * getClassTopList in the page with the decorated token. The page can call showInfoFromJs to open a
 * class detail page for a given classKey. The title-bar views either return to the main activity
 * or open ClassInfoActivity for the stored class.
 */
package com.rennofen.android.ui.classmate;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseFragment;
import com.rennofen.android.ui.TransparentWebViewActivity;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ClassRankFragment extends BaseFragment {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ivTitleBack_rank)
    TextView iv_back;
    @BindView(R.id.tvTitleName_rank)
    TextView tv_titleName;
    @BindView(R.id.tv_setting_rank)
    TextView tv_setting;



    public static ClassRankFragment newInstance() {
        Bundle args = new Bundle();
        ClassRankFragment fragment = new ClassRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Loads nothing itself, because initView already loads the page. It only resets both flags
        // once the view exists and is visible, so that check passes once per pair of settings.
        if (!isViewCreated || !isUiVisible) {
            return;
        }
        isViewCreated = false;
        isUiVisible = false;
    }


    @Override
    protected void initView(){
        // Settings, clients and the bridge are installed before loadUrl, so JavaScript and
        // AndroidWebView exist when the page first runs.
        initWebViewSetting();
        initData();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Pushes the token again when the fragment reappears, so the page refreshes its list
            // without reloading.
            showData(mWebView);
        }
    }

    @Override
    protected void initData() {
        String url = "file:///android_asset/vuefile/class_top/index.html";
        mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }

    private void initWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        //数据库支持
        settings.setDatabaseEnabled(true);
        //jai脚本支持
        settings.setJavaScriptEnabled(true);
        //不显示原生的缩放控制按钮
        settings.setDisplayZoomControls(false);
        //缓存支持
        settings.setAppCacheEnabled(true);
        //支持在js的window.open
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        MyLogUtils.e("___选课中心加载网页2 ");
        mWebView.setWebViewClient(myClient);
        mWebView.setWebChromeClient(myChromeClient);
        // Exposes JsObject to the page as window.AndroidWebView.
        mWebView.addJavascriptInterface(new JsObject(getContext()), "AndroidWebView");
    }

    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every completed load, including the first, receives the token through showData.
            showData(view);

        }
    };
    private WebChromeClient myChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int i) {

        }
    };


    public class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = getContext();
        }

        /**
         * Bridge calls arrive off the UI thread, so the activity is started through runOnUiThread
         * with the classKey the page passed.
         */
        @JavascriptInterface
        public void showInfoFromJs(final String classKey) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TransparentWebViewActivity.startActivityUrl(getContext(),"班级信息","file:///android_asset/vuefile/class_detail/index.html",classKey);
                }
            });
        }
    }

    @OnClick({R.id.ivTitleBack_rank, R.id.tv_setting_rank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivTitleBack_rank:
                Utils.toMainActivity(getContext());
                getActivity().finish();
                break;
            case R.id.tv_setting_rank:
                ClassInfoActivity.startActivity(getContext(), UserUtils.getSingleston().classKey);
                break;
        }
    }

    /**
     * 加载网页数据
     */
    private void showData(WebView view) {
        // The decorated token is embedded inside a single-quoted JavaScript string literal; both
        // title cases send the same call.
        if (tv_titleName.getText().toString().equals("年级排行榜")) {
            view.loadUrl("javascript:getClassTopList('" + StringUtils.DecorateAuthor(UserUtils.getToken())+ "')");

        } else {
            view.loadUrl("javascript:getClassTopList('" + StringUtils.DecorateAuthor(UserUtils.getToken())+ "')");
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_class_rank;
    }
}
