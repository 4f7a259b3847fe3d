/*
 * Exercises the app's WebView-based screens through Robolectric. Each test launches a screen with
 * its static startActivityUrl or an intent, builds the activity the shadow application recorded,
 * and then plays the WebView's callbacks by hand through Page or ShadowWebView. The helpers expect
 * a fixed order: opened() follows a startActivityUrl call, and pageFinished() reports the current
 * url as loaded and returns the javascript: call the screen injects. tokenExpires() drives the
 * JavaScript bridge to check the expired-login path.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.base.util.BundleHelper;
import com.rennofen.android.entity.User;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.ui.login.UnionLoginActivity;
import com.rennofen.android.utils.StringUtils;
import com.rennofen.android.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web screens: what each loads, the page function its title picks, and the AndroidWebView bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * startActivityUrl is given the application context, so the started intent is recorded on the
     * application's shadow rather than an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Server.reset();
    }

    private static Page page(Activity activity, int id) {
        return new Page(activity.findViewById(id));
    }

    /** Opens the screen that the last startActivityUrl asked for. */
    private <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each call to opened pairs with
        // one preceding start; the assertion fails at once if another screen was asked for.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent keeps the extras startActivityUrl put in it, such as
        // title, url and key.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Tells the screen that its page has loaded, as the WebView would, and returns what it then loads. */
    private static String pageFinished(Page page) {
        // After this call Page.url() is the last url the screen loaded, which is a javascript:
        // call when the title maps to a page function.
        page.finished(page.url());
        return page.url();
    }

    /** The page reports an expired login through the bridge: the screen says so and opens the login. */
    private static void tokenExpires(Activity activity, Page page) throws Exception {
        // The bridge object is reached through Page and its showInfoFromJs method invoked
        // reflectively, with the JSON a page sends for an expired token.
        Object bridge = page.bridge();
        bridge.getClass().getMethod("showInfoFromJs", String.class).invoke(bridge, "{\"event_type\":\"tokenExpire\"}");
        assertEquals(activity.getString(R.string.token_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(UnionLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageCallsThePageFunctionOfItsTitleAndTheBridgeSendsAnExpiredLoginToLogin() throws Exception {
        User user = Login.as("13800000001", "123456");
        // DecorateAuthor gives the form of the token that page functions receive; the expected
        // javascript strings below are built from it.
        String token = StringUtils.DecorateAuthor(UserUtils.getToken());

        String url = "file:///android_asset/vuefile/lesson_introduce/index.html";
        // The fourth argument, c2001, is what showIntroduce receives, so this title both selects
        // that function and forwards the key.
        WebViewActivity.startActivityUrl(app, "课程简介", url, "c2001");
        WebViewActivity intro = opened(WebViewActivity.class);
        assertEquals(url, page(intro, R.id.webView).url());
        assertEquals("javascript:showIntroduce('c2001')", pageFinished(page(intro, R.id.webView)));

        WebViewActivity.startActivityUrl(app, "快速加课", "file:///android_asset/vuefile/accelerared_class/index.html");
        WebViewActivity fast = opened(WebViewActivity.class);
        // The title 快速加课 picks accelerate_class instead, called with the member's gradeId and the
        // decorated token.
        assertEquals("javascript:accelerate_class('" + user.gradeId + "','" + token + "')", pageFinished(page(fast, R.id.webView)));

        tokenExpires(fast, page(fast, R.id.webView));
    }

    @Test
    public void aPageThatFailsShowsTheNetworkErrorAndATapLoadsItAgain() {
        String url = "file:///android_asset/vuefile/lesson_introduce/index.html";
        WebViewActivity.startActivityUrl(app, "课程简介", url, "c2001");
        WebViewActivity activity = opened(WebViewActivity.class);
        // the page inside the X5 view (the system WebView it falls back to under Robolectric)
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
        // The shadow exposes the clients the activity installed, so their callbacks can be invoked
        // directly.
        ShadowWebView shadow = shadowOf(web);
        View empty = activity.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_loading).getVisibility());

        // Error code -2 for a failed name lookup, followed by progress 100, ends the load as a
        // failure. The screen then shows empty_no_network and hides the web view.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        View noNetwork = activity.findViewById(R.id.empty_no_network);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());

        // Loading about:blank first makes getLastLoadedUrl differ from the page url, so the check
        // after the tap shows the tap reloaded the original url.
        web.loadUrl("about:blank");
        noNetwork.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_loading).getVisibility());
        assertEquals(url, shadow.getLastLoadedUrl());
        // A second progress of 100 with no error counts as a successful load, which hides the
        // empty view and shows the page again.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void transparentPageCallsThePageFunctionOfItsTitleAndOffersTheExperienceRules() throws Exception {
        Login.as("13800000001", "123456");
        String token = StringUtils.DecorateAuthor(UserUtils.getToken());

        TransparentWebViewActivity.startActivityUrl(app, "班级信息", "file:///android_asset/vuefile/class_detail/index.html", "k1");
        TransparentWebViewActivity detail = opened(TransparentWebViewActivity.class);
        // For 班级信息 the extra k1 follows the token in the call to getClassPayData.
        assertEquals("javascript:getClassPayData('" + token + "','k1')", pageFinished(page(detail, R.id.webView)));

        // Even with an empty title this screen calls getUpdateData, with the token alone.
        TransparentWebViewActivity.startActivityUrl(app, "", "file:///android_asset/vuefile/class_update/index.html");
        TransparentWebViewActivity update = opened(TransparentWebViewActivity.class);
        assertEquals("javascript:getUpdateData('" + token + "')", pageFinished(page(update, R.id.webView)));
        tokenExpires(update, page(update, R.id.webView));

        // On this screen title_view_right1 carries the experience-rules link, and tapping it opens
        // ExperienceIntroduceWebActivity.
        TextView experience = update.findViewById(R.id.title_view_right1);
        assertEquals("经验值", experience.getText().toString());
        experience.performClick();
        assertEquals(ExperienceIntroduceWebActivity.class.getName(),
                shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void experiencePageShowsTheBundledPageAndDropsItsLoadingCoverWhenLoaded() {
        // Built without an intent, because this screen fixes its own page url.
        ExperienceIntroduceWebActivity activity = Robolectric.buildActivity(ExperienceIntroduceWebActivity.class).setup().get();
        Page page = page(activity, R.id.webView_full);
        assertEquals("file:///android_asset/vuefile/experience_introduce/index.html", page.url());
        View loading = activity.findViewById(R.id.loadingVg);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading cover stays until the page reports finished.
        pageFinished(page);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void rulePageShowsTheTitleAndUrlItIsGiven() {
        // BundleHelper builds the extras from parallel key and value arrays; WebRuleActivity must
        // show the title and load the url unchanged.
        Intent intent = new Intent(app, WebRuleActivity.class).putExtras(BundleHelper.createIntentBundle(
                new String[]{"title", "url"}, new Object[]{"会员服务协议", "https://static.example/gold_protocol.html"}));
        WebRuleActivity activity = Robolectric.buildActivity(WebRuleActivity.class, intent).setup().get();
        assertEquals("会员服务协议", ((TextView) activity.findViewById(R.id.title_view_title)).getText().toString());
        assertEquals("https://static.example/gold_protocol.html", page(activity, R.id.webView).url());
    }
}
