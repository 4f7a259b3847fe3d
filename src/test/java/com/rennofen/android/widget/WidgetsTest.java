/*
 * Tests the shared dialogs and the cached web view against a bare Activity. Each test builds a
 * widget, shows it, drives it through Tap or direct clicks, and checks visibility, toasts, started
 * intents or what its listeners received. The listeners write to lists, so the order of the
 * callbacks can be asserted as one string.
 */
package com.rennofen.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.testutil.Tap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The common dialogs the screens build on, the two dialogs of the study and download screens, and the cached web view. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A bare Activity serves only as the context and host for the dialogs; none of the app's
     * screens are involved.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void commonDialogsCallTheirListenersAndClose() {
        List<String> heard = new ArrayList<>();

        CommonDialog common = new CommonDialog(activity);
        common.show();
        // The notice text is set after show(), and the test checks it in the dialog's tv_notice
        // view.
        common.setNoticeText("确定退出班级？");
        assertEquals("确定退出班级？", ((TextView) common.findViewById(R.id.tv_notice)).getText().toString());
        Tap.on(common.findViewById(R.id.tv_cancle));
        assertFalse(common.isShowing());

        BaseAlertDialog alert = new BaseAlertDialog.Builder(activity).setTitle("提示").setMsg("余额不足")
                .setRight("去充值", (dialog, view) -> heard.add("right")).build();
        alert.show();
        assertEquals(View.GONE, alert.findViewById(R.id.tv_cancle).getVisibility());
        Tap.on(alert.findViewById(R.id.tv_confirm));
        assertEquals("[right]", heard.toString());
        assertFalse(alert.isShowing());

        BaseEtDialog card = new BaseEtDialog.Builder(activity).setCommitTv("兑换", heard::add).build();
        card.show();
        Tap.on(card.findViewById(R.id.commitTv));
        // An empty card number gives a toast and keeps the dialog open. The padded " 8800123 "
        // reaches the listener trimmed to 8800123.
        assertEquals("请输入学币卡号码。", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isShowing());
        ((EditText) card.findViewById(R.id.mCardEt)).setText(" 8800123 ");
        Tap.on(card.findViewById(R.id.commitTv));
        assertEquals("[right, 8800123]", heard.toString());
    }

    @Test
    public void gradeAndSubjectFilterCommitsTheChoiceAndResetCommitsNothingChosen() {
        List<String> commits = new ArrayList<>();
        SelectGradeCourseDialog dialog = new SelectGradeCourseDialog(activity);
        dialog.setClassDialogClickListener(new SelectGradeCourseDialog.ClassDialogClickListener() {
            @Override
            public void commit(int course, int gradeName) {
                commits.add(course + "/" + gradeName);
            }

            @Override
            public void commit() {
                commits.add("none");
            }
        });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        Tap.on(dialog.findViewById(R.id.bt_commit_course));
        // Commit with neither grade nor subject chosen gives a toast and calls no listener.
        assertEquals("请选择年级或学科", ShadowToast.getTextOfLatestToast());

        RecyclerView grades = dialog.findViewById(R.id.rv_class);
        // Laying the grade list out at 900 px wide creates its item views, so the holder at
        // position 9 can be found and clicked.
        grades.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grades.layout(0, 0, 900, grades.getMeasuredHeight());
        assertEquals("高一", ((TextView) grades.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_class)).getText().toString());
        grades.findViewHolderForAdapterPosition(9).itemView.performClick();
        Tap.on(dialog.findViewById(R.id.bt_english));
        Tap.on(dialog.findViewById(R.id.bt_commit_course));
        Tap.on(dialog.findViewById(R.id.bt_resetting));
        // Position 9 reaches the listener as grade 10, one more than the index, and English
        // reaches it as course 3. Reset calls the two-argument commit with 0/0, so "none" never
        // appears.
        assertEquals("[3/10, 0/0]", commits.toString());
    }

    @Test
    public void sevenDayRewardHidesWhatWasNotEarned() {
        SevenDayRewardDialog dialog = new SevenDayRewardDialog(activity);
        dialog.show();
        // A 0 first value hides the seven-day coin line, while 20 fills the last coin line and 5
        // and 3 fill the experience line.
        dialog.initData(0, 20, 5, 3);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_xuebi_seven).getVisibility());
        assertEquals("20学币", ((TextView) dialog.findViewById(R.id.tv_xuebi_last)).getText().toString());
        assertEquals("经验值： 5+3", ((TextView) dialog.findViewById(R.id.tv_exp)).getText().toString());
        // Tapping the v_place view dismisses the dialog.
        Tap.on(dialog.findViewById(R.id.v_place));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cachedWebViewSendsPhoneLinksToTheDialerAndKeepsOtherLinks() {
        CacheWebView view = new CacheWebView(activity);
        android.webkit.WebView web = (android.webkit.WebView) view.getView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        // A tel: link is handled by starting an ACTION_VIEW intent from the activity, and the
        // method returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // Any other link also returns true, but it is loaded in the same web view instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.mathtutor.example/help.html"));
        assertEquals("https://www.mathtutor.example/help.html", shadowOf(web).getLastLoadedUrl());
    }
}
