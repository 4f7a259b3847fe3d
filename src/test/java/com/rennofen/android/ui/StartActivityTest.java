/*
 * Drives the splash screen under Robolectric against the test server. Each test builds
 * StartActivity and waits for the version check to settle. It then advances the main looper or
 * taps dialogs to check whether the screen finishes, shows a toast, or starts an install intent.
 * setUp restores the server and empties FileProvider's static root cache before each test.
 * network() sets the active connection type, which decides between an immediate download and
 * asking first.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.fragment.VersionByWIFIDialog;
import com.rennofen.android.ui.fragment.VersionDonloadFailedDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The splash: the version check, the 2-second hop and the mandatory update. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        // Server state is shared across tests, so it is restored first; tests then change only the
        // entries they need, such as the version.
        Server.reset();
        // FileProvider keeps the roots it resolved per process; each test has a new data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection is needed to reach it. Clearing it makes the
        // next FileProvider lookup resolve its roots against this test's data folder rather than
        // one cached from an earlier test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Replaces the active network with a connected one of the given ConnectivityManager type; the
     * activity reads it when it decides how to handle an available update.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void withoutUpdateTheSplashGoesOnAfterTwoSeconds() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Message 2 on the activity's handler is the delayed hop onward. Once it is queued, the
        // version check has finished and the two-second timer is running.
        Wait.until(() -> activity.handler.hasMessages(2));
        // After 1900 ms the message is still short of its due time, so the activity must still be
        // alive; the further 200 ms brings the clock to 2100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedVersionCheckIsToldAndTheSplashGoesOn() {
        // With the appVersion entry deleted the version check fails; the screen must show the
        // failure toast and still take the same two-second hop.
        Server.delete("appVersion");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Wait.until(() -> activity.handler.hasMessages(2));
        assertEquals("更新失败！", ShadowToast.getTextOfLatestToast());
        // Two seconds counted from after the message was queued reaches its due time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUpdateOnWifiIsDownloadedAndInstalledAtOnce() {
        // The server reports 4.49 as the maximum version, which the app treats as an update; the
        // value is quoted because the entry holds a JSON string.
        Server.put("appVersion/maxVersion", "\"4.49\"");
        network(ConnectivityManager.TYPE_WIFI);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // On Wi-Fi the activity asks nothing: it finishes once the package is downloaded and the
        // install intent is started.
        Wait.until(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog() instanceof VersionByWIFIDialog);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk name carries the server's version, so a path ending in rennofen-4.49.apk shows
        // the file fetched matches the version reported.
        assertTrue(install.getData().getPath().endsWith("rennofen-4.49.apk"));
    }

    @Test
    public void onMobileDataTheUpdateIsAskedForAndAFailedDownloadOffersARetry() {
        Server.put("appVersion/maxVersion", "\"4.49\"");
        network(ConnectivityManager.TYPE_MOBILE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // On mobile data the activity asks first, through VersionByWIFIDialog.
        Wait.until(StartActivityTest::wifiDialogShown);
        // the package of 4.49 is gone once the server holds 4.50
        Server.put("appVersion/maxVersion", "\"4.50\"");
        // Tapping cancleTv on this dialog goes ahead with the download, which then fails because
        // of the version swap above, so the failed-download dialog appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleTv).performClick();
        Wait.until(() -> failedDialog(activity) != null);

        // mDownTv on the failure dialog retries: the mobile-data dialog comes back, and this time
        // the download succeeds and the install intent names rennofen-4.50.apk.
        failedDialog(activity).getView().findViewById(R.id.mDownTv).performClick();
        Wait.until(StartActivityTest::wifiDialogShown);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancleTv).performClick();
        Wait.until(activity::isFinishing);
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("rennofen-4.50.apk"));
    }

    /**
     * Checks isShowing as well as the type, because the latest dialog may be one already dismissed
     * in an earlier step.
     */
    private static boolean wifiDialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof VersionByWIFIDialog && dialog.isShowing();
    }

    /**
     * The failure dialog is a fragment, so it is looked for in the fragment manager; requiring
     * isResumed skips an instance not yet or no longer active, and null means none is on screen.
     */
    private static Fragment failedDialog(StartActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VersionDonloadFailedDialog && f.isResumed()) return f;
        }
        return null;
    }
}
