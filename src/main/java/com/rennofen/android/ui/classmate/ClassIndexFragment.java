/*
 * Shows the class home screen as a bundled local web page in a WebView and links it to native
 * code. When the page finishes loading, the fragment is shown again, a payment succeeds or
 * ClassInfoActivity returns, onRefresh passes the decorated login token into the page. The page
 * calls back through the AndroidWebView bridge with either a command string or a JSON payload.
 * Commands go through mHandler: payClassMoney fetches the coin balance, opens the payment dialog,
 * then posts message 0 so donate sends the payment; outOfClass shows a dialog. JSON updates the
 * classKey stored on the UserUtils singleton and the title text.
 */
package com.rennofen.android.ui.classmate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.ClassIndexJsArgsEntity;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.ClassPaymentDialog;
import com.rennofen.android.widget.CommonDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;

public class ClassIndexFragment extends IBaseFragment {


    /**
     * Request code for opening ClassInfoActivity; onActivityResult matches it to refresh the page.
     */
    private static final int TOCLASSINFO = 11;//跳转设置班级
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_setting_class)
    TextView tv_setting;
    @BindView(R.id.iv_back_home)
    TextView tv_home;
    @BindView(R.id.tv_class_name_index)
    TextView tv_className;
    private ClassPaymentDialog classPaymentDialog;
    private GxLoadingDialog progressDialog;
    /**
     * The arguments bundle is empty but set, because showClassPayment copies getArguments() into
     * each payment message.
     */
    public static ClassIndexFragment newInstance() {

        Bundle args = new Bundle();

        ClassIndexFragment fragment = new ClassIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected void lazyLoad() {

    }

    @Override
    protected void init() {
        initView();
        initData();
        initListener();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_class_index;
    }

    protected void initView() {
        // One loading dialog is shared by getUserData and donate; each shows it before its request
        // and dismisses it in both callbacks.
        progressDialog= Utils.pd(getContext());
        initWebViewSetting();

        initData();
    }

    protected void initData() {
        // Loads the page from the app's assets; when it finishes, myClient calls onRefresh.
        mWebView.loadUrl("file:///android_asset/vuefile/class_index/index.html");
    }

    protected void initListener() {

    }

    private  void initWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        //设置文本缩放百分比
        webSettings.setTextZoom(100);
        //是否启动内置缩放机制
        webSettings.setBuiltInZoomControls(true);
        //是否启用dom储存api
        webSettings.setDomStorageEnabled(true);
        //是否下载图片
        webSettings.setBlockNetworkImage(false);
        //是否启用数据库
        webSettings.setDatabaseEnabled(true);
        //是否启用js
        webSettings.setJavaScriptEnabled(true);
        //是否显示缩放的控制器
        webSettings.setDisplayZoomControls(false);
        //是否支持应用缓存
        webSettings.setAppCacheEnabled(true);
        //设置自动去开启新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        MyLogUtils.e("___选课中心加载网页2 "  );
        mWebView.setWebViewClient(myClient);
        mWebView.setWebChromeClient(myChromeClient);
        // The page reaches this object as AndroidWebView; only methods marked @JavascriptInterface
        // can be called from it.
        mWebView.addJavascriptInterface(new JsObject(getContext()),"AndroidWebView");
    }

    private WebViewClient myClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Runs after every completed load, so the javascript: call in onRefresh always targets
            // a page that has loaded.
            onRefresh();
        }

    };
    private WebChromeClient myChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView webView, int i) {

        }
    };



    @OnClick({R.id.tv_setting_class, R.id.iv_back_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setting_class:
                // Passes the stored classKey under the extra name "classKey", which
                // ClassInfoActivity reads; the result comes back to onActivityResult with
                // TOCLASSINFO.
                startActivityForResult(ClassInfoActivity.class, new String[]{"classKey"}, new Object[]{UserUtils.getSingleston().classKey}, TOCLASSINFO);
                break;
            case R.id.iv_back_home:
                // Finishes the host activity and then opens the main screen.
                getActivity().finish();
                Utils.toMainActivity(getContext());
                break;
        }
    }


    /**
     * An inner class, so the bridge can use the fragment's handler, views, toast and context.
     */
    public class JsObject {

        private Context context;
        public JsObject(Context cxt){
            this.context=getContext();

        }

        /**
         * 设置toolbar标题
         * @param str
         * classKey 班级唯一标示
         * className 班级名称
         */
        /**
         * The bridge runs on the WebView's thread; the views and dialogs are handled on the main
         * thread.
         */
        @JavascriptInterface
        public void showInfoFromJs(final String str) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInfo(str);
                }
            });
        }

        /**
         * Runs on the main thread. Without a network every payload is dropped after a toast, even
         * JSON that would only update local state.
         */
        private void showInfo(String str) {
            if(!Utils.checkNetwork(getContext())){
                toast(getString(R.string.net_error));
                return;
            }
            // These are final locals set from literals, which makes them constants that Java
            // accepts as case labels.
            final String payClassMoney="payClassMoney";
            final String outOfClass="outOfClass";
            switch (str){
                case payClassMoney:
                    // Sent through the handler even on the main thread, so getUserData runs on a
                    // later pass of the message loop.
                    mHandler.sendEmptyMessage(PAYCLASSMONEY);
                    break;
                case outOfClass:
                    MyLogUtils.e("outOfClass");
                  outOfClass();
                    break;
                 default:
                   // For example, {"classKey":"k1","className":"Math"} saves and persists k1, then
                   // sets the title to "Math". An empty or missing classKey leaves the stored key
                   // unchanged, and a missing className clears the title.
                   ClassIndexJsArgsEntity classIndexJsArgsEntity= JsonUtils.getObject(str,ClassIndexJsArgsEntity.class);
                    MyLogUtils.json(str);
                    if(!TextUtils.isEmpty(classIndexJsArgsEntity.classKey)){
                        UserUtils.getSingleston().classKey=classIndexJsArgsEntity.classKey;
                        UserUtils.saveUserBean(UserUtils.getSingleston());
                    }
                    tv_className.setText(TextUtils.isEmpty(classIndexJsArgsEntity.className)?"":classIndexJsArgsEntity.className);
                  break;
            }
        }
    }
    /**
     * Sent from showInfoFromJs. Message 0 is the donate step.
     */
    private static final int PAYCLASSMONEY = 1;//贡献金币
    /**
     * The Handler binds to the Looper of the thread that creates the fragment. The anonymous
     * subclass keeps a reference to the fragment, which is the reason for the lint suppression.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){

                case PAYCLASSMONEY:
                    MyLogUtils.e("___ddd" );
                    getUserData();
                    break;
                case 0://贡献学币
                    // Read from the bundle filled by showClassPayment; Bundle.getLong returns 0 if
                    // the key is absent.
                    long coinsCount=msg.getData().getLong("coinsCount");
                    donate(coinsCount);
                    break;
            }
        }
    };
    private void getUserData(){
        progressDialog.show();
        ApiAll.getClientMemberLeftCoins(getContext(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                progressDialog.dismiss();
                MyLogUtils.json(info.getRetDetail());
                BaseResponseEntity responseEntity=JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if(responseEntity.status.equals("success")){
                    // The result string must be an integer; "120" stores 120 and persists it
                    // before the payment dialog opens, while non-numeric text throws
                    // NumberFormatException.
                    UserUtils.getSingleston().leftCoins=Integer.valueOf(responseEntity.result);
                    UserUtils.saveUserBean(UserUtils.getSingleston());
                    showClassPayment();
                }else{
                 toast(responseEntity.message);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                progressDialog.dismiss();
                MyLogUtils.e("___获取用户信息失败:原因：" + info.getRetDetail());
                // HTTP 401 means the token was rejected: the user is logged out, the login screen
                // opens, this activity finishes, and return skips the message mapping.
                if (401 == info.getNetCode()) {
                    toast(getContext().getString(R.string.token_expired));
                    //token失效，重新登录
                    UserUtils.Logout();
                    Utils.onLogin(getContext());
                    getActivity().finish();
                    return;
                }
                // Two exact detail texts map to the server-error message; any other text maps to
                // the network-error message.
                switch (info.getRetDetail()) {
                    case "错误的网关，请检查请求链路":
                    case "无法获取返回信息(服务器内部错误)":
                        toast(getContext().getString(R.string.news_study_server_error));
                        break;
                    default:
                        toast(getContext().getString(R.string.news_study_net_error));
                        break;
                }
            }
        });

    }

    /**
     * 课程消耗完毕
     */
    private void outOfClass() {
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(View view) {
                switch (view.getId()) {
                    // Cancel does nothing here.
                    case R.id.tv_cancle:

                        break;
                    case R.id.tv_confirm:
                        Utils.toMainActivity(getContext());
                        break;
                }
            }
        });
        // Confirm goes to the main screen; cancel only closes the dialog. The notice view exists
        // once the dialog is shown.
        dialog.show();
        dialog.setNoticeText("返回首页");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MyLogUtils.e("ClassIndexFragment的显示："+hidden );
        if(!hidden){
            onRefresh();
        }
    }

    private void showClassPayment(){
        // A new dialog is made on each call, and the field keeps the latest one so donate's
        // callbacks can close it.
        classPaymentDialog = new ClassPaymentDialog(getContext());
        classPaymentDialog.show();
        classPaymentDialog.setClassPaymentListener(new ClassPaymentDialog.ClassPaymentListener() {
            @Override
            public void pay(long payGold) {
                // Copying the arguments keeps the coinsCount extra out of the fragment's own
                // arguments bundle.
                Bundle bundle=new Bundle(getArguments());
                Message msg=mHandler.obtainMessage(0);
                msg.what=0;
                bundle.putLong("coinsCount",payGold);
                msg.setData(bundle);
                // Handled by case 0 in mHandler, which calls donate with payGold.
                mHandler.sendMessage(msg);
                classPaymentDialog.dismiss();
            }
        });
    }

    /**
     * 贡献学币
     *
     * @param coinsCount
     */
    private void donate(long coinsCount) {
        progressDialog.show();

        MyLogUtils.e("__贡献学币："+coinsCount);
        // Uses the classKey last saved by showInfo, or the key already stored on the user.
        ApiAll.classPayment(getContext(), UserUtils.getSingleston().classKey, coinsCount, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                progressDialog.dismiss();
                MyLogUtils.json(info.getRetDetail());
                if(classPaymentDialog.isShowing()) {
                    classPaymentDialog.dismiss();
                }
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // The server message is shown whatever the status; only "success" refreshes the
                // page so it shows the new contribution.
                toast(responseEntity.message);
                if (responseEntity.status.equals("success")) {
                    onRefresh();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                progressDialog.dismiss();
                MyLogUtils.json(info.getRetDetail());
                if(classPaymentDialog.isShowing()) {
                    classPaymentDialog.dismiss();
                }
                // A failure body may not parse; when it is null, the generic network-error text is
                // shown instead.
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity != null) {
                    toast(responseEntity.message);
                } else {
                    toast(getContext().getString(R.string.news_study_net_error));
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Refreshes for any result code and ignores the returned Intent.
            case TOCLASSINFO:
                onRefresh();

                break;
        }
    }

    public void onRefresh() {
        MyLogUtils.e("刷新。。。。。。" );
        // Builds a javascript: URL such as getClassIndexData('<token>'), where the token is
        // UserUtils.getToken() passed through StringUtils.DecorateAuthor.
        mWebView.loadUrl("javascript:getClassIndexData('" + StringUtils.DecorateAuthor(UserUtils.getToken()) +"')");
    }
}
