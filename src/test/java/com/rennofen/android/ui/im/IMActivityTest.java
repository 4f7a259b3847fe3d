/*
 * Runs the advisor chat activity and the advisor's page under Robolectric with a member logged in,
 * and checks the WebView URLs and the page bridge. Page wraps each activity's webView so the test
 * can read its current URL, fire the page-finished callback and reach the bridge object. Finishing
 * the local page makes each activity load a javascript: URL that hands the page its data and the
 * bearer token. The test then calls the bridge off the main thread, opens and dismisses the file
 * chooser menu, and finally backs out of the advisor page.
 */
package com.rennofen.android.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Page;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.utils.UserUtils;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** The learning advisor's web chat and the advisor's page. */
@RunWith(RobolectricTestRunner.class)
public class IMActivityTest {

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
    }

    @Test
    public void theAdvisorChatAndTheAdvisorsPage() throws Exception {
        IMActivity activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        assertEquals("学习顾问", ((TextView) activity.findViewById(R.id.title_view_title)).getText().toString());
        Page page = new Page(activity.webView);
        assertEquals("file:///android_asset/vuefile/IM/index.html", page.url());
        // The javascript call is only made once the page reports it has finished loading, so the
        // URL changes only after this.
        page.finished(page.url());
        assertEquals("javascript:getmMyMemberKey('m10001','Bearer " + UserUtils.getToken() + "')", page.url());

        // the page's "my advisor" link, on the WebView's thread
        Object bridge = page.bridge();
        // The bridge is reached only as an Object, so the method is found by reflection, and
        // setAccessible allows the call even when the bridge class is not public.
        Method goTeacherDetail = bridge.getClass().getMethod("goTeacherDetail");
        goTeacherDetail.setAccessible(true);
        // A WebView calls bridge methods off the main thread, so the call runs on a thread of its
        // own and the main looper is then idled to run whatever it posted.
        Thread thread = new Thread(() -> {
            try {
                goTeacherDetail.invoke(bridge);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMTeacherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a file input of the page: the photo menu after the permissions, nothing when it is closed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The slot starts non-null, so a callback that hands over null shows up as a change.
        Uri[][] chosen = {{Uri.EMPTY}};
        android.webkit.WebView view = (android.webkit.WebView) activity.webView.getView();
        ((ShadowWebView) Shadow.extract(view)).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser adds the photo menu as the host's first fragment.
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        menu.dismiss(); // closed without a choice
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the menu without a pick must hand null to the file callback.
        assertNull(chosen[0]);

        IMTeacherActivity teacher = Robolectric.buildActivity(IMTeacherActivity.class).setup().get();
        Page teacherPage = new Page(teacher.webView);
        assertEquals("file:///android_asset/vuefile/IM_teacher_detail/index.html", teacherPage.url());
        teacherPage.finished(teacherPage.url());
        // The advisor page is given only the token, without a member key.
        assertEquals("javascript:getMyTeacherData('Bearer " + UserUtils.getToken() + "')", teacherPage.url());
        teacher.findViewById(R.id.backIv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // butterknife takes clicks again once the frame has run
        assertTrue(teacher.isFinishing());
    }
}
