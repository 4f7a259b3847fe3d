/*
 * Tests the class group chat tab of ClassActivity together with the IM client. Each test logs a
 * class member in through ClassMember, builds the class space and clicks the chat tab. It then
 * drives the embedded ChatFragment's views and reads its message adapter to check sending,
 * receiving, clearing, red packets and the member list. The IM client and conversation g30001
 * outlive each test, so tearDown logs out and clears that conversation. To act as another member,
 * a test clears the conversation and calls openChat again, so messages come from the server
 * afresh. Server.control posts as another member, and Server.get reads stored state back to check
 * balances and keys.
 */
package com.rennofen.android.ui.classmate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.rennofen.android.ClassActivity;
import com.rennofen.android.MyApplication;
import com.rennofen.android.R;
import com.rennofen.android.apis.ApiAll;
import com.rennofen.android.entity.ClassmateBean;
import com.rennofen.android.testutil.ClassMember;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.ClassSendRedActivity;
import com.rennofen.android.utils.MyBusMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class group chat (tab 1 of the class space) of the monitor of k30001, and its member list. */
@RunWith(RobolectricTestRunner.class)
public class ClassChatFragmentTest {
    /**
     * Set by openChat; every helper reads through these fields, so openChat must run first in each
     * test.
     */
    private ClassActivity activity;
    private ClassChatFragment chat;

    @Before
    public void setUp() {
        Server.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the voice and picture flows are not stopped by
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // the IM client and its conversations live as long as the process
        EMClient.getInstance().logout(false);
        // The lookup may give null, in which case there is nothing to clear.
        EMConversation group = EMClient.getInstance().chatManager().getConversation("g30001", EMConversation.EMConversationType.GroupChat);
        if (group != null) group.clearAllMessages();
    }

    /** The monitor opens the class space and its chat tab. */
    private void openChat() {
        // The monitor's credentials and IM user key.
        openChat("13800000002", "abc123", "m10002");
    }

    private void openChat(String mobile, String password, String memberKey) {
        // Runs before the activity is built so that the class space opens for this member.
        ClassMember.enter(mobile, password);
        activity = Robolectric.buildActivity(ClassActivity.class).setup().get();
        // A 20 ms idle lets the activity's posted start-up work run before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        activity.findViewById(R.id.classChatTab).performClick();
        // Tab 1's fragment is found by its tag.
        chat = (ClassChatFragment) activity.getSupportFragmentManager().findFragmentByTag("db_class_activity_1");
        // The IM login completes asynchronously; matching the current user to the key makes sure
        // the right account is signed in, which matters when a test switches members. The next
        // wait needs the group's seeded history to have arrived.
        Wait.until(() -> memberKey.equals(EMClient.getInstance().getCurrentUser()));
        Wait.until(() -> messages().getCount() >= 1);
    }

