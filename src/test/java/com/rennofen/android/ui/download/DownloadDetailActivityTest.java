/*
 * Drives DownloadDetailActivity against a device and network prepared by Downloads, with courses
 * c1001, c1002 and c9001 bought by member 13800000001. Each test opens the activity through open,
 * either with the intent Downloads.pay returns or with a plain courseKey intent, and then watches
 * three records together: each video's status in DownloadBean, its file under the video cache, and
 * its entry under videoDownloads on Server. waitComplete holds a test until given videos are
 * finished and reported, so no reply arrives after the asserts. tearDown closes every download
 * before destroying the activity.
 */
package com.rennofen.android.ui.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rennofen.android.R;
import com.rennofen.android.constants.Configs;
import com.rennofen.android.entity.DownloadBean;
import com.rennofen.android.entity.download.ParagraphBean;
import com.rennofen.android.testutil.Downloads;
import com.rennofen.android.testutil.Login;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Tap;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.ui.VideoViewActivity2;
import com.rennofen.android.utils.MyCourseCacheManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A downloaded course's videos (DownloadDetailActivity with its adapters): downloading them one
 * after the other into masked files, pausing and starting, deleting, refunding, playing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDetailActivityTest {
    /**
     * Kept so tearDown and the lost-video test can run the activity's lifecycle to its end.
     */
    private ActivityController<DownloadDetailActivity> controller;
    private DownloadDetailActivity detail;

    @Before
    public void setUp() {
        Server.reset();
        Downloads.device();
        Server.put("pay/purchases/m10001", "[\"c1001\", \"c1002\", \"c9001\"]");
        Login.as("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Downloads are closed first and given time to settle, so none is still running when the
        // activity is destroyed.
        MyCourseCacheManager.getInstance().closeAll();
        Wait.settle(300);
        // The null check guards a test that never opened the activity.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DownloadDetailActivity.class, intent).setup();
        detail = controller.get();
    }

    private static File file(String courseKey, String sectionVideoKey) {
        // Each video is stored as <cache dir>/<courseKey>/<sectionVideoKey>.mp4, e.g.
        // c1002/sv10111.mp4.
        return new File(MyCourseCacheManager.getVideoCacheDir() + "/" + courseKey + "/" + sectionVideoKey + ".mp4");
    }

    private static int status(String sectionVideoKey) {
        // Fails with a NullPointerException for a deleted record, so deletion tests check the
        // record itself for null instead.
        return DownloadBean.getSingleston().queryParagraphBySectionVideoKey(sectionVideoKey).downloadStatus;
    }

    private List<View> rows(int id) {
        return Downloads.find(detail.findViewById(R.id.expand_list), id);
    }

    /** Until the videos are complete and the server has been told (so no answer is left to come). */
    private void waitComplete(String... sectionVideoKeys) {
        Wait.until(() -> {
            for (String key : sectionVideoKeys) {
                ParagraphBean video = DownloadBean.getSingleston().queryParagraphBySectionVideoKey(key);
                // Status 2 alone is not enough: the server report comes later, and stopping at 2
                // could leave that reply pending.
                if (video.downloadStatus != 2 || !video.hasNotifyServerComplete) return false;
            }
            return true;
        });
    }

    @Test
    public void theChosenVideosDownloadMaskedOneAfterTheOther() throws Exception {
        open(Downloads.pay("c1002"));
        // Opening after payment starts the first chosen video (status 1) and sets the next to 4
        // until it gets its turn.
        assertEquals(1, status("sv10111"));
        assertEquals(4, status("sv10112"));
        waitComplete("sv10111", "sv10112");
        for (String key : new String[] {"sv10111", "sv10112"}) {
            // Downloads.served gives the bytes the server sent, compared against the stored file.
            byte[] plain = Downloads.served(key), masked = Files.readAllBytes(file("c1002", key).toPath());
            assertEquals(plain.length, masked.length);
            // Each stored byte is the served byte XORed with Configs.mMaskChar, at the same
            // position and length; unmasking is the same XOR again.
            for (int i = 0; i < plain.length; i++) assertEquals((byte) (plain[i] ^ Configs.mMaskChar), masked[i]);
            assertEquals(2, Server.get("videoDownloads/" + Downloads.PHONE + "/" + key + "/status").getAsInt());
        }
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification per completed video, two in all.
        assertEquals(2, shadowOf(notifications).size());
        // the next waiting video is in the second chapter, which starts once the user opens it
        assertEquals(1, status("sv10121"));
        assertFalse(file("c1002", "sv10121").exists());
    }

    @Test
    public void aOneChapterCourseDownloadsThroughTheSectionList() {
        open(Downloads.pay("c1001"));
        // A course with a single chapter is shown through ChargeDownDetailAdapter.
        assertTrue(((ExpandableListView) detail.findViewById(R.id.expand_list)).getExpandableListAdapter() instanceof com.rennofen.android.adapter.ChargeDownDetailAdapter);
        waitComplete("sv10011", "sv10012");
        assertEquals("1分=60秒下载完成！", ShadowToast.getTextOfLatestToast());
        // The second video's stored file is 40,000 bytes long.
        assertTrue(file("c1001", "sv10012").length() == 40_000);
        assertEquals(2, Server.get("videoDownloads/" + Downloads.PHONE + "/sv10011/status").getAsInt());
    }

    @Test
    public void pauseAllAndStartAll() {
        Downloads.pay("c1002");
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class).putExtra("courseKey", "c1002"));
        // A plain courseKey intent starts nothing: the first video stays at 0 until "download all"
        // is tapped.
        assertEquals(0, status("sv10111"));
        Tap.on(detail.findViewById(R.id.tv_all_download));
        assertEquals(1, status("sv10111"));
        // The second chapter's first video waits at 4 while the first chapter downloads.
        assertEquals(4, status("sv10121"));
        waitComplete("sv10111", "sv10112");
        Tap.on(detail.findViewById(R.id.tv_all_pause));
        // Pausing all turns the waiting 4 into 3, while a finished 2 is left as it is.
        assertEquals(3, status("sv10121"));
        assertEquals(2, status("sv10111"));
    }

    @Test
    public void onMobileDataTheWifiOnlySettingAsksFirst() {
        Downloads.pay("c1002");
        Downloads.network(Downloads.MOBILE_4G);
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class).putExtra("courseKey", "c1002"));
        // Tapping the second video row on 4G asks first, and nothing starts until the user
        // confirms.
        Tap.on(rows(R.id.ll_thrid).get(1));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("当前网络为4G是否继续观看/下载视频？", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(0, status("sv10112"));
        Tap.on(dialog.findViewById(R.id.tv_confirm));
        waitComplete("sv10112");
        // Only the confirmed video runs; the first video is left at 3.
        assertEquals(3, status("sv10111"));
    }

    @Test
    public void editDeletesTheChosenVideosFileRowAndRecord() {
        // a course whose second chapter has more sections than the course has chapters
        com.google.gson.JsonObject course = Server.get("courses/1").getAsJsonObject();
        course.addProperty("courseKey", "c9001");
        com.google.gson.JsonArray chapters = new com.google.gson.JsonArray();
        for (int c = 0; c < 2; c++) {
            com.google.gson.JsonObject chapter = new com.google.gson.JsonObject();
            chapter.addProperty("chapterName", "第" + (c + 1) + "单元");
            com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
            for (int n = 0; n < (c == 0 ? 1 : 3); n++) {
                com.google.gson.JsonObject section = Server.get("courses/1/chapters/0/sections/0").getAsJsonObject();
                // Keys follow chapter and section index, so c=1, n=2 gives s912, sv912 and v912.
                section.addProperty("sectionKey", "s9" + c + n);
                com.google.gson.JsonObject video = section.getAsJsonArray("videos").get(0).getAsJsonObject();
                video.addProperty("sectionVideoKey", "sv9" + c + n);
                video.addProperty("videoKey", "v9" + c + n);
                // Drops the section's second video, so the cloned section keeps only its first.
                section.getAsJsonArray("videos").remove(1);
                sections.add(section);
            }
            chapter.add("sections", sections);
            chapters.add(chapter);
        }
        course.add("chapters", chapters);
        // Writing at index equal to the list size appends c9001 as a new course.
        Server.put("courses/" + Server.get("courses").getAsJsonArray().size(), course.toString());
        open(Downloads.pay("c9001"));
        // Only sv900, the first chapter's video, is waited for; pausing then stops the rest.
        waitComplete("sv900");
        Tap.on(detail.findViewById(R.id.tv_all_pause));
        TextView edit = (TextView) Downloads.find(detail.findViewById(R.id.titleView), R.id.title_view_right1).get(0);
        assertEquals("编辑", edit.getText().toString());
        Tap.on(edit);
        ExpandableListView list = detail.findViewById(R.id.expand_list);
        // Edit mode opens every chapter so all rows can be chosen.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        Tap.on(rows(R.id.ll_thrid).get(0));
        // The tapped row's selection mark is at index 1 of the iv_select views, not index 0.
        assertTrue(rows(R.id.iv_select).get(1).isSelected());
        // a video of the second chapter chosen alone, then unchosen: its chapter stays unchosen
        Tap.on(rows(R.id.ll_thrid).get(1));
        assertTrue(rows(R.id.iv_select).get(3).isSelected());
        assertFalse(rows(R.id.iv_select_first).get(1).isSelected());
        Tap.on(rows(R.id.ll_thrid).get(1));
        assertFalse(rows(R.id.iv_select).get(3).isSelected());
        // In edit mode the "download all" control deletes the chosen video.
        Tap.on(detail.findViewById(R.id.tv_all_download));
        Wait.until(() -> DownloadBean.getSingleston().queryParagraphBySectionVideoKey("sv900") == null);
        assertFalse(file("c9001", "sv900").exists());
        assertNull(Server.get("videoDownloads/" + Downloads.PHONE + "/sv900"));
        // Three entries remain, one per section of the second chapter.
        assertEquals(3, Server.get("videoDownloads/" + Downloads.PHONE).getAsJsonObject().size());
        // The first chapter held only sv900, so its group disappears with it.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aFailedDownloadIsRefunded() {
        Intent intent = Downloads.pay("c1002");
        // the course is no longer the member's: its free trial video downloads, the next one fails
        Server.put("pay/purchases/m10001", "[]");
        open(intent);
        Wait.until(() -> "请先报名课程".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper a second so the failed row can show its refund control.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Wait.until(() -> rows(R.id.tv_refund).get(1).getVisibility() == View.VISIBLE);
        View refund = rows(R.id.tv_refund).get(1);
        Tap.on(refund);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("下载失败，确定要退费吗？", ((TextView) dialog.findViewById(R.id.tv_notice)).getText().toString());
        Tap.on(dialog.findViewById(R.id.tv_confirm));
        Wait.until(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        // The refund brings the balance to 116.
        assertEquals(116, Server.get("members/m10001/leftCoins").getAsInt());
        // A refunded video loses its server entry and its local record.
        assertNull(Server.get("videoDownloads/" + Downloads.PHONE + "/sv10112"));
        assertNull(DownloadBean.getSingleston().queryParagraphBySectionVideoKey("sv10112"));
        // Two videos of c1002 remain recorded after the refund.
        assertEquals(2, DownloadBean.getSingleston().queryDownloadNumByCourseKey("c1002"));
    }

    @Test
    public void aDownloadedVideoPlaysUnmaskedAndTheCopyGoesOnStop() throws Exception {
        open(Downloads.pay("c1002"));
        waitComplete("sv10111", "sv10112");
        Tap.on(rows(R.id.ll_thrid).get(0));
        Intent play = shadowOf(detail).getNextStartedActivity();
        // The player is handed the masked file's path; it does not play the file in place.
        assertEquals(file("c1002", "sv10111").getPath(), play.getStringExtra("videoPath"));
        ActivityController<VideoViewActivity2> player = Robolectric.buildActivity(VideoViewActivity2.class, play).setup();
        // the copy is decrypted off the UI thread, then played
        Wait.until(() -> ((com.dl7.player.media.IjkPlayerView) player.get().findViewById(R.id.mVideoPlayer)).isPlaying());
        File copy = new File(android.os.Environment.getExternalStorageDirectory(), "xuezhong/cache_video/play_path.mp4");
        // The unmasked copy matches the served bytes exactly.
        assertArrayEquals(Downloads.served("sv10111"), Files.readAllBytes(copy.toPath()));
        player.pause().stop();
        // Stopping the player deletes the unmasked copy, so only the masked file stays on disk.
        assertFalse(copy.exists());
        player.destroy();
    }

    @Test
    public void aVideoLostSinceItsDownloadCanBeDeleted() {
        open(Downloads.pay("c1002"));
        waitComplete("sv10111", "sv10112");
        // The first activity is ended before its file is deleted, so the reopened screen is the
        // one that finds the file missing.
        controller.pause().stop().destroy();
        assertTrue(file("c1002", "sv10111").delete());
        open(new Intent(RuntimeEnvironment.getApplication(), DownloadDetailActivity.class).putExtra("courseKey", "c1002"));
        Tap.on(rows(R.id.ll_thrid).get(0));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("视频丢失，确定重新下载吗？", ((TextView) dialog.findViewById(R.id.titleTv)).getText().toString());
        // In the lost-video dialog, the tv_cancle button deletes the video rather than downloading
        // it again.
        Tap.on(dialog.findViewById(R.id.tv_cancle));
        Wait.until(() -> DownloadBean.getSingleston().queryParagraphBySectionVideoKey("sv10111") == null);
        assertNull(Server.get("videoDownloads/" + Downloads.PHONE + "/sv10111"));
        assertEquals(1, rows(R.id.ll_thrid).size());
        // No player is started for the lost video.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
