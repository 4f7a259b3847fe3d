/*
 * Starts the member page directly for a logged-in test account on a freshly reset fake server. It
 * waits for loading to end, then checks the nickname, membership label and version text the page
 * fills in.
 */
package com.rennofen.android.ui.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "me" page, which nothing in the app opens: started directly it shows the member. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Test
    public void itShowsTheMemberFromTheServer() {
        Server.reset();
        Login.as("13800000002", "abc123");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        // When the loading overlay reaches GONE, the server reply has been applied; reading the
        // text views before that would race the reply.
        Wait.until(() -> activity.findViewById(R.id.loadingVg).getVisibility() == View.GONE);
        assertEquals("小红", ((TextView) activity.findViewById(R.id.tv_nickname_mine)).getText().toString());
        assertEquals("黄金会员", ((TextView) activity.findViewById(R.id.supperTv)).getText().toString());
        assertEquals("V4.48", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
    }
}
