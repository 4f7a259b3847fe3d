/*
 * Exercises LivingActivity, the live class screen, against the server: tests change the store or
 * fire control actions such as live/begin, live/paper, live/mute and live/end, then wait for the
 * screen to react and check views and stored values. enter() opens the room the way the app does
 * and returns only once the room is joined and its parameters have loaded. A LiveClient joins the
 * same room as a second member, to send chat and read what the room sends out. The network type is
 * set before each test, and the room reads it to decide whether to warn before playing.
 */
package com.rennofen.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.protobuf.Empty;
import com.lsk.rennofen.domain.MessageDefine.SXJChatNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJMessageType;
import com.rennofen.android.R;
import com.rennofen.android.entity.TodaLiveEntity;
import com.rennofen.android.extended.ExpressionView;
import com.rennofen.android.protocol.data.LivingUser;
import com.rennofen.android.testutil.LiveClient;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.selectcourse.CourseDetailActivity;
import com.rennofen.android.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The live class: entering and watching, chat, flowers, a quiz, awards, red packets, the rating at the end. */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {
    /**
     * Control body for actions that only need to know which room, here section s20001.
     */
    private static final String ROOM = "{\"sectionKey\":\"s20001\"}";
    private LivingActivity a;

    @Rule
    public final Screen screen = new Screen(0);

    @Before
    public void setUp() {
        // Wi-Fi by default, so no mobile-data warning shows in any test except the one that calls
        // network again with TYPE_MOBILE.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Makes type the active, connected network; the Wi-Fi slot is always filled, reading CONNECTED
     * only when type is Wi-Fi, so with TYPE_MOBILE Wi-Fi reads disconnected while mobile is
     * active.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Today's live s20001 opened the app's way (Utils.toLiving); waits until the room is joined. */
    private LivingActivity enter() {
        // toLiving starts the activity on the application; Robolectric only records that intent,
        // which is then opened through the Screen rule, so the room gets exactly the extras the
        // app would give it.
        Application app = RuntimeEnvironment.getApplication();
        TodaLiveEntity live = new TodaLiveEntity();
        live.sectionKey = "s20001";
        live.courseName = "三年级数学直播课";
        Utils.toLiving(app, live);
        Intent intent = shadowOf(app).getNextStartedActivity();
        a = screen.open(LivingActivity.class, intent);
        // The chat label starting with "聊天(" shows the member count has come in, and a non-null
        // livingRoomEntity shows the room parameters arrived; tests send control actions only
        // after both.
        Wait.until(() -> a.mBtnChatPanel.getText().toString().startsWith("聊天(") && roomParams() != null);
        return a;
    }

    /** LivingActivity.livingRoomEntity: getLivingRoomParams has answered. */
    private Object roomParams() {
        try {
            // The field is private, so it is read by reflection; if the field is renamed, this
            // throws AssertionError.
            java.lang.reflect.Field field = LivingActivity.class.getDeclaredField("livingRoomEntity");
            field.setAccessible(true);
            return field.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the activity's delayed steps (200-500 ms) run while waiting. */
    private static void waitIdling(java.util.function.BooleanSupplier condition) {
        Wait.until(() -> {
            // Wait.until only runs what is already due; moving the looper clock on 100 ms each
            // round lets delayed posts come due while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private LivingUser.ChatItem lastLine() {
        // The newest line in the chat adapter, whether typed, received or added by the room
        // itself.
        return (LivingUser.ChatItem) a.mChatAdapter.getItem(a.mChatAdapter.getCount() - 1);
    }

    private String rowText(int position, int id) {
        // A fresh row view is bound from the adapter, so this works even before the list has laid
        // out that row.
        return ((TextView) a.mChatAdapter.getView(position, null, a.mLstChat).findViewById(id)).getText().toString();
    }

    private void say(String text) {
        // No wait here: each caller waits on the toast, the chat or the store it expects.
        a.mEdChatContant.setText(text);
        a.mBtnSendChat.performClick();
    }

    private int stored(String path) {
        // Throws NullPointerException if the path is absent, since Server.get gives null on 404.
        return Server.get(path).getAsInt();
    }

    @Test
    public void todaysListLetsInWhereTheLiveIsFreeOrTheMemberMayEnter() {
        // The first two lives get a window from 00:00 to 23:59, so whatever the time of the run
        // both are under way and show the enter button.
        for (int i = 0; i < 2; i++) {
            Server.put("todayLives/" + i + "/beginTime", "\"00:00\"");
            Server.put("todayLives/" + i + "/endTime", "\"23:59\"");
        }
        Login.as("13800000001", "123456");
        LivingListActivity list = Robolectric.buildActivity(LivingListActivity.class).setup().get();
        // Row 1 having a view holder means both rows are bound; idling moves the clock on for any
        // delayed list steps.
        waitIdling(() -> list.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        TextView free = list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liveTv);
        TextView paid = list.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.liveTv);
        assertEquals("进入直播间", paid.getText().toString());

        // The paid row checks with the server behind a dialog; once it closes, a member who has
        // not bought the course is sent to the course detail instead.
        paid.performClick();
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // not bought: the course instead
        assertEquals(CourseDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        free.performClick();
        // peek leaves the intent in place, so the next line can take it with
        // getNextStartedActivity.
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent room = shadowOf(list).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("s20001", ((TodaLiveEntity) room.getSerializableExtra("todayLive")).sectionKey);
    }

    @Test
    public void aMemberEntersWatchesTheClassAndSeesWhoIsIn() throws Exception {
        Login.as("13800000001", "123456");
        // Beginning the live before entering lets the room find the class under way and play the
        // stream.
        Server.control("live/begin", ROOM);
        enter();
        Wait.until(() -> a.mVideoView.getVisibility() == View.VISIBLE);
        assertEquals("rtmp://video.streaming.example:1935/live/s20001", a.sLivingUrl);
        assertEquals(View.GONE, a.mLogoIv.getVisibility());
        // Only this member is in the room, so the count reads 1 until the classmate joins.
        assertEquals("聊天(1)", a.mBtnChatPanel.getText().toString());
        // Closing the client at the end of the block takes the classmate out of the room, so later
        // checks see one member.
        try (LiveClient classmate = LiveClient.join("13800000002", "abc123", "s20001")) {
            Wait.until(() -> a.mBtnChatPanel.getText().toString().equals("聊天(2)"));
        }
        // Refresh shows the logo again at once, then hides it when the video is back.
        a.mBtnRefresh.performClick();
        assertEquals(View.VISIBLE, a.mLogoIv.getVisibility());
        Wait.until(() -> a.mVideoView.getVisibility() == View.VISIBLE && a.mLogoIv.getVisibility() == View.GONE);
        // Tap idles after the click, so the listener is open again before the test ends.
        Tap.on(a.mBtnFullScreen);
        assertEquals("退出全屏", a.mLblFullScreen.getText().toString());
    }

    @Test
    public void onMobileDataTheRoomAsksBeforePlaying() {
        network(ConnectivityManager.TYPE_MOBILE);
        Login.as("13800000001", "123456");
        Server.control("live/begin", ROOM);
        enter();
        // The warning comes only after the room has loaded, so the test waits for it to show.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.msgTv)).getText().toString().contains("3G/4G"));
        // Cancelling leaves the room; the idle runs the posted work so isFinishing is true.
        warning.findViewById(R.id.tv_cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatGoesToTheClassmatesAndTheirsComesBack() throws Exception {
        Login.as("13800000001", "123456");
        enter();
        try (LiveClient classmate = LiveClient.join("13800000002", "abc123", "s20001")) {
            a.mBtnChat.performClick();
            // The expression pager needs this time before its first page exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ExpressionView page = (ExpressionView) a.mSelectExpression.getChildAt(0);
            // Picking the first expression writes its code into the input, and the typed text is
            // appended after it.
            page.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            a.mEdChatContant.append("大家好");
            a.mBtnSendChat.performClick();
            // mSendChatTime is set once the line has gone out, which also starts the gap between
            // two lines.
            Wait.until(() -> a.mSendChatTime > 0);
            // next blocks for the next message the classmate gets under 1160, the number the
            // classmate also sends chat with below.
            SXJChatNotice heard = SXJChatNotice.parseFrom(classmate.next(1160));
            assertEquals("*#emo_01#*大家好", heard.getMsg());
            assertEquals("小明", heard.getFromNickname());
            assertTrue(lastLine().isMe);

            classmate.send(1160, SXJChatNotice.newBuilder().setMsg("你好").setProductId("s20001")
                    .setMsgType(SXJMessageType.SXJ_MSG_TYPE_NORMAL).build());
            Wait.until(() -> "你好".equals(lastLine().content));
            int row = a.mChatAdapter.getCount() - 1;
            assertEquals("小红", rowText(row, R.id.lbl_chat_name));
            assertEquals("你好", rowText(row, R.id.lbl_chat_msg));
            // The stored message starts with the 10-character expression code "*#emo_01#*", so
            // substring(10) leaves only the typed text.
            assertEquals("大家好", Server.get("liveRooms/s20001/chat/0/msg").getAsString().substring(10));
        }
    }

    @Test
    public void aChatLineIsNotEmptyNorLongNorRudeNorTooSoon() {
        Login.as("13800000001", "123456");
        enter();
        // Empty input is refused on the spot with a toast.
        say("");
        assertEquals("发送内容不能为空哦~", ShadowToast.getTextOfLatestToast());
        // Thirty-one characters, one over the 30 allowed.
        say("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("最大字数不能超过30个字", ShadowToast.getTextOfLatestToast());
        say("你是笨蛋");
        // The wording check answers asynchronously, so the toast is waited for rather than read at
        // once.
        Wait.until(() -> "请修改您的用语，重新发送".equals(ShadowToast.getTextOfLatestToast()));
        say("第一句");
        Wait.until(() -> a.mSendChatTime > 0);
        // Sent within 5 s of the first line: the room refuses it itself and adds a notice to the
        // chat, so the store holds just one line.
        say("第二句");
        assertEquals("连续两次发言间隔需要超过5s哦~", lastLine().content);
        Wait.until(() -> Server.get("liveRooms/s20001/chat/0") != null);
        assertEquals(1, Server.get("liveRooms/s20001/chat").getAsJsonArray().size());
    }

    @Test
    public void aMutedRoomTakesNoChat() throws Exception {
        Login.as("13800000001", "123456");
        enter();
        try (LiveClient classmate = LiveClient.join("13800000002", "abc123", "s20001")) {
            Server.control("live/mute", "{\"sectionKey\":\"s20001\",\"disable\":true}");
            // The mute reaches the room as a push; the input is swapped for the muted page and a
            // notice line.
            Wait.until(() -> a.mPageCantSpeak.getVisibility() == View.VISIBLE);
            assertEquals("全体禁言中", ((TextView) a.findViewById(R.id.tv_disable_speak)).getText().toString());
            assertEquals("暂时关闭文字讨论", lastLine().content);
            classmate.send(1160, SXJChatNotice.newBuilder().setMsg("还能说吗").setProductId("s20001").build());
            // the heartbeat's answer comes once the server has handled the line before it
            classmate.send(10, Empty.getDefaultInstance());
            // Waiting for the heartbeat's answer means the muted line has been handled before
            // unmuting, so it cannot slip in after the room is open again.
            classmate.next(11);

            Server.control("live/mute", "{\"sectionKey\":\"s20001\",\"disable\":false}");
            Wait.until(() -> a.mPageChatInput.getVisibility() == View.VISIBLE);
            classmate.send(1160, SXJChatNotice.newBuilder().setMsg("现在可以了").setProductId("s20001").build());
            Wait.until(() -> "现在可以了".equals(lastLine().content));
            // The line sent while muted must never have reached the chat.
            for (int i = 0; i < a.mChatAdapter.getCount(); i++) {
                assertFalse("还能说吗".equals(((LivingUser.ChatItem) a.mChatAdapter.getItem(i)).content));
            }
        }
    }

    @Test
    public void flowersAreGivenCountedAndBought() {
        Login.as("13800000001", "123456");
        enter();
        a.mBtnFlower.performClick();
        // The member starts with 5 free flowers.
        assertEquals("5", a.mLblFlowerCount.getText().toString());
        Tap.on(a.mBtnSendFlower5);
        Wait.until(() -> "0".equals(a.mLblFlowerCount.getText().toString()));
        Wait.until(() -> "我的名次  1".equals(a.mLblFlowerRank.getText().toString()));
        assertEquals("5朵", a.mLblFlowerInfo.getText().toString());
        assertTrue(lastLine().isFlower);
        // The flower line ends in a tab.
        assertEquals("送了老师5朵鲜花！\t", rowText(a.mChatAdapter.getCount() - 1, R.id.lbl_chat_msg));
        assertEquals(5, stored("liveRooms/s20001/students/m10001/flowers"));
        assertEquals(0, stored("members/m10001/leftFlowers"));
        View rank = a.mFlowerAdapter.getView(0, null, a.mLstFlowerRank);
        assertEquals("小明", ((TextView) rank.findViewById(R.id.lbl_nickname)).getText().toString());
        assertEquals("5朵", ((TextView) rank.findViewById(R.id.lbl_rank_msg)).getText().toString());

        // Each flower costs 10 coins: 13 would cost 130, more than the 120 the member holds, so it
        // is refused; 3 cost 30, leaving 90 coins.
        Wait.until(() -> a.tv_coinsOfFlower.getText().toString().equals("10个学币"));
        a.mBtnFlower.performClick();
        Tap.on(a.mBtnGotoBuyFlower);
        a.mEdBuyFlowerCount.setText("13");
        Tap.on(a.mBtnBuyFlower);
        assertEquals("兑换失败！您的学币不足！", a.mLblBuyResult.getText().toString());
        a.mBtnFlower.performClick();
        Tap.on(a.mBtnGotoBuyFlower);
        a.mEdBuyFlowerCount.setText("3");
        Tap.on(a.mBtnBuyFlower);
        Wait.until(() -> a.mLblBuyResult.getText().toString().equals("恭喜您！礼物兑换成功！"));
        assertEquals("90", a.mLblFreeFlowerCount.getText().toString());
        assertEquals(90, stored("members/m10001/leftCoins"));
        // Free flowers were 0 after sending all five, so buying 3 gives 3.
        assertEquals(3, stored("members/m10001/leftFlowers"));
    }

    @Test
    public void aQuizIsAnsweredAndScored() {
        Login.as("13800000001", "123456");
        Server.control("live/begin", ROOM);
        enter();
        // The web view loads the question page named by paperId.
        Server.control("live/paper", "{\"sectionKey\":\"s20001\",\"paperId\":\"p1\"}");
        Wait.until(() -> a.mPageExercises.getVisibility() == View.VISIBLE);
        assertEquals("https://www.mathtutor.example/live_question/client/p1.html", a.mWebView.getUrl());
        Tap.on(a.mBtnSelectAnswer[0]);
        Wait.until(() -> a.mPageWaitForResultCard.getVisibility() == View.VISIBLE);
        // As the only member who answered, the first choice holds 100% of answers.
        assertEquals("100%", a.mLblWaitAnswerPrecent[0].getText().toString());

        // Publishing the answer turns the wait card into the result card for a correct answer.
        Server.control("live/answer", ROOM);
        Wait.until(() -> a.mPageResultCard.getVisibility() == View.VISIBLE);
        assertEquals("非常棒！回答正确！", a.mLblExercisesResultInfo.getText().toString());
        assertEquals("5", a.mLblExercisesRecvXuebi.getText().toString());
        assertEquals("10+0[V0加赠]", a.mLblExercisesRecvExp.getText().toString());
        Wait.until(() -> a.mLblXuebaRank.getText().toString().equals("我的名次  1"));
        // 120 coins plus the 5 won gives 125.
        assertEquals(125, stored("members/m10001/leftCoins"));
        assertEquals(40, stored("members/m10001/experienceCount"));
    }

    @Test
    public void aPaperGivenWhileAwayIsAnsweredOnReturnAfterAnEarlierPapersTimeRanOut() {
        Login.as("13800000001", "123456");
        Server.control("live/begin", ROOM);
        Application app = RuntimeEnvironment.getApplication();
        TodaLiveEntity live = new TodaLiveEntity();
        live.sectionKey = "s20001";
        live.courseName = "三年级数学直播课";
        Utils.toLiving(app, live);
        // An ActivityController is used instead of the Screen rule so the test can pause, stop,
        // restart and resume the room itself.
        ActivityController<LivingActivity> room = Robolectric.buildActivity(LivingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        a = room.get();
        try {
            Wait.until(() -> a.mBtnChatPanel.getText().toString().startsWith("聊天(") && roomParams() != null);
            // Paper p1 gets a duration of 1, so its time runs out while the room sits on the wait
            // card.
            Server.control("live/paper", "{\"sectionKey\":\"s20001\",\"paperId\":\"p1\",\"duration\":1}");
            // Idling moves the clock on so the room's delayed steps reach the wait card.
            waitIdling(() -> a.mPageExercises.getVisibility() == View.VISIBLE
                    && a.mPageWaitForResultCard.getVisibility() == View.VISIBLE);
            // away from the app while the teacher hands out the next paper
            room.pause().stop();
            // The next paper is handed out while the room is stopped; on resume the room must load
            // p2.
            Server.control("live/paper", "{\"sectionKey\":\"s20001\",\"paperId\":\"p2\"}");
            room.restart().resume();
            Wait.until(() -> a.mWebView.getUrl() != null && a.mWebView.getUrl().endsWith("/p2.html"));
            // The second choice is stored as answer "B".
            Tap.on(a.mBtnSelectAnswer[1]);
            Wait.until(() -> Server.get("liveRooms/s20001/commits/m10001") != null);
            assertEquals("B", Server.get("liveRooms/s20001/commits/m10001/answer").getAsString());
        } finally {
            // The Screen rule does not own this activity, so it is destroyed here whether or not
            // the checks pass.
            room.pause().stop().destroy();
        }
    }

    @Test
    public void anAwardIsOfferedAndTaken() {
        Login.as("13800000001", "123456");
        enter();
        a.mBtnTask.performClick();
        // The time award stays disabled until its goal is reached.
        assertFalse(a.mBtnTimeTask.isEnabled());
        // A goal of 1 lets the time already spent in the room reach it.
        Server.put("live/awards/SXJ_STAYED_SECONDS_AWARD/goal", "1");
        Wait.until(() -> a.mBtnTimeTask.isEnabled());
        a.mBtnTimeTask.performClick();
        // The reward panel appears after a delayed step, so the clock is moved on while waiting.
        waitIdling(() -> a.findViewById(R.id.fl_taskreward).getVisibility() == View.VISIBLE);
        assertEquals("5", ((TextView) a.findViewById(R.id.tv_rewardcoins_task)).getText().toString());
        assertEquals("已领取", a.mBtnTimeTask.getText().toString());
        // 120 coins plus the 5-coin award gives 125.
        assertEquals(125, stored("members/m10001/leftCoins"));
    }

    @Test
    public void aRedPacketIsTaken() {
        Login.as("13800000001", "123456");
        enter();
        // 10 coins in 2 packets: this member takes one and gets 5, so 120 becomes 125.
        Server.control("live/redpacket", "{\"sectionKey\":\"s20001\",\"coins\":10,\"count\":2,\"seconds\":6}");
        Wait.until(() -> a.mPageOpenRedPacketCard.getVisibility() == View.VISIBLE);
        Tap.on(a.mBtnGetRedPacket);
        Wait.until(() -> a.mPageRedPacketSuccessCard.getVisibility() == View.VISIBLE);
        assertEquals("5", a.mLblGetRedPacketXuebiCount.getText().toString());
        assertEquals(125, stored("members/m10001/leftCoins"));
        // Taking a packet also posts a red-packet line in the chat.
        Wait.until(() -> lastLine().bIsRedPackage);
        int row = a.mChatAdapter.getCount() - 1;
        assertEquals("小明", rowText(row, R.id.lbl_red_package_name));
        assertEquals("5学币", rowText(row, R.id.lbl_red_package_count));
    }

    @Test
    public void atTheEndAMemberRatesTheClass() {
        Login.as("13800000001", "123456");
        enter();
        Server.control("live/end", ROOM);
        // Ending the live asks a signed-in member for a rating in a dialog.
        waitIdling(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog rating = ShadowDialog.getLatestDialog();
        ((EditText) rating.findViewById(R.id.ed_class_comment_contant)).setText("老师讲得很清楚");
        rating.findViewById(R.id.btn_comment_ok).performClick();
        // Submitting the rating finishes the room.
        waitIdling(() -> a.isFinishing());
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老师讲得很清楚", Server.get("liveComments/s20001/m10001/content").getAsString());
    }

    @Test
    public void aVisitorLeavesAtTheEndWithoutRating() {
        // No login, so the member is a visitor: the room still finishes at the end, no dialog has
        // the comment field, and the store holds no comments at all.
        enter();
        Server.control("live/end", ROOM);
        waitIdling(() -> a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.ed_class_comment_contant));
        assertNull(Server.get("liveComments"));
    }
}
