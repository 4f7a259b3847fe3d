/*
 * Non-cancelable dialog whose single button closes it and calls onStartDownload on the host
 * activity through VersionDonloadProgressDialog.DownloadResultInterface.
 */
package com.rennofen.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;

public class VersionDonloadFailedDialog extends BaseDialogFragment {
    public static VersionDonloadFailedDialog newInstance() {
        Bundle args = new Bundle();

        VersionDonloadFailedDialog fragment = new VersionDonloadFailedDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.version_update_failed_dialog;
    }

    /**
     * Set only in onAttach(Activity), and only when the activity implements the interface;
     * otherwise the click handler throws.
     */
    private VersionDonloadProgressDialog.DownloadResultInterface mDownloadResultInterface;
    @BindView(R.id.mDownTv)
    TextView mDownTv;

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
        // The back key and outside taps are both disabled, so mDownTv is the only way to close the
        // dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.mDownTv)
    public void onViewClicked() {
        // The dialog is dismissed before the download callback runs.
        dismiss();
        mDownloadResultInterface.onStartDownload();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VersionDonloadProgressDialog.DownloadResultInterface) {
            mDownloadResultInterface = (VersionDonloadProgressDialog.DownloadResultInterface) activity;
        }
    }
}
