/*
 * Exercises the screens on which the monitor of class k30001 manages one classmate: each test
 * checks a button's label, clicks it, then reads roles and records back from Server. Every test
 * starts from a reset Server with 13800000002 entered as a class member. manage opens
 * ClassmateManagerActivity for a ClassmateBean built by bean, and role reads a member's stored
 * memberRole. Clicks complete asynchronously, so tests wait for the activity to finish or a dialog
 * to appear before asserting. The last two tests open ClassmateDetailsActivity by member key
 * alone, as tapping a chat avatar does.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The monitor of k30001 manages a classmate: from the member list, and from an avatar in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ClassmateManagerActivityTest {

    @Before
    public void setUp() {
        // The reset comes before the entry so every test sees the same starting roles; the firing
        // test, for one, leaves m30003 at role 2.
        Server.reset();
        ClassMember.enter("13800000002", "abc123");
    }

    /** The member list's row of a classmate, as MemberFragment hands it over. */
    private static ClassmateBean bean(String memberKey, String classMemberKey, int role) {
        ClassmateBean bean = new ClassmateBean();
        bean.memberKey = memberKey;
        bean.classMemberKey = classMemberKey;
        bean.memberRole = role;
        // The nickname is just the member key, so any real name a screen shows must come from the
        // server.
        bean.nickName = memberKey;
        return bean;
    }

    private static Activity manage(ClassmateBean bean) {
        // The bean travels as the "bean" extra, the key ClassmateManagerActivity reads it under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassmateManagerActivity.class).putExtra("bean", bean);
        Activity activity = Robolectric.buildActivity(ClassmateManagerActivity.class, intent).setup().get();
        // The action button turning visible is the readiness signal: its label depends on the
        // role, and callers read it as soon as manage returns.
        Wait.until(() -> activity.findViewById(R.id.toNewMerBtn).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String role(String memberKey) {
        // Roles come back as JSON strings, so tests compare against "0", "1" and "2".
        return Server.get("class/classes/k30001/members/" + memberKey + "/memberRole").getAsString();
    }

    @Test
    public void firingAndAppointingAViceMonitor() {
        // Role 1 gets the firing label; the click drops m30003 to role 2, shows a toast and
        // finishes the activity.
        Activity activity = manage(bean("m30003", "cm2", 1));
        TextView button = (TextView) activity.findViewById(R.id.toNewMerBtn);
        assertEquals("解雇副班长", button.getText().toString());
        button.performClick();
        Wait.until(activity::isFinishing);
        assertEquals("解雇成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", role("m30003"));

        // The same member passed with role 2 gets the appointing label, and the click raises the
        // role back to 1.
        activity = manage(bean("m30003", "cm2", 2));
        button = (TextView) activity.findViewById(R.id.toNewMerBtn);
        assertEquals("任命副班长", button.getText().toString());
        button.performClick();
        Wait.until(activity::isFinishing);
        assertEquals("1", role("m30003"));
    }

    @Test
    public void handingTheMonitorPostToTheViceMonitor() {
        // With role 0 the action becomes a transfer of the monitor post, and the quit button is
        // hidden, so the monitor cannot be removed from here.
        Activity activity = manage(bean("m10002", "cm1", 0));
        TextView button = (TextView) activity.findViewById(R.id.toNewMerBtn);
        assertEquals("转让班长", button.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.quitClassBtn).getVisibility());
        button.performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mRecycleView) != null);
        RecyclerView vices = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.mRecycleView);
        // The picker lists exactly one row, the single member holding role 1.
        assertEquals(1, vices.getAdapter().getItemCount());
        // The row is created and bound directly through the adapter, so its click listener exists
        // without a layout pass.
        RecyclerView.ViewHolder row = vices.getAdapter().createViewHolder(vices, 0);
        ((com.rennofen.android.adapter.ClassmateRvAdapter) vices.getAdapter()).bindViewHolder((com.rennofen.android.adapter.rvbase.BaseViewHolder) row, 0);
        row.itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation title puts the chosen classmate's nickname between tab characters.
        assertEquals("确定将班长转让给\t小刚\t么？", ((TextView) confirm.findViewById(R.id.titleTv)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        Wait.until(activity::isFinishing);
        // The transfer swaps the two roles: m30003 goes from 1 to 0 and m10002 from 0 to 1.
        assertEquals("0", role("m30003"));
        assertEquals("1", role("m10002"));
    }

    @Test
    public void removingAClassmateWithAReason() {
        Activity activity = manage(bean("m30003", "cm2", 1));
        activity.findViewById(R.id.quitClassBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.contentEt)).setText("长期不学习");
        // The counter shows typed length over the limit: "长期不学习" has five characters, so it reads
        // 5/20.
        assertEquals("5/20", ((TextView) dialog.findViewById(R.id.countNumTv)).getText().toString());
        dialog.findViewById(R.id.commitBtn).performClick();
        Wait.until(activity::isFinishing);
        assertEquals("已移出班级", ShadowToast.getTextOfLatestToast());
        // Removal deletes the membership record outright rather than changing its role, and the
        // member's kickNum reads 1 afterwards.
        assertNull(Server.get("class/classes/k30001/members/m30003"));
        assertEquals(1, Server.get("members/m30003/kickNum").getAsInt());
    }

    @Test
    public void aClassmateFromTheirChatAvatar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassmateDetailsActivity.class).putExtra("memberKey", "m30003");
        Activity activity = Robolectric.buildActivity(ClassmateDetailsActivity.class, intent).setup().get();
        // The details screen loads the classmate by key, so the test waits for the name before
        // trusting the button label.
        Wait.until(() -> "小刚".equals(((TextView) activity.findViewById(R.id.classNameTv)).getText().toString()));
        TextView button = (TextView) activity.findViewById(R.id.toNewMerBtn);
        assertEquals("解雇副班长", button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quitClassBtn).getVisibility());
        button.performClick();
        // Runs the main-looper tasks queued by the click before waiting for the finish.
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(activity::isFinishing);
        // Unlike the manager screen checks above, the details screen must also set RESULT_OK when
        // it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2", role("m30003"));
    }

    @Test
    public void theLastLoginOfAClassmateWhoLoggedIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassmateDetailsActivity.class).putExtra("memberKey", "m10002");
        Activity activity = Robolectric.buildActivity(ClassmateDetailsActivity.class, intent).setup().get();
        Wait.until(() -> "小红".equals(((TextView) activity.findViewById(R.id.classNameTv)).getText().toString()));
        // The expected text is today's date in the same pattern, so it holds only if the last
        // login recorded for m10002 falls on the day the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), ((TextView) activity.findViewById(R.id.lastTimeTv)).getText().toString());
    }
}
