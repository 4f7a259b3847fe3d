package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.MessageLite;
import com.lsk.rennofen.domain.MessageDefine.AnswerStats;
import com.lsk.rennofen.domain.MessageDefine.SXJAcctInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJAcctType;
import com.lsk.rennofen.domain.MessageDefine.SXJAnswerRankListNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJAwardType;
import com.lsk.rennofen.domain.MessageDefine.SXJChatNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJClassBeginNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJClassEndNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJClassEndType;
import com.lsk.rennofen.domain.MessageDefine.SXJClassJoinInSyncReq;
import com.lsk.rennofen.domain.MessageDefine.SXJClassJoinInSyncResp;
import com.lsk.rennofen.domain.MessageDefine.SXJClassStats;
import com.lsk.rennofen.domain.MessageDefine.SXJClassmateInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJDisableChatNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJDoAnswerInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJFlowerNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJFlowerRankListNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJGender;
import com.lsk.rennofen.domain.MessageDefine.SXJJoinRoomReq;
import com.lsk.rennofen.domain.MessageDefine.SXJJoinRoomResp;
import com.lsk.rennofen.domain.MessageDefine.SXJJoinRoomResp.SXJJoinRoomResult;
import com.lsk.rennofen.domain.MessageDefine.SXJLeaveRoomNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonReq;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp.SXJLogonResult;
import com.lsk.rennofen.domain.MessageDefine.SXJOfferFlowerInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJOnlineStatus;
import com.lsk.rennofen.domain.MessageDefine.SXJOpenAnswerInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJPaperInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJRedEnvelopeResult;
import com.lsk.rennofen.domain.MessageDefine.SXJSomeoneOnlineNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentCommitAnswerNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentCommitAnswerResp;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentCommitedResultNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentOpenAnswerNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentRedEnvelopeNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentRedEnvelopeReq;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentRedEnvelopeResp;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentRedEnvelopeResultNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentTakeAwardNotice;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentTakeAwardReq;
import com.lsk.rennofen.domain.MessageDefine.SXJStudentTakeAwardResp;
import com.lsk.rennofen.domain.MessageDefine.SXJTakeAwardResult;
import com.lsk.rennofen.domain.MessageDefine.SXJTeacherBeginPaperNotice;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Live-room commands (port 9110), one room per section (productId = sectionKey). Logon (1101):
 * a member by mobile and the MD5 password the app stores, or a visitor (acctType 3); the
 * connection keeps the account ("acct") and its room ("room"). In a room: join (1105, answered
 * with the member count, mute state, awards and both ranks; the others hear 1130), join-in sync
 * (1175), leave (1110), chat (1160, relayed to the others unless the room or the student is
 * muted), answers (1182), awards (1163) and red packets (1195). The teacher's side comes through
 * LiveApi's control actions (begin, paper, answer, media, redpacket, mute, end) and the flowers
 * sent over HTTPS. Rooms live in the store under liveRooms/&lt;sectionKey&gt; (students,
 * paper, commits, chat, redEnvelopes), the rules under "live". A one-second tick offers the stay
 * award and closes red packets whose time is up.
 */
final class LiveRoomSocket implements FrameServer.Commands {
    private int visitors;
    private int envelopes;
    private Store store;
    private final List<FrameServer.Connection> joined = new ArrayList<>();
    private ScheduledExecutorService tick;

    @Override
    public void onFrame(FrameServer.Connection c, int cmd, byte[] body, Store store) throws Exception {
        this.store = store;
        startTick();
        SXJAcctInfo acct = (SXJAcctInfo) c.state.get("acct");
        String room = (String) c.state.get("room");
        switch (cmd) {
            case 1101:
                c.send(1102, logon(SXJLogonReq.parseFrom(body), c.state).toByteArray());
                break;
            case 1105:
                join(c, acct, SXJJoinRoomReq.parseFrom(body));
                break;
            case 1110:
                if (SXJLeaveRoomNotice.parseFrom(body).getProductId().equals(room)) leave(c);
                break;
            case 1175:
                if (SXJClassJoinInSyncReq.parseFrom(body).getProductId().equals(room)) c.send(1176, sync(room, acct).toByteArray());
                break;
            case 1160:
                chat(c, acct, room, SXJChatNotice.parseFrom(body));
                break;
            case 1182:
                commit(c, acct, room, SXJStudentCommitAnswerNotice.parseFrom(body));
                break;
            case 1163:
                takeAward(c, acct, room, SXJStudentTakeAwardReq.parseFrom(body));
                break;
            case 1195:
                takeRedEnvelope(c, acct, room, SXJStudentRedEnvelopeReq.parseFrom(body));
                break;
            default:
                break;
        }
    }

