/*
 * Shows a screen inflated from activity_image with a transparent status bar; the title bar's left
 * button closes the screen.
 */
package com.rennofen.android.ui.mine;

import android.view.View;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.widget.TitleView;

public class ImageResActivity extends BaseActivity {
    @BindView(R.id.titleTv)
    TitleView titleTv;

    @Override
    protected void init() {
        StatusBarUtil.transparencyBar(this);
        titleTv.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whatever screen is below this one in the back stack.
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image;
    }

}
