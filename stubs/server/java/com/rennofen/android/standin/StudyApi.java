package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The study tab, homework, quick practice and the notebook of mistakes. The catalogue is the
 * course area's (courses; a member's courses are those of pay/purchases); homework/&lt;sectionKey&gt; holds a section's homework and its exercises
 * with their answers (["A"] for an option, true/false for a judgement). Per member, under study/:
 * recent (the last studied course), removedCourses (courses taken off "my courses"), homework
 * (the member's homework of each section: its id, status 1 begun, 2 answers saved, 3 committed,
 * the answers and the result), wrong (the notebook: mistakes from homework and quick practice,
 * and when each was corrected and for how many coins), brush (quick practice answered a day).
 * study/rules sets coins and experience. The bundled pages send the token as a parameter (a
 * header would need a CORS preflight), so their endpoints have no /authorization/ in the path.
 */
final class StudyApi implements Api {
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public void register(Router router) {
        router.on("/web-course/client-course/authorization/getRecentLearnVideo", call -> {
            JsonElement key = call.store.get("study/recent/" + call.memberKey);
            JsonObject course = key == null ? null : CourseApi.course(call.store, key.getAsString());
            return Call.ok(course == null ? null : CourseApi.entity(call, course));
        });
        router.on("/web-course/client-course/getRecentLearnByCourseKey", call -> {
            JsonObject course = CourseApi.course(call.store, call.param("courseKey"));
            return course == null ? Call.error("课程不存在") : Call.ok(CourseApi.entity(call, course));
        });
        router.on("/web-course/client-courseSubscribeList/authorization/getMyCourseList", this::myCourses);
        router.on("/web-course/client-courseSubscribeList/authorization/delectMyCourseList", this::removeCourses);
        router.on("/web-course/client-course/getAccelerateCourseList", this::gradeCourses);
        router.on("/web-course/client-courseSubscribeList/addMyCourse", this::addCourse);

        router.on("/web-member/client-gradeRankList/authorization/getMemberGradeRankListDetails", this::rank);
        router.on("/web-member/client-gradeRankList/getGradeRankList", this::rank);
        router.on("/comosite-client/extract/authorization/index", this::brushHome);
        router.on("/comosite-client/extract/getExtractHome", this::brushHome);
        router.on("/comosite-client/extract/answerExtractExercise", this::brushAnswer);

        router.on("/web-course/client-courseSection/authorization/getCourseSectionHomeworkListByCourseKey", this::homeworkList);
        router.on("/comosite-client/homework/authorization/getNewExerciseRepoList", this::exerciseList);
        router.on("/web-course/client-exerciseRepo/authorization/saveHomework", this::saveHomework);
        router.on("/comosite-client/exerciseRepo/authorization/commitNew2ExerciseRepoAnswer", this::commitHomework);
        router.on("/comosite-client/exerciseRepo/authorization/new2AnalysisHomework", this::resolution);

        router.on("/comosite-client/exerciseAnswerWrong/authorization/getWrongExerciseList", this::wrongList);
        router.on("/web-course/client-exerciseAnswerWrong/authorization/getWrongExerciseById", this::wrongDetails);
        router.on("/comosite-client/exerciseAnswerWrong/authorization/answerWrongExercise", this::answerWrong);
        router.on("/web-course/client-exerciseAnswerWrong/authorization/deleteWrongExercise", this::deleteWrong);
    }

    /** Remembers the course a member last studied (a video of it was played). */
    static void learned(Store store, String memberKey, String courseKey) {
        if (memberKey != null) store.put("study/recent/" + memberKey, new JsonPrimitive(courseKey));
    }

    // ---------------------------------------------------------------- my courses