    private SXJLogonResp logon(SXJLogonReq req, Map<String, Object> state) {
        SXJLogonResp.Builder resp = SXJLogonResp.newBuilder();
        SXJAcctInfo.Builder acct = SXJAcctInfo.newBuilder();
        if (req.getAcctType() == SXJAcctType.SXJ_ACCT_TYPE_VISITOR) {
            visitors++;
            acct.setUuid("visitor-" + visitors).setUsername("visitor-" + visitors).setNickname("游客" + visitors)
                    .setAcctType(SXJAcctType.SXJ_ACCT_TYPE_VISITOR);
        } else {
            JsonObject member = AccountApi.memberByMobile(store, req.getUsername());
            if (member == null) return resp.setResult(SXJLogonResult.SXJ_LOGON_ACCT_NOT_EXIST).build();
            if (!member.get("password").getAsString().equals(req.getPassword())) {
                return resp.setResult(SXJLogonResult.SXJ_LOGON_WRONG_PASSWORD).build();
            }
            acct.setUuid(member.get("memberKey").getAsString())
                    .setUsername(req.getUsername())
                    .setNickname(text(member.get("nickname")))
                    .setHeadImgUrl(text(member.get("headImgPath")))
                    .setAcctType(SXJAcctType.SXJ_ACCT_TYPE_STUDENT)
                    .setGender(member.get("agenda").getAsInt() == 1 ? SXJGender.SXJ_GENDER_FEMALE : SXJGender.SXJ_GENDER_MALE)
                    .setScore(member.get("experienceCount").getAsInt())
                    .setFlowerNum(member.get("leftFlowers").getAsInt());
        }
        state.put("acct", acct.build());
        return resp.setResult(SXJLogonResult.SXJ_LOGON_SUCCESS).setAcctInfo(acct).build();
    }

    /* ------------------------------ joining and leaving ------------------------------ */

    private void join(FrameServer.Connection c, SXJAcctInfo acct, SXJJoinRoomReq req) throws Exception {
        String room = req.getProductId();
        SXJJoinRoomResp.Builder resp = SXJJoinRoomResp.newBuilder();
        JsonObject r = room(room);
        int count = members(room).size();
        if (acct == null) {
            resp.setResult(SXJJoinRoomResult.SXJ_JOIN_ROOM_NOT_LOGGED_ON);
        } else if (room.equals(c.state.get("room"))) {
            resp.setResult(SXJJoinRoomResult.SXJ_JOIN_ROOM_ALREADY_JOINED);
        } else if (bool(r, "ended")) {
            resp.setResult(SXJJoinRoomResult.SXJ_JOIN_ROOM_CLASS_HELD);
        } else if (req.getMaxMemberCount() > 0 && count >= req.getMaxMemberCount()) {
            resp.setResult(SXJJoinRoomResult.SXJ_JOIN_ROOM_FULL).setRoomMemberCount(count);
        } else {
            if (c.state.get("room") != null) leave(c);
            notifyRoom(room, 1130, online(acct, SXJOnlineStatus.SXJ_ONLINE));
            c.state.put("room", room);
            c.state.put("joinedAt", System.currentTimeMillis());
            joined.add(c);
            JsonObject s = student(room, acct);
            resp.setResult(SXJJoinRoomResult.SXJ_JOIN_ROOM_SUCCESS)
                    .setRoomMemberCount(count + 1)
                    .setIsMeeting(bool(r, "meeting"))
                    .setDisableAllChatStatus(bool(r, "disableAll"))
                    .setDisableChatStudent(bool(r.getAsJsonObject("disabled"), acct.getUuid()))
                    .setOfferFlowerInfo(flowerInfo(acct.getUuid(), s))
                    .addAllFlowerInfoList(flowerRank(room))
                    .setDoAnswerInfo(answerInfo(acct.getUuid(), s))
                    .addAllAnswerInfoList(answerRank(room));
            for (SXJAwardType type : AWARDS) {
                boolean taken = bool(s.getAsJsonObject("taken"), type.name());
                boolean ready = awardReady(c, s, type);
                if (ready) s.getAsJsonObject("offered").addProperty(type.name(), true);
                switch (type) {
                    case SXJ_STAYED_SECONDS_AWARD:
                        resp.setTakenStayedSecondsAward(taken).setShowStayedSecondsAward(ready && !taken);
                        break;
                    case SXJ_CORRECT_ANSWER_COUNT_AWARD:
                        resp.setTakenCorrectAnswerCountAward(taken).setShowCorrectAnswerCountAward(ready && !taken);
                        break;
                    default:
                        resp.setTakenFlowerCountAward(taken).setShowFlowerCountAward(ready && !taken);
                        break;
                }
            }
        }
        c.send(1106, resp.build().toByteArray());
    }

