/*
 * A centered dialog showing the fragment_down_toast layout that closes when its content or its
 * root area is tapped.
 */
package com.rennofen.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;

public class DownloadAlertFragment extends BaseDialogFragment {


    public static DownloadAlertFragment newInstance() {
        Bundle args = new Bundle();
        DownloadAlertFragment fragment = new DownloadAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle only takes effect before the dialog is created, so it comes before
        // super.onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
    }



    @OnClick({R.id.contentVg, R.id.rootVg})
    public void onViewClicked(View view) {
        // Both ids lead to dismiss, so a tap on either area closes the dialog.
        switch (view.getId()) {
            case R.id.contentVg:
            case R.id.rootVg:
                dismiss();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_down_toast;
    }
}
