/*
 * Tests the download catalogue for course c1002 by tapping its views and reading back the screen
 * and what Server and DownloadBean recorded. setUp resets Server and the device's download state,
 * stores the purchase list and logs in as member m10001. open then builds the activity and keeps
 * its controller so tearDown can run it down. The tests cover buying two of three videos, being
 * too short of coins and sent to recharge, and opening offline to an empty list.
 */
package com.rennofen.android.ui.selectcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.PrepareDownloadPostEntity;
import com.rennofen.android.testutil.Downloads;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.RechargeActivity2;
import com.rennofen.android.ui.download.DownloadDetailActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a course's videos for download and paying coins for them (jobs 34 and 27). */
@RunWith(RobolectricTestRunner.class)
public class DownloadCatalogActivityTest {
    /**
     * Set by open and read by tearDown; it stays null when a test fails before opening the screen.
     */
    private ActivityController<DownloadCatalogActivity> controller;

    @Before
    public void setUp() {
        Server.reset();
        Downloads.device();
        // Stores c1002 as the purchase list of member m10001, the member whose coins and downloads
        // the tests later read from Server.
        Server.put("pay/purchases/m10001", "[\"c1002\"]");
        Login.as("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy so its lifecycle does not carry into
        // the next test; the null check covers tests that never opened it.
        if (controller != null) controller.pause().stop().destroy();
    }

    private DownloadCatalogActivity open(String courseKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadCatalogActivity.class).putExtra("courseKey", courseKey);
        // setup() runs create, start and resume, so the returned activity is already on screen and
        // has begun loading its catalogue.
        controller = Robolectric.buildActivity(DownloadCatalogActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(DownloadCatalogActivity catalogue, int id) {
        return ((TextView) catalogue.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenVideosArePaidAndQueued() {
        DownloadCatalogActivity catalogue = open("c1002");
        // The price loads asynchronously, so the test waits for the per-video price of 2 coins
        // before selecting anything.
        Wait.until(() -> text(catalogue, R.id.tv_every_count).contains("2学币"));
        Tap.on(catalogue.findViewById(R.id.tv_select_all));
        // Three videos at 2 coins each give the total of 6 after select-all.
        assertEquals("6", text(catalogue, R.id.tv_total_count));
        List<View> videos = Downloads.find(catalogue.findViewById(R.id.expand_list_catalog), R.id.ll_freedown_paragraph);
        assertEquals(3, videos.size());
        // Tapping the middle row deselects it, so the total drops from 6 to 4 and the select-all
        // label returns to its unselected text.
        Tap.on(videos.get(1));
        assertEquals("4", text(catalogue, R.id.tv_total_count));
        assertEquals("全选", text(catalogue, R.id.tv_select_all));

        Tap.on(catalogue.findViewById(R.id.tv_download));
        // The purchase completes asynchronously, so the test waits until a start intent has been
        // queued before taking it.
        Wait.until(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("DownloadCatalogActivity", detail.getStringExtra("sourceFrom"));
        // videoNum is 2 because only two of the three videos were still selected.
        assertEquals(2, ((PrepareDownloadPostEntity) detail.getSerializableExtra("DownloadCatalogActivity")).videoNum);
        // Paying for two videos at 2 coins each leaves the member with 116 coins.
        assertEquals(116, Server.get("members/m10001/leftCoins").getAsInt());
        assertEquals(2, Server.get("videoDownloads/" + Downloads.PHONE).getAsJsonObject().size());
        // Only the two chosen videos get records on the server; sv10112 has none.
        assertNull(Server.get("videoDownloads/" + Downloads.PHONE + "/sv10112"));
        assertEquals(2, DownloadBean.getSingleston().queryDownloadNumByCourseKey("c1002"));
    }

    @Test
    public void shortOfCoinsLeadsToRecharge() {
        // A balance of 3 is below the 6 coins that all three videos cost.
        Server.put("members/m10001/leftCoins", "3");
        // Logs in again after the balance is changed, on top of the login in setUp.
        Login.as("13800000001", "123456");
        DownloadCatalogActivity catalogue = open("c1002");
        // Any text in the price view means the catalogue has loaded.
        Wait.until(() -> text(catalogue, R.id.tv_every_count).length() > 0);
        Tap.on(catalogue.findViewById(R.id.tv_select_all));
        Tap.on(catalogue.findViewById(R.id.tv_download));
        // The shortfall appears as a dialog, so the test reads it from the latest dialog's decor
        // view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("学币不足，立即充值", ((TextView) dialog.findViewById(R.id.tv_notice)).getText().toString());
        Tap.on(dialog.findViewById(R.id.tv_confirm));
        assertEquals(RechargeActivity2.class.getName(), shadowOf(catalogue).getNextStartedActivity().getComponent().getClassName());
        // Nothing is charged and nothing is queued, and the download button is enabled again, so
        // the user can retry after recharging.
        assertEquals(3, Server.get("members/m10001/leftCoins").getAsInt());
        assertEquals(0, Server.get("videoDownloads/" + Downloads.PHONE).getAsJsonObject().size());
        assertTrue(catalogue.findViewById(R.id.tv_download).isEnabled());
    }

    @Test
    public void withoutNetworkNothingIsListed() {
        // The device goes offline before the screen opens, so the first catalogue request already
        // fails.
        Downloads.network(Downloads.OFFLINE);
        DownloadCatalogActivity catalogue = open("c1002");
        assertEquals(catalogue.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // With the request failed, the adapter holds no groups.
        assertEquals(0, ((android.widget.ExpandableListView) catalogue.findViewById(R.id.expand_list_catalog)).getExpandableListAdapter().getGroupCount());
        // select all and download with nothing listed do nothing
        Tap.on(catalogue.findViewById(R.id.tv_select_all));
        Tap.on(catalogue.findViewById(R.id.tv_download));
        // Select-all with no rows leaves the total at 0, and download neither disables the button
        // nor closes the screen.
        assertEquals("0", text(catalogue, R.id.tv_total_count));
        assertTrue(catalogue.findViewById(R.id.tv_download).isEnabled());
        assertFalse(catalogue.isFinishing());
    }
}
