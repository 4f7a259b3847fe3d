/*
 * Settings screen that keeps the push, Wi-Fi-only download and download-complete notice toggles in
 * the LocalConfigBean singleton, shows and clears an image cache, and offers logout, password
 * change and a version check. onViewClicked routes every tap. Push taps go through the PushAgent
 * enable and disable callbacks, and the stored flag and icon change only when the agent reports
 * success. onResume reconciles the stored push flag with PushUtils.canPush each time the screen
 * returns. The version check adds VersionDonloadProgressDialog, whose DownloadResultInterface
 * results come back to onSuccess, onFailure and onStartDownload here.
 */
package com.rennofen.android.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.glide.GlideUtils;
import com.okhttplib.HttpInfo;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.base.BaseActivity;
import com.rennofen.android.entity.BaseResponseEntity;
import com.rennofen.android.entity.LocalConfigBean;
import com.rennofen.android.entity.VersionBean;
import com.rennofen.android.ui.fragment.VersionDonloadFailedDialog;
import com.rennofen.android.ui.fragment.VersionDonloadProgressDialog;
import com.rennofen.android.utils.DataCleanManager;
import com.rennofen.android.utils.JsonUtils;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.OsUtil;
import com.rennofen.android.utils.PushUtils;
import com.rennofen.android.utils.StatusBarUtil;
import com.rennofen.android.utils.UserUtils;
import com.rennofen.android.utils.Utils;
import com.rennofen.android.widget.CommonDialog;
import com.rennofen.android.widget.GxLoadingDialog;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class SettingActivity extends BaseActivity implements VersionDonloadProgressDialog.DownloadResultInterface {

    @BindView(R.id.iv_push)
    ImageView ivPush;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache;
    @BindView(R.id.versionTv)
    TextView versionTv;
    /**
     * Shared loading dialog used both for the 300 ms flash after a tap and during the version
     * request; onStop hides it.
     */
    private GxLoadingDialog pd;
    private GxLoadingDialog mClearDialog;
    /**
     * The two version dialogs are kept so checkVersion can see whether one is already on screen.
     */
    private VersionDonloadProgressDialog mVersionDonloadProgressDialog;
    private VersionDonloadFailedDialog mVersionDonloadFailedDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }


    @Override
    protected void initView() {
        StatusBarUtil.setMyStatusBarColor(this);
        pd = Utils.pd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag is ANDed with canPush, so it can only drop to false here, never rise.
        // For example, if push is off and the system refuses push, a tap sends the user to
        // PushUtils.setPush. On return the flag is still false, and a second tap, now with canPush
        // true, takes the enable branch.
        LocalConfigBean.getSingleston().setPushSetting(LocalConfigBean.getSingleston().pushSetting && PushUtils.canPush(this));
        ivPush.setSelected(LocalConfigBean.getSingleston().pushSetting);
        setPushEnable(LocalConfigBean.getSingleston().pushSetting);
        ivWifi.setSelected(LocalConfigBean.getSingleston().downloadWifiSetting);
        ivDownload.setSelected(LocalConfigBean.getSingleston().downloadCompleteNoticeSetting);

        // Shows "V4.48" from a fixed literal; checkVersion sends the same literal, so the two must
        // change together.
        versionTv.setText(String.format(Locale.getDefault(), "V%s", "4.48"));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        try {
            // On an exception the trace is printed and the label keeps its layout text.
            tv_cache.setText(getCacheFileSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When this dialog's listener reports success, it re-measures the cache and refreshes the
        // label.
        mClearDialog = new GxLoadingDialog(this, "正在清理...", 2000, new GxLoadingDialog.OnFinishListener() {
            @Override
            public void onSuccess() {
                toast("清理完成");
                try {
                    tv_cache.setText(getCacheFileSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Measures only the external xuezhong/img_edited folder, although deleteCacheDirectory also
     * clears the internal cache and Glide. Any exception leaves value at 0, so the label shows
     * FormetFileSize(0).
     */
    private String getCacheFileSize() {
        long value = 0;
        try {
            value = OsUtil.getFileSizes(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xuezhong/img_edited"));
        } catch (Exception e) {

        }
        return OsUtil.FormetFileSize(value);
    }

    /**
     * 跳转
     *
     * @param mContext the context
     */
    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, SettingActivity.class));
    }

    /**
     * 删除缓存目录
     */
    private void deleteCacheDirectory() {
        // The three deletions run synchronously on the calling thread, between showing and
        // dismissing mClearDialog.
        if (mClearDialog != null) {
            mClearDialog.show();
        }
        DataCleanManager.cleanInternalCache(getContext());
        OsUtil.deleteDir(new File(Environment.getExternalStorageDirectory().getPath() + "/xuezhong/img_edited"));
        GlideUtils.clearImageAllCache(this);

        if (mClearDialog != null) {
            mClearDialog.dismiss(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @OnClick({R.id.iv_push,
            R.id.iv_wifi,
            R.id.iv_download,
            R.id.rl_clear,
            R.id.bt_logout,
            R.id.rl_modify_password,
            R.id.rl_version})
    public void onViewClicked(View view) {
        // Every click except the version row shows pd for 300 ms; the version check manages pd itself.
        if (view.getId() != R.id.rl_version) {
            pd.show();
            // ivPush is used only for its postDelayed, which schedules the 300 ms dismiss.
            ivPush.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                }
            }, 300);
        }
        switch (view.getId()) {
            //退出登录
            case R.id.bt_logout:
                // Logs out through UserUtils and then jumps to the main activity; this screen does
                // not call finish here.
                UserUtils.Logout();
                Utils.toMainActivity(getContext());
                break;
            case R.id.iv_download:
                // Inverts the flag, passes the new value to its setter, and mirrors it in the
                // icon; the Wi-Fi case below uses the same pattern.
                LocalConfigBean.getSingleston().downloadCompleteNoticeSetting = !LocalConfigBean.getSingleston().downloadCompleteNoticeSetting;
                LocalConfigBean.getSingleston().setDownloadCompleteNoticeSetting(LocalConfigBean.getSingleston().downloadCompleteNoticeSetting);
                ivDownload.setSelected(LocalConfigBean.getSingleston().downloadCompleteNoticeSetting);
                break;
            case R.id.iv_push:
                // The user is sent to PushUtils.setPush only when push is off and the system
                // forbids it. Otherwise the flag is inverted through PushAgent, and the icon waits
                // for the agent's callback.
                if (!LocalConfigBean.getSingleston().pushSetting && !PushUtils.canPush(SettingActivity.this)) {
                    PushUtils.setPush(SettingActivity.this);
                } else {
                    setPushEnable(!LocalConfigBean.getSingleston().pushSetting);
                }
                break;
            case R.id.iv_wifi:
                LocalConfigBean.getSingleston().downloadWifiSetting = !LocalConfigBean.getSingleston().downloadWifiSetting;
                LocalConfigBean.getSingleston().setDownloadWifiSetting(LocalConfigBean.getSingleston().downloadWifiSetting);
                ivWifi.setSelected(LocalConfigBean.getSingleston().downloadWifiSetting);
                break;
            //清理缓存
            case R.id.rl_clear:
                // Local dialog captured by the listener; confirm dismisses it before the clearing
                // dialog appears.
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.show();
                commonDialog.setNoticeText("确定删除缓存？");
                commonDialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancle:
                                commonDialog.dismiss();
                                break;
                            case R.id.tv_confirm:
                                commonDialog.dismiss();
                                deleteCacheDirectory();
                                break;
                        }
                    }
                });
                break;
            case R.id.rl_modify_password:
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.rl_version:
                checkVersion();
                break;
            default:
                break;
        }
    }

/*
* 消息推送*/
    private void setPushEnable(boolean pushEnable) {
        enablePush(pushEnable);
    }

    private void enablePush(boolean enable) {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        if (enable) {
            onEnable(mPushAgent);
        } else {
            onDisable(mPushAgent);
        }
    }

    private void onDisable(PushAgent mPushAgent) {
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                MyLogUtils.e("mPushAgent.disable ==== onSuccess");

                // Posting through ivPush runs initLocal on the UI thread, where the view may be
                // changed.
                ivPush.post(new Runnable() {
                    @Override
                    public void run() {
                        initLocal(false);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged, so the icon and the stored flag keep their previous
                // values.
                MyLogUtils.e("mPushAgent.disable ==== onFailure:  s:" + s + "     s1:" + s1);
            }
        });
    }

    private void onEnable(PushAgent mPushAgent) {
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                MyLogUtils.e("mPushAgent.enable ==== onSuccess");

                ivPush.post(new Runnable() {
                    @Override
                    public void run() {
                        initLocal(true);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                MyLogUtils.e("mPushAgent.enable ==== onFailure:  s:" + s + "     s1:" + s1);

            }
        });
    }

    /**
     * The one place where a confirmed push state updates both the icon and the stored flag.
     */
    private void initLocal(boolean pushEnable) {
        ivPush.setSelected(pushEnable);
        LocalConfigBean.getSingleston().setPushSetting(pushEnable);
    }

    /**
     * 获取App最新版本信息
     */
    private void checkVersion() {

        // A visible progress dialog means a download is running, so repeat checks are ignored. A
        // visible failed dialog is dismissed before retrying.
        if (mVersionDonloadProgressDialog != null && mVersionDonloadProgressDialog.isVisible()) {
            return;
        }

        if (mVersionDonloadFailedDialog != null && mVersionDonloadFailedDialog.isVisible()) {
            mVersionDonloadFailedDialog.dismiss();
        }

        pd.show();
        // Sends the fixed version literal and the device id; pd stays up until either callback
        // dismisses it.
        ApiAll.getAppUpdateMessage(SettingActivity.this, "4.48", Utils.getDeviceId(SettingActivity.this), new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                MyLogUtils.e(info.getRetDetail());
                pd.dismiss();
                BaseResponseEntity baseResponseEntity = JsonUtils.getObject(info.getRetDetail(), BaseResponseEntity.class);
                // With a non-success status nothing is shown apart from the dismissed pd.
                if (baseResponseEntity.status.equals("success")) {
                    VersionBean versionBean = JsonUtils.getObject(baseResponseEntity.result, VersionBean.class);
                    if (Boolean.valueOf(versionBean.needUpdate)) {
                        mVersionDonloadProgressDialog = VersionDonloadProgressDialog.newInstance(versionBean.downloadPath);
                        // commitAllowingStateLoss lets the dialog be added even if the activity's
                        // state was saved while the request was running.
                        getSupportFragmentManager().beginTransaction().add(mVersionDonloadProgressDialog, null).commitAllowingStateLoss();
                    } else {
                        toast("您当前的版本已经是最新的了");
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                pd.dismiss();
                Utils.alert(getActivity(), info.getNetCode());
            }
        });
    }

    @Override
    public void onSuccess(String message) {

        // The download finished: the progress dialog is hidden if visible, and the settings screen
        // closes.
        if (mVersionDonloadProgressDialog.isVisible())
            mVersionDonloadProgressDialog.dismiss();

        finish();
    }

    @Override
    public void onFailure(String message) {
        // A new failed dialog is created each time; the next checkVersion dismisses it if visible.
        mVersionDonloadFailedDialog = VersionDonloadFailedDialog.newInstance();
        mVersionDonloadFailedDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onStartDownload() {
        // Re-runs the whole check, subject to the two dialog guards at the top of checkVersion.
        checkVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides pd when the screen stops, whether it was left by a click flash or a pending
        // version request.
        if (pd.isShowing())
            pd.dismiss();
    }
}