    private View chatView() {
        // ChatFragment is a child of the tab fragment; the first found is used, and the test fails
        // if none is attached.
        for (Fragment f : chat.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) return f.getView();
        }
        throw new AssertionError("no chat page");
    }

    private ListView messages() {
        return (ListView) chatView().findViewById(R.id.ease_message_list);
    }

    /**
     * Items come straight from the list adapter, so positions follow the order the adapter shows.
     */
    private EMMessage message(int position) {
        return (EMMessage) messages().getAdapter().getItem(position);
    }

    private EMMessage last() {
        return message(messages().getCount() - 1);
    }

    /**
     * Asks the adapter for a fresh row view instead of a laid-out child, so a row can be inspected
     * even if the ListView has not been laid out.
     */
    private View row(int position) {
        return messages().getAdapter().getView(position, null, messages());
    }

    private String text(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    @Test
    public void signingInBringsTheGroupsMessagesAndWhatOthersPost() {
        openChat();
        assertEquals("大家好，我是小刚", text(message(0)));
        assertEquals(EMMessage.Direct.RECEIVE, message(0).direct());

        // class/post makes the server publish a text into k30001's group as m30003, so it arrives
        // through the IM client like any other member's message.
        Server.control("class/post", "{\"classKey\": \"k30001\", \"from\": \"m30003\", \"text\": \"明天一起做作业\"}");
        Wait.until(() -> messages().getCount() == 2);
        assertEquals("明天一起做作业", text(last()));
        // row(1) renders that second message, and its bubble must show the same text.
        assertEquals("明天一起做作业", ((TextView) row(1).findViewById(R.id.ease_bubble)).getText().toString());
    }

    @Test
    public void clearedHistoryLeavesTheOpenChat() {
        openChat();
        // what the class info screen does (ClassInfoFragment.clearGroupHistory)
        EMClient.getInstance().chatManager().getConversation("g30001", EMConversation.EMConversationType.GroupChat).clearAllMessages();
        // Posting CLEAN_MESSAGE on EventBus tells the open chat to drop its displayed messages;
        // idling the main looper delivers the event before the count is read.
        EventBus.getDefault().post(new MyBusMsg(MyBusMsg.Type.CLEAN_MESSAGE, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, messages().getCount());
    }

    @Test
    public void postingTextAndABigExpression() {
        openChat();
        View view = chatView();
        ((EditText) view.findViewById(R.id.ease_et_sendmessage)).setText("你好");
        view.findViewById(R.id.ease_btn_send).performClick();
        // Sending appends one local message; its ext name carries the sender's display name for
        // those who receive it.
        Wait.until(() -> messages().getCount() == 2);
        assertEquals("你好", text(last()));
        assertEquals("小红", last().ext().get("name"));
        assertEquals(EMMessage.ChatType.GroupChat, last().getChatType());

        ((EditText) view.findViewById(R.id.ease_et_sendmessage)).setText("你是笨蛋");
        view.findViewById(R.id.ease_btn_send).performClick();
        // A text with a blocked word is refused with this toast, and the count staying at 2 shows
        // nothing was added.
        Wait.until(() -> "请修改您的用语，重新发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, messages().getCount());

        // Child 1 of the emoticon menu sends a big expression: a text message whose body is the
        // expression's label and whose ext sets is_big_expression.
        view.findViewById(R.id.ease_btn_emoticon).performClick();
        ((ViewGroup) view.findViewById(R.id.ease_emojicon_menu)).getChildAt(1).performClick();
        assertEquals(3, messages().getCount());
        assertEquals("[点赞]", text(last()));
        assertEquals(Boolean.TRUE, last().ext().get("is_big_expression"));
        // the IM service's copies come back once, as sent
        Wait.until(() -> message(1).status() == EMMessage.Status.SUCCESS && last().status() == EMMessage.Status.SUCCESS);
        assertEquals(3, messages().getCount());

        // the vice monitor (小刚) opens the class chat and receives both, under 小红's name
        EMClient.getInstance().chatManager().getConversation("g30001", EMConversation.EMConversationType.GroupChat).clearAllMessages();
        // The local conversation was just cleared, so the three messages counted next are ones
        // fetched for the new member rather than left over from the monitor's session.
        openChat("13800000003", "123456", "m30003");
        Wait.until(() -> messages().getCount() == 3);
        assertEquals("你好", text(message(1)));
        assertEquals(EMMessage.Direct.RECEIVE, message(1).direct());
        assertEquals("小红", ((TextView) row(1).findViewById(R.id.ease_tv_userid)).getText().toString());
        assertEquals(Boolean.TRUE, last().ext().get("is_big_expression"));
    }

    @Test
    public void aVoiceRecordingAndAPictureFromTheGallery() throws Exception {
        openChat();
        View view = chatView();
        view.findViewById(R.id.ease_btn_set_mode_voice).performClick();
        View speak = view.findViewById(R.id.ease_btn_press_to_speak);
        // The press-to-speak button records while held. ACTION_DOWN starts recording, and
        // ACTION_UP after three seconds of main-looper time sends a voice message of length 3.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, messages().getCount());
        assertEquals(3, ((EMVoiceMessageBody) last().getBody()).getLength());
        // The bubble shows the voice label with its length in seconds.
        assertEquals("[语音] 3\"", ((TextView) row(1).findViewById(R.id.ease_bubble)).getText().toString());

        view.findViewById(R.id.ease_btn_more).performClick();
        ((ViewGroup) view.findViewById(R.id.ease_extend_menu)).getChildAt(1).performClick(); // 图片
        // Picking the picture item starts a gallery request with ACTION_GET_CONTENT, which the
        // test answers below.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 4 by 4 JPEG in the cache dir serves as the picked file; its bytes are later compared
        // with what the receiving member downloads.
        File picture = new File(activity.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Handing the result back to the activity makes the chat send the file as an image
        // message, whose row shows an ImageView bubble.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(3, messages().getCount());
        assertEquals(EMMessage.Type.IMAGE, last().getType());
        assertTrue(row(2).findViewById(R.id.ease_bubble) instanceof android.widget.ImageView);
        // Waiting for SUCCESS makes sure the upload finished before the other member fetches the
        // file.
        Wait.until(() -> last().status() == EMMessage.Status.SUCCESS);

        // the vice monitor (小刚) receives the picture, its file fetched
        EMClient.getInstance().chatManager().getConversation("g30001", EMConversation.EMConversationType.GroupChat).clearAllMessages();
        openChat("13800000003", "123456", "m30003");
        Wait.until(() -> messages().getCount() == 2);
        assertEquals(EMMessage.Direct.RECEIVE, last().direct());
        // getLocalUrl is where the IM client saved the downloaded image; equal bytes show the file
        // made the round trip unchanged.
        File received = new File(((EMImageMessageBody) last().getBody()).getLocalUrl());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(received.toPath()));
        assertEquals("小红", ((TextView) row(1).findViewById(R.id.ease_tv_userid)).getText().toString());
        assertTrue(row(1).findViewById(R.id.ease_bubble) instanceof android.widget.ImageView);
    }

    @Test
    public void aClassmatesRedPacketIsGrabbedAndItsDetailsOpen() {
        // The vice monitor is logged in only to send a red packet through ApiAll; openChat then
        // switches to the monitor.
        Login.as("13800000003", "123456");
        ClassMember.call(cb -> ApiAll.sendRedEnvelope(RuntimeEnvironment.getApplication(), 10, 2, "恭喜发财", cb));
        openChat();
        Wait.until(() -> messages().getCount() == 2);
        // A red packet arrives as a message whose int attribute type is 4; the notice that someone
        // took one carries type 3.
        assertEquals(4, last().getIntAttribute("type", 0));
        View red = row(1);
        assertEquals("小刚", ((TextView) red.findViewById(R.id.tv_userid)).getText().toString());
        assertEquals("恭喜发财", ((TextView) red.findViewById(R.id.contentTv)).getText().toString());

        // Tapping the bubble opens a dialog; getRedTv appears once the packet's state has loaded,
        // and tapping it grabs the packet.
        red.findViewById(R.id.ease_bubble).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.getRedTv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.getRedTv).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.getCointTv) != null);
        String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.getCointTv)).getText().toString();
        // The dialog shows the amount won followed by 学币. Stripping the suffix gives the coins,
        // which must be added to the monitor's starting 800: a dialog reading 5学币 means leftCoins
        // must be 805.
        int coins = Integer.parseInt(won.replace("学币", ""));
        assertEquals(800 + coins, Server.get("members/m10002/leftCoins").getAsInt());
        Wait.until(() -> messages().getCount() == 3); // the notice that the monitor took it
        assertEquals(3, last().getIntAttribute("type", 0));

        ShadowDialog.getLatestDialog().findViewById(R.id.toDetailsTv).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedWebActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(last().ext().get("name"), "小红");
        // The details screen gets the red envelope's key; with one envelope on the server, the
        // first key under class/redEnvelopes is that one.
        assertEquals(Server.get("class/redEnvelopes").getAsJsonObject().keySet().iterator().next(), details.getStringExtra("redEnvelopeKey"));
    }

    @Test
    public void theMemberListItsSortOrdersAndAClassmate() {
        openChat();
        // The TabLayout and the member RecyclerView sit in the tab fragment's own view, outside
        // the ChatFragment.
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) chat.getView().findViewById(R.id.tabview_class_chat);
        RecyclerView members = (RecyclerView) chat.getView().findViewById(R.id.rv_classmate);
        Wait.until(() -> members.getAdapter().getItemCount() == 2);
        // Tab 1's custom view shows the member count, and the app-wide classmemebercount must
        // agree with it.
        assertEquals("成员(2)", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_test)).getText().toString());
        assertEquals(2, MyApplication.classmemebercount);
        com.rennofen.android.adapter.ClassmateAdapter2 adapter = (com.rennofen.android.adapter.ClassmateAdapter2) members.getAdapter();
        assertEquals("m10002", adapter.getItem(0).memberKey);

        // The default order puts m10002 first; xbRb re-sorts so that m30003 leads, and bfRb puts
        // m10002 back on top.
        chat.getView().findViewById(R.id.xbRb).performClick(); // 学霸经验
        assertEquals("m30003", adapter.getItem(0).memberKey);
        chat.getView().findViewById(R.id.bfRb).performClick(); // 贡献班费
        assertEquals("m10002", adapter.getItem(0).memberKey);

        // The holder is created and bound by hand because the RecyclerView is not laid out here.
        // Under the bfRb order, position 1 is m30003, whose click opens ClassmateManagerActivity
        // with that ClassmateBean.
        RecyclerView.ViewHolder row = adapter.createViewHolder(members, 0);
        adapter.bindViewHolder((com.rennofen.android.adapter.rvbase.BaseViewHolder) row, 1);
        row.itemView.performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassmateManagerActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("m30003", ((ClassmateBean) manage.getSerializableExtra("bean")).memberKey);
    }

    @Test
    public void aRedPacketNeedsTwoMembers() {
        // The vice monitor's entry is kept as JSON text and removed, leaving one member; it is put
        // back later to test the refresh.
        String vice = Server.get("class/classes/k30001/members/m30003").toString();
        Server.delete("class/classes/k30001/members/m30003");
        openChat();
        RecyclerView members = (RecyclerView) chat.getView().findViewById(R.id.rv_classmate);
        Wait.until(() -> members.getAdapter().getItemCount() == 1);
        View view = chatView();
        view.findViewById(R.id.ease_btn_more).performClick();
        ((ViewGroup) view.findViewById(R.id.ease_extend_menu)).getChildAt(0).performClick(); // 红包
        // With one member, the red-packet item only shows a toast and starts nothing.
        assertEquals("班级至少2名成员才能发红包哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the tab's and the member page's first lists are both in: one still on its way would undo the refresh
        Wait.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "okhttplib".equals(t.getName())));
        Server.put("class/classes/k30001/members/m30003", vice);
        // A FinishEntity named VerifyListFragment makes the chat tab reload its member list;
        // onPostEvent is called directly here.
        chat.onPostEvent(new com.rennofen.android.entity.FinishEntity("VerifyListFragment"));
        Wait.until(() -> members.getAdapter().getItemCount() == 2);
        ((ViewGroup) view.findViewById(R.id.ease_extend_menu)).getChildAt(0).performClick();
        // With two members the same item now starts ClassSendRedActivity.
        assertEquals(ClassSendRedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
