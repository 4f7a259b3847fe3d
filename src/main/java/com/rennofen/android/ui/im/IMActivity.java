/*
 * Hosts a chat page from the app's assets in a WebView, passes it the user's member key and
 * authorization string once it loads, and lets its JavaScript open IMTeacherActivity through a
 * bridge named AndroidWebView. When the page asks for a file, the chrome client stores the
 * WebView's callback in one of two fields and opens a photo picker once camera and storage
 * permissions are granted. The picker result, or a restart of the activity, then delivers a URI or
 * null through onReceiveValue, which answers whichever callback is pending and clears it.
 */
package com.rennofen.android.ui.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenmerel.fcpermission.PermissionUtil;
import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.ui.fragment.PhotoSelectUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.widget.TitleView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.List;

public class IMActivity extends BaseActivity {
    private final static int FILE_SELECT_CODE = 0;

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Pending file request from an openFileChooser form, which takes a single Uri.
     */
    private ValueCallback<Uri> mUploadMessage1;
    /**
     * Pending file request from onShowFileChooser, which takes an array of Uri; each new request
     * first cancels the older one, so normally only one of these two fields is set.
     */
    private ValueCallback<Uri[]> mUploadMessage2;

    @Override
    protected int getContentView() {
        return R.layout.activity_webrule;
    }

    @Override
    protected void init() {
        titleView.setTitle("学习顾问");
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(myClient);
        webView.setWebChromeClient(MyWebChromeClient);
        // Exposes goTeacherDetail to page script under the name AndroidWebView.
        webView.addJavascriptInterface(new JsObject(getContext()), "AndroidWebView");
        webView.loadUrl("file:///android_asset/vuefile/IM/index.html");
    }

    private WebViewClient myClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            String author = StringUtils.DecorateAuthor(UserUtils.getToken());
            // Runs after every finished load and calls the page function with two single-quoted
            // arguments: member key K and author A give javascript:getmMyMemberKey('K','A').
            webView.loadUrl(String.format("%s('%s','%s')", "javascript:getmMyMemberKey", StringUtils.getMemberKey(UserUtils.getToken()), author));
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                startActivity(IMTeacherActivity.class);
            }
        }
    };

    private class JsObject {
        private Context context;

        public JsObject(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void goTeacherDetail() {
            MyLogUtils.e("goTeacherDetail");
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A file request still pending when the activity comes back is answered with null, so the
        // WebView is not left waiting on it.
        if (mUploadMessage1 != null || mUploadMessage2 != null) {
            onReceiveValue(null);
        }
    }

    private WebChromeClient MyWebChromeClient = new WebChromeClient() {
        // Each chooser entry point first answers any earlier pending request with null, then
        // stores the new callback and opens the picker; the three openFileChooser forms differ
        // only in the extra arguments they ignore.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            if (mUploadMessage1 != null || mUploadMessage2 != null) {
                onReceiveValue(null);
            }
            mUploadMessage1 = uploadMsg;
            selectPhotoFile(uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (mUploadMessage1 != null || mUploadMessage2 != null) {
                onReceiveValue(null);
            }
            mUploadMessage1 = uploadMsg;
            selectPhotoFile(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage1 != null || mUploadMessage2 != null) {
                onReceiveValue(null);
            }
            mUploadMessage1 = uploadMsg;
            selectPhotoFile(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadMessage1 != null || mUploadMessage2 != null) {
                onReceiveValue(null);
            }
            mUploadMessage2 = filePathCallback;
            selectPhotoFile(filePathCallback);
            // Returning true tells the WebView that the stored callback will be answered later.
            return true;
        }
    };

    /**
     * The callback argument is not used here; the answer goes through the stored fields when
     * mOnHanlderResultCallback fires. The menu is opened from the grant callback, after the action
     * sheet theme is set.
     */
    private void selectPhotoFile(ValueCallback callback) {

        PermissionUtil.requestPermission(this, 0
                , PermissionUtil.CAMERA_STORAGE, new PermissionUtil.OnPermissionsGranted() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        setTheme(R.style.ActionSheetStyleAndroid);
                        PhotoSelectUtils.init(IMActivity.this.getApplication(), false).showMenu(getSupportFragmentManager(), mOnHanlderResultCallback);
                    }
                });
    }

    /**
     * A null uri cancels both pending requests. A non-null uri goes to mUploadMessage1 as is, or
     * to mUploadMessage2 wrapped in a one-element array. Each field is cleared after use, so a
     * callback is answered at most once.
     */
    private void onReceiveValue(Uri uri) {
        if (uri == null) {
            if (mUploadMessage1 != null) {
                mUploadMessage1.onReceiveValue(null);
                mUploadMessage1 = null;
            }
            if (mUploadMessage2 != null) {
                mUploadMessage2.onReceiveValue(null);
                mUploadMessage2 = null;
            }
        } else {
            if (mUploadMessage1 != null) {
                mUploadMessage1.onReceiveValue(uri);
                mUploadMessage1 = null;
            }
            if (mUploadMessage2 != null) {
                mUploadMessage2.onReceiveValue(new Uri[]{uri});
                mUploadMessage2 = null;
            }
        }
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            MyLogUtils.e("onHanlderSuccess");
            if (resultList != null) {
                Uri uri = Uri.fromFile(new File(resultList.get(0).getPhotoPath()));
                onReceiveValue(uri);
            } else {
                // A null result list counts as a failure: the pending request is answered with
                // null and a toast is shown.
                onReceiveValue(null);
                toast("获取图片失败,请重试");
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            MyLogUtils.e("onHanlderFailure");
            onReceiveValue(null);
        }

        @Override
        public void onHanlderDimiss(int requestCode) {
            // Closing the picker without a choice also cancels the pending request.
            onReceiveValue(null);
            MyLogUtils.e("onHanlderDimiss");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
