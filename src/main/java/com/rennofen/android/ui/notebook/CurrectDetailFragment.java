/*
 * Shows one wrong-answer exercise in a web view that loads a bundled page and then hands the
 * exercise to the page's getData function as JSON once loading finishes. The remove button passes
 * the exercise's wrongId to the hosting activity through CorrectDetailInterface, which is picked
 * up in onAttach.
 */
package com.rennofen.android.ui.notebook;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.ibase.IBaseFragment;
import com.rennofen.android.entity.WrongDetailEntity;
import com.rennofen.android.receiver.CorrectDetailInterface;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.widget.CacheWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CurrectDetailFragment extends IBaseFragment {


    @BindView(R.id.webView_correct)
    CacheWebView webView;
    @BindView(R.id.btn_remove_error)
    Button btnRemoveError;
    private WrongDetailEntity entity;
    private CorrectDetailInterface mCorrectDetailInterface;

    /**
     * Stores the entity in the arguments bundle so the fragment can be recreated with it; this
     * requires the entity to be Serializable.
     */
    public static CurrectDetailFragment newInstance(WrongDetailEntity entity) {

        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        CurrectDetailFragment fragment = new CurrectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the field stays null.
        if (context instanceof CorrectDetailInterface)
            mCorrectDetailInterface = (CorrectDetailInterface) context;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_correct_detail;
    }

    @Override
    protected void init() {
        // Read before the page starts loading, because onPageFinished serializes this field.
        entity = (WrongDetailEntity) getArguments().getSerializable("entity");
        initWebviewSettings();
        webView.loadUrl("file:///android_asset/vuefile/my_wrong/index.html");
    }

    private void initWebviewSettings() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String retJson = JsonUtils.toJson(entity);
                MyLogUtils.e("___错题本传递的题目: " + retJson);
                // The view field may be nulled by unbinding before loading finishes, and the
                // script call is skipped in that case.
                if (webView != null)
                    webView.loadUrl("javascript:getData(" + retJson + ")");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @OnClick(R.id.btn_remove_error)
    public void onViewClicked() {
        // Passes only the id; the host decides which page to drop.
        mCorrectDetailInterface.removeItem(entity.wrongId);
    }
}