    private void leave(FrameServer.Connection c) {
        if (!joined.remove(c)) return;
        String room = (String) c.state.remove("room");
        Long since = (Long) c.state.remove("joinedAt");
        SXJAcctInfo acct = (SXJAcctInfo) c.state.get("acct");
        JsonObject s = student(room, acct);
        s.addProperty("stayedMs", num(s, "stayedMs") + System.currentTimeMillis() - since);
        notifyRoom(room, 1130, online(acct, SXJOnlineStatus.SXJ_OFFLINE));
    }

    private static SXJSomeoneOnlineNotice online(SXJAcctInfo acct, SXJOnlineStatus status) {
        return SXJSomeoneOnlineNotice.newBuilder()
                .setClassmateInfo(SXJClassmateInfo.newBuilder().setStatus(status).setAcctType(acct.getAcctType())).build();
    }

    /** The class as a late joiner finds it: the stream, and the paper with this student's part of it. */
    private SXJClassJoinInSyncResp sync(String room, SXJAcctInfo acct) {
        JsonObject r = room(room);
        SXJClassJoinInSyncResp.Builder resp = SXJClassJoinInSyncResp.newBuilder()
                .setProductId(room).setLivingUrl(livingUrl(r)).setClassStats(SXJClassStats.SXJ_CLASS_STATS_LIVING);
        JsonObject paper = r.getAsJsonObject("paper");
        if (paper == null) return resp.build();
        JsonObject commit = r.getAsJsonObject("commits").getAsJsonObject(acct.getUuid());
        resp.setPaperInfo(paperInfo(paper)).setAnswerInfo(stats(r));
        if (bool(paper, "opened")) {
            resp.setClassStats(SXJClassStats.SXJ_CLASS_STATS_ANSWER_OPENED).setAnswer(paper.get("answer").getAsString());
        } else {
            resp.setClassStats(commit == null ? SXJClassStats.SXJ_CLASS_STATS_ANSWERING : SXJClassStats.SXJ_CLASS_STATS_ANSWER_COMMITTED);
        }
        if (commit != null) {
            resp.setCommittedAnswer(commit.get("answer").getAsString())
                    .setGivenExperience((int) num(commit, "experience"))
                    .setV0ExperienceCount((int) num(commit, "v0Experience"))
                    .setVipKeyGrade(commit.get("vipGrade").getAsString());
        }
        return resp.build();
    }

    /* ------------------------------ chat ------------------------------ */

    private void chat(FrameServer.Connection c, SXJAcctInfo acct, String room, SXJChatNotice req) {
        if (acct == null || !req.getProductId().equals(room) || acct.getAcctType() == SXJAcctType.SXJ_ACCT_TYPE_VISITOR) return;
        JsonObject r = room(room);
        if (bool(r, "disableAll") || bool(r.getAsJsonObject("disabled"), acct.getUuid())) return;
        SXJChatNotice line = req.toBuilder().setIdFrom(acct.getUuid()).setFromNickname(acct.getNickname())
                .setAcctType(acct.getAcctType()).build();
        JsonObject log = new JsonObject();
        log.addProperty("idFrom", line.getIdFrom());
        log.addProperty("fromNickname", line.getFromNickname());
        log.addProperty("msg", line.getMsg());
        r.getAsJsonArray("chat").add(log);
        for (FrameServer.Connection other : members(room)) {
            if (other != c) send(other, 1160, line);
        }
    }

