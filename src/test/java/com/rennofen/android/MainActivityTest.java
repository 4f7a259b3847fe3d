/*
 * Drives MainActivity under Robolectric against the test Server, with a fixed ANDROID_ID so that
 * per-device records have known keys. Each test starts the activity through start(), which idles
 * briefly and drops the activities already started. Tests then check the visible tab with shown()
 * or the next started screen with next(). Server writes, the pop-up and navigation after login
 * happen asynchronously and are awaited with Wait.until. EventBus posts exercise the activity's
 * event handling.
 */
package com.rennofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.ui.StartActivity;
import com.rennofen.android.ui.fragment.ActivityFragment;
import com.rennofen.android.ui.fragment.MainCourseFragment;
import com.rennofen.android.ui.fragment.MainPersonFragment;
import com.rennofen.android.ui.fragment.MainStudyFragment;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.utils.ACache;
import com.rennofen.android.utils.MyBusMsg;
import com.rennofen.android.utils.Utils;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its three tabs, leaving, the pop-up, the start-up records, the class button and the app's events. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application context, used for settings, system services, resources and the cache.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Server.reset();
        // The installation and download records checked below are keyed by this id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a0001");
    }

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The 20 ms idle lets start-up work posted with short delays run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // the permission request (its screen is the system's)
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments tagged with the tab prefix count, so other fragments added to the
            // activity are ignored.
            if (f.getTag() != null && f.getTag().startsWith("db_main_activity_") && !f.isHidden()) {
                // A second visible tab fails the test; the method returns null when no tab is
                // visible.
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static Intent next(MainActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Never returns null: an empty Intent, whose component is null, comes back when no screen
        // was started.
        return next == null ? new Intent() : next;
    }

    @Test
    public void theSplashOpensTheThreeTabsWhichTheirTabViewsSwitch() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Each poll advances the looper clock by 100 ms, so the splash's timed work runs on app
        // time. Polling stops once the splash is finishing.
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        // The intent the splash started, not a bare one, launches the main screen, as on a real
        // start.
        MainActivity activity = start(shadowOf(splash).getNextStartedActivity());

        assertTrue(shown(activity) instanceof MainCourseFragment);
        // The labels come from the main_tab_lables1 array, one per tab view, in order.
        String[] titles = app.getResources().getStringArray(R.array.main_tab_lables1);
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) activity.mTabViews.get(i).findViewById(R.id.tabTitleTv)).getText());
        }
        // Clicking a tab view shows its fragment once the looper idles and moves the selected
        // state to that view.
        activity.mTabViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainStudyFragment);
        assertTrue(activity.mTabViews.get(1).isSelected());
        assertFalse(activity.mTabViews.get(0).isSelected());
        activity.mTabViews.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainPersonFragment);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinASecond() {
        MainActivity activity = start(null);
        // The first press only shows the toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 1.1 s, past the one-second window, makes the next press count as a first press
        // again, so the activity stays. The third press falls within the window and finishes it.
        Wait.settle(1100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVisitorsPopUpOpensTheRechargeScreen() {
        // The fixture's first alert activity is enabled, and activeRange is set as the JSON string
        // "2".
        Server.put("alertActivities/0/enable", "true");
        Server.put("alertActivities/0/activeRange", "\"2\"");
        MainActivity activity = start(null);
        // The pop-up fragment is added after a server answer, so it is polled for.
        Wait.until(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ActivityFragment));
        ActivityFragment popUp = (ActivityFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivityFragment).findFirst().get();

        ImageView picture = popUp.getView().findViewById(R.id.contentIv);
        // The click is tried only once the picture has loaded.
        Wait.until(() -> picture.getDrawable() != null);
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RechargeActivity2.class.getName(), next(activity).getComponent().getClassName());
        // Opening the recharge screen also removes the pop-up.
        assertFalse(popUp.isAdded());
    }

    @Test
    public void theInstallationIsRecorded() {
        start(null);
        // Awaited because the record is written by a request made at start-up; one start gives a
        // count of 1.
        Wait.until(() -> Server.get("installations/a0001/count") != null);
        assertEquals(1, Server.get("installations/a0001/count").getAsInt());
    }

    @Test
    public void grantedPermissionsMoveTheDownloadsToTheDeviceId() {
        // Downloads are first stored under the SIM serial "sim01". After the READ_PHONE_STATE
        // grant they are expected under "a0001" and gone from "sim01".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("sim01");
        Server.put("videoDownloads/sim01", "{}");
        MainActivity activity = start(null);
        // Start-up asks for the phone-state permission with the activity's own request code.
        assertEquals(MainActivity.REQUEST_READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // The permission is granted in the shadow as well, so checks made inside the handler
        // succeed. The result is then delivered by calling the handler directly.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(MainActivity.REQUEST_READ_PHONE_STATE, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Wait.until(() -> Server.get("videoDownloads/a0001") != null);
        assertNull(Server.get("videoDownloads/sim01"));
    }

    @Test
    public void theClassButtonLogsInFirstThenOpensTheNoClassPage() {
        MainActivity activity = start(null);
        // Before any login, the class button opens the union login screen.
        activity.classVg.performClick();
        assertEquals(UnionLoginActivity.class.getName(), next(activity).getComponent().getClassName());

        // Logging in then leads on to MainClassAcitivity without another click, for this user
        // without a class.
        Login.as("13800000001", "123456");
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainClassAcitivity.class.getName(), next(activity).getComponent().getClassName());
        // the LOGIN event renews the course time limit too
        Wait.until(() -> ACache.get(app).getAsString(Utils.COURSE_TIME_LIMIT) != null);
    }

    @Test
    public void aMemberOfAClassIsTakenToIt() {
        Login.as("13800000002", "abc123");
        MainActivity activity = start(null);
        // For the member logged in above, the CREATCLASS event opens ClassActivity.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CREATCLASS, null));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ClassActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void eventsSwitchTabsAndCloseTheApp() {
        MainActivity activity = start(null);
        // Position 4 shows the person tab, and the QUITCLASS event then leaves it showing.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.MAIN_POSITION, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainPersonFragment);
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.QUITCLASS, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainPersonFragment);

        // CANCLE_APP finishes the activity within the post itself, since the check follows with no
        // idle.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CANCLE_APP, null));
        assertTrue(activity.isFinishing());
    }
}
