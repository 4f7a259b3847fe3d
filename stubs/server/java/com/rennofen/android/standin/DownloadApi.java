package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Course downloads, from the course catalogue (courses) and what each device downloaded:
 * videoDownloads/&lt;phoneSn&gt;/&lt;sectionVideoKey&gt; = {courseKey, memberKey, status (0 paid, 1
 * begun, 2 complete), coins, canReturnFee}. Paying for downloads (videoDownload.coinsPerVideo a
 * video not yet on the device) gives the member downloadOrders/&lt;memberKey&gt;/&lt;courseKey&gt;
 * = {expiredTime}, videoDownload.orderDays from now; a course may be opened offline until then,
 * or until the membership ends if later. The videos themselves are served from /video/&lt;key&gt;.mp4:
 * videoSize bytes generated from the key.
 */
final class DownloadApi implements Api {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Override
    public void register(Router router) {
        router.on("/comosite-client/client-selectionCourse/authorization/getSelectionCourseDirectoryDetails", this::catalogue);
        router.on("/comosite-client/videoDownload/authorization/beginDownloadVideo", this::charge);
        router.on("/web-course/client-videoDownload/beginDownloadVideo", call -> setStatus(call, 1));
        router.on("/web-course/client-videoDownload/completeVideoDownload", call -> setStatus(call, 2));
        router.on("/comosite-client/videoDownload/authorization/DownloadVideoDeductCoins", this::refund);
        router.on("/web-course/client-videoDownload/deleteVideoDownloadList", this::delete);
        router.on("/web-course/client-videoDownload/getAllVideoDownloadDetails", this::courseList);
        router.on("/web-course/client-videoDownload/getVideoDownloadDetails", this::courseDetail);
        router.on("/web-course/client-videoDownload/authorization/showCourseDetails", this::showCourse);
        router.on("/comosite-client/videoDownload/authorization/synchronizeMemberDownloadCourseOrder", this::timeLimits);
        router.on("/video/*", this::videoFile);
    }

    /** FreeCourseEntity: the whole course, each video with its downloadStatus on this device. */
    private JsonElement catalogue(Call call) {
        JsonObject course = CourseApi.course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonObject entity = tree(call, course, false, "courseChapterList", "courseSectionVideoJsonArry");
        entity.addProperty("coinsCount", settings(call.store).get("coinsPerVideo").getAsInt());
        return Call.ok(entity);
    }

    /** PrepareDownloadPostEntity: charges the videos not yet on the device and records them. */
    private JsonElement charge(Call call) {
        JsonObject post = call.body.getAsJsonObject();
        String courseKey = post.get("courseKey").getAsString(), phoneSn = post.get("phoneSn").getAsString();
        if (CourseApi.course(call.store, courseKey) == null) return Call.error("课程不存在");
        JsonObject onDevice = call.store.object("videoDownloads/" + phoneSn);
        int price = settings(call.store).get("coinsPerVideo").getAsInt();
        JsonArray videos = new JsonArray();
        for (JsonElement section : post.getAsJsonArray("sectionList")) {
            for (JsonElement v : section.getAsJsonObject().getAsJsonArray("videoList")) {
                if (!onDevice.has(v.getAsJsonObject().get("sectionVideoKey").getAsString())) videos.add(v);
            }
        }
        int coins = price * videos.size();
        int left = call.member.get("leftCoins").getAsInt();
        if (coins > left) return Call.error("学币不足");
        call.member.addProperty("leftCoins", left - coins);
        for (JsonElement v : videos) {
            JsonObject record = new JsonObject();
            record.addProperty("courseKey", courseKey);
            record.addProperty("memberKey", call.memberKey);
            record.addProperty("status", 0);
            record.addProperty("coins", price);
            record.add("canReturnFee", v.getAsJsonObject().get("canReturnFee"));
            onDevice.add(v.getAsJsonObject().get("sectionVideoKey").getAsString(), record);
        }
        JsonObject order = call.store.object("downloadOrders/" + call.memberKey + "/" + courseKey);
        long until = System.currentTimeMillis() + settings(call.store).get("orderDays").getAsLong() * DAY;
        order.addProperty("expiredTime", Math.max(until, order.has("expiredTime") ? order.get("expiredTime").getAsLong() : 0));
        JsonObject result = new JsonObject();
        result.addProperty("coinsCount", coins);
        result.addProperty("leftCoins", left - coins);
        return Call.ok(result);
    }

    /** Begin (1) or complete (2) a video on the device; a completed video is no longer refunded. */
    private JsonElement setStatus(Call call, int status) {
        String key = call.param("sectionVideoKey");
        JsonObject course = courseOf(call.store, key);
        if (course == null) return Call.error("视频不存在");
        JsonObject record = call.store.object("videoDownloads/" + call.param("phoneSn") + "/" + key);
        if (!record.has("courseKey")) record.add("courseKey", course.get("courseKey"));
        record.addProperty("status", status);
        if (status == 2) record.addProperty("canReturnFee", false);
        return Call.ok(null);
    }

