/*
 * Serves the course endpoints from the store's courses, teachers, courseKinds and courseComments
 * sections, with each path registered on the router to a handler that returns a Call envelope. A
 * member has a course when the array pay/purchases/<memberKey> holds its courseKey: enrol appends
 * to that array for a free course, or for any course when the member's annual fee is still in
 * force. videoPath gives a video's URL, built from its sectionVideoKey, only for a free-trial
 * video or a course the member has, and also passes the course to StudyApi.learned. list treats a
 * missing or zero id as matching any course, and clamps pageNum and pageSize to at least 1; for
 * example, 7 matches with pageSize 3 give 3 pages. Comments and flowers both append entries to
 * courseComments/<courseKey>, and sendFlower first lowers the member's leftFlowers by flowerNum.
 */
package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The course catalogue (courses: chapters, sections and videos, free and paid; teachers; course
 * kinds): the lists by condition, the detail that the course page shows, the first and trial
 * videos, video paths for those who may watch, the purchase check, the enrolment, and the
 * comments and flowers of each course. A member has a course when pay/purchases/&lt;memberKey&gt;
 * holds its courseKey (enrolment here, checkout in PayApi, whose pay/courses prices the paid ones).
 */
final class CourseApi implements Api {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Router router) {
        router.on("/web-course/client-course/getClassKindCourseListByCondition", this::list);
        router.on("/comosite-client/course/authorization/getClassKindCourseListByCondition", this::list);
        router.on("/web-course/client-course/getCourseDetail", this::detail);
        router.on("/web-course/client-course/getCourseCommentList",
                call -> Call.ok(call.store.object("courseComments").has(call.param("courseKey"))
                        ? call.store.get("courseComments/" + call.param("courseKey")) : new JsonArray()));
        router.on("/web-course/videoRepo/getFristAndIntroductionVideoPath", this::firstVideos);
        router.on("/web-course/videoRepo/getVideoPathBySectionVideoKey", this::videoPath);
        router.on("/comosite-client/course/authorization/isNewNotMemberTypeBuyOrderAndClassWelfare",
                call -> Call.ok(new JsonPrimitive(String.valueOf(bought(call.store, call.memberKey, call.param("courseKey"))))));
        router.on("/comosite-client/memberOrder/authorization/getCreateOrderAlertMessage", this::buyParams);
        router.on("/comosite-client/memberOrder/authorization/createMemberOrderAndCollectionCourse", this::enrol);
        router.on("/comosite-client/course/authorization/commentCourseVideo", this::comment);
        router.on("/comosite-client/course/authorization/sendFlower", this::sendFlower);
        router.on("/web-member/webMember/authorization/getMemberTotalCoinsAndFlowers", call -> {
            JsonObject answer = LiveApi.answer(true, "");
            answer.add("dataObject", totals(call.member));
            return answer;
        });
    }

    /** Whether the member has the course (an order or an enrolment). */
    static boolean bought(Store store, String memberKey, String courseKey) {
        JsonElement bought = memberKey == null ? null : store.get("pay/purchases/" + memberKey);
        return bought != null && bought.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(courseKey)));
    }

    static JsonObject course(Store store, String courseKey) {
        for (JsonElement e : store.get("courses").getAsJsonArray()) {
            if (e.getAsJsonObject().get("courseKey").getAsString().equals(courseKey)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The course that a section or a video (its sectionVideoKey or videoKey) belongs to, or null. */
    private static JsonObject courseOf(Store store, String key) {
        for (JsonElement c : store.get("courses").getAsJsonArray()) {
            for (JsonElement chapter : c.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement s : chapter.getAsJsonObject().getAsJsonArray("sections")) {
                    if (s.getAsJsonObject().get("sectionKey").getAsString().equals(key)) return c.getAsJsonObject();
                    for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                        JsonObject video = v.getAsJsonObject();
                        if (video.get("sectionVideoKey").getAsString().equals(key) || video.get("videoKey").getAsString().equals(key)) {
                            return c.getAsJsonObject();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static int sectionCount(JsonObject course) {
        int n = 0;
        for (JsonElement chapter : course.getAsJsonArray("chapters")) n += chapter.getAsJsonObject().getAsJsonArray("sections").size();
        return n;
    }

    private static String teacherName(Store store, JsonObject course) {
        JsonElement teacher = store.get("teachers/" + course.get("teacherKey").getAsString());
        return teacher == null ? "" : teacher.getAsJsonObject().get("teacherName").getAsString();
    }

    /** A course as entity/CourseDetailEntity, with the caller's purchase state. */
    static JsonObject entity(Call call, JsonObject course) {
        JsonObject e = new JsonObject();
        for (String key : new String[] {"courseKey", "courseName", "gradeId", "subjectId", "courseKindId", "classKindId",
                "coinsPrice", "backgroundImage", "livingDate", "sectionKey"}) {
            e.add(key, course.get(key));
        }
        e.addProperty("teacherName", teacherName(call.store, course));
        for (JsonElement kind : call.store.get("courseKinds").getAsJsonArray()) {
            if (kind.getAsJsonObject().get("courseKindId").equals(course.get("courseKindId"))) {
                e.add("courseKindName", kind.getAsJsonObject().get("courseKindName"));
            }
        }
        e.addProperty("classHours", String.valueOf(sectionCount(course)));
        e.addProperty("totalSize", sectionCount(course));
        boolean bought = bought(call.store, call.memberKey, course.get("courseKey").getAsString());
        e.addProperty("isSubscribe", bought);
        e.addProperty("isOrder", bought ? 1 : 0);
        return e;
    }

    /**
     * CourseListEntity: the courses of courseKindId and classKindId (0: any) for gradeId and
     * editionId when given (a course without an edition suits every edition), pageNum of
     * pageSize, and the number of pages.
     */
    private JsonElement list(Call call) {
        int grade = call.number("gradeId"), edition = call.number("editionId");
        int kind = call.number("courseKindId"), classKind = call.number("classKindId");
        int page = Math.max(1, call.number("pageNum")), size = Math.max(1, call.number("pageSize"));
        JsonArray found = new JsonArray();
        for (JsonElement e : call.store.get("courses").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if ((grade <= 0 || c.get("gradeId").getAsInt() == grade)
                    && (edition <= 0 || c.get("editionId").getAsInt() == 0 || c.get("editionId").getAsInt() == edition)
                    && (kind <= 0 || c.get("courseKindId").getAsInt() == kind)
                    && (classKind <= 0 || c.get("classKindId").getAsInt() == classKind)) {
                found.add(c);
            }
        }
        JsonArray pageList = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pageList.add(entity(call, found.get(i).getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", page);
        result.addProperty("pageSize", size);
        result.addProperty("pages", (found.size() + size - 1) / size);
        result.add("courseList", pageList);
        return Call.ok(result);
    }

    /** The course page: the course, its teacher, introduction, chapters with their videos (keys and trial flags), whether the caller has it. */
    private JsonElement detail(Call call) {
        StudyApi.signedIn(call); // the page sends the token as a parameter (a header would need a CORS preflight)
        JsonObject course = course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonObject result = entity(call, course);
        result.add("introduce", course.get("introduce"));
        result.addProperty("isLogin", call.member != null);
        result.addProperty("isAnnualFeeMember", call.member != null && AccountApi.annual(call.member));
        JsonArray chapters = new JsonArray();
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.add("chapterName", ch.getAsJsonObject().get("chapterName"));
            JsonArray sections = new JsonArray();
            for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject section = new JsonObject();
                section.add("sectionKey", s.getAsJsonObject().get("sectionKey"));
                section.add("sectionName", s.getAsJsonObject().get("sectionName"));
                section.add("videos", videoList(s.getAsJsonObject()));
                sections.add(section);
            }
            chapter.add("sections", sections);
            chapters.add(chapter);
        }
        result.add("chapters", chapters);
        JsonElement comments = call.store.get("courseComments/" + course.get("courseKey").getAsString());
        result.addProperty("commentCount", comments == null ? 0 : comments.getAsJsonArray().size());
        return Call.ok(result);
    }

    /** A section's videos as entity/CourseSectionVideoJsonArryBean, without their paths. */
    private static JsonArray videoList(JsonObject section) {
        JsonArray videos = new JsonArray();
        int order = 0;
        for (JsonElement v : section.getAsJsonArray("videos")) {
            JsonObject video = v.getAsJsonObject().deepCopy();
            video.addProperty("parentSectionKey", section.get("sectionKey").getAsString());
            video.addProperty("showOrder", ++order);
            video.addProperty("orderNum", order);
            videos.add(video);
        }
        return videos;
    }

    private static String path(Call call, JsonObject video) {
        return "https://uploadvideo.mathtutor.example/video/" + video.get("sectionVideoKey").getAsString() + ".mp4";
    }

    /**
     * VideoFirstPath: the introduction video, the first video of the first section when it is a
     * free trial (else ""), and that section with its videos.
     */
    private JsonElement firstVideos(Call call) {
        JsonObject course = course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonObject result = new JsonObject();
        result.add("introductionVideo", course.get("introductionVideo"));
        result.addProperty("fristVideoPath", "");
        JsonArray chapters = course.getAsJsonArray("chapters");
        if (chapters.size() > 0 && chapters.get(0).getAsJsonObject().getAsJsonArray("sections").size() > 0) {
            JsonObject first = chapters.get(0).getAsJsonObject().getAsJsonArray("sections").get(0).getAsJsonObject();
            JsonArray videos = videoList(first);
            if (videos.size() > 0 && videos.get(0).getAsJsonObject().get("freeTrial").getAsBoolean()) {
                result.addProperty("fristVideoPath", path(call, videos.get(0).getAsJsonObject()));
            }
            JsonObject section = new JsonObject();
            section.add("courseSectionName", first.get("sectionName"));
            section.addProperty("courseShowOrder", 1);
            section.add("courseSectionVideoList", videos);
            result.add("courseSection", section);
        }
        return Call.ok(result);
    }

    /** The path of a video: for a free trial, or for a member who has the course. */
    private JsonElement videoPath(Call call) {
        String key = call.param("sectionVideoKey");
        JsonObject course = courseOf(call.store, key);
        JsonObject video = course == null ? null : video(course, key);
        if (video == null) return Call.error("视频不存在");
        if (!video.get("freeTrial").getAsBoolean() && !bought(call.store, call.memberKey, course.get("courseKey").getAsString())) {
            return Call.error("请先报名课程");
        }
        StudyApi.learned(call.store, call.memberKey, course.get("courseKey").getAsString());
        return Call.ok(new JsonPrimitive(path(call, video)));
    }

    /** The video of the course with that sectionVideoKey, or null. */
    static JsonObject video(JsonObject course, String sectionVideoKey) {
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                for (JsonElement v : s.getAsJsonObject().getAsJsonArray("videos")) {
                    if (v.getAsJsonObject().get("sectionVideoKey").getAsString().equals(sectionVideoKey)) return v.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** BuyDialogParamsEntity: the price, the member's coins and membership. */
    private JsonElement buyParams(Call call) {
        JsonObject course = course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonObject p = new JsonObject();
        p.add("courseName", course.get("courseName"));
        p.add("coinsPrice", course.get("coinsPrice"));
        p.add("experienceGrageCoinsPrice", course.get("coinsPrice"));
        p.add("discountCoinsPrice", course.get("coinsPrice"));
        p.add("leftCoins", call.member.get("leftCoins"));
        p.addProperty("isAnnualFeeMember", AccountApi.annual(call.member));
        p.add("overdueTime", call.member.get("annualFeeEffectiveTime"));
        return Call.ok(p);
    }

    /** Enrols the member in a free course (any course for an annual member). */
    private JsonElement enrol(Call call) {
        String courseKey = call.param("courseKey");
        JsonObject course = course(call.store, courseKey);
        if (course == null) return Call.error("课程不存在");
        if (bought(call.store, call.memberKey, courseKey)) return Call.error("您已报名该课程");
        if (course.get("coinsPrice").getAsInt() != 0 && !AccountApi.annual(call.member)) return Call.error("该课程需要购买");
        call.store.array("pay/purchases/" + call.memberKey).add(courseKey);
        return Call.done("报名成功");
    }

    private static JsonObject entry(Call call, String videoKey, String content) {
        JsonObject entry = new JsonObject();
        entry.add("nickname", call.member.get("nickname"));
        entry.add("headImgPath", call.member.get("headImgPath"));
        entry.addProperty("videoKey", videoKey);
        entry.addProperty("content", content);
        entry.addProperty("createTime", LocalDateTime.now().format(DATE_TIME));
        return entry;
    }

    /** A comment on a video of a course the member has (the app checks the words first: existFilterWord). */
    private JsonElement comment(Call call) {
        String sectionKey = call.param("sectionKey"), videoKey = call.param("videoKey");
        JsonObject course = courseOf(call.store, videoKey != null ? videoKey : sectionKey);
        if (course == null) return Call.error("课程不存在");
        String courseKey = course.get("courseKey").getAsString();
        if (!bought(call.store, call.memberKey, courseKey)) return Call.error("请先报名课程");
        JsonObject entry = entry(call, videoKey, call.param("content"));
        entry.addProperty("positive", !"false".equals(call.param("positive")));
        entry.addProperty("flowerNum", 0);
        comments(call.store, courseKey).add(entry);
        return Call.done("评价成功");
    }

    /** Gives flowerNum of the member's flowers to the course of a section; they show among its comments. */
    private JsonElement sendFlower(Call call) {
        JsonObject course = courseOf(call.store, call.param("sectionKey"));
        if (course == null) return Call.error("课程不存在");
        int count = call.number("flowerNum");
        int left = call.member.get("leftFlowers").getAsInt();
        if (count <= 0) return Call.error("请选择鲜花数");
        if (count > left) return Call.error("可用鲜花不足，请兑换鲜花！");
        call.member.addProperty("leftFlowers", left - count);
        JsonObject entry = entry(call, null, call.param("flowerImgType"));
        entry.addProperty("flowerNum", count);
        comments(call.store, course.get("courseKey").getAsString()).add(entry);
        JsonObject answer = Call.ok(totals(call.member));
        answer.addProperty("message", "送花成功");
        return answer;
    }

    private static JsonArray comments(Store store, String courseKey) {
        return store.array("courseComments/" + courseKey);
    }

    /** The member's flowers and coins, as the flower entities read them. */
    static JsonObject totals(JsonObject member) {
        JsonObject data = new JsonObject();
        data.add("totalFlower", member.get("leftFlowers"));
        data.add("totalIntegral", member.get("leftCoins"));
        return data;
    }
}
