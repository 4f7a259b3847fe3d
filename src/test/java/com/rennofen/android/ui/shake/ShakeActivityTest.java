/*
 * Tests the shake lottery screen end to end. setUp registers an accelerometer with the sensor
 * manager and logs in as m10001. open builds the activity, captures the page's WebView shadow and
 * its JavaScript bridge, signals page-finished, and waits for the first message. After that, shake
 * feeds accelerometer samples, and told polls the recorded scripts for the expected message.
 * Server entries under shake/rule set the draw rules, and shake/draws records each draw.
 */
package com.rennofen.android.ui.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.webkit.WebView;
import com.google.gson.JsonObject;
import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.widget.ViewShake;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The shake lottery: ShakeActivity's page opens the connection to the shake server, which runs
 * each shake from the rule served over HTTPS. The accelerometer is fed as the device would; the
 * page runs no script here, so the test reads what the app sends it and calls the bridge as the
 * page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShakeActivityTest.Page.class)
public class ShakeActivityTest {
    /** Keeps every script the app hands to a page ("javascript: webShakeData({...})"). */
    @Implements(WebView.class)
    public static class Page extends ShadowWebView {
        /**
         * A copy-on-write list, so told's polling loop can iterate the list while a script is
         * being added.
         */
        final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Only javascript: URLs are recorded, and super still runs so the shadow tracks the
            // last loaded URL.
            if (url.startsWith("javascript:")) scripts.add(url);
            super.loadUrl(url);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A Robolectric sensor; before registration it gets a maximum range so the app finds a usable
     * accelerometer.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ActivityController<ShakeActivity> controller;
    private Page page;
    /**
     * The object the app registered as "AndroidWebView"; tests call it to act as the page would.
     */
    private ViewShake.JsObject bridge;

    @Before
    public void setUp() {
        Server.reset();
        shadowOf(accelerometer).setMaximumRange(39.2f);
        shadowOf(sensors).addSensor(accelerometer);
        Login.as("13800000001", "123456");
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the screen the way the study tab does, lets its page finish loading and waits for the first data. */
    private void open(String firstMessage) {
        // Built with no intent extras, as the study tab opens it.
        controller = Robolectric.buildActivity(ShakeActivity.class).setup();
        com.tencent.smtt.sdk.WebView x5 = controller.get().findViewById(R.id.shake_page);
        // The screen's page view wraps a platform WebView, and the Page shadow is extracted from
        // it.
        WebView webView = (WebView) x5.getView();
        page = Shadow.extract(webView);
        bridge = (ViewShake.JsObject) page.getJavascriptInterface("AndroidWebView");
        // No script or network runs in the test, so onPageFinished is called by hand with the last
        // loaded URL to set off what the page's load would.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        // Waits until a script carrying the expected msgType has been sent, for example
        // MSG_YYY_INIT.
        told("\"msgType\":\"" + firstMessage + "\"");
    }

    /** A shake along the y axis, as the accelerometer reports it every 120 ms: still, a jolt, still again. */
    private void shake() throws InterruptedException {
        // The samples run still, jolt, still, still along y, with x at 0.2 and z at 9.8 each time.
        // Real sleeps space them 120 ms apart in wall-clock time. Idling the looper before each
        // sample runs anything the previous sample posted.
        for (float y : new float[] {0.3f, 20f, 0.3f, 0.3f}) {
            Thread.sleep(120);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0.2f, y, 9.8f}).build());
        }
    }

    /** The latest script sent to the page that holds text (waiting for one). */
    private String told(String text) {
        // A one-element array lets the lambda store the match. The loop does not stop at the first
        // hit, so the last matching script wins.
        String[] found = new String[1];
        Wait.until(() -> {
            for (String script : page.scripts) {
                if (script.contains(text)) found[0] = script;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aShakeWinsACoinCardAndThePageIsTold() throws Exception {
        open("MSG_YYY_INIT");
        shake();
        String result = told("YYY_RESULT_OK");
        // The result carries the 10 coins won, the card number, a balance of 490 and 2 chances
        // left; the message is the assertion text, so a failure shows the whole script.
        assertTrue(result, result.contains("\"shakeCoins\":10") && result.contains("\"cardNo\":\"YYY20240001\"")
                && result.contains("\"leftCoins\":490") && result.contains("\"leftChances\":2"));
        JsonObject draw = Server.get("shake/draws/0").getAsJsonObject();
        assertEquals("m10001", draw.get("memberKey").getAsString());
        assertEquals(10, draw.get("coins").getAsInt());
        told("\"userArray\":[{\"username\":\"小明\",\"coins\":10}]");

        // Tapping back closes the screen and leaves the ShakeProtocol connection closed.
        controller.get().findViewById(R.id.iv_back_shake).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertFalse(ShakeProtocol.Get().IsConnected());
    }

    @Test
    public void onceTheCoinsAreGoneAShakeWinsNothing() throws Exception {
        // A pool of 10 coins and one card is used up by the first draw of 10 coins, so the second
        // shake reports zero coins.
        Server.put("shake/rule/totalCoins", "10");
        Server.put("shake/rule/totalCards", "1");
        open("MSG_YYY_INIT");
        shake();
        told("YYY_RESULT_OK");
        // The bridge call stands in for the page reporting that its result dialog has closed; the
        // next shake follows it.
        bridge.showInfoFromJs(); // the page's result dialog is closed
        shake();
        assertTrue(told("YYY_RESULT_ZERO_COIN").contains("\"leftCoins\":0"));
    }

    @Test
    public void pastTheDailyLimitAShakeIsRefused() throws Exception {
        // With a limit of one shake, the second is refused with no chances left, and only one draw
        // is recorded.
        Server.put("shake/rule/limitedTimes", "1");
        open("MSG_YYY_INIT");
        shake();
        told("YYY_RESULT_OK");
        bridge.showInfoFromJs();
        shake();
        assertTrue(told("YYY_RESULT_EXCEED_TIMES").contains("\"leftChances\":0"));
        assertEquals(1, Server.get("shake/draws").getAsJsonArray().size());
    }

    @Test
    public void anActionNotOpenYetIsNotAvailable() throws Exception {
        // A begin time in the future makes the first message MSG_YYY_UNSTART, and the shake
        // records no draw.
        Server.put("shake/rule/beginTime", "\"2099-01-01 00:00:00\"");
        open("MSG_YYY_UNSTART");
        shake();
        told("YYY_RESULT_NOT_AVAILABLE");
        assertEquals(0, Server.get("shake/draws").getAsJsonArray().size());
    }

    @Test
    public void aShakeWhileOfflineDoesNotBlockTheNextOne() throws Exception {
        open("MSG_YYY_INIT");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the shake fail locally with a toast. The saved
        // NetworkInfo is restored afterward, and a single recorded draw shows the offline shake
        // left none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shake();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        shake();
        told("YYY_RESULT_OK");
        assertEquals(1, Server.get("shake/draws").getAsJsonArray().size());
    }

    @Test
    public void withoutNetworkNoShakeGoesOutAndThePageCloses() throws Exception {
        open("MSG_YYY_INIT");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Both mobile and Wi-Fi are also marked disconnected, in addition to there being no active
        // network.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type,
                    ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        shake();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.get("shake/draws").getAsJsonArray().size());

        // The connectivity broadcast, handled with everything marked down, closes the screen with
        // the net_error toast.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(controller.get().isFinishing());
        assertEquals(context.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }
}
