/*
 * Drives ClassInfoActivity for class k30001 as either the monitor or a vice monitor. It checks
 * what the screen shows and what it changes on the test server and in the IM client. open() resets
 * the server, logs the member in, and waits until the bottom bar is visible, by which point the
 * class data has loaded. The helpers then read views from whichever fragment currently sits in
 * fg_content_class_info, so they follow navigation into the intro and application pages.
 * Server.get reads stored fields back to confirm that each edit, leave or review reached the
 * server.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.rennofen.android.ClassActivity;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.TransparentWebViewActivity;
import com.rennofen.android.ui.WebViewActivity;
import com.rennofen.android.utils.UserUtils;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class info screen of k30001: its rows, clearing the chat, leaving, editing the class and reviewing applications. */
@RunWith(RobolectricTestRunner.class)
public class ClassInfoActivityTest {
    /**
     * Assigned by open(); every helper reads through it, so each test calls open first.
     */
    private ClassInfoActivity activity;

    @After
    public void tearDown() {
        // The IM login made by ClassMember.enter would otherwise carry into the next test.
        EMClient.getInstance().logout(false);
    }

    private void open(String mobile, String password) {
        Server.reset();
        ClassMember.enter(mobile, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class).putExtra("classKey", "k30001");
        activity = Robolectric.buildActivity(ClassInfoActivity.class, intent).setup().get();
        // The null check covers the time before the layout holds bottomVg; the wait ends once the
        // bar is visible.
        Wait.until(() -> activity.findViewById(R.id.bottomVg) != null && activity.findViewById(R.id.bottomVg).getVisibility() == View.VISIBLE);
    }