    /** CourseListEntity: the member's courses (bought or enrolled, pay/purchases; not removed), newest first, pageNum of pageSize. */
    private JsonElement myCourses(Call call) {
        List<String> mine = new ArrayList<>();
        JsonElement bought = call.store.get("pay/purchases/" + call.memberKey);
        if (bought != null) {
            for (JsonElement e : bought.getAsJsonArray()) {
                if (call.store.get("study/removedCourses/" + call.memberKey + "/" + e.getAsString()) == null
                        && CourseApi.course(call.store, e.getAsString()) != null && !mine.contains(e.getAsString())) {
                    mine.add(0, e.getAsString());
                }
            }
        }
        int page = Math.max(1, call.number("pageNum")), size = Math.max(1, call.number("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(CourseApi.entity(call, CourseApi.course(call.store, mine.get(i))));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", page);
        result.addProperty("pageSize", size);
        result.addProperty("pages", Math.max(1, (mine.size() + size - 1) / size));
        result.add("courseSubscribeLists", list);
        return Call.ok(result);
    }

    /** Takes the courses of courseKeyList off the member's list (what was bought stays bought). */
    private JsonElement removeCourses(Call call) {
        JsonElement keys = call.body == null ? null : call.body.getAsJsonObject().get("courseKeyList");
        if (keys == null || !keys.isJsonArray() || keys.getAsJsonArray().size() == 0) return Call.error("请选择需要删除的课程");
        for (JsonElement k : keys.getAsJsonArray()) {
            String courseKey = k.getAsJsonObject().get("courseKey").getAsString();
            if (!CourseApi.bought(call.store, call.memberKey, courseKey)) return Call.error("课程不在我的课程中");
        }
        for (JsonElement k : keys.getAsJsonArray()) {
            call.store.put("study/removedCourses/" + call.memberKey + "/" + k.getAsJsonObject().get("courseKey").getAsString(),
                    new JsonPrimitive(System.currentTimeMillis()));
        }
        return Call.ok(null);
    }

    /** The quick-add page: the courses of gradeId, each with whether it is on the member's list. */
    private JsonElement gradeCourses(Call call) {
        if (!signedIn(call)) return expired();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.store.get("courses").getAsJsonArray()) {
            JsonObject course = e.getAsJsonObject();
            if (course.get("gradeId").getAsInt() != call.number("gradeId")) continue;
            JsonObject entity = CourseApi.entity(call, course);
            String key = course.get("courseKey").getAsString();
            entity.addProperty("isMine", CourseApi.bought(call.store, call.memberKey, key)
                    && call.store.get("study/removedCourses/" + call.memberKey + "/" + key) == null);
            list.add(entity);
        }
        return Call.ok(list);
    }

    /** Puts a course (back) on the member's list: one the member has, or a free one (enrolled at 0 coins). */
    private JsonElement addCourse(Call call) {
        if (!signedIn(call)) return expired();
        String key = call.param("courseKey");
        JsonObject course = CourseApi.course(call.store, key);
        if (course == null) return Call.error("课程不存在");
        if (!CourseApi.bought(call.store, call.memberKey, key)) {
            if (course.get("coinsPrice").getAsInt() != 0) return Call.error("该课程需要购买");
            call.store.array("pay/purchases/" + call.memberKey).add(key);
        }
        call.store.delete("study/removedCourses/" + call.memberKey + "/" + key);
        return Call.ok(CourseApi.entity(call, course));
    }

    // ---------------------------------------------------------------- ranking and quick practice

