/*
 * Screen that loads a bundled red-envelope detail page into a WebView, then passes it the envelope
 * key and the user token. Once the page finishes loading, the WebView client's onPageFinished
 * calls the page's JavaScript function getHongbaoData with both values as escaped string literals.
 * A title-bar right click fetches the user's sent and received coin totals over the network. The
 * totals are shown in a panel, and quitView hides that panel again. The loading dialog pd is shown
 * before each request and dismissed in both callbacks.
 */
package com.rennofen.android.ui.classmate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.MyRedEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.GxLoadingDialog;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;

public class RedWebActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.myRedVg)
    ViewGroup myRedVg;
    @BindView(R.id.quitView)
    View quitView;
    @BindView(R.id.recieveCountTv)
    TextView recieveCountTv;
    @BindView(R.id.sendCountTv)
    TextView sendCountTv;
    /**
     * Loading dialog created in initView and shared by the network callbacks.
     */
    private GxLoadingDialog pd;
    /**
     * Key taken from the launching intent and sent to the page after it loads; it may be null when
     * the extra is absent.
     */
    private String redEnvelopeKey;

    @Override
    protected int getContentView() {
        // The status bar is made transparent here, before the layout returned below is set.
        StatusBarUtil.transparencyBar(this);
        return R.layout.activity_red_web;
    }

    @Override
    protected void initView() {
        pd = Utils.pd(this);
        // mWebViewClient is a field initializer, so it is already non-null when this runs during
        // setup.
        initWebViewSetting();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        // With LOAD_NO_CACHE the page data comes from the network or assets on every load, never
        // from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //其他细节操作
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);//这一行就加入了HTML5 的本地存储支持。于是，localStorage这个javascript对象就可以用来存储数据了

        webSettings.setDatabaseEnabled(true);//HTML5 web 数据库的支持
        webSettings.setDisplayZoomControls(false); // 去掉缩放比例
        webSettings.setAppCacheEnabled(false);// 关闭webview的缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Loads the asset page asynchronously; the data injection happens only in
        // mWebViewClient.onPageFinished once this load completes.
        mWebView.loadUrl("file:///android_asset/vuefile/hongbao_detail/index.html");
    }

    @Override
    protected void initData() {
        // Read here and used later by onPageFinished, so the key is in place before the page
        // injection reads it.
        redEnvelopeKey = getIntent().getStringExtra("redEnvelopeKey");
    }

    @Override
    protected void initListener() {
        titleView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMyRedInfo();
            }
        });

        quitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myRedVg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 网络获取-我的红包-收发详情
     */
    private void loadMyRedInfo() {
        // Closes the soft keyboard before the dialog covers the screen.
        closeKeyInput();
        pd.show();
        ApiAll.getClassMemberSendAndReceivedRedPackageNum(this, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                MyLogUtils.e(info.getRetDetail().toString());
                pd.dismiss();
                // status must be non-null here since equals is called on it; on any other status
                // the dialog is simply dismissed and the panel stays hidden.
                if (responseEntity.status.equals("success")) {
                    MyRedEntity myRedEntity = JsonUtils.getObject(responseEntity.result, MyRedEntity.class);
                    // With recCoinCount 5 this builds text whose 5 sits inside a red font tag;
                    // Html.fromHtml turns the tag into a colored span.
                    String recText = "共收到\t<font color='#FF0000'>" + myRedEntity.recCoinCount + "</font>\t学币";
                    recieveCountTv.setText(Html.fromHtml(recText));

                    String sendText = "共发出\t<font color='#FF0000'>" + myRedEntity.sendCoinCount + "</font>\t学币";
                    sendCountTv.setText(Html.fromHtml(sendText));
                    // The panel is shown only after both counts are set, and quitView hides it
                    // again.
                    myRedVg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                // The failure alert shows the network code from HttpInfo rather than a server
                // message.
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            System.out.println("yj cs setWebChromeClient newProgress" + newProgress);
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Token comes from the stored user and is decorated before it is handed to the page.
            String token = StringUtils.DecorateAuthor(UserUtils.getToken());
            // For key ab1 and token xy this runs javascript:getHongbaoData('ab1','xy'); escaping
            // keeps any quote or bracket in either value from closing the literal early.
            mWebView.loadUrl("javascript:getHongbaoData(" + toJsStringLiteral(redEnvelopeKey) + "," + toJsStringLiteral(token) + ")");
        }
    };

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