    /* ------------------------------ flowers (sent over HTTPS, see LiveApi) ------------------------------ */

    /** A student gave flowers: counted in the room, told to the others, ranked, and checked for the flower award. */
    void flowersGiven(Store store, String room, String memberKey, String nickname, int count, String message) {
        this.store = store;
        JsonObject s = room(room).getAsJsonObject("students").getAsJsonObject(memberKey);
        if (s == null) s = newStudent(room, memberKey, nickname, "");
        s.addProperty("flowers", num(s, "flowers") + count);
        SXJFlowerNotice notice = SXJFlowerNotice.newBuilder().setFromNickname(nickname).setFlowerNum(count)
                .setFlowerMessage(message).build();
        SXJFlowerRankListNotice rank = SXJFlowerRankListNotice.newBuilder().addAllFlowerInfoList(flowerRank(room)).build();
        for (FrameServer.Connection c : members(room)) {
            if (!memberKey.equals(uuid(c))) send(c, 1161, notice);
            send(c, 1188, rank);
        }
        offerAward(room, memberKey, SXJAwardType.SXJ_FLOWER_COUNT_AWARD);
    }

    private List<SXJOfferFlowerInfo> flowerRank(String room) {
        List<Map.Entry<String, JsonElement>> students = new ArrayList<>(room(room).getAsJsonObject("students").entrySet());
        students.removeIf(e -> num(e.getValue().getAsJsonObject(), "flowers") == 0);
        students.sort(Comparator.comparingLong(e -> -num(e.getValue().getAsJsonObject(), "flowers")));
        List<SXJOfferFlowerInfo> rank = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : students) rank.add(flowerInfo(e.getKey(), e.getValue().getAsJsonObject()));
        return rank;
    }

    private static SXJOfferFlowerInfo flowerInfo(String id, JsonObject s) {
        return SXJOfferFlowerInfo.newBuilder().setUserId(id).setNickname(text(s.get("nickname")))
                .setHeadImgUrl(text(s.get("headImgUrl"))).setFlowerNum((int) num(s, "flowers")).build();
    }

    /* ------------------------------ papers ------------------------------ */

    /** The teacher hands out a paper: paperId, optionCount, cornCount (coins), duration (s) and the answer. */
    void beginPaper(Store store, String room, JsonObject paper) {
        this.store = store;
        JsonObject r = room(room);
        paper.addProperty("beganAt", System.currentTimeMillis());
        r.add("paper", paper);
        r.add("commits", new JsonObject());
        notifyRoom(room, 1179, SXJTeacherBeginPaperNotice.newBuilder().setProductId(room).setPaperInfo(paperInfo(paper)).build());
    }

    private void commit(FrameServer.Connection c, SXJAcctInfo acct, String room, SXJStudentCommitAnswerNotice req) {
        if (acct == null || !req.getProductId().equals(room) || acct.getAcctType() == SXJAcctType.SXJ_ACCT_TYPE_VISITOR) return;
        JsonObject r = room(room);
        JsonObject paper = r.getAsJsonObject("paper");
        JsonObject commits = r.getAsJsonObject("commits");
        if (paper == null || !paper.get("paperId").getAsString().equals(req.getPaperId()) || bool(paper, "opened")
                || commits.has(acct.getUuid())) {
            return;
        }
        long ms = System.currentTimeMillis() - num(paper, "beganAt");
        long duration = num(paper, "duration");
        if (duration > 0 && ms > duration * 1000) return;
        JsonObject live = store.object("live");
        JsonObject member = store.object("members/" + acct.getUuid());
        boolean right = paper.get("answer").getAsString().equals(req.getAnswer());
        int v0 = (int) num(live, right ? "correctExperience" : "errorExperience");
        String vip = text(member.get("vipGradeName"));
        int experience = v0 + (int) num(live.getAsJsonObject("vipExperience"), vip);
        member.addProperty("experienceCount", num(member, "experienceCount") + experience);
        JsonObject commit = new JsonObject();
        commit.addProperty("answer", req.getAnswer());
        commit.addProperty("ms", ms);
        commit.addProperty("experience", experience);
        commit.addProperty("v0Experience", v0);
        commit.addProperty("vipGrade", vip);
        commits.add(acct.getUuid(), commit);
        send(c, 1198, SXJStudentCommitAnswerResp.newBuilder().setExperienceCount(experience)
                .setV0ExperienceCount(v0).setVipKeyGrade(vip).build());
        notifyRoom(room, 1183, SXJStudentCommitedResultNotice.newBuilder().setProductId(room)
                .setPaperId(req.getPaperId()).setAnswerInfo(stats(r)).build());
    }

    /** The teacher opens the answer: coins for everyone who answered (the paper's for a right one), the answer rank, the answer award. */
    void openAnswer(Store store, String room) {
        this.store = store;
        JsonObject r = room(room);
        JsonObject paper = r.getAsJsonObject("paper");
        if (paper == null || bool(paper, "opened")) return;
        paper.addProperty("opened", true);
        String answer = paper.get("answer").getAsString();
        long bonus = num(store.object("live"), "answerQuestionCoins");
        List<String> right = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("commits").entrySet()) {
            JsonObject commit = e.getValue().getAsJsonObject();
            JsonObject s = r.getAsJsonObject("students").getAsJsonObject(e.getKey());
            long coins = bonus;
            if (commit.get("answer").getAsString().equals(answer)) {
                coins += num(paper, "cornCount");
                s.addProperty("correct", num(s, "correct") + 1);
                s.addProperty("duration", num(s, "duration") + num(commit, "ms"));
                right.add(e.getKey());
            }
            JsonObject member = store.object("members/" + e.getKey());
            member.addProperty("leftCoins", num(member, "leftCoins") + coins);
        }
        notifyRoom(room, 1181, SXJStudentOpenAnswerNotice.newBuilder().setProductId(room)
                .setPaperId(paper.get("paperId").getAsString()).setAnswer(answer).build());
        notifyRoom(room, 1189, SXJAnswerRankListNotice.newBuilder().setAllCorrectCount(right.size())
                .addAllAnswerInfoList(answerRank(room)).build());
        for (String id : right) offerAward(room, id, SXJAwardType.SXJ_CORRECT_ANSWER_COUNT_AWARD);
    }

    /** The teacher goes back to the video: the paper is over. */
    void openMedia(Store store, String room) {
        this.store = store;
        room(room).remove("paper");
        notifyRoom(room, 1185, null);
    }

    private static SXJPaperInfo paperInfo(JsonObject paper) {
        return SXJPaperInfo.newBuilder().setPaperId(paper.get("paperId").getAsString())
                .setOptionCount((int) num(paper, "optionCount")).setCornCount((int) num(paper, "cornCount"))
                .setDuration((int) num(paper, "duration")).build();
    }

    private static SXJOpenAnswerInfo stats(JsonObject r) {
        JsonObject commits = r.getAsJsonObject("commits");
        JsonObject paper = r.getAsJsonObject("paper");
        SXJOpenAnswerInfo.Builder info = SXJOpenAnswerInfo.newBuilder().setTotalCommitCount(commits.size());
        for (int i = 0; i < num(paper, "optionCount"); i++) {
            String option = String.valueOf((char) ('A' + i));
            int count = 0;
            for (Map.Entry<String, JsonElement> e : commits.entrySet()) {
                if (e.getValue().getAsJsonObject().get("answer").getAsString().equals(option)) count++;
            }
            info.addAnswerStats(AnswerStats.newBuilder().setOption(option).setSelectCount(count));
        }
        return info.build();
    }

    private List<SXJDoAnswerInfo> answerRank(String room) {
        List<Map.Entry<String, JsonElement>> students = new ArrayList<>(room(room).getAsJsonObject("students").entrySet());
        students.removeIf(e -> num(e.getValue().getAsJsonObject(), "correct") == 0);
        students.sort(Comparator.comparingLong((Map.Entry<String, JsonElement> e) -> -num(e.getValue().getAsJsonObject(), "correct"))
                .thenComparingLong(e -> num(e.getValue().getAsJsonObject(), "duration")));
        List<SXJDoAnswerInfo> rank = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : students) rank.add(answerInfo(e.getKey(), e.getValue().getAsJsonObject()));
        return rank;
    }

    private static SXJDoAnswerInfo answerInfo(String id, JsonObject s) {
        return SXJDoAnswerInfo.newBuilder().setUserId(id).setNickname(text(s.get("nickname")))
                .setHeadImgUrl(text(s.get("headImgUrl"))).setCorrectAnswerNum((int) num(s, "correct"))
                .setCorrectAnswerDuration((int) num(s, "duration")).build();
    }

    /* ------------------------------ awards ------------------------------ */

    private static final SXJAwardType[] AWARDS = {SXJAwardType.SXJ_STAYED_SECONDS_AWARD,
            SXJAwardType.SXJ_CORRECT_ANSWER_COUNT_AWARD, SXJAwardType.SXJ_FLOWER_COUNT_AWARD};

    /** live/awards/&lt;type&gt;: goal (seconds in the room, right answers, flowers given) and coins. */
    private JsonObject award(SXJAwardType type) {
        return store.object("live/awards/" + type.name());
    }

    /** Whether the student reached the award's goal; c is a connection of theirs in the room (for the time so far), or null. */
    private boolean awardReady(FrameServer.Connection c, JsonObject s, SXJAwardType type) {
        long have;
        if (type == SXJAwardType.SXJ_STAYED_SECONDS_AWARD) {
            have = num(s, "stayedMs") + (c == null || c.state.get("joinedAt") == null ? 0
                    : System.currentTimeMillis() - (Long) c.state.get("joinedAt"));
            have /= 1000;
        } else {
            have = num(s, type == SXJAwardType.SXJ_FLOWER_COUNT_AWARD ? "flowers" : "correct");
        }
        return have >= num(award(type), "goal");
    }

    /** Sends 1162 to the student's connections once the award is ready, once. */
    private void offerAward(String room, String id, SXJAwardType type) {
        JsonObject s = room(room).getAsJsonObject("students").getAsJsonObject(id);
        if (s == null || bool(s.getAsJsonObject("offered"), type.name()) || bool(s.getAsJsonObject("taken"), type.name())) return;
        for (FrameServer.Connection c : members(room)) {
            if (id.equals(uuid(c)) && awardReady(c, s, type)) {
                s.getAsJsonObject("offered").addProperty(type.name(), true);
                send(c, 1162, SXJStudentTakeAwardNotice.newBuilder().setAwardType(type).build());
                return;
            }
        }
    }

    private void takeAward(FrameServer.Connection c, SXJAcctInfo acct, String room, SXJStudentTakeAwardReq req) {
        SXJStudentTakeAwardResp.Builder resp = SXJStudentTakeAwardResp.newBuilder().setAwardType(req.getAwardType())
                .setTakeAwardResult(SXJTakeAwardResult.SXJ_TAKE_AWARD_RESULT_FAILED);
        if (acct != null && req.getProductId().equals(room) && acct.getAcctType() != SXJAcctType.SXJ_ACCT_TYPE_VISITOR) {
            JsonObject s = student(room, acct);
            String type = req.getAwardType().name();
            if (!bool(s.getAsJsonObject("taken"), type) && awardReady(c, s, req.getAwardType())) {
                int coins = (int) num(award(req.getAwardType()), "coins");
                s.getAsJsonObject("taken").addProperty(type, true);
                JsonObject member = store.object("members/" + acct.getUuid());
                member.addProperty("leftCoins", num(member, "leftCoins") + coins);
                resp.setTakeAwardResult(SXJTakeAwardResult.SXJ_TAKE_AWARD_RESULT_SUCCESS).setAwardCoinsCount(coins);
            }
        }
        send(c, 1164, resp.build());
    }

    /* ------------------------------ red packets ------------------------------ */

    /** The teacher sends a red packet of coins in count shares, open for seconds; answers its id. */
    String redPacket(Store store, String room, int coins, int count, int seconds) {
        this.store = store;
        startTick();
        String id = "rp" + (++envelopes);
        JsonObject rp = new JsonObject();
        rp.addProperty("coins", coins);
        rp.addProperty("count", count);
        rp.addProperty("closesAt", System.currentTimeMillis() + seconds * 1000L);
        rp.add("takers", new JsonObject());
        room(room).getAsJsonObject("redEnvelopes").add(id, rp);
        notifyRoom(room, 1194, SXJStudentRedEnvelopeNotice.newBuilder().setRedEnvelopeId(id).build());
        return id;
    }

    /** Equal shares of what is left; the last share takes the rest. One share a student. */
    private void takeRedEnvelope(FrameServer.Connection c, SXJAcctInfo acct, String room, SXJStudentRedEnvelopeReq req) {
        SXJStudentRedEnvelopeResp.Builder resp = SXJStudentRedEnvelopeResp.newBuilder()
                .setRedEnvelopeResult(SXJRedEnvelopeResult.SXJ_RED_ENVELOPE_RESULT_FAILED);
        JsonObject rp = room == null ? null : room(room).getAsJsonObject("redEnvelopes").getAsJsonObject(req.getRedEnvelopeId());
        if (acct != null && rp != null && req.getProductId().equals(room) && !bool(rp, "closed")
                && acct.getAcctType() != SXJAcctType.SXJ_ACCT_TYPE_VISITOR) {
            JsonObject takers = rp.getAsJsonObject("takers");
            long left = num(rp, "coins"), shares = num(rp, "count") - takers.size();
            for (Map.Entry<String, JsonElement> e : takers.entrySet()) left -= e.getValue().getAsLong();
            if (shares > 0 && !takers.has(acct.getUuid())) {
                long coins = shares == 1 ? left : left / shares;
                takers.addProperty(acct.getUuid(), coins);
                JsonObject member = store.object("members/" + acct.getUuid());
                member.addProperty("leftCoins", num(member, "leftCoins") + coins);
                resp.setRedEnvelopeResult(SXJRedEnvelopeResult.SXJ_RED_ENVELOPE_RESULT_SUCCESS).setCoinsCount((int) coins);
            }
        }
        send(c, 1196, resp.build());
    }

    /** A red packet's time is up: the room hears who took the most, or "NO ONE". */
    private void closeRedEnvelope(String room, JsonObject rp) {
        rp.addProperty("closed", true);
        String best = null;
        long most = 0;
        for (Map.Entry<String, JsonElement> e : rp.getAsJsonObject("takers").entrySet()) {
            if (best == null || e.getValue().getAsLong() > most) {
                best = e.getKey();
                most = e.getValue().getAsLong();
            }
        }
        String nickname = best == null ? "NO ONE" : text(room(room).getAsJsonObject("students").getAsJsonObject(best).get("nickname"));
        notifyRoom(room, 1197, SXJStudentRedEnvelopeResultNotice.newBuilder().setNickname(nickname).setCoins((int) most).build());
    }

    /* ------------------------------ class begin, end, mute ------------------------------ */

    void begin(Store store, String room, String livingUrl) {
        this.store = store;
        JsonObject r = room(room);
        r.addProperty("meeting", true);
        r.addProperty("ended", false);
        if (livingUrl != null) r.addProperty("livingUrl", livingUrl);
        notifyRoom(room, 1140, SXJClassBeginNotice.newBuilder().setLivingUrl(livingUrl(r)).build());
    }

    /** type 0 ends the class (no one joins again); 1-4 tell that the teacher or the assistant left or dropped. */
    void end(Store store, String room, int type) {
        this.store = store;
        if (type == 0) {
            room(room).addProperty("meeting", false);
            room(room).addProperty("ended", true);
        }
        notifyRoom(room, 1147, SXJClassEndNotice.newBuilder().setClassEndType(SXJClassEndType.forNumber(type)).build());
    }

    /** Mutes (disable) or lets speak the whole class (studentId "") or one student; the notice goes to whom it concerns. */
    void mute(Store store, String room, String studentId, boolean disable) {
        this.store = store;
        JsonObject r = room(room);
        if (studentId.isEmpty()) r.addProperty("disableAll", disable);
        else r.getAsJsonObject("disabled").addProperty(studentId, disable);
        SXJDisableChatNotice notice = SXJDisableChatNotice.newBuilder().setStudentID(studentId).setIsDisable(disable)
                .setDisableAllClass(studentId.isEmpty()).build();
        for (FrameServer.Connection c : members(room)) {
            if (studentId.isEmpty() || studentId.equals(uuid(c))) send(c, 1151, notice);
        }
    }

    /* ------------------------------ the tick ------------------------------ */

    private synchronized void startTick() {
        if (tick != null) return;
        tick = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-liveroom-tick");
            t.setDaemon(true);
            return t;
        });
        tick.scheduleWithFixedDelay(() -> {
            Store s = store;
            if (s == null) return;
            synchronized (s) {
                try {
                    onTick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private void onTick() {
        JsonObject rooms = store.object("liveRooms");
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : rooms.entrySet()) {
            for (Map.Entry<String, JsonElement> rp : room(e.getKey()).getAsJsonObject("redEnvelopes").entrySet()) {
                JsonObject envelope = rp.getValue().getAsJsonObject();
                if (!bool(envelope, "closed") && now >= num(envelope, "closesAt")) closeRedEnvelope(e.getKey(), envelope);
            }
        }
        for (FrameServer.Connection c : new ArrayList<>(joined)) {
            String room = (String) c.state.get("room");
            String id = uuid(c);
            if (room != null && id != null) offerAward(room, id, SXJAwardType.SXJ_STAYED_SECONDS_AWARD);
        }
    }

    /* ------------------------------ rooms and connections ------------------------------ */

    /** The room's record, made with its parts when missing (a reset store has none). */
    private JsonObject room(String id) {
        JsonObject r = store.object("liveRooms/" + id);
        for (String part : new String[] {"students", "disabled", "commits", "redEnvelopes"}) {
            if (!r.has(part)) r.add(part, new JsonObject());
        }
        if (!r.has("chat")) r.add("chat", new JsonArray());
        return r;
    }

    private JsonObject student(String room, SXJAcctInfo acct) {
        JsonObject s = room(room).getAsJsonObject("students").getAsJsonObject(acct.getUuid());
        return s != null ? s : newStudent(room, acct.getUuid(), acct.getNickname(), acct.getHeadImgUrl());
    }

    private JsonObject newStudent(String room, String id, String nickname, String headImgUrl) {
        JsonObject s = new JsonObject();
        s.addProperty("nickname", nickname);
        s.addProperty("headImgUrl", headImgUrl);
        s.add("taken", new JsonObject());
        s.add("offered", new JsonObject());
        room(room).getAsJsonObject("students").add(id, s);
        return s;
    }

    private String livingUrl(JsonObject r) {
        return r.has("livingUrl") ? r.get("livingUrl").getAsString() : store.object("live").get("livingUrl").getAsString();
    }

    /** The connections in the room that are still open (a closed one counts as having left). */
    private List<FrameServer.Connection> members(String room) {
        if (!joined.isEmpty()) {
            List<FrameServer.Connection> open = joined.get(0).all();
            for (FrameServer.Connection c : new ArrayList<>(joined)) {
                if (!open.contains(c)) leave(c);
            }
        }
        List<FrameServer.Connection> in = new ArrayList<>();
        for (FrameServer.Connection c : joined) {
            if (room.equals(c.state.get("room"))) in.add(c);
        }
        return in;
    }

    private void notifyRoom(String room, int cmd, MessageLite message) {
        for (FrameServer.Connection c : members(room)) send(c, cmd, message);
    }

    private static void send(FrameServer.Connection c, int cmd, MessageLite message) {
        try {
            c.send(cmd, message == null ? new byte[0] : message.toByteArray());
        } catch (Exception e) {
            // the client went away; members() drops it next time
        }
    }

    private static String uuid(FrameServer.Connection c) {
        SXJAcctInfo acct = (SXJAcctInfo) c.state.get("acct");
        return acct == null ? null : acct.getUuid();
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).getAsBoolean();
    }

    private static long num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