    /** Gives back the coins of a paid video that did not complete, and drops it from the device. */
    private JsonElement refund(Call call) {
        String path = "videoDownloads/" + call.param("phoneSn") + "/" + call.param("sectionVideoKey");
        JsonElement found = call.store.get(path);
        JsonObject record = found == null ? null : found.getAsJsonObject();
        if (record == null || !record.has("coins") || record.get("status").getAsInt() == 2
                || !record.get("canReturnFee").getAsBoolean()) {
            return Call.error("该视频不能退费");
        }
        JsonObject payer = call.store.object("members/" + record.get("memberKey").getAsString());
        payer.addProperty("leftCoins", payer.get("leftCoins").getAsInt() + record.get("coins").getAsInt());
        call.store.delete(path);
        return Call.ok(null);
    }

    /** DeleteVideoEntity: drops the videos from the device's downloads. */
    private JsonElement delete(Call call) {
        JsonObject post = call.body.getAsJsonObject();
        JsonObject onDevice = call.store.object("videoDownloads/" + post.get("phoneSn").getAsString());
        for (JsonElement e : post.getAsJsonArray("sectionVideoKeyList")) {
            onDevice.remove(e.getAsJsonObject().get("sectionVideoKey").getAsString());
        }
        return Call.done("删除成功");
    }

