package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;

/**
 * The live class over HTTPS: the room's parameters (a section of todayLives), the word filter,
 * the rating at the class's end, flowers (given in class, bought with coins, their price),
 * whether a member may enter a live course, and the quiz pages (livePapers). These answer
 * {success, message, dataObject} where LivingActivity reads that shape. The teacher's side of a
 * room is a set of control actions, "live/..." (see LiveRoomSocket).
 */
final class LiveApi implements Api {
    @Override
    public void register(Router router) {
        router.on("/web-livingcourse/client-clientApplication/authorization/studentCourseDetail", this::roomParams);
        router.on("/web-livingcourse/client-clientApplication/courseDetail", this::roomParams);
        router.on("/web-course/client-clientLivingCourse/existFilterWord", this::filterWord);
        router.on("/comosite-client/course/authorization/saveCourseOnlineComment", this::comment);
        router.on("/web-livingcourse/client-clientApplication/authorization/studentOfferFlower", this::offerFlowers);
        router.on("/web-member/client-memberVipSetting/getFlowerChangeRate",
                call -> Call.ok(new JsonPrimitive(call.store.get("live/flowerChangeRate").getAsString())));
        router.on("/web-member/webMember/authorization/memberExchangeFlower", this::exchangeFlowers);
        router.on("/comosite-client/course/authorization/isBuyOrderAndClassWelfareAndLiveMember", this::mayEnter);
        router.on("/live_question/client/*", this::paperPage);

        router.control("live/begin", call -> {
            room().begin(call.store, call.param("sectionKey"), call.param("livingUrl"));
            return new JsonObject();
        });
        router.control("live/end", call -> {
            room().end(call.store, call.param("sectionKey"), call.param("type") == null ? 0 : Integer.parseInt(call.param("type")));
            return new JsonObject();
        });
        router.control("live/paper", this::beginPaper);
        router.control("live/answer", call -> {
            room().openAnswer(call.store, call.param("sectionKey"));
            return new JsonObject();
        });
        router.control("live/media", call -> {
            room().openMedia(call.store, call.param("sectionKey"));
            return new JsonObject();
        });
        router.control("live/redpacket", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("redEnvelopeId", room().redPacket(call.store, call.param("sectionKey"),
                    Integer.parseInt(call.param("coins")), Integer.parseInt(call.param("count")),
                    call.param("seconds") == null ? 10 : Integer.parseInt(call.param("seconds"))));
            return answer;
        });
        router.control("live/mute", call -> {
            room().mute(call.store, call.param("sectionKey"), call.param("studentId") == null ? "" : call.param("studentId"),
                    Boolean.parseBoolean(call.param("disable")));
            return new JsonObject();
        });
    }

    private static LiveRoomSocket room() {
        return (LiveRoomSocket) StandIn.SOCKETS.get(9110);
    }

    /** The todayLives entry of a section, or null. */
    private static JsonObject section(Store store, String sectionKey) {
        for (JsonElement e : store.get("todayLives").getAsJsonArray()) {
            if (e.getAsJsonObject().get("sectionKey").getAsString().equals(sectionKey)) return e.getAsJsonObject();
        }
        return null;
    }

    /** {success, message}; the caller adds dataObject. */
    static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    /** LivingRoomBaseEntity: dataObject is LivingRoomParamsEntity as a JSON string; hasComment for a member who rated the class. */
    private JsonElement roomParams(Call call) {
        String classId = call.param("classId");
        JsonObject section = section(call.store, classId);
        if (section == null) return answer(false, "直播课不存在");
        JsonObject live = call.store.object("live");
        JsonObject params = new JsonObject();
        params.addProperty("classId", classId);
        params.addProperty("className", section.get("sectionName").getAsString());
        params.addProperty("courseKey", section.get("courseKey").getAsString());
        params.addProperty("teacherName", section.get("teacherName").getAsString());
        params.addProperty("teacherHeadImg", section.get("teacherHeadImg").getAsString());
        params.addProperty("imageJsonPath", section.get("backgroundImage").getAsString());
        params.addProperty("gradeName", section.get("gradeName").getAsString());
        params.add("coinsPrice", section.get("coinsPrice"));
        params.addProperty("isFree", section.get("coinsPrice").getAsInt() == 0);
        params.add("answerQuestionCoins", live.get("answerQuestionCoins"));
        params.add("correctAdditionExperienceCount", live.get("correctExperience"));
        params.add("errorAdditionExperienceCount", live.get("errorExperience"));
        if (call.member != null) {
            params.addProperty("hasComment", call.store.get("liveComments/" + classId + "/" + call.memberKey) != null);
            params.add("nickname", call.member.get("nickname"));
            params.add("headImg", call.member.get("headImgPath"));
            params.add("totalFlower", call.member.get("leftFlowers"));
            params.add("totalIntegral", call.member.get("leftCoins"));
        }
        JsonObject answer = answer(true, "");
        answer.addProperty("dataObject", params.toString());
        return answer;
    }

    private JsonElement filterWord(Call call) {
        String content = String.valueOf(call.param("content"));
        boolean found = false;
        for (JsonElement word : call.store.get("live/filterWords").getAsJsonArray()) {
            found |= content.contains(word.getAsString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFilterWord", found);
        // success means the text may be sent (the course comments read only that)
        JsonObject answer = answer(!found, found ? "请修改您的用语，重新发送" : "");
        answer.add("dataObject", data);
        return answer;
    }

    /** One rating a member and class (liveComments/&lt;classId&gt;/&lt;memberKey&gt;). */
    private JsonElement comment(Call call) {
        String path = "liveComments/" + call.param("classId") + "/" + call.memberKey;
        if (section(call.store, call.param("classId")) == null) return Call.error("直播课不存在");
        if (call.store.get(path) != null) return Call.error("您已经评价过了");
        JsonObject comment = new JsonObject();
        comment.addProperty("content", call.param("content"));
        comment.addProperty("goodsComment", Boolean.parseBoolean(call.param("goodsComment")));
        comment.addProperty("time", System.currentTimeMillis());
        call.store.put(path, comment);
        return Call.done("评价成功");
    }

    /** The member gives flowerNum of their flowers to the class; the room hears of it (LiveRoomSocket.flowersGiven). */
    private JsonElement offerFlowers(Call call) {
        int count = Integer.parseInt(call.param("flowerNum"));
        String sectionKey = call.param("sectionKey");
        if (section(call.store, sectionKey) == null) return answer(false, "直播课不存在");
        int left = call.member.get("leftFlowers").getAsInt();
        if (count <= 0 || count > left) return answer(false, "可用鲜花不足，请兑换鲜花！");
        call.member.addProperty("leftFlowers", left - count);
        room().flowersGiven(call.store, sectionKey, call.memberKey, call.member.get("nickname").getAsString(), count, "");
        JsonObject data = CourseApi.totals(call.member);
        data.add("nickname", call.member.get("nickname"));
        JsonObject answer = answer(true, "");
        answer.add("dataObject", data);
        return answer;
    }

    /**
     * Coins for flowers at live/flowerChangeRate. Read two ways: FlowerExchangeActivity takes
     * message "SUCCESS" (BaseResponseEntity), LivingActivity takes {success, dataObject}: the
     * answer carries both.
     */
    private JsonElement exchangeFlowers(Call call) {
        long count = Long.parseLong(call.param("flowerNum"));
        long cost = count * call.store.get("live/flowerChangeRate").getAsLong();
        long coins = call.member.get("leftCoins").getAsLong();
        JsonObject answer;
        if (count <= 0) {
            answer = Call.error("请输入正确的鲜花数");
        } else if (cost > coins) {
            answer = Call.error("学币不足");
        } else {
            call.member.addProperty("leftCoins", coins - cost);
            call.member.addProperty("leftFlowers", call.member.get("leftFlowers").getAsLong() + count);
            answer = Call.done("SUCCESS");
            answer.add("dataObject", CourseApi.totals(call.member));
        }
        answer.addProperty("success", answer.get("status").getAsString().equals("success"));
        return answer;
    }

    /** result "true" when the live course is free, the caller is a member or has the course. */
    private JsonElement mayEnter(Call call) {
        boolean free = false;
        for (JsonElement e : call.store.get("todayLives").getAsJsonArray()) {
            JsonObject live = e.getAsJsonObject();
            free |= live.get("courseKey").getAsString().equals(call.param("courseKey")) && live.get("coinsPrice").getAsInt() == 0;
        }
        return Call.ok(new JsonPrimitive(String.valueOf(free || call.member.get("isMember").getAsBoolean()
                || CourseApi.bought(call.store, call.memberKey, call.param("courseKey")))));
    }

    /** The teacher hands out a paper of livePapers (paperId), with cornCount, duration or answer changed if given. */
    private JsonElement beginPaper(Call call) {
        JsonObject stored = call.store.object("livePapers/" + call.param("paperId"));
        JsonObject paper = new JsonObject();
        paper.addProperty("paperId", call.param("paperId"));
        paper.addProperty("optionCount", stored.getAsJsonArray("options").size());
        for (String key : new String[] {"cornCount", "duration", "answer"}) {
            paper.add(key, call.param(key) != null ? new JsonPrimitive(call.param(key)) : stored.get(key));
        }
        room().beginPaper(call.store, call.param("sectionKey"), paper);
        return paper;
    }

    /** The quiz page: the question and its options, A to D. */
    private JsonElement paperPage(Call call) throws Exception {
        String id = call.path.replaceFirst("^/live_question/client/", "").replaceFirst("\\.html$", "");
        JsonElement paper = call.store.get("livePapers/" + id);
        if (paper == null) {
            call.send(404, Call.error("no such paper"));
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课堂答题</title></head><body><p>")
                .append(escape(paper.getAsJsonObject().get("question").getAsString())).append("</p><ol type=\"A\">");
        for (JsonElement option : paper.getAsJsonObject().getAsJsonArray("options")) {
            html.append("<li>").append(escape(option.getAsString())).append("</li>");
        }
        call.send(200, "text/html; charset=utf-8", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
