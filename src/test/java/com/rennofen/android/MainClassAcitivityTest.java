package com.rennofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.ui.classmate.CreateClassActivity;
import com.rennofen.android.ui.classmate.FindClassActivity;
import com.rennofen.android.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page of a member without a class: joining or creating one. */
@RunWith(RobolectricTestRunner.class)
public class MainClassAcitivityTest {
    private MainClassAcitivity activity;
    private MainClassAcitivity.JsObject bridge;

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(MainClassAcitivity.class).setup().get();
        Page page = new Page(activity.webView);
        assertEquals("file:///android_asset/vuefile/join_class/index.html", page.url());
        page.finished(page.url());
        assertEquals("javascript:getClassData('Bearer " + UserUtils.getToken() + "')", page.url());
        bridge = (MainClassAcitivity.JsObject) page.bridge();
    }

    /** The page's bridge call, made on another thread as the WebView makes it. */
    private ShadowActivity.IntentForResult fromPage(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void joiningOpensTheClassSearch() throws InterruptedException {
        ShadowActivity.IntentForResult find = fromPage(bridge::joinClass);
        assertEquals(FindClassActivity.class.getName(), find.intent.getComponent().getClassName());
        assertEquals(111, find.requestCode);
    }

    @Test
    public void aCreatedClassClosesThePageAndOpensNoClassSpaceItself() throws InterruptedException {
        ShadowActivity.IntentForResult create = fromPage(bridge::createClass);
        assertEquals(CreateClassActivity.class.getName(), create.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the main screen opens ClassActivity on the CREATCLASS event (once)
        assertEquals(CreateClassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
