/*
 * Splash screen that checks for an app update on every onStart and then moves on to the main
 * screen. getVersion asks the server; when it reports needUpdate, checkWIFI shows the download
 * progress dialog, first asking through a Wi-Fi prompt when not on Wi-Fi, and the dialog's
 * callbacks finish the activity or show a failure dialog. Otherwise a delayed message 2 on handler
 * leads through goAsset and goNextLazy to onNextPage. A second path, goWebUpdate, unzips bundled
 * web resources on first start or downloads and unzips changed ones later, keeping their versions
 * as JSON in ACache under "updateBean"; each branch ends in goNextLazy.
 */
package com.rennofen.android.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;

import com.hyphenate.easeui.utils.ToastUtils;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.UpdateEntity;
import com.rennofen.android.entity.UpdateResEntity;
import com.rennofen.android.entity.UpdateVersionsBean;
import com.rennofen.android.entity.VersionBean;
import com.rennofen.android.http.download.MyDownloadListener;
import com.rennofen.android.http.download.MyDownloadManager;
import com.rennofen.android.ui.fragment.VersionByWIFIDialog;
import com.rennofen.android.ui.fragment.VersionDonloadFailedDialog;
import com.rennofen.android.ui.fragment.VersionDonloadProgressDialog;
import com.rennofen.android.utils.ACache;
import com.rennofen.android.utils.FileUtil;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements FileUtil.UnZipListener, VersionDonloadProgressDialog.DownloadResultInterface {

    @BindView(R.id.logoIv)
    ImageView logoIv;


    /**
     * Prompt shown by checkWIFI when not on Wi-Fi; it cannot be cancelled, so the user must pick
     * one of its options.
     */
    private VersionByWIFIDialog mAlertDialog;
    private VersionDonloadFailedDialog mVersionDonloadFailedDialog;
    /**
     * Replaced each time showVersionUpdateDialog runs; getVersion checks whether it is visible
     * before starting another check.
     */
    private VersionDonloadProgressDialog mVersionDonloadProgressDialog;
    /**
     * Number of downloads expected in the current batch; unzipLocalComplete compares its counter
     * with it.
     */
    private int updateNum;
    /**
     * Version info from the last check; reset to null at the start of each getVersion and read by
     * showVersionUpdateDialog for the download path.
     */
    private VersionBean vbean;

    /**
     * Created during construction on the main thread, so it handles messages there. Message 0
     * shows a toast, 1 opens the next page directly, and 2 goes through goAsset.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    super.handleMessage(msg);
                    ToastUtils.show(getContext(),"解压文件");

                    break;
                case 1:
                    onNextPage();
                    break;
                case 2:
                    goAsset();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Incremented by unzipLocalComplete and never reset, so it reaches updateNum only once per
     * activity instance.
     */
    private int unzipCompletedNum = 0;
    /**
     * Finished downloads in the current batch; downloadUpdateRes resets it to 0 before queuing.
     */
    private int downloadNum = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_start;
    }


    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        // The Wi-Fi prompt is built once here so checkWIFI can show it later.
        initWIFIView();

    }

    /**
     * 初始化 对话框
     */
    private void initWIFIView() {
        mAlertDialog = new VersionByWIFIDialog(getContext());

        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Option 0 opens the download dialog anyway; option 1 calls Utils.setWifiPage. Both
        // dismiss the prompt.
        mAlertDialog.setCheckInterClick(new VersionByWIFIDialog.CheckInterClick() {
            @Override
            public void onItemCheck(int i) {
                switch (i) {
                    case 0:
                        showVersionUpdateDialog();
                        mAlertDialog.dismiss();
                        break;
                    case 1:
                        Utils.setWifiPage(getContext());
                        mAlertDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * 获取版本信息
     */
    protected void getVersion() {
        // Cleared first so a failed or rejected response never leaves an older result for
        // showVersionUpdateDialog.
        vbean = null;
        // A visible progress dialog means a download is under way, so no new check is made; this
        // also keeps onStart from restarting it.
        if (mVersionDonloadProgressDialog != null && mVersionDonloadProgressDialog.isVisible()) {
            return;
        }
        // A stale failure dialog is closed before retrying, as happens when onStartDownload calls
        // back here.
        if (mVersionDonloadFailedDialog != null && mVersionDonloadFailedDialog.isVisible()) {
            mVersionDonloadFailedDialog.dismiss();
        }
        // Only status "success" with needUpdate converting to true starts the update path; any
        // other reply, and a network failure, posts message 2 after 2000 ms, so the splash stays
        // up about two seconds.
        ApiAll.getAppUpdateMessage(StartActivity.this, "4.48", Utils.getDeviceId(StartActivity.this), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                BaseResponseEntity responseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                if (responseEntity.status.equals("success")) {
                    vbean = JsonUtils.getObject(responseEntity.result, VersionBean.class);
                    if (vbean != null && Boolean.valueOf(vbean.needUpdate)) {
                        checkWIFI();
                    } else {
                        handler.sendEmptyMessageDelayed(2, 2000);
                    }

                } else {
                    handler.sendEmptyMessageDelayed(2, 2000);
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                toast("更新失败！");
                handler.sendEmptyMessageDelayed(2, 2000);
            }

        });
    }

    /**
     * Off Wi-Fi the user is asked first; on Wi-Fi the download dialog opens at once.
     */
    private void checkWIFI() {
        if (!Utils.isWifiConnection(this)) {
            mAlertDialog.show();
        } else {
            showVersionUpdateDialog();
        }
    }

    //显示版本下载进度对话框
    private void showVersionUpdateDialog() {
        // Needs vbean set; it is reached only from checkWIFI after a positive check or from the
        // prompt that checkWIFI shows.
        mVersionDonloadProgressDialog = VersionDonloadProgressDialog.newInstance(vbean.downloadPath);
        mVersionDonloadProgressDialog.show(getSupportFragmentManager(), null);
    }

    private void goAsset() {
        goNextLazy();
    }

    /**************************** logic start ************************************/

    private void goWebUpdate() {
        // isFirstStart clears its flag while reading it, so the unpack branch is taken only once;
        // later calls compare versions with the server instead.
        if (isFirstStart()) {
            readWebResVersion();
            unzipAsset();

        } else {
            checkWebResVersions();
            MyLogUtils.e("___本地配置文件： " + ACache.get(this).getAsString("updateBean"));
        }
    }

    /**
     * 删除文件夹
     */
    public void deleteFolder(File file) {
        // Missing paths are ignored, so callers can delete without checking first.
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete does not remove a non-empty directory.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                deleteFolder(file2);
            }
        }
        file.delete();
    }

    //第一次启动
    private boolean isFirstStart() {
        SharedPreferences sp = getSharedPreferences("SHARE_APP_TAG",
                MODE_PRIVATE);
        // Defaults to true when the key was never written.
        Boolean isFirst = sp.getBoolean("FIRSTStart", true);
        if (isFirst) {
            // Saved at once, so any later call, even in the same run, returns false.
            sp.edit().putBoolean("FIRSTStart", false).apply();
            return true;
        } else {
            return false;
        }
    }

    //解压文件
    private void unzipAsset() {
        // Registers this activity so complete() and unzipLocalComplete() receive FileUtil's
        // callbacks.
        FileUtil.setUnZipListener(this);
        final String outputPath = getApplicationContext().getFilesDir().getAbsolutePath();
        File appDirFile = new File(outputPath);
        // Any earlier vuefile folder under internal files is wiped so the fresh unzip does not mix
        // with old files.
        File deleteVuefileDir = new File(appDirFile + "/vuefile");
        deleteFolder(deleteVuefileDir);

        // Unzipping runs off the main thread; the catch only prints an IOException and does not
        // navigate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.unZip(StartActivity.this.getContext(), "vuefile.zip", outputPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    //首次启动保存配置文件
    private void readWebResVersion() {
        // The parsed asset list goes to the UpdateVersionsBean singleton, while the text
        // FileUtil.readConfig returns for the same name is cached as "updateBean" for later
        // version checks.
        List<UpdateResEntity> assertUpdateList = FileUtil.readConfigFromAsset(this, "versions.txt");
        String localUpdateBean = FileUtil.readConfig(this, "versions.txt");
        ACache.get(this).put("updateBean", localUpdateBean);
        UpdateVersionsBean.getSingleston().saveUpdateBean(assertUpdateList);
        MyLogUtils.e("____读取并保存更新文件： " + UpdateVersionsBean.getSingleston().mVersionList.get(7).getName()
                + "___version：" + UpdateVersionsBean.getSingleston().mVersionList.get(7).getVersion());
    }

    /**
     * 解压全部完成
     */
    @Override
    public void complete() {
        goNextLazy();
    }


    /**
     * 解压一个完成
     */
    @Override
    public void unzipLocalComplete() {
        // Navigation happens when the count reaches updateNum; with 3 updates, on the third call.
        unzipCompletedNum++;
        MyLogUtils.e("___解压完全个数： " + unzipCompletedNum);
        if (unzipCompletedNum == getUpdateNum()) {
            goNextLazy();
        }
    }

    private void checkWebResVersions() {
        // The cached JSON of local versions is sent as-is; the server answers with the entries to
        // update.
        String localUpdateBean = ACache.get(this).getAsString("updateBean");
        MyLogUtils.e("___对比版本号请求:" + localUpdateBean);
        ApiAll.checkWebResVersions(this, localUpdateBean, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e("___对比版本号返回:" + info.getRetDetail());
                BaseResponseEntity responseEntity = com.rennofen.android.utils.JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // A list with at least one entry starts downloads; an empty or null list, or a
                // non-success status, moves straight on.
                if (responseEntity.status.equals("success")) {
                    List<UpdateEntity> updateEntityList = com.rennofen.android.utils.JsonUtils.getArray(responseEntity.result, UpdateEntity.class);
                    if (updateEntityList != null && updateEntityList.size() > 0) {
                        downloadUpdateRes(updateEntityList);
                    } else {
                        goNextLazy();
                    }
                } else {
                    goNextLazy();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                MyLogUtils.e("___对比版本号返回" + info.getRetDetail());
                // On failure only Utils.is401 is called with the HTTP code; nothing here
                // navigates.
                Utils.is401(getActivity(), info.getNetCode());
            }

        });

    }

    private void downloadUpdateRes(List<UpdateEntity> updateEntityList) {
        setUpdateNum(0);
        // Archives are saved on external storage and unpacked under internal files/vuefile.
        final String cacheFilePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/xuezhong/download/webupdate";
        final String outputPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/vuefile";
        downloadNum = 0;
        ArrayList<String> updateList = new ArrayList<>();
        // updateNum holds the batch size that unzipLocalComplete counts towards.
        setUpdateNum(updateEntityList.size());
        MyLogUtils.e("___需要更新资源个数：  " + updateEntityList.size());
        for (int i = 0; i < updateEntityList.size(); i++) {
            MyLogUtils.e("___for looper number：  " + i);
            final UpdateEntity updateEntity = updateEntityList.get(i);
            updateList.add(updateEntity.path);
            // Each path is registered with its own listener first; download(updateList) then
            // starts them as one batch.
            MyDownloadManager.getInstance().add(updateEntity.path, cacheFilePath, new MyDownloadListener() {

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onFinished() {
                    // Unzipping waits for the whole batch: with 4 entries the fourth onFinished
                    // calls unzipLocal once. Cancelled or paused downloads are not counted.
                    downloadNum++;
                    MyLogUtils.e("___下载完成个数：  " + downloadNum);
                    if (downloadNum == updateEntityList.size()) {
                        unzipLocal(outputPath, cacheFilePath, updateEntityList);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onPause() {

                }
            });
        }
        MyDownloadManager.getInstance().download(updateList);
    }

    //修改版本号和更新时间
    private void modifyVersions(String name, String version, String day) {
        // The whole cached list is parsed, matching entries are changed and the list is written
        // back, so other resources keep their values.
        String localUpdateBean = ACache.get(this).getAsString("updateBean");
        List<UpdateResEntity> updateResList = com.rennofen.android.utils.JsonUtils.getArray(localUpdateBean, UpdateResEntity.class);

        for (int i = 0; i < updateResList.size(); i++) {
            String itemName = updateResList.get(i).getName();
            // Every entry with the matching name is updated, not just the first.
            if (name.equals(itemName)) {
                updateResList.get(i).setDay(day);
                updateResList.get(i).setVersion(version);
            }
        }
        String updateJson = com.rennofen.android.utils.JsonUtils.toJson(updateResList);
        ACache.get(this).put("updateBean", updateJson);
        MyLogUtils.e("___本地配置文件： " + ACache.get(this).getAsString("updateBean"));

    }

    /**
     * 解压下载好的批量更新文件,并覆盖本地文件
     */
    private void unzipLocal(final String outputPath, final String cacheFilePath, List<UpdateEntity> updateEntityList) {
        for (int i = 0; i < updateEntityList.size(); i++) {
            // Folder outputPath/name is replaced by the contents of cacheFilePath/name.zip.
            File deleteLocalDir = new File(String.format("%s%s%s", outputPath, "/", updateEntityList.get(i).name));
            File zipFile = new File(String.format("%s%s%s%s", cacheFilePath, "/", updateEntityList.get(i).name, ".zip"));
            // A name that resolves outside either base folder, such as "../x", is skipped without
            // touching files or versions.
            if (!isInsideDir(outputPath, deleteLocalDir) || !isInsideDir(cacheFilePath, zipFile)) {
                continue;
            }
            // The old folder is removed before unzipping so files absent from the new archive do
            // not remain.
            deleteFolder(deleteLocalDir);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            FileUtil.unzip(zipFile.getPath(), outputPath);

            deleteFolder(zipFile);

            // The version is recorded only for entries actually unpacked, so a skipped entry keeps
            // its old version and is requested again on the next check.
            modifyVersions(updateEntityList.get(i).name, updateEntityList.get(i).version, updateEntityList.get(i).day);
        }
        // Called after the loop, so navigation happens once for the whole batch.
        goNextLazy();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * keeps the base itself and siblings sharing its prefix out: with base /files/vuefile,
     * /files/vuefile/a passes but /files/vuefile2 fails. An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared exit for the resource and update paths; it calls onNextPage directly.
     */
    private void goNextLazy() {
        onNextPage();
    }

    private void onNextPage() {
        // Opens the main screen and finishes, so Back does not return to the splash.
        Utils.toMainActivity(getContext());
        finish();


    }

    /**************************** logic end  ************************************/
    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }


    @Override
    public void onSuccess(String filePath) {
        // The download dialog reported success: it is closed if visible and the splash finishes
        // without opening the main screen; filePath is not used.
        if (mVersionDonloadProgressDialog != null && mVersionDonloadProgressDialog.isVisible()) {
            mVersionDonloadProgressDialog.dismiss();
        }
        finish();
    }


    @Override
    public void onFailure(String message) {
        // A new failure dialog is shown each time; getVersion dismisses it before the next check.
        mVersionDonloadFailedDialog = VersionDonloadFailedDialog.newInstance();
        mVersionDonloadFailedDialog.show(getSupportFragmentManager(), null);
    }


    @Override
    public void onStartDownload() {
        // Re-runs getVersion, which returns at once while the progress dialog is visible.
        getVersion();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checking in onStart means that returning from another screen, such as the Wi-Fi
        // settings, repeats the check.
        getVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a queued message 2 cannot open the main screen after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


}
