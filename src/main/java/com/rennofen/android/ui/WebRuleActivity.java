/*
 * Shows one web page under a title bar. getContentView names the layout, and initView, once the
 * two bound views are filled, colours the status bar, sets the title from the "title" extra and
 * loads the "url" extra.
 */
package com.rennofen.android.ui;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.CustomWebView;
import com.rennofen.android.widget.TitleView;

/**
 * A rules or agreement page: extras "title" (the title bar) and "url" (the page).
 */
public class WebRuleActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.webView)
    CustomWebView webView;

    @Override
    protected int getContentView() {
        return R.layout.activity_webrule;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        titleView.setTitle(getIntent().getStringExtra("title"));
        // A missing "url" extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
