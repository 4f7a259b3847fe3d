/*
 * Opens the settings screen for a logged-in account on a reset fake server before each test, then
 * runs the main looper so setup work is done. Tests tap rows and read back views, toasts, the
 * settings singleton, files on external storage, the server's stored password and the fragment
 * manager. The password tests drive the screen that the settings row starts, using its own fields.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.LocalConfigBean;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.fragment.VersionDonloadProgressDialog;
import com.rennofen.android.utils.MD5Util;
import com.rennofen.android.utils.UserUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: the toggles, clearing the cache, the password and the update check (logging out: MainPersonFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so the first reads see the settled
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachToggleFlipsItsIconAndItsStoredSetting() {
        ImageView push = activity.findViewById(R.id.iv_push);
        ImageView wifi = activity.findViewById(R.id.iv_wifi);
        ImageView notice = activity.findViewById(R.id.iv_download);
        // The starting states are recorded rather than assumed, so the test holds whatever the
        // defaults are.
        boolean[] before = {push.isSelected(), wifi.isSelected(), notice.isSelected()};
        Tap.on(push);
        Tap.on(wifi);
        Tap.on(notice);
        LocalConfigBean config = LocalConfigBean.getSingleston();
        assertEquals(!before[0], push.isSelected());
        assertEquals(!before[0], config.pushSetting);
        assertEquals(!before[1], wifi.isSelected());
        assertEquals(!before[1], config.downloadWifiSetting);
        assertEquals(!before[2], notice.isSelected());
        assertEquals(!before[2], config.downloadCompleteNoticeSetting);
        // the settings live in a process-wide singleton: give the later tests the defaults back
        Tap.on(push);
        Tap.on(wifi);
        Tap.on(notice);
    }

    @Test
    public void clearingTheCacheEmptiesThePictureFolder() throws Exception {
        // A 2048-byte picture is written into the folder the cache size covers. The screen is then
        // rebuilt, because the size is read when it starts; 2048 bytes show as 2.0KB.
        File pictures = new File(Environment.getExternalStorageDirectory(), "xuezhong/img_edited");
        pictures.mkdirs();
        Files.write(new File(pictures, "head.jpg").toPath(), new byte[2048]);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("2.0KB", text(R.id.tv_cache_size));
        Tap.on(activity.findViewById(R.id.rl_clear));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // The clearing is only checked after three seconds of main-looper time, when the toast,
        // the deleted file and the 0.0B size are all expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pictures, "head.jpg").exists());
        assertEquals("0.0B", text(R.id.tv_cache_size));
    }

    private ModifyPasswordActivity changePassword(String old, String password, String again) {
        Tap.on(activity.findViewById(R.id.rl_modify_password));
        // The password screen is built from the intent the settings row started, so it sees the
        // same extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(again);
        Tap.on(screen.findViewById(R.id.bt_modify_password));
        return screen;
    }

    @Test
    public void thePasswordIsChangedWithTheOldOne() {
        changePassword("123456", "654321", "654321");
        Wait.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the server and the locally saved login keep the MD5 of the new password, not the
        // plain text.
        assertEquals(MD5Util.stringToMD5("654321"), Server.get("members/m10001/password").getAsString());
        assertEquals(MD5Util.stringToMD5("654321"), UserUtils.getPassword());
    }

    @Test
    public void newPasswordsThatDifferAreRefused() {
        changePassword("123456", "654321", "654322");
        // A mismatch is refused at once: the toast is there without waiting, and the server still
        // holds the old password's hash.
        assertEquals("新密码两次输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Util.stringToMD5("123456"), Server.get("members/m10001/password").getAsString());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        changePassword("111111", "654321", "654321");
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // This refusal arrives asynchronously, so the test waits for its toast; neither stored
        // hash changes.
        assertEquals(MD5Util.stringToMD5("123456"), Server.get("members/m10001/password").getAsString());
        assertEquals(MD5Util.stringToMD5("123456"), UserUtils.getPassword());
    }

    private VersionDonloadProgressDialog download() {
        // Returns the update download dialog if the fragment manager holds one, else null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VersionDonloadProgressDialog) return (VersionDonloadProgressDialog) f;
        }
        return null;
    }

    @Test
    public void theUpdateCheckTellsTheLatestVersionOrOffersTheNewOne() {
        assertEquals("V4.48", text(R.id.versionTv));
        Tap.on(activity.findViewById(R.id.rl_version));
        // Against the reset server, the check reports the installed V4.48 as latest and only
        // toasts.
        Wait.until(() -> "您当前的版本已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server's maxVersion to 4.49 makes the next check offer the update through
        // the download dialog, whose Dialog must exist.
        Server.put("appVersion/maxVersion", "\"4.49\"");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Tap.on(activity.findViewById(R.id.rl_version));
        Wait.until(() -> download() != null);
        assertNotNull(download().getDialog());
    }
}
