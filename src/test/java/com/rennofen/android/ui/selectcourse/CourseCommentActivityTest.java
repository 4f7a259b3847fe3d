/*
 * Opens the course comment screen for c1002 with the extras the course detail screen sends. Tests
 * post comments, send flowers and buy flowers by typing into fields and clicking, then check
 * toasts, the counts shown and the server's comment and member data. setUp records c1002 as bought
 * by m10001 and logs in. open() then waits for the price per flower and the flower count, which
 * the flower checks rely on. The server starts with one stored comment, so a count of 1 means
 * nothing was posted.
 */
package com.rennofen.android.ui.selectcourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Screen;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The comments of a course (c1002, which m10001 has bought here): posting, the checks, flowers and coins. */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentActivityTest {
    private CourseCommentActivity a;

    @Rule
    public final Screen screen = new Screen(0);

    @Before
    public void setUp() {
        Server.put("pay/purchases/m10001", "[\"c1002\"]");
        Login.as("13800000001", "123456");
    }

    /** Opened as course detail opens it: the first video's keys and the purchase check's answer. */
    private void open(boolean hasOrder) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCommentActivity.class)
                .putExtra("courseKey", "c1002").putExtra("sectionKey", "sv10111").putExtra("videoKey", "v10111")
                .putExtra("hasOrder", hasOrder);
        a = screen.open(CourseCommentActivity.class, intent);
        // 10 coins per flower and 5 flowers held are the starting values the flower and exchange
        // tests work from.
        Wait.until(() -> "10个学币".equals(text(R.id.tv_coins_per_flower)) && "5".equals(text(R.id.living_send_flower_flower_count)));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void post(String comment) {
        ((EditText) a.findViewById(R.id.ed_chat_contant)).setText(comment);
        a.findViewById(R.id.btn_send_chat).performClick();
    }

    private static int comments() {
        // Counts the comments stored for c1002 on the test server.
        return Server.get("courseComments/c1002").getAsJsonArray().size();
    }

    @Test
    public void postsAComment() {
        open(true);
        post("老师讲得真好");
        // A posted comment becomes the second stored entry, at index 1, and the input field is
        // cleared once it is sent.
        Wait.until(() -> comments() == 2);
        Wait.until(() -> text(R.id.ed_chat_contant).isEmpty());
        assertEquals("老师讲得真好", Server.get("courseComments/c1002/1/content").getAsString());
    }

    @Test
    public void emptyOrFilteredCommentsAreRefused() {
        open(true);
        // Blank text is refused at once; the toast for filtered wording arrives later, so it is
        // awaited.
        post("   ");
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        post("你是笨蛋");
        Wait.until(() -> "请修改您的用语，重新发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, comments());
    }

    @Test
    public void postingNeedsThePurchase() {
        open(false);
        post("老师讲得真好");
        // With hasOrder false, posting is refused at once and nothing is stored.
        assertEquals("请先报名课程", ShadowToast.getTextOfLatestToast());
        assertEquals(1, comments());
    }

    @Test
    public void sendsFlowersItHas() {
        open(true);
        a.findViewById(R.id.iv_flower).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.page_send_flower).getVisibility());
        // Option 4 asks for more flowers than the 5 held and is refused; option 2 spends 3,
        // leaving 2, and stores a comment with flowerNum 3.
        a.findViewById(R.id.ll_send_flower_4).performClick();
        assertEquals("可用鲜花不足，请兑换鲜花！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ll_send_flower_2).performClick();
        Wait.until(() -> Server.get("members/m10001/leftFlowers").getAsInt() == 2 && "2".equals(text(R.id.living_send_flower_flower_count)));
        assertEquals(3, Server.get("courseComments/c1002/1/flowerNum").getAsInt());
        assertEquals("*#emo_41#*", Server.get("courseComments/c1002/1/content").getAsString());
    }

    @Test
    public void exchangesCoinsForFlowersWithinTheBalance() {
        open(true);
        a.findViewById(R.id.iv_flower).performClick();
        a.findViewById(R.id.btn_goto_buy_flower).performClick();
        ((EditText) a.findViewById(R.id.ed_flower_buy_count)).setText("99999999999999999999");
        a.findViewById(R.id.btn_buy_flower).performClick();
        assertEquals("请输入正确的鲜花数", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_flower_buy_count)).setText("13");
        a.findViewById(R.id.btn_buy_flower).performClick();
        assertEquals("学币余额不足，请充值！", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.ed_flower_buy_count)).setText("2");
        a.findViewById(R.id.btn_buy_flower).performClick();
        Wait.until(() -> a.findViewById(R.id.page_buy_flower_result).getVisibility() == View.VISIBLE);
        assertEquals(100, Server.get("members/m10001/leftCoins").getAsInt());
        assertEquals(7, Server.get("members/m10001/leftFlowers").getAsInt());
        assertEquals("7", text(R.id.living_send_flower_flower_count));
    }

    @Test
    public void expressionPanelOpensInPlaceOfTheKeyboard() {
        open(true);
        View decor = a.getWindow().getDecorView();
        View shadow = a.findViewById(R.id.fl_shadow_comment);
        int w = decor.getWidth(), h = decor.getHeight();
        // the keyboard pans the screen up (adjustPan); the next layout pass would undo it here,
        // so only the tasks up to the keyboard's message run
        decor.layout(0, -300, w, h - 300);
        // Capped at 10 tasks so the loop ends even if the shadow view never shows.
        for (int i = 0; i < 10 && shadow.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, shadow.getVisibility());
        // the face icon asks for the expressions, and the keyboard goes down
        a.findViewById(R.id.img_face_logo).performClick();
        decor.layout(0, 0, w, h);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.page_expression_select).getVisibility());
    }
}