    /** CourseListNewEntity: the device's courses, each with only its downloaded videos. */
    private JsonElement courseList(Call call) {
        JsonArray courses = new JsonArray();
        int order = 0;
        for (JsonElement e : call.store.get("courses").getAsJsonArray()) {
            JsonObject course = e.getAsJsonObject();
            JsonObject bean = tree(call, course, true, "courseChapterJsonArray", "courseSectionVideoArray");
            int total = bean.get("totalNum").getAsInt(), complete = 0;
            if (total == 0) continue;
            for (Map.Entry<String, JsonElement> r : onDevice(call).entrySet()) {
                JsonObject record = r.getValue().getAsJsonObject();
                if (record.get("courseKey").equals(course.get("courseKey")) && record.get("status").getAsInt() == 2) complete++;
            }
            bean.addProperty("completeNum", complete);
            bean.addProperty("downloadPercent", complete * 100.0 / total);
            bean.addProperty("orderNum", ++order);
            courses.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("courseList", courses);
        return Call.ok(result);
    }

    /** CourseDownloadDetailEntity, not in an envelope: the course's videos on the device. */
    private JsonElement courseDetail(Call call) {
        JsonObject course = CourseApi.course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        return tree(call, course, true, "courseChapterList", "courseSectionVideoArray");
    }

    /** CourseDetailEntity with expiredTime (when the member's time to open it ends) and available (on offer: every catalogue course). */
    private JsonElement showCourse(Call call) {
        JsonObject course = CourseApi.course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonObject entity = CourseApi.entity(call, course);
        long until = openUntil(call, course.get("courseKey").getAsString());
        entity.addProperty("expiredTime", until);
        entity.addProperty("available", true);
        return Call.ok(entity);
    }

    /** CourseTimeLimit of each course on the device that the member paid downloads of. */
    private JsonElement timeLimits(Call call) {
        JsonArray limits = new JsonArray();
        for (JsonElement e : call.store.get("courses").getAsJsonArray()) {
            String courseKey = e.getAsJsonObject().get("courseKey").getAsString();
            boolean onDevice = false;
            for (Map.Entry<String, JsonElement> r : onDevice(call).entrySet()) {
                onDevice |= r.getValue().getAsJsonObject().get("courseKey").getAsString().equals(courseKey);
            }
            if (!onDevice || call.store.get("downloadOrders/" + call.memberKey + "/" + courseKey) == null) continue;
            JsonObject limit = new JsonObject();
            limit.addProperty("courseKey", courseKey);
            limit.addProperty("courseExpiredTime", String.valueOf(openUntil(call, courseKey)));
            limits.add(limit);
        }
        return Call.ok(limits);
    }

    /** /video/&lt;sectionVideoKey&gt;.mp4: videoSize bytes; "Range: bytes=n-" gets the rest from n. */
    private JsonElement videoFile(Call call) throws Exception {
        String key = call.path.replaceFirst("^/video/", "").replaceFirst("\\.mp4$", "");
        JsonObject course = courseOf(call.store, key);
        JsonObject video = course == null ? null : CourseApi.video(course, key);
        if (video == null) {
            call.send(404, Call.error("no such video"));
            return null;
        }
        byte[] bytes = filled("stand-in video " + key + "\n", video.get("videoSize").getAsInt());
        String range = call.header("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(bytes.length, Integer.parseInt(range.replaceAll("\\D", "")));
            call.send(206, "video/mp4", Arrays.copyOfRange(bytes, from, bytes.length));
        } else {
            call.send(200, "video/mp4", bytes);
        }
        return null;
    }

    /** The content of a served file (a video, the app package): size bytes of text, repeated. */
    static byte[] filled(String text, int size) {
        byte[] label = text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = label[i % label.length];
        return bytes;
    }

    /**
     * The course as the download entities nest it: chapters (key: courseKey-n) with their sections
     * and videos; onlyRecorded keeps the videos on the device and the sections and chapters that
     * hold one. Totals count the videos kept.
     */
    private static JsonObject tree(Call call, JsonObject course, boolean onlyRecorded, String chapterList, String videoList) {
        JsonObject entity = CourseApi.entity(call, course);
        String courseKey = course.get("courseKey").getAsString();
        JsonObject onDevice = onDevice(call);
        JsonArray chapters = new JsonArray();
        int sectionOrder = 0, totalNum = 0;
        long totalSize = 0;
        JsonArray source = course.getAsJsonArray("chapters");
        for (int c = 0; c < source.size(); c++) {
            JsonObject ch = source.get(c).getAsJsonObject();
            JsonObject chapter = new JsonObject();
            String chapterKey = courseKey + "-" + (c + 1);
            chapter.addProperty("chapterKey", chapterKey);
            chapter.add("chapterName", ch.get("chapterName"));
            chapter.addProperty("orderNum", c + 1);
            chapter.addProperty("showOrder", c + 1);
            chapter.addProperty("parentCourseKey", courseKey);
            JsonArray sections = new JsonArray();
            for (JsonElement s : ch.getAsJsonArray("sections")) {
                sectionOrder++;
                JsonObject section = new JsonObject();
                String sectionKey = s.getAsJsonObject().get("sectionKey").getAsString();
                section.addProperty("sectionKey", sectionKey);
                section.add("sectionName", s.getAsJsonObject().get("sectionName"));
                section.addProperty("orderNum", sectionOrder);
                section.addProperty("showOrder", sectionOrder);
                section.addProperty("parentChapterKey", chapterKey);
                JsonArray videos = new JsonArray();
                long sectionSize = 0;
                int videoOrder = 0;
                for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                    JsonObject stored = v.getAsJsonObject();
                    JsonElement record = onDevice.get(stored.get("sectionVideoKey").getAsString());
                    videoOrder++;
                    if (onlyRecorded && record == null) continue;
                    JsonObject video = new JsonObject();
                    for (String k : new String[] {"sectionVideoKey", "videoKey", "videoName", "freeTrial", "videoDuration", "videoSize"}) {
                        video.add(k, stored.get(k));
                    }
                    video.addProperty("parentSectionKey", sectionKey);
                    video.addProperty("orderNum", videoOrder);
                    video.addProperty("showOrder", videoOrder);
                    video.addProperty("showOder", videoOrder);
                    video.addProperty("listKey", "");
                    video.addProperty("videoPath", "");
                    video.addProperty("isBackCoins", false);
                    if (record != null) {
                        video.add("downloadStatus", record.getAsJsonObject().get("status"));
                        video.add("canReturnFee", record.getAsJsonObject().get("canReturnFee"));
                    } else {
                        video.addProperty("canReturnFee", true);
                    }
                    sectionSize += stored.get("videoSize").getAsLong();
                    videos.add(video);
                }
                if (onlyRecorded && videos.size() == 0) continue;
                section.addProperty("totalVideoNum", videos.size());
                section.addProperty("totalVideoSize", sectionSize);
                section.add(videoList, videos);
                sections.add(section);
                totalNum += videos.size();
                totalSize += sectionSize;
            }
            if (onlyRecorded && sections.size() == 0) continue;
            chapter.addProperty("courseSectionSize", sections.size());
            chapter.addProperty("sectionTotalNum", sections.size());
            chapter.add("courseSectionJsonArry", sections);
            chapters.add(chapter);
        }
        entity.addProperty("onlyOneChapter", source.size() == 1);
        entity.addProperty("totalNum", totalNum);
        entity.addProperty("totalSize", totalSize);
        entity.addProperty("uploadImgBaseUrl", "");
        entity.addProperty("uploadVideoBaseUrl", "");
        entity.add(chapterList, chapters);
        return entity;
    }

    /** When the member's paid downloads (or membership, if later) of the course end; 0 for none. */
    private static long openUntil(Call call, String courseKey) {
        JsonElement order = call.store.get("downloadOrders/" + call.memberKey + "/" + courseKey);
        long until = order == null ? 0 : order.getAsJsonObject().get("expiredTime").getAsLong();
        return order == null ? 0 : Math.max(until, call.member.get("annualFeeEffectiveTime").getAsLong());
    }

    private static JsonObject onDevice(Call call) {
        return call.store.object("videoDownloads/" + call.param("phoneSn"));
    }

    private static JsonObject settings(Store store) {
        return store.object("videoDownload");
    }

    /** The course holding the video, or null. */
    private static JsonObject courseOf(Store store, String sectionVideoKey) {
        for (JsonElement c : store.get("courses").getAsJsonArray()) {
            if (CourseApi.video(c.getAsJsonObject(), sectionVideoKey) != null) return c.getAsJsonObject();
        }
        return null;
    }
}
