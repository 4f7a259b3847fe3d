/*
 * Shows a dialog that downloads an update from the path passed to newInstance and reports its
 * progress. init starts a VersionDownloader that posts messages to the handler. The handler keeps
 * the total length from the first message and uses it to turn later byte counts into a percentage
 * on the bar and into size text. On completion it opens the downloaded file and tells the host
 * activity through DownloadResultInterface; on failure it reports an error and dismisses itself.
 */
package com.rennofen.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;

import com.rennofen.android.R;
import com.rennofen.android.base.BaseDialogFragment;
import com.rennofen.android.http.download.VersionDownloader;
import com.rennofen.android.utils.FileUtil;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.NumberHorizontalProgressBar;

import java.io.File;

public class VersionDonloadProgressDialog extends BaseDialogFragment {
    @BindView(R.id.mNumberHorizontalProgressBar)
    NumberHorizontalProgressBar mNumberHorizontalProgressBar;
    @BindView(R.id.totalTv)
    TextView totalTv;
    @BindView(R.id.currTv)
    TextView currTv;

    /**
     * Set in onAttach only when the host activity implements the interface; the handler calls it
     * on finish and on failure.
     */
    private DownloadResultInterface mDownloadResultInterface;

    /**
     * Byte count taken from message 14; it stays 0 until then, and the percentage step skips the
     * bar while it is 0, so it never divides by zero.
     */
    private long totalLen;

    /**
     * The path travels in the fragment arguments under "path", so it is kept when the fragment is
     * recreated; init reads it back.
     */
    public static VersionDonloadProgressDialog newInstance(String downloadPath) {
        Bundle args = new Bundle();
        args.putString("path", downloadPath);
        VersionDonloadProgressDialog fragment = new VersionDonloadProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before super.onCreate so the custom theme is in place when the dialog
        // is built.
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getContentView() {
        return R.layout.version_update_progress_dialog;
    }

    @Override
    protected void init() {
        setDialogMatch(true, true, Gravity.CENTER);
        // Neither the back key nor a touch outside closes the dialog; in this class only the
        // failure message dismisses it.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mNumberHorizontalProgressBar.setProgress(0);
        String path = getArguments().getString("path");
        // With a missing or empty path the dialog stays open with the bar at 0 and no download is
        // started.
        if (TextUtils.isEmpty(path)) return;
        VersionDownloader downloader = new VersionDownloader(path, getActivity());
        // The handler is attached before download is called, so the downloader already has
        // somewhere to post its messages.
        downloader.setHandler(handler);
        downloader.download();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DownloadResultInterface) {
            mDownloadResultInterface = (DownloadResultInterface) activity;
        }
    }

    // Receives download events: 14 total length, 15 progress, 16 finished, 17 failed
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    // A null bar means the views are unbound, and the message is dropped.
                    if (mNumberHorizontalProgressBar == null) break;
                    long totalFinish = msg.getData().getLong("totalFinish");
                    // 100 is multiplied first, in long arithmetic, so integer division keeps the
                    // percentage: 512 of 2048 bytes gives 51200 / 2048 = 25. The bar is updated
                    // only once message 14 has set a non-zero totalLen.
                    if (totalLen > 0) {
                        int progress = (int) (100 * totalFinish / totalLen);
                        mNumberHorizontalProgressBar.setProgress(progress);
                    }
                    // The current size text is updated even while totalLen is still 0.
                    currTv.setText(Utils.formetFileSize(totalFinish));
                    break;
                case 14:
                    // totalLen is stored even when the views are gone, so later progress messages
                    // can still be scaled.
                    totalLen = msg.getData().getLong("totalLen");
                    if (mNumberHorizontalProgressBar != null) {
                        mNumberHorizontalProgressBar.setProgress(0);
                        totalTv.setText(String.format("/%s", Utils.formetFileSize(totalLen)));
                        currTv.setText("OM");
                    }
                    break;
                case 16:
                    // msg.obj carries the downloaded File, which is opened in the host activity.
                    FileUtil.openFile((File) msg.obj, getActivity());
                    mDownloadResultInterface.onSuccess("下载完成");
                    break;
                case 17:
                    mDownloadResultInterface.onFailure(getString(R.string.net_error));
                    dismiss();
                    break;
            }
        }
    };


    /**
     * Callbacks for the host activity; this class calls onSuccess and onFailure.
     */
    public interface DownloadResultInterface {
        void onStartDownload();

        void onSuccess(String path);

        void onFailure(String msg);
    }
}