    /**
     * The top fragment changes as rows are tapped, so find and text always look in the page
     * currently on screen.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fg_content_class_info);
    }

    private View find(int id) {
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void tap(int id) {
        Tap.on(find(id));
    }

    @Test
    public void theClassInfoAndItsPages() {
        open("13800000002", "abc123");
        assertEquals("初一数学互助班", text(R.id.tv_class_name_info));
        assertEquals("人数：2/50", text(R.id.tv_class_num_info));
        assertEquals("1", text(R.id.tv_verify_num_info));
        // rl_promote is visible for the monitor and gone for a vice monitor, as
        // aMemberLeavesTheClass checks.
        assertEquals(View.VISIBLE, find(R.id.rl_promote).getVisibility());

        tap(R.id.rl_consume_detail);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        // The page url travels in the newsId extra.
        assertEquals("file:///android_asset/vuefile/class_pay/index.html", pay.getStringExtra("newsId"));
        tap(R.id.rl_promote);
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentWebViewActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("file:///android_asset/vuefile/class_update/index.html", update.getStringExtra("newsId"));
    }

    @Test
    public void clearingTheChatHistory() {
        open("13800000002", "abc123");
        // A saved message in g30001 makes sure there is history to clear.
        EMMessage message = EMMessage.createTxtSendMessage("你好", "g30001");
        message.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().saveMessage(message);
        tap(R.id.bt_clear_history);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Idling runs whatever the confirm posted to the main thread before the toast and the
        // conversation are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("聊天记录已被清空", ShadowToast.getTextOfLatestToast());
        assertTrue(EMClient.getInstance().chatManager().getConversation("g30001", EMConversation.EMConversationType.GroupChat)
                .getAllMessages().isEmpty());
    }

    @Test
    public void theMonitorMustHandOverBeforeLeaving() {
        open("13800000002", "abc123");
        // Confirming as the monitor leads to ClassActivity at index 1 and finishes this screen;
        // the server still holds m10002 in the class, now with memberRole 0.
        tap(R.id.bt_separate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(1, members.getIntExtra("index", 0));
        assertTrue(activity.isFinishing());
        assertEquals(0, Server.get("class/classes/k30001/members/m10002/memberRole").getAsInt());
    }

    @Test
    public void aMemberLeavesTheClass() {
        open("13800000003", "123456");
        assertEquals(View.GONE, find(R.id.rl_promote).getVisibility()); // a vice monitor
        tap(R.id.bt_separate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Leaving completes asynchronously; the wait ends once the local user's classKey is empty.
        // By then the server must have dropped the membership and cleared that member's classKey.
        Wait.until(() -> UserUtils.getSingleston().classKey.isEmpty());
        assertNull(Server.get("class/classes/k30001/members/m30003"));
        assertEquals("", Server.get("members/m30003/classKey").getAsString());
    }

    private void briefIntro() {
        tap(R.id.rl_brief_intro);
        // The intro page has loaded when it is on top and shows the stored QQ number 10001234.
        Wait.until(() -> top() instanceof ClassBriefIntroFragment && "10001234".equals(text(R.id.tv_qq)));
    }

    @Test
    public void theMonitorEditsTheClass() throws InterruptedException {
        open("13800000002", "abc123");
        briefIntro();
        tap(R.id.rl_qq);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("87654321");
        Thread.sleep(600); // the dialogs take one commit in 500 ms
        dialog.findViewById(R.id.bt_commit).performClick();
        Wait.until(() -> "87654321".equals(text(R.id.tv_qq)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("87654321", Server.get("class/classes/k30001/monitorQq").getAsString());

        Thread.sleep(600); // the dialogs take one commit in 500 ms
        tap(R.id.rl_condition);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("初一的同学");
        dialog.findViewById(R.id.bt_commit).performClick();
        Wait.until(() -> "初一的同学".equals(text(R.id.tv_condition_class)));

        tap(R.id.rl_class_name);
        // The class name stays fixed even for the monitor; the tap only shows a toast.
        assertEquals("不能修改班级名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMonitorChangesTheClassPicture() throws Exception {
        open("13800000002", "abc123");
        briefIntro();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.rl_head); // the photo menu
        File picture = new File(activity.getCacheDir(), "class.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // photoPath is private, so it is set reflectively. The fragment's stored GalleryFinal
        // callback is then invoked the way the gallery would invoke it after a pick.
        PhotoInfo photo = new PhotoInfo();
        Field path = PhotoInfo.class.getDeclaredField("photoPath");
        path.setAccessible(true);
        path.set(photo, picture.getAbsolutePath());
        Field callback = ClassBriefIntroFragment.class.getDeclaredField("mOnHanlderResultCallback");
        callback.setAccessible(true);
        ((GalleryFinal.OnHanlderResultCallback) callback.get(top())).onHanlderSuccess(0, Collections.singletonList(photo));
        // The upload has finished once the server's headImageUrl points under /class-files/.
        Wait.until(() -> Server.get("class/classes/k30001/headImageUrl").getAsString().contains("/class-files/"));
    }

    @Test
    public void onlyTheMonitorEditsTheClass() {
        open("13800000003", "123456");
        briefIntro();
        tap(R.id.rl_qq);
        assertEquals("只有班长才可以修改班级基本信息", ShadowToast.getTextOfLatestToast());
        // A vice monitor gets a toast and no ModifyQqDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.rennofen.android.widget.ModifyQqDialog);
    }

    private void application() {
        tap(R.id.rl_verify);
        // The list page shows one pending application. Clicking its first row opens the details,
        // which idling the looper lets appear.
        Wait.until(() -> top() instanceof VerifyListFragment && "共1条记录".equals(text(R.id.countTv)));
        ListView list = (ListView) find(R.id.mListView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小丽", text(R.id.tv_name));
        assertEquals("我也是初一的，想一起学习", text(R.id.tv_apply_reason));
    }

    @Test
    public void acceptingAnApplication() {
        open("13800000002", "abc123");
        // the class space is open behind, its chat tab never shown
        Robolectric.buildActivity(ClassActivity.class).setup();
        // The idle lets the class space finish starting, so its member count can be updated after
        // the accept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        application();
        tap(R.id.tv_accept);
        Wait.until(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        // Accepting marks m30004 approved in the class and sets that member's classKey; the list
        // then reloads with no records.
        assertEquals("approved", Server.get("class/classes/k30001/members/m30004/status").getAsString());
        assertEquals("k30001", Server.get("members/m30004/classKey").getAsString());
        Wait.until(() -> top() instanceof VerifyListFragment && "共0条记录".equals(text(R.id.countTv)));
        Wait.until(() -> MyApplication.classmemebercount == 3); // the class space's member count
    }

    @Test
    public void refusingAnApplicationWithAReason() {
        open("13800000002", "abc123");
        application();
        tap(R.id.tv_refuse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_refuse_reason)).setText("班级已满");
        // Refusing with a reason removes the applicant's class entry from the server.
        dialog.findViewById(R.id.bt_refuse_commit).performClick();
        Wait.until(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Server.get("class/classes/k30001/members/m30004"));
    }
}
