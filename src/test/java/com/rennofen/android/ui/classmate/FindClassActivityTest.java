/*
 * Runs FindClassActivity as member 13800000001 against a reset Server: first the class list for
 * the member's grade, then the area grid and keyword search, then a class page and the application
 * dialog. The helpers classes and className read the list back through its adapter, and each step
 * waits for asynchronous loads before acting. One test follows a successful application down to
 * the membership record it leaves. The other plants a pending application to show that a second
 * one is refused.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ClassInfoEntity;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding a class: the list for the member's grade, the filter, the class page and the application. */
@RunWith(RobolectricTestRunner.class)
public class FindClassActivityTest {
    /**
     * Built in setUp after the reset and login, so its first list load already uses the member's
     * grade.
     */
    private FindClassActivity activity;

    /**
     * Turns an interrupted sleep into a test failure, so callers need no throws clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void setUp() {
        Server.reset();
        Login.as("13800000001", "123456");
        activity = Robolectric.buildActivity(FindClassActivity.class).setup().get();
    }

    private ListView classes() {
        return (ListView) activity.findViewById(R.id.lv_class);
    }

    private String className(int position) {
        return ((ClassInfoEntity) classes().getAdapter().getItem(position)).className;
    }

    @Test
    public void searchingFilteringAndApplyingToJoin() {
        // the member's grade (三年级) first
        Wait.until(() -> classes().getAdapter().getCount() == 1);
        // Only the class for the member's grade is listed at first, before any search.
        assertEquals("三年级学习小组", className(0));

        activity.findViewById(R.id.btn_search_class).performClick();
        // The search panel is ready once the area grid holds all five entries; typing before then
        // could race the load.
        Wait.until(() -> ((android.widget.GridView) activity.findViewById(R.id.grid_area)).getAdapter().getCount() == 5);
        ((EditText) activity.findViewById(R.id.ed_search)).setText("互助");
        activity.findViewById(R.id.btn_search).performClick();
        // The keyword "互助" narrows the list to a single class, and the test waits for that exact
        // name.
        Wait.until(() -> classes().getAdapter().getCount() == 1 && className(0).equals("初一数学互助班"));

        ListView list = classes();
        // Fetching a row view from the adapter lets performItemClick work without a laid-out list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The class page is ready once the apply button exists and the page shows the clicked
        // class's name.
        Wait.until(() -> activity.findViewById(R.id.bt_apply) != null
                && "初一数学互助班".equals(((android.widget.TextView) activity.findViewById(R.id.tv_class_name)).getText().toString()));
        activity.findViewById(R.id.bt_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_apply_reason)).setText("我想加入");
        sleep(600); // the app's dialogs take one commit in 500 ms
        dialog.findViewById(R.id.bt_apply_commit).performClick();

        Wait.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The application is stored as a membership record with status "applied" that keeps the
        // typed reason.
        assertEquals("applied", Server.get("class/classes/k30001/members/m10001/status").getAsString());
        assertEquals("我想加入", Server.get("class/classes/k30001/members/m10001/applyReason").getAsString());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aMemberWithAPendingApplicationCannotApplyAgain() {
        // Plants a pending application by m10001 in k30001, shaped like the record the first test
        // produces.
        Server.put("class/classes/k30001/members/m10001", "{\"classMemberKey\": \"cm9\", \"memberKey\": \"m10001\","
                + " \"memberRole\": 2, \"status\": \"applied\", \"paidClassFee\": 0, \"totalExperience\": 0,"
                + " \"approveTime\": 0, \"applyReason\": \"\"}");
        Wait.until(() -> classes().getAdapter().getCount() == 1);
        ListView list = classes();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Wait.until(() -> activity.findViewById(R.id.bt_apply) != null);
        activity.findViewById(R.id.bt_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_apply_reason)).setText("我想加入");
        sleep(600); // the app's dialogs take one commit in 500 ms
        dialog.findViewById(R.id.bt_apply_commit).performClick();
        // The refusal comes from the existing application, so nothing is written for the class
        // applied to.
        Wait.until(() -> "您已申请创建/加入其它班级".equals(ShadowToast.getTextOfLatestToast()));
        // k30002 gets no member record for m10001.
        assertNull(Server.get("class/classes/k30002/members/m10001"));
    }
}
