/*
 * Drives the study tab under Robolectric the way the main screen does: it is added hidden to a
 * bare AppCompatActivity and then shown, and the test checks its child fragments and the download
 * hint. open builds the host through the Screen rule and shows the tab. show lets 100 ms settle so
 * the tab's show handling and its child transactions have run before any assertion. child looks
 * fragments up in the tab's own child manager, while hint scans the host's manager, because the
 * hint is added there and not under the tab.
 */
package com.rennofen.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The study tab as the main screen shows it (added hidden, then shown): study or downloads, and the one-time hint. */
@RunWith(RobolectricTestRunner.class)
public class MainStudyFragmentTest {
    private AppCompatActivity host;
    private MainStudyFragment tab;

    @Rule
    public final Screen screen = new Screen(300);

    private void open() {
        host = screen.open(AppCompatActivity.class, null);
        tab = MainStudyFragment.newInstance();
        // Adding and hiding happen in one commitNow and showing happens in a second transaction,
        // which reproduces the hidden-then-shown change the tab reacts to.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow();
        show();
    }

    private void show() {
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        Wait.settle(100);
    }

    private void hide() {
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
    }

    private Fragment child(String tag) {
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null once the hint is gone, and the tests use that null as proof of dismissal.
     */
    private DownloadAlertFragment hint() {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadAlertFragment) return (DownloadAlertFragment) f;
        }
        return null;
    }

    private void check(int id) {
        ((RadioGroup) tab.getView().findViewById(R.id.mRadioGroup)).check(id);
        Wait.settle(100);
    }

    @Test
    public void switchesBetweenStudyAndDownloadsAndHintsOnce() {
        // Storage access is granted before the tab opens, while the refusal test leaves it
        // ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        assertFalse(child("fragment_study").isHidden());
        assertTrue(child("fragment_download").isHidden());
        DownloadAlertFragment hint = hint();
        // Tapping the hint's root view dismisses it and stores needAlert as false in the
        // "rennofen" preferences, so the default of true passed to getBoolean is not what comes
        // back.
        hint.getView().findViewById(R.id.rootVg).performClick();
        Wait.settle(100);
        assertNull(hint());
        assertFalse(host.getSharedPreferences("rennofen", Context.MODE_PRIVATE).getBoolean("needAlert", true));

        check(R.id.downloadRb);
        assertTrue(child("fragment_study").isHidden());
        assertFalse(child("fragment_download").isHidden());
        check(R.id.studyRb);
        assertFalse(child("fragment_study").isHidden());
        assertTrue(child("fragment_download").isHidden());

        // Hiding and showing again runs the show path a second time, and with needAlert now false
        // no new hint may appear.
        hide();
        show();
        assertNull(hint());
    }

    @Test
    public void refusedStoragePermissionFallsBackToStudy() {
        open();
        check(R.id.downloadRb);
        // The refusal is fed in directly, with -1, which is PackageManager.PERMISSION_DENIED, for
        // both storage permissions.
        tab.onRequestPermissionsResult(MainStudyFragment.REQUEST_EXTERNAL_STORAGE,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1, -1});
        Wait.settle(100);
        assertEquals("数学加需要存储权限，请前往设置", ShadowToast.getTextOfLatestToast());
        // After the refusal the radio group must be back on study, and the study child must be
        // visible again.
        assertEquals(R.id.studyRb, ((RadioGroup) tab.getView().findViewById(R.id.mRadioGroup)).getCheckedRadioButtonId());
        assertFalse(child("fragment_study").isHidden());
    }
}