    /** The ranking of the member's grade by experience: the list, the member's place and experience. */
    private JsonElement rank(Call call) {
        if (!signedIn(call)) return expired();
        int grade = call.member.get("gradeId").getAsInt();
        if (grade <= 0) return Call.error("请先设置年级");
        List<JsonObject> members = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : call.store.object("members").entrySet()) {
            if (e.getValue().getAsJsonObject().get("gradeId").getAsInt() == grade) members.add(e.getValue().getAsJsonObject());
        }
        members.sort((a, b) -> b.get("experienceCount").getAsInt() - a.get("experienceCount").getAsInt());
        JsonObject result = new JsonObject();
        result.addProperty("gradeId", grade);
        result.add("experienceCount", call.member.get("experienceCount"));
        JsonArray list = new JsonArray();
        for (JsonObject m : members) {
            JsonObject row = new JsonObject();
            row.addProperty("rank", list.size() + 1);
            row.add("nickname", m.get("nickname"));
            row.add("headImgPath", m.get("headImgPath"));
            row.add("experienceCount", m.get("experienceCount"));
            if (m.get("memberKey").getAsString().equals(call.memberKey)) result.addProperty("myRank", list.size() + 1);
            list.add(row);
        }
        result.add("list", list);
        return Call.ok(result);
    }

    /**
     * The quick-practice home: the exercises of the member's grade (without their answers), up to
     * study/rules/brushCount, beginning after those answered today; today's count and right ones.
     */
    private JsonElement brushHome(Call call) {
        if (!signedIn(call)) return expired();
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject[] found : exercises(call.store)) {
            JsonObject course = CourseApi.course(call.store, courseKeyOf(call.store, found[1].get("sectionKey").getAsString()));
            if (course != null && course.get("gradeId").equals(call.member.get("gradeId"))) pool.add(found[0]);
        }
        if (pool.isEmpty()) return Call.error("当前年级还没有可以刷的题");
        JsonObject today = brushToday(call);
        int start = today.get("count").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(pool.size(), rules(call.store).get("brushCount").getAsInt()); i++) {
            list.add(question(pool.get((start + i) % pool.size())));
        }
        JsonObject result = today.deepCopy();
        result.add("nickname", call.member.get("nickname"));
        result.add("list", list);
        return Call.ok(result);
    }

    /** Answers one quick-practice exercise: right or not, the answer and its explanation; a wrong one goes into the notebook. */
    private JsonElement brushAnswer(Call call) {
        if (!signedIn(call)) return expired();
        JsonObject[] found = exercise(call.store, call.param("exerciseKey"));
        if (found == null) return Call.error("题目不存在");
        boolean right = same(found[0].get("exerciseAnswer").getAsString(), call.param("myAnswer"));
        JsonObject today = brushToday(call);
        today.addProperty("count", today.get("count").getAsInt() + 1);
        today.addProperty("right", today.get("right").getAsInt() + (right ? 1 : 0));
        if (!right) addWrong(call, found);
        JsonObject result = new JsonObject();
        result.addProperty("isRight", right);
        result.add("exerciseAnswer", found[0].get("exerciseAnswer"));
        result.add("answerContent", found[0].get("answerContent"));
        return Call.ok(result);
    }

    private static JsonObject brushToday(Call call) {
        JsonObject today = call.store.object("study/brush/" + call.memberKey + "/" + LocalDate.now());
        if (!today.has("count")) {
            today.addProperty("count", 0);
            today.addProperty("right", 0);
        }
        return today;
    }

    // ---------------------------------------------------------------- homework

    /** The homework of a course's sections (HomeworkEntity), with the member's status (null: not begun). */
    private JsonElement homeworkList(Call call) {
        JsonObject course = CourseApi.course(call.store, call.param("courseKey"));
        if (course == null) return Call.error("课程不存在");
        JsonArray list = new JsonArray();
        int order = 0;
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                order++;
                String sectionKey = s.getAsJsonObject().get("sectionKey").getAsString();
                JsonElement homework = call.store.get("homework/" + sectionKey);
                if (homework == null) continue;
                JsonObject mine = mine(call, sectionKey);
                JsonObject entity = new JsonObject();
                entity.addProperty("sectionKey", sectionKey);
                entity.add("sectionName", s.getAsJsonObject().get("sectionName"));
                entity.addProperty("showOrder", order);
                entity.add("homeworkKey", homework.getAsJsonObject().get("homeworkKey"));
                entity.add("homeworkStatus", mine == null ? JsonNull.INSTANCE : mine.get("status"));
                entity.add("homeworkMemberId", mine == null ? JsonNull.INSTANCE : mine.get("homeworkMemberId"));
                list.add(entity);
            }
        }
        return Call.ok(list);
    }

    /** ExerciseListEntity: the section's exercises without their answers, with the member's saved ones; begins the homework. */
    private JsonElement exerciseList(Call call) {
        String sectionKey = call.param("sectionKey");
        JsonElement homework = call.store.get("homework/" + sectionKey);
        if (homework == null) return Call.error("本节没有作业");
        JsonObject mine = mine(call, sectionKey);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("homeworkMemberId", nextId(call.store));
            mine.addProperty("status", 1);
            mine.add("answers", new JsonObject());
            call.store.put("study/homework/" + call.memberKey + "/" + sectionKey, mine);
        }
        JsonArray questions = new JsonArray();
        for (JsonElement e : homework.getAsJsonObject().getAsJsonArray("exercises")) {
            JsonObject q = question(e.getAsJsonObject());
            JsonElement answer = mine.getAsJsonObject("answers").get(e.getAsJsonObject().get("exerciseKey").getAsString());
            q.add("myanswer", answer == null ? JsonNull.INSTANCE : answer);
            questions.add(q);
        }
        JsonObject result = new JsonObject();
        result.add("homeworkMemberId", mine.get("homeworkMemberId"));
        result.add("homeworkStatus", mine.get("status"));
        result.add("sectionName", section(call.store, sectionKey).get("sectionName"));
        result.add("questionList", questions);
        return Call.ok(result);
    }

    /** Saves the answers given so far (UploadAnswerEntity); a null answer is not given yet. */
    private JsonElement saveHomework(Call call) {
        JsonObject mine = byId(call, call.param("homeworkMemberId"));
        if (mine == null) return Call.error("作业不存在");
        if (mine.get("status").getAsInt() == 3) return Call.error("作业已提交");
        for (JsonElement e : call.body.getAsJsonObject().getAsJsonArray("list")) {
            JsonObject a = e.getAsJsonObject();
            JsonElement answer = a.get("myanswer");
            if (answer != null && !answer.isJsonNull()) {
                mine.getAsJsonObject("answers").add(a.get("exerciseKey").getAsString(), answer);
            }
        }
        mine.addProperty("status", 2);
        return Call.ok(null);
    }

    /**
     * Commits the answers (CommitAnswerEntity) and scores them against the exercises' answers:
     * coins and experience for each right one (the member's VIP grade adds experience), each
     * wrong one goes into the notebook. Answers CommitAnswerSuccessEntity.
     */
    private JsonElement commitHomework(Call call) {
        JsonObject mine = byId(call, call.param("homeworkMemberId"));
        if (mine == null) return Call.error("作业不存在");
        if (mine.get("status").getAsInt() == 3) return Call.error("作业已提交");
        JsonObject answers = new JsonObject();
        for (JsonElement e : call.body.getAsJsonObject().getAsJsonArray("answerArray")) {
            JsonObject a = e.getAsJsonObject();
            answers.add(a.get("exerciseKey").getAsString(), a.get("myAnswer"));
        }
        int right = 0, wrong = 0, none = 0;
        for (JsonElement e : call.store.get("homework/" + mine.get("sectionKey").getAsString()).getAsJsonObject().getAsJsonArray("exercises")) {
            JsonObject exercise = e.getAsJsonObject();
            JsonElement answer = answers.get(exercise.get("exerciseKey").getAsString());
            if (answer == null || answer.isJsonNull() || answer.getAsString().isEmpty()) {
                none++;
            } else if (same(exercise.get("exerciseAnswer").getAsString(), answer.getAsString())) {
                right++;
            } else {
                wrong++;
                addWrong(call, exercise(call.store, exercise.get("exerciseKey").getAsString()));
            }
        }
        JsonObject rules = rules(call.store);
        int coins = right * rules.get("homeworkCoins").getAsInt();
        int experience = right * rules.get("homeworkExperience").getAsInt();
        int withVip = experience + right * vipExperience(call);
        reward(call.member, coins, withVip);
        mine.add("answers", answers);
        mine.addProperty("status", 3);
        mine.addProperty("rightNum", right);
        mine.addProperty("wrongNum", wrong);
        mine.addProperty("noDoExerciseNum", none);
        mine.addProperty("givingCoins", coins);
        JsonObject result = new JsonObject();
        result.addProperty("trueCount", right);
        result.addProperty("falseCount", wrong);
        result.addProperty("noDoExerciseNum", none);
        result.addProperty("totalCoins", coins);
        result.addProperty("experienceCount", experience);
        result.addProperty("memberExperienceCount", withVip);
        result.add("vipGradeName", call.member.get("vipGradeName"));
        return Call.ok(result);
    }

    /**
     * ViewResolutionEntity of a committed homework: the counts, coins, score, the member's place
     * among those who committed, and each exercise with its answer, the member's and the share of
     * members who answered it right.
     */
    private JsonElement resolution(Call call) {
        String sectionKey = call.param("sectionKey");
        JsonObject mine = mine(call, sectionKey);
        if (mine == null || mine.get("status").getAsInt() != 3) return Call.error("作业还没有提交");
        List<JsonObject> committed = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : call.store.object("study/homework").entrySet()) {
            JsonElement h = e.getValue().getAsJsonObject().get(sectionKey);
            if (h != null && h.getAsJsonObject().get("status").getAsInt() == 3) committed.add(h.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        JsonArray exercises = call.store.get("homework/" + sectionKey).getAsJsonObject().getAsJsonArray("exercises");
        for (JsonElement e : exercises) {
            JsonObject exercise = e.getAsJsonObject();
            String key = exercise.get("exerciseKey").getAsString();
            JsonObject row = question(exercise);
            row.add("exerciseAnswer", exercise.get("exerciseAnswer"));
            row.add("answerContent", exercise.get("answerContent"));
            JsonElement my = mine.getAsJsonObject("answers").get(key);
            row.addProperty("myAnswer", my == null || my.isJsonNull() ? "" : my.getAsString());
            row.addProperty("isRight", my != null && !my.isJsonNull() && same(exercise.get("exerciseAnswer").getAsString(), my.getAsString()));
            int rightOnes = 0;
            for (JsonObject h : committed) {
                JsonElement a = h.getAsJsonObject("answers").get(key);
                if (a != null && !a.isJsonNull() && same(exercise.get("exerciseAnswer").getAsString(), a.getAsString())) rightOnes++;
            }
            row.addProperty("ringAnswerPercentage", rightOnes * 100 / committed.size());
            list.add(row);
        }
        int place = 1;
        for (JsonObject h : committed) if (h.get("rightNum").getAsInt() > mine.get("rightNum").getAsInt()) place++;
        JsonObject result = new JsonObject();
        result.add("sectionName", section(call.store, sectionKey).get("sectionName"));
        for (String key : new String[] {"rightNum", "wrongNum", "noDoExerciseNum", "givingCoins"}) result.add(key, mine.get(key));
        result.addProperty("homeworkScore", mine.get("rightNum").getAsInt() * 100 / exercises.size());
        result.addProperty("rankingNum", place);
        result.add("exerciseAnswerList", list);
        return Call.ok(result);
    }

    // ---------------------------------------------------------------- notebook

    /**
     * ErrorExerciseListEntity: the member's mistakes (isRight false) or corrected ones (true) of
     * gradeId and subjectId when given, newest first, pageNum of pageSize; the total, and the
     * coins won by correcting in the last seven days.
     */
    private JsonElement wrongList(Call call) {
        List<JsonObject> found = wrongOf(call);
        int page = Math.max(1, call.number("pageNum")), size = Math.max(1, call.number("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject w = found.get(i);
            JsonObject exercise = exercise(call.store, w.get("exerciseKey").getAsString())[0];
            JsonObject row = new JsonObject();
            for (String key : new String[] {"wrongId", "commitTime", "subjectId", "isRight"}) row.add(key, w.get(key));
            row.add("exerciseDifficulty", exercise.get("exerciseDifficulty"));
            row.add("knowledgeName", exercise.get("knowledgeName"));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNum", page);
        result.addProperty("pageSize", size);
        result.addProperty("pages", (found.size() + size - 1) / size);
        result.addProperty("total", found.size());
        result.addProperty("sevenDayCoins", sevenDayCoins(call));
        result.add("list", list);
        return Call.ok(result);
    }

    /** WrongDetailEntity of every mistake (or corrected one) of the same filter, in the list's order. */
    private JsonElement wrongDetails(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject w : wrongOf(call)) {
            JsonObject exercise = exercise(call.store, w.get("exerciseKey").getAsString())[0];
            JsonObject detail = question(exercise);
            detail.add("wrongId", w.get("wrongId"));
            detail.add("isRight", w.get("isRight"));
            for (String key : new String[] {"exerciseAnswer", "answerContent", "exerciseDifficulty", "knowledgeName"}) {
                detail.add(key, exercise.get(key));
            }
            list.add(detail);
        }
        return Call.ok(list);
    }

    /**
     * Answers a mistake again (AnswerNotebookEntity): right, it is corrected and wins coins; either
     * way experience (the VIP grade adds some). lastCoins: the coins won by correcting in the last
     * seven days, this one included.
     */
    private JsonElement answerWrong(Call call) {
        JsonObject w = wrongById(call, call.param("wrongId"));
        if (w == null) return Call.error("错题不存在");
        if (w.get("isRight").getAsBoolean()) return Call.error("这道题已经改正了");
        JsonObject exercise = exercise(call.store, w.get("exerciseKey").getAsString())[0];
        boolean right = same(exercise.get("exerciseAnswer").getAsString(), call.param("myAnswer"));
        JsonObject rules = rules(call.store);
        int coins = right ? rules.get("wrongRightCoins").getAsInt() : 0;
        int experience = rules.get(right ? "wrongRightExperience" : "wrongErrorExperience").getAsInt();
        int vip = vipExperience(call);
        if (right) {
            w.addProperty("isRight", true);
            w.addProperty("correctTime", System.currentTimeMillis());
            w.addProperty("rewardCoins", coins);
        }
        reward(call.member, coins, experience + vip);
        JsonObject result = new JsonObject();
        result.addProperty("isRight", right);
        result.addProperty("rigthCoins", coins);
        result.addProperty("lastCoins", right ? sevenDayCoins(call) : 0);
        result.addProperty("experienceCount", experience + vip);
        result.addProperty("experienceCountAdd", vip);
        result.add("vipGradeName", call.member.get("vipGradeName"));
        return Call.ok(result);
    }

    private JsonElement deleteWrong(Call call) {
        JsonObject w = wrongById(call, call.param("wrongId"));
        if (w == null) return Call.error("错题不存在");
        call.store.get("study/wrong/" + call.memberKey).getAsJsonArray().remove(w);
        return Call.done("已移出错题本");
    }

    private static List<JsonObject> wrongOf(Call call) {
        boolean right = Boolean.parseBoolean(call.param("isRight"));
        int grade = call.number("gradeId"), subject = call.number("subjectId");
        List<JsonObject> found = new ArrayList<>();
        JsonElement all = call.store.get("study/wrong/" + call.memberKey);
        if (all == null) return found;
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("isRight").getAsBoolean() == right && (grade <= 0 || w.get("gradeId").getAsInt() == grade)
                    && (subject <= 0 || w.get("subjectId").getAsInt() == subject)) {
                found.add(w);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("commitTime").getAsLong(), a.get("commitTime").getAsLong()));
        return found;
    }

    private static JsonObject wrongById(Call call, String wrongId) {
        JsonElement all = call.store.get("study/wrong/" + call.memberKey);
        if (all == null || wrongId == null) return null;
        for (JsonElement e : all.getAsJsonArray()) {
            if (e.getAsJsonObject().get("wrongId").getAsString().equals(wrongId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Puts an exercise answered wrong into the member's notebook, unless it stands there uncorrected. */
    private static void addWrong(Call call, JsonObject[] found) {
        String key = found[0].get("exerciseKey").getAsString();
        JsonArray all = call.store.array("study/wrong/" + call.memberKey);
        for (JsonElement e : all) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("exerciseKey").getAsString().equals(key) && !w.get("isRight").getAsBoolean()) return;
        }
        JsonObject course = CourseApi.course(call.store, courseKeyOf(call.store, found[1].get("sectionKey").getAsString()));
        JsonObject w = new JsonObject();
        w.addProperty("wrongId", nextId(call.store));
        w.addProperty("exerciseKey", key);
        w.add("gradeId", course.get("gradeId"));
        w.add("subjectId", course.get("subjectId"));
        w.addProperty("commitTime", System.currentTimeMillis());
        w.addProperty("isRight", false);
        all.add(w);
    }

    private static int sevenDayCoins(Call call) {
        int coins = 0;
        JsonElement all = call.store.get("study/wrong/" + call.memberKey);
        if (all == null) return 0;
        for (JsonElement e : all.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (w.has("correctTime") && w.get("correctTime").getAsLong() > System.currentTimeMillis() - 7 * DAY) {
                coins += w.get("rewardCoins").getAsInt();
            }
        }
        return coins;
    }

    // ---------------------------------------------------------------- shared

    /** The member's homework of a section, or null when not begun. */
    private static JsonObject mine(Call call, String sectionKey) {
        JsonElement h = call.store.get("study/homework/" + call.memberKey + "/" + sectionKey);
        if (h == null) return null;
        h.getAsJsonObject().addProperty("sectionKey", sectionKey);
        return h.getAsJsonObject();
    }

    private static JsonObject byId(Call call, String homeworkMemberId) {
        JsonElement all = call.store.get("study/homework/" + call.memberKey);
        if (all == null || homeworkMemberId == null) return null;
        for (Map.Entry<String, JsonElement> e : all.getAsJsonObject().entrySet()) {
            if (e.getValue().getAsJsonObject().get("homeworkMemberId").getAsString().equals(homeworkMemberId)) {
                return mine(call, e.getKey());
            }
        }
        return null;
    }

    /** Every exercise of every homework, each with its homework ({exercise, {sectionKey}}). */
    private static List<JsonObject[]> exercises(Store store) {
        List<JsonObject[]> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> h : store.object("homework").entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("sectionKey", h.getKey());
            for (JsonElement e : h.getValue().getAsJsonObject().getAsJsonArray("exercises")) {
                all.add(new JsonObject[] {e.getAsJsonObject(), section});
            }
        }
        return all;
    }

    private static JsonObject[] exercise(Store store, String exerciseKey) {
        for (JsonObject[] found : exercises(store)) {
            if (found[0].get("exerciseKey").getAsString().equals(exerciseKey)) return found;
        }
        return null;
    }

    /** An exercise as the question pages show it, without its answer (QuestionListBean). */
    private static JsonObject question(JsonObject exercise) {
        JsonObject q = new JsonObject();
        for (String key : new String[] {"exerciseKey", "exerciseKind", "exerciseQuestionStem", "showOrder"}) q.add(key, exercise.get(key));
        for (String option : new String[] {"A", "B", "C", "D"}) {
            JsonElement text = exercise.get("option" + option);
            q.add("option" + option, text == null ? JsonNull.INSTANCE : text);
            q.addProperty("hasOption" + option, text != null);
        }
        return q;
    }

    private static JsonObject section(Store store, String sectionKey) {
        JsonObject course = CourseApi.course(store, courseKeyOf(store, sectionKey));
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                if (s.getAsJsonObject().get("sectionKey").getAsString().equals(sectionKey)) return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static String courseKeyOf(Store store, String sectionKey) {
        for (JsonElement c : store.get("courses").getAsJsonArray()) {
            for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
                for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                    if (s.getAsJsonObject().get("sectionKey").getAsString().equals(sectionKey)) {
                        return c.getAsJsonObject().get("courseKey").getAsString();
                    }
                }
            }
        }
        return null;
    }

    /** The same answer, whatever its case and spaces: ["A"] and [" a "], true and TRUE. */
    private static boolean same(String answer, String given) {
        return given != null && answer.replaceAll("\\s", "").equalsIgnoreCase(given.replaceAll("\\s", ""));
    }

    private static JsonObject rules(Store store) {
        return store.get("study/rules").getAsJsonObject();
    }

    private static int vipExperience(Call call) {
        JsonElement extra = rules(call.store).getAsJsonObject("vipExperience").get(call.member.get("vipGradeName").getAsString());
        return extra == null ? 0 : extra.getAsInt();
    }

    private static void reward(JsonObject member, int coins, int experience) {
        member.addProperty("leftCoins", member.get("leftCoins").getAsInt() + coins);
        member.addProperty("experienceCount", member.get("experienceCount").getAsInt() + experience);
    }

    /**
     * Homework records and notebook entries both take their ids from this single store counter,
     * study/nextId, so the two kinds share one sequence.
     */
    private static int nextId(Store store) {
        int id = store.get("study/nextId").getAsInt();
        store.put("study/nextId", new JsonPrimitive(id + 1));
        return id;
    }

    /** The pages' calls: the member from the token parameter. */
    static boolean signedIn(Call call) {
        if (call.member == null && call.param("token") != null) call.signIn(call.param("token"));
        return call.member != null;
    }

    /** What a page reads as "sign in again" (it tells the app: event_type tokenExpire). */
    private static JsonObject expired() {
        JsonObject answer = Call.error("登录已过期，请重新登录");
        answer.addProperty("code", 401);
        return answer;
    }
}
