/*
 * Maps the class, red-packet, chat and advisor paths onto handlers that read a Call's params, edit
 * the JSON store in place and answer with Call.ok, done or error envelopes. Many handlers go
 * through inClass, which finds the class where the caller's membership is approved and passes that
 * class and membership on. One counter, nextKey in the class section, numbers class keys,
 * membership keys, red-packet keys and upload names alike. Applications sit in a class's members
 * map with status applied until review approves or removes them, and link keeps the member
 * record's class fields in step. The class-files handler sends its bytes itself and returns null.
 */
package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The class space, from the store's "class" section: classes (class/classes/&lt;classKey&gt;) with
 * their members and applications (members/&lt;memberKey&gt;: classMemberKey, memberRole 0 monitor, 1
 * vice monitor, 2 member, status "approved" or "applied", paidClassFee, totalExperience), the
 * class fund and its records, the welfare courses, red packets (class/redEnvelopes) and each
 * class group's chat (class/chats/&lt;huanxinGroupId&gt;). The chat is what the IM service delivers:
 * the Hyphenate stand-in pulls it from /im/sync (host im.easemob.example) with the member key as
 * user name and the IM password of the group details, and adds a member's text, picture and
 * voice messages to it through /im/send (a picture or voice file kept as the class files are). A
 * red packet sent, a red packet taken, and the control action "class/post" {classKey, from, text}
 * (another member writing) add to it too. The advisor chat of the bundled IM page is
 * class/advisorChats/&lt;memberKey&gt;.
 */
final class ClassApi implements Api {
    private static final String C = "/comosite-client/class/authorization/";
    private static final String W = "/web-class/client-class/authorization/";
    private static final String A = "/comosite-client/advisor/authorization/";
    private static final int MONITOR = 0, VICE = 1, MEMBER = 2;
    private static final long RED_LIFETIME_MS = 24L * 3600 * 1000;
    private final Random random = new Random();

    @Override
    public void register(Router router) {
        router.on(W + "isJoinClass", this::isJoinClass);
        router.on(C + "getHuanxinGroupDetail", this::groupDetail);
        router.on("/web-member/client-member/authorization/getClientMemberLeftCoins",
                call -> Call.ok(new JsonPrimitive(String.valueOf(call.member.get("leftCoins").getAsInt()))));
        router.on(C + "donateClass", this::donate);
        router.on(C + "getClassMemberDetail", this::classDetail);
        router.on(C + "getClassMember", this::memberList);
        router.on(W + "getClassMemberAuth", call -> inClass(call, (cls, me) -> Call.ok(auths(cls, me, call.param("memberKey")))));
        router.on(C + "getClassMemberAndAuthByMemberKey", this::memberAndAuth);
        router.on(C + "getViceMonitorList", this::viceMonitors);
        router.on(C + "transferMonitor", call -> manage(call, "transfer"));
        router.on(C + "appointViceMonitor", call -> manage(call, "appoint"));
        router.on(C + "fireViceMonitor", call -> manage(call, "fire"));
        router.on(C + "kickClassMember", call -> manage(call, "kick"));
        router.on(C + "quitClass", this::quit);
        router.on(C + "getClassGroupBuyingList", this::welfare);
        router.on(C + "updateClassMessage", this::update);
        router.on(W + "uploadClassHeadImageFile", this::uploadHead);
        router.on("/class-files/*", this::file);
        router.on(C + "getClassCreateSetting", this::createSetting);
        router.on(C + "createClass", this::create);
        router.on("/web-member/client-globalRegion/getAllProvince", call -> Call.ok(section(call.store).get("provinces")));
        router.on(C + "seacheClassList", this::search);
        router.on(C + "applyClass", this::apply);
        router.on(C + "getAppayJoinClassList", this::applications);
        router.on(C + "approveApply", call -> review(call, true));
        router.on(C + "refuseApply", call -> review(call, false));
        router.on(C + "getClassFeeList", this::feeList);
        router.on(C + "getClassRankList", this::rankList);
        router.on(C + "getSendRedPackageCondition", this::redCondition);
        router.on(C + "sendRedEnvelope", this::sendRed);
        router.on(C + "classRedEnvelopeInit", this::redInit);
        router.on(C + "wonRedEnvelope", this::wonRed);
        router.on(C + "getRedEnvelopeDetail", this::redDetail);
        router.on(W + "getClassMemberSendAndReceivedRedPackageNum", this::myRed);
        router.on("/im/sync", this::sync);
        router.on("/im/send", this::send);
        router.on(A + "getMyTeacher", this::advisor);
        router.on(A + "getMessages", call -> Call.ok(section(call.store).getAsJsonObject("advisorChats").get(call.memberKey)));
        router.on(A + "sendMessage", this::advisorSend);
        router.on(A + "uploadImage", this::uploadImage);
        router.control("class/post", call -> {
            JsonObject cls = classes(call.store).getAsJsonObject(call.param("classKey"));
            String from = call.param("from");
            if (cls == null || !approved(cls, from)) return Call.error("no such member of a class");
            return post(call.store, cls, from, call.param("text"), new JsonObject());
        });
    }

    interface InClass {
        JsonElement answer(JsonObject cls, JsonObject me) throws Exception;
    }

    /*------------------------------ the store ------------------------------*/

    private static JsonObject section(Store store) {
        return store.object("class");
    }

    private static JsonObject classes(Store store) {
        return store.object("class/classes");
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String nextKey(Store store, String prefix) {
        JsonObject section = section(store);
        int next = section.has("nextKey") ? section.get("nextKey").getAsInt() : 1;
        section.addProperty("nextKey", next + 1);
        return prefix + next;
    }

    private static boolean approved(JsonObject cls, String memberKey) {
        JsonObject ms = cls.getAsJsonObject("members").getAsJsonObject(memberKey);
        return ms != null && ms.get("status").getAsString().equals("approved");
    }

    /** The class the member belongs to, or null. */
    static JsonObject classOf(Store store, String memberKey) {
        for (Map.Entry<String, JsonElement> e : classes(store).entrySet()) {
            if (approved(e.getValue().getAsJsonObject(), memberKey)) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** Runs the answer for a caller who is in a class, with the class and the caller's membership. */
    private static JsonElement inClass(Call call, InClass answer) throws Exception {
        JsonObject cls = classOf(call.store, call.memberKey);
        if (cls == null) return Call.error("您还没有加入班级");
        return answer.answer(cls, cls.getAsJsonObject("members").getAsJsonObject(call.memberKey));
    }

    private static List<JsonObject> members(JsonObject cls, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : cls.getAsJsonObject("members").entrySet()) {
            if (e.getValue().getAsJsonObject().get("status").getAsString().equals(status)) list.add(e.getValue().getAsJsonObject());
        }
        return list;
    }

    private static JsonObject byClassMemberKey(JsonObject cls, String classMemberKey) {
        for (Map.Entry<String, JsonElement> e : cls.getAsJsonObject("members").entrySet()) {
            if (e.getValue().getAsJsonObject().get("classMemberKey").getAsString().equals(classMemberKey)) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static int role(JsonObject ms) {
        return ms.get("memberRole").getAsInt();
    }

    private static JsonObject member(Store store, String memberKey) {
        return store.object("members/" + memberKey);
    }

    private static String nickname(Store store, String memberKey) {
        return member(store, memberKey).get("nickname").getAsString();
    }

    /** The member's class in their User record (classKey, className, huanxinGroupId), or none. */
    private static void link(Store store, String memberKey, JsonObject cls) {
        JsonObject m = member(store, memberKey);
        m.addProperty("classKey", cls == null ? "" : cls.get("classKey").getAsString());
        m.addProperty("className", cls == null ? "" : cls.get("className").getAsString());
        m.addProperty("huanxinGroupId", cls == null ? "" : cls.get("huanxinGroupId").getAsString());
    }

    private static String gradeName(Store store, int gradeId) {
        for (JsonElement e : store.get("grades").getAsJsonArray()) {
            if (e.getAsJsonObject().get("gradeId").getAsInt() == gradeId) return e.getAsJsonObject().get("gradeName").getAsString();
        }
        return "";
    }

    private static String regionName(Store store, String regionKey) {
        for (JsonElement e : section(store).getAsJsonArray("provinces")) {
            if (e.getAsJsonObject().get("regionKey").getAsString().equals(regionKey)) return e.getAsJsonObject().get("regionName").getAsString();
        }
        return "";
    }

    /*------------------------------ the class and its members ------------------------------*/

    private JsonElement isJoinClass(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject result = new JsonObject();
            result.add("classKey", cls.get("classKey"));
            result.add("className", cls.get("className"));
            return Call.ok(result);
        });
    }

    private JsonElement groupDetail(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject hx = new JsonObject();
            hx.addProperty("memberKey", call.memberKey);
            hx.add("huanxinGroupId", cls.get("huanxinGroupId"));
            hx.addProperty("password", imPassword(call.member));
            return Call.ok(hx);
        });
    }

    /** entity/ClassInfoEntity, with the caller's role in it (-1: not a member). */
    private static JsonObject info(Store store, JsonObject cls, String caller) {
        JsonObject e = new JsonObject();
        for (String key : new String[] {"classKey", "classSn", "className", "classGradeName", "headImageUrl", "monitorQq",
                "classQqGroup", "classDescription", "joinCondition", "maxClassMemberNum", "kickMemberCount", "createTime", "classFee"}) {
            e.add(key, cls.get(key));
        }
        e.addProperty("gradeName", gradeName(store, cls.get("gradeId").getAsInt()));
        e.addProperty("displayName", regionName(store, cls.get("regionKey").getAsString()));
        for (JsonObject ms : members(cls, "approved")) {
            if (role(ms) == MONITOR) {
                String key = ms.get("memberKey").getAsString();
                e.addProperty("monitorMemberKey", key);
                e.addProperty("monitorNickName", nickname(store, key));
                e.add("monitorMemberName", member(store, key).get("mobile"));
            }
        }
        e.addProperty("classMemberNum", members(cls, "approved").size());
        e.addProperty("appayJionNum", members(cls, "applied").size());
        e.addProperty("classMemberFeeListNum", cls.getAsJsonArray("fund").size());
        e.addProperty("memberRole", approved(cls, caller) ? role(cls.getAsJsonObject("members").getAsJsonObject(caller)) : -1);
        e.add("classGroupBuyingList", cls.get("welfare"));
        return e;
    }

    private JsonElement classDetail(Call call) {
        JsonObject cls = classes(call.store).getAsJsonObject(String.valueOf(call.param("classKey")));
        if (cls == null) return Call.error("班级不存在");
        return Call.ok(info(call.store, cls, call.memberKey));
    }

    /** entity/ClassmateBean (and ClassmateEntry) of one membership, as the caller sees it. */
    private static JsonObject bean(Store store, JsonObject cls, JsonObject ms, String caller) {
        String key = ms.get("memberKey").getAsString();
        JsonObject m = member(store, key);
        int maxExperience = 0, maxFee = 0;
        for (JsonObject other : members(cls, "approved")) {
            maxExperience = Math.max(maxExperience, member(store, other.get("memberKey").getAsString()).get("experienceCount").getAsInt());
            maxFee = Math.max(maxFee, other.get("paidClassFee").getAsInt());
        }
        JsonObject b = new JsonObject();
        for (String k : new String[] {"classMemberKey", "memberKey", "memberRole", "paidClassFee", "totalExperience", "approveTime", "applyReason"}) {
            b.add(k, ms.get(k));
        }
        for (String k : new String[] {"agenda", "vipGradeName", "schoolName", "experienceCount", "kickNum"}) {
            b.add(k, m.get(k));
        }
        b.add("headImagePath", m.get("headImgPath"));
        b.add("nickName", m.get("nickname"));
        b.add("niceName", m.get("nickname"));
        b.addProperty("district", regionName(store, m.has("regionKey") ? m.get("regionKey").getAsString() : ""));
        b.addProperty("gradeName", gradeName(store, m.get("gradeId").getAsInt()));
        b.addProperty("studyGradeName", "Lv" + (1 + m.get("experienceCount").getAsInt() / 100));
        b.addProperty("isAnnualFeeMember", AccountApi.annual(m));
        b.addProperty("isMaxExperienceCount", maxExperience > 0 && m.get("experienceCount").getAsInt() == maxExperience);
        b.addProperty("isMaxPaidClassFee", maxFee > 0 && ms.get("paidClassFee").getAsInt() == maxFee);
        b.addProperty("isMe", key.equals(caller));
        b.add("className", cls.get("className"));
        b.addProperty("loginTime", m.has("loginTime") ? m.get("loginTime").getAsLong() : 0);
        return b;
    }

    private JsonElement memberList(Call call) {
        JsonObject cls = classes(call.store).getAsJsonObject(String.valueOf(call.param("classKey")));
        if (cls == null || !approved(cls, call.memberKey)) return Call.error("您不是该班级成员");
        JsonArray list = new JsonArray();
        for (JsonObject ms : members(cls, "approved")) list.add(bean(call.store, cls, ms, call.memberKey));
        JsonObject result = new JsonObject();
        result.add("list", list);
        return Call.ok(result);
    }

    /**
     * What the caller may do to a classmate: 1 transfer the monitor post (the monitor on
     * themselves), 2 appoint as vice monitor, 4 fire a vice monitor, 5 remove from the class (the
     * monitor on anyone else, a vice monitor on members).
     */
    private static JsonArray auths(JsonObject cls, JsonObject me, String target) {
        JsonArray auths = new JsonArray();
        JsonObject other = cls.getAsJsonObject("members").getAsJsonObject(String.valueOf(target));
        if (other == null || !approved(cls, target)) return auths;
        if (other == me) {
            if (role(me) == MONITOR) auths.add(1);
        } else if (role(me) == MONITOR) {
            auths.add(role(other) == VICE ? 4 : 2);
            auths.add(5);
        } else if (role(me) == VICE && role(other) == MEMBER) {
            auths.add(5);
        }
        return auths;
    }

    private JsonElement memberAndAuth(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject other = cls.getAsJsonObject("members").getAsJsonObject(String.valueOf(call.param("memberKey")));
            if (other == null || !approved(cls, call.param("memberKey"))) return Call.error("该同学不在班级中");
            JsonObject entry = bean(call.store, cls, other, call.memberKey);
            entry.add("authList", auths(cls, me, call.param("memberKey")));
            return Call.ok(entry);
        });
    }

    private JsonElement viceMonitors(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonArray list = new JsonArray();
            for (JsonObject ms : members(cls, "approved")) {
                if (role(ms) == VICE) list.add(bean(call.store, cls, ms, call.memberKey));
            }
            return Call.ok(list);
        });
    }

    /** The monitor's (and for removing members, the vice monitor's) actions on a classmate. */
    private JsonElement manage(Call call, String action) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject other = byClassMemberKey(cls, String.valueOf(call.param("classMemberKey")));
            if (other == null || !other.get("status").getAsString().equals("approved")) return Call.error("该同学不在班级中");
            String otherKey = other.get("memberKey").getAsString();
            JsonArray allowed = auths(cls, me, otherKey);
            switch (action) {
                case "transfer":
                    if (role(me) != MONITOR || role(other) != VICE) return Call.error("只能把班长转让给副班长");
                    other.addProperty("memberRole", MONITOR);
                    me.addProperty("memberRole", VICE);
                    return Call.done("转让成功");
                case "appoint":
                    if (!allowed.contains(new JsonPrimitive(2))) return Call.error("没有权限");
                    other.addProperty("memberRole", VICE);
                    return Call.done("任命成功");
                case "fire":
                    if (!allowed.contains(new JsonPrimitive(4))) return Call.error("没有权限");
                    other.addProperty("memberRole", MEMBER);
                    return Call.done("解雇成功");
                default:
                    if (!allowed.contains(new JsonPrimitive(5))) return Call.error("没有权限");
                    String reason = call.param("kickReason");
                    if (reason == null || reason.trim().isEmpty()) return Call.error("请输入移除理由");
                    cls.getAsJsonObject("members").remove(otherKey);
                    cls.addProperty("kickMemberCount", cls.get("kickMemberCount").getAsInt() + 1);
                    JsonObject m = member(call.store, otherKey);
                    m.addProperty("kickNum", m.has("kickNum") ? m.get("kickNum").getAsInt() + 1 : 1);
                    link(call.store, otherKey, null);
                    return Call.done("已移出班级");
            }
        });
    }

    /** Leaving: a monitor with classmates must hand the post over first; a monitor alone closes the class. */
    private JsonElement quit(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            if (!cls.get("classKey").getAsString().equals(call.param("classKey"))) return Call.error("您不是该班级成员");
            if (role(me) == MONITOR && members(cls, "approved").size() > 1) return Call.error("请先将班长转让给副班长");
            if (role(me) == MONITOR) {
                for (JsonObject applicant : members(cls, "applied")) link(call.store, applicant.get("memberKey").getAsString(), null);
                classes(call.store).remove(cls.get("classKey").getAsString());
            } else {
                cls.getAsJsonObject("members").remove(call.memberKey);
            }
            link(call.store, call.memberKey, null);
            return Call.done("已退出班级");
        });
    }

    /** Coins from the caller's balance into the fund of their class. */
    private JsonElement donate(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            int coins = number(call.param("donateNum"));
            if (!cls.get("classKey").getAsString().equals(call.param("classKey"))) return Call.error("您不是该班级成员");
            if (coins < 1) return Call.error("请输入正整数");
            int left = call.member.get("leftCoins").getAsInt();
            if (coins > left) return Call.error("学币余额不足，请充值");
            call.member.addProperty("leftCoins", left - coins);
            cls.addProperty("classFee", cls.get("classFee").getAsInt() + coins);
            me.addProperty("paidClassFee", me.get("paidClassFee").getAsInt() + coins);
            JsonObject record = new JsonObject();
            record.addProperty("type", "donate");
            record.addProperty("nickName", call.member.get("nickname").getAsString());
            record.addProperty("coins", coins);
            record.addProperty("time", System.currentTimeMillis());
            cls.getAsJsonArray("fund").add(record);
            return Call.done("贡献成功");
        });
    }

    /** The class fund and its records (the bundled class_pay page). */
    private JsonElement feeList(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject result = new JsonObject();
            result.add("classFee", cls.get("classFee"));
            result.add("list", cls.get("fund"));
            return Call.ok(result);
        });
    }

    /** entity/WelfareEntity: the courses the class bought with its fund, pageNum of pageSize. */
    private JsonElement welfare(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            int page = Math.max(1, number(call.param("pageNum"))), size = Math.max(1, number(call.param("pageSize")));
            JsonArray all = cls.getAsJsonArray("welfare"), list = new JsonArray();
            int total = 0;
            for (int i = 0; i < all.size(); i++) {
                total += all.get(i).getAsJsonObject().get("coinsPrice").getAsInt();
                if (i >= (page - 1) * size && i < page * size) list.add(all.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("pageNum", page);
            result.addProperty("pageSize", size);
            result.addProperty("total", all.size());
            result.addProperty("totalCoursePrice", total);
            result.add("list", list);
            return Call.ok(result);
        });
    }

    /** The classes of the caller's grade, by their members' total experience (the class_top page). */
    private JsonElement rankList(Call call) {
        List<JsonObject> ranked = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : classes(call.store).entrySet()) {
            JsonObject cls = e.getValue().getAsJsonObject();
            if (cls.get("gradeId").getAsInt() != call.member.get("gradeId").getAsInt()) continue;
            JsonObject row = info(call.store, cls, call.memberKey);
            int experience = 0;
            for (JsonObject ms : members(cls, "approved")) experience += ms.get("totalExperience").getAsInt();
            row.addProperty("totalExperience", experience);
            ranked.add(row);
        }
        ranked.sort((a, b) -> b.get("totalExperience").getAsInt() - a.get("totalExperience").getAsInt());
        JsonArray list = new JsonArray();
        ranked.forEach(list::add);
        return Call.ok(list);
    }

    /** The monitor changes one field of the class (no class name). */
    private JsonElement update(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            if (role(me) != MONITOR) return Call.error("只有班长才可以修改班级基本信息");
            if (call.body == null || !call.body.isJsonObject() || call.body.getAsJsonObject().size() != 1) return Call.error("参数错误");
            Map.Entry<String, JsonElement> field = call.body.getAsJsonObject().entrySet().iterator().next();
            String value = field.getValue().getAsString().trim();
            switch (field.getKey()) {
                case "monitorQq":
                case "classQqGroup":
                    if (!value.matches("\\d{5,12}")) return Call.error("请输入正确的QQ号");
                    break;
                case "classDescription":
                case "joinCondition":
                case "headImageUrl":
                    if (value.length() > 100) return Call.error("内容不能超过100字");
                    break;
                default:
                    return Call.error("不能修改班级名称");
            }
            cls.addProperty(field.getKey(), value);
            return Call.done("修改成功");
        });
    }

    /*------------------------------ uploads ------------------------------*/

    /** The uploaded file (field "file"), kept under class/files with the ending; its URL, or null without one. */
    private static String saveUpload(Call call, String prefix, String ending) {
        byte[] bytes = call.files.get("file");
        if (bytes == null) return null;
        String name = prefix + nextKey(call.store, "f") + ending;
        section(call.store).getAsJsonObject("files").addProperty(name, Base64.getEncoder().encodeToString(bytes));
        return call.origin() + "/class-files/" + name;
    }

    private JsonElement uploadHead(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            if (role(me) != MONITOR) return Call.error("只有班长才可以修改班级头像");
            String url = saveUpload(call, cls.get("classKey").getAsString() + "-", ".jpg");
            if (url == null) return Call.error("没有收到图片");
            cls.addProperty("headImageUrl", url);
            return Call.ok(new JsonPrimitive(url));
        });
    }

    private JsonElement uploadImage(Call call) {
        String url = saveUpload(call, call.memberKey + "-", ".jpg");
        return url == null ? Call.error("没有收到图片") : Call.ok(new JsonPrimitive(url));
    }

    private JsonElement file(Call call) throws Exception {
        JsonElement data = section(call.store).getAsJsonObject("files").get(call.path.substring("/class-files/".length()));
        if (data == null) {
            call.send(404, Call.error("no such file"));
        } else {
            call.send(200, call.path.endsWith(".amr") ? "audio/amr" : "image/jpeg", Base64.getDecoder().decode(data.getAsString()));
        }
        return null;
    }

    /*------------------------------ creating, finding and joining ------------------------------*/

    /** entity/CreatSettingBean: what a class costs and the caller's coins. */
    private JsonElement createSetting(Call call) {
        JsonObject setting = section(call.store).getAsJsonObject("setting").deepCopy();
        setting.add("leftCoins", call.member.get("leftCoins"));
        return Call.ok(setting);
    }

    private static String pendingApplication(Store store, String memberKey) {
        for (Map.Entry<String, JsonElement> e : classes(store).entrySet()) {
            JsonObject ms = e.getValue().getAsJsonObject().getAsJsonObject("members").getAsJsonObject(memberKey);
            if (ms != null && ms.get("status").getAsString().equals("applied")) return e.getKey();
        }
        return null;
    }

    private JsonElement create(Call call) {
        String name = String.valueOf(call.param("className")).trim(), description = String.valueOf(call.param("classDescription")).trim();
        String allowed = "^[\\u4e00-\\u9fa5\\^A-Za-z0-9]{2,16}$";
        int bytes = 0;
        for (char c : name.toCharArray()) bytes += c < 128 ? 1 : 2;
        if (!name.matches(allowed) || bytes > 16) return Call.error("班级名称只能是2-16个字符的汉字/数字/字母组合");
        if (!description.matches("^[\\u4e00-\\u9fa5\\^A-Za-z0-9]{2,100}$")) return Call.error("班级介绍只能是汉字/数字/字母组合");
        if (classOf(call.store, call.memberKey) != null || pendingApplication(call.store, call.memberKey) != null) {
            return Call.error("您已申请创建/加入其它班级");
        }
        int price = section(call.store).getAsJsonObject("setting").get("requiredCoinsCount").getAsInt();
        int left = call.member.get("leftCoins").getAsInt();
        if (left < price) return Call.error("学币余额不足");
        call.member.addProperty("leftCoins", left - price);
        String key = nextKey(call.store, "k");
        JsonObject cls = new JsonObject();
        cls.addProperty("classKey", key);
        cls.addProperty("classSn", String.valueOf(300000 + number(key.substring(1))));
        cls.addProperty("className", name);
        cls.addProperty("classDescription", description);
        cls.add("gradeId", call.member.get("gradeId"));
        cls.addProperty("classGradeName", "1");
        cls.add("regionKey", call.member.has("regionKey") ? call.member.get("regionKey") : new JsonPrimitive(""));
        for (String field : new String[] {"headImageUrl", "monitorQq", "classQqGroup", "joinCondition"}) cls.addProperty(field, "");
        cls.add("maxClassMemberNum", section(call.store).getAsJsonObject("setting").get("maxClassMemberNum"));
        cls.addProperty("classFee", 0);
        cls.addProperty("kickMemberCount", 0);
        cls.addProperty("huanxinGroupId", "g" + key.substring(1));
        cls.addProperty("createTime", System.currentTimeMillis());
        cls.add("members", new JsonObject());
        cls.add("fund", new JsonArray());
        cls.add("welfare", new JsonArray());
        classes(call.store).add(key, cls);
        JsonObject me = membership(call.store, call.memberKey, MONITOR, "approved");
        cls.getAsJsonObject("members").add(call.memberKey, me);
        link(call.store, call.memberKey, cls);
        return Call.done("创建班级成功");
    }

    private static JsonObject membership(Store store, String memberKey, int role, String status) {
        JsonObject ms = new JsonObject();
        ms.addProperty("classMemberKey", nextKey(store, "cm"));
        ms.addProperty("memberKey", memberKey);
        ms.addProperty("memberRole", role);
        ms.addProperty("status", status);
        ms.addProperty("paidClassFee", 0);
        ms.addProperty("totalExperience", 0);
        ms.addProperty("approveTime", System.currentTimeMillis());
        ms.addProperty("applyReason", "");
        return ms;
    }

    /**
     * entity/ClassEntity: classes by grade (0 or -1: any), region (areaId; none or "0": any),
     * fullness (ifFull false: only classes with room) and class number or a part of the name.
     */
    private JsonElement search(Call call) {
        int grade = number(String.valueOf(call.param("gradeId")));
        String area = call.param("areaId"), idOrName = call.param("idOrname");
        boolean onlyRoom = "false".equals(call.param("ifFull"));
        int page = Math.max(1, number(String.valueOf(call.param("pageNum")))), size = Math.max(1, number(String.valueOf(call.param("pageSize"))));
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : classes(call.store).entrySet()) {
            JsonObject cls = e.getValue().getAsJsonObject();
            int count = members(cls, "approved").size();
            if ((grade > 0 && cls.get("gradeId").getAsInt() != grade)
                    || (area != null && !area.isEmpty() && !area.equals("0") && !cls.get("regionKey").getAsString().equals(area))
                    || (onlyRoom && count >= cls.get("maxClassMemberNum").getAsInt())
                    || (idOrName != null && !idOrName.isEmpty() && !cls.get("classSn").getAsString().equals(idOrName)
                        && !cls.get("className").getAsString().contains(idOrName))) {
                continue;
            }
            found.add(info(call.store, cls, call.memberKey));
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", found.size());
        result.addProperty("pageNum", page);
        result.addProperty("pageSize", size);
        return Call.ok(result);
    }

    /** Failure messages are the codes the app shows: 1 in a class, 2 applied elsewhere, 3 full, 4 no such class. */
    private JsonElement apply(Call call) {
        JsonObject cls = classes(call.store).getAsJsonObject(String.valueOf(call.param("classKey")));
        if (classOf(call.store, call.memberKey) != null) return Call.error("1");
        if (pendingApplication(call.store, call.memberKey) != null) return Call.error("2");
        if (cls == null) return Call.error("4");
        if (members(cls, "approved").size() >= cls.get("maxClassMemberNum").getAsInt()) return Call.error("3");
        String reason = String.valueOf(call.param("applyReason")).trim();
        if (reason.isEmpty() || reason.length() > 100) return Call.error("请输入申请原因");
        JsonObject ms = membership(call.store, call.memberKey, MEMBER, "applied");
        ms.addProperty("applyReason", reason);
        cls.getAsJsonObject("members").add(call.memberKey, ms);
        return Call.done("申请成功");
    }

    /** entity/ApplyListEntity: the applications to the caller's class, for its monitor and vice monitors. */
    private JsonElement applications(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            if (role(me) == MEMBER) return Call.error("没有审核权限");
            int page = Math.max(1, number(String.valueOf(call.param("pageNum")))), size = Math.max(1, number(String.valueOf(call.param("pageSize"))));
            List<JsonObject> applied = members(cls, "applied");
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(applied.size(), page * size); i++) {
                JsonObject b = bean(call.store, cls, applied.get(i), call.memberKey);
                b.addProperty("kickNum", b.has("kickNum") && !b.get("kickNum").isJsonNull() ? b.get("kickNum").getAsInt() : 0);
                list.add(b);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", applied.size());
            result.addProperty("pages", (applied.size() + size - 1) / size);
            result.addProperty("pageNum", page);
            result.addProperty("pageSize", size);
            result.add("list", list);
            return Call.ok(result);
        });
    }

    private JsonElement review(Call call, boolean accept) throws Exception {
        return inClass(call, (cls, me) -> {
            if (role(me) == MEMBER) return Call.error("没有审核权限");
            JsonObject ms = byClassMemberKey(cls, String.valueOf(call.param("classMemberKey")));
            if (ms == null || !ms.get("status").getAsString().equals("applied")) return Call.error("该申请已处理");
            String key = ms.get("memberKey").getAsString();
            if (!accept) {
                cls.getAsJsonObject("members").remove(key);
                return Call.done("已拒绝");
            }
            if (classOf(call.store, key) != null) {
                cls.getAsJsonObject("members").remove(key);
                return Call.error("该同学已加入其它班级");
            }
            if (members(cls, "approved").size() >= cls.get("maxClassMemberNum").getAsInt()) return Call.error("班级人数已满");
            ms.addProperty("status", "approved");
            ms.addProperty("approveTime", System.currentTimeMillis());
            link(call.store, key, cls);
            return Call.done("已同意");
        });
    }

    /*------------------------------ red packets ------------------------------*/

    private static JsonObject envelopes(Store store) {
        return store.object("class/redEnvelopes");
    }

    /** entity/red/RedEntity: the caller's coins and the size of their class. */
    private JsonElement redCondition(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            JsonObject red = new JsonObject();
            red.add("canUseCoins", call.member.get("leftCoins"));
            red.add("leftCoins", call.member.get("leftCoins"));
            red.addProperty("classMemberCount", members(cls, "approved").size());
            return Call.ok(red);
        });
    }

    /**
     * A red packet of coinsCount coins in envelopeCount shares (at least 2, at most the class
     * size, at least a coin each), paid from the sender's coins; it goes to the class chat.
     */
    private JsonElement sendRed(Call call) throws Exception {
        return inClass(call, (cls, me) -> {
            int coins = number(String.valueOf(call.param("coinsCount"))), count = number(String.valueOf(call.param("envelopeCount")));
            int left = call.member.get("leftCoins").getAsInt();
            if (count < 2) return Call.error("红包个数不能小于2个");
            if (count > members(cls, "approved").size()) return Call.error("红包个数不能大于班级人数");
            if (coins < count) return Call.error("学币个数不能小于红包个数");
            if (coins > left) return Call.error("学币不足，请充值");
            call.member.addProperty("leftCoins", left - coins);
            JsonArray shares = new JsonArray();
            int rest = coins;
            for (int i = count; i > 1; i--) {
                int share = 1 + random.nextInt(Math.max(1, Math.min(rest - i + 1, 2 * rest / i)));
                shares.add(share);
                rest -= share;
            }
            shares.add(rest);
            String key = nextKey(call.store, "red");
            JsonObject red = new JsonObject();
            red.addProperty("redEnvelopeKey", key);
            red.add("classKey", cls.get("classKey"));
            red.addProperty("senderKey", call.memberKey);
            red.addProperty("message", String.valueOf(call.param("message")));
            red.addProperty("coinsCount", coins);
            red.addProperty("envelopeCount", count);
            red.add("shares", shares);
            red.add("takers", new JsonArray());
            red.addProperty("createTime", System.currentTimeMillis());
            envelopes(call.store).add(key, red);
            JsonObject attrs = new JsonObject();
            attrs.addProperty("type", 4);
            attrs.addProperty("id", key);
            post(call.store, cls, call.memberKey, red.get("message").getAsString(), attrs);
            return Call.done("发送成功");
        });
    }

    private static JsonObject taker(JsonObject red, String memberKey) {
        for (JsonElement t : red.getAsJsonArray("takers")) {
            if (t.getAsJsonObject().get("memberKey").getAsString().equals(memberKey)) return t.getAsJsonObject();
        }
        return null;
    }

    /** reStatus: 1 can be taken, 2 all taken, 3 expired, 4 taken by the caller. */
    private static int status(JsonObject red, String memberKey) {
        if (taker(red, memberKey) != null) return 4;
        if (red.getAsJsonArray("takers").size() >= red.get("envelopeCount").getAsInt()) return 2;
        if (red.get("createTime").getAsLong() + RED_LIFETIME_MS < System.currentTimeMillis()) return 3;
        return 1;
    }

    /** The red packet, when it belongs to the caller's class. */
    private static JsonObject envelope(Call call) {
        JsonObject red = envelopes(call.store).getAsJsonObject(String.valueOf(call.param("redEnvelopeKey")));
        JsonObject cls = classOf(call.store, call.memberKey);
        return red != null && cls != null && red.get("classKey").equals(cls.get("classKey")) ? red : null;
    }

    private JsonElement redInit(Call call) {
        JsonObject red = envelope(call);
        if (red == null) return Call.error("红包不存在");
        JsonObject state = new JsonObject();
        state.addProperty("reStatus", status(red, call.memberKey));
        state.addProperty("nickname", nickname(call.store, red.get("senderKey").getAsString()));
        state.add("message", red.get("message"));
        return Call.ok(state);
    }

    /** entity/red/ReceiveRedEntry; a share taken goes to the caller's coins and a notice to the chat. */
    private JsonElement wonRed(Call call) {
        JsonObject red = envelope(call);
        if (red == null) return Call.error("红包不存在");
        int status = status(red, call.memberKey), won = 0;
        JsonArray takers = red.getAsJsonArray("takers");
        if (status == 1) {
            won = red.getAsJsonArray("shares").get(takers.size()).getAsInt();
            JsonObject taker = new JsonObject();
            taker.addProperty("memberKey", call.memberKey);
            taker.addProperty("nickName", call.member.get("nickname").getAsString());
            taker.addProperty("coins", won);
            taker.addProperty("time", System.currentTimeMillis());
            takers.add(taker);
            call.member.addProperty("leftCoins", call.member.get("leftCoins").getAsInt() + won);
            String sender = red.get("senderKey").getAsString();
            JsonObject attrs = new JsonObject();
            attrs.addProperty("type", 3);
            attrs.addProperty("senderName", nickname(call.store, sender));
            attrs.addProperty("finished", takers.size() == red.get("envelopeCount").getAsInt());
            post(call.store, classOf(call.store, call.memberKey), call.memberKey, "领取了红包", attrs);
        }
        JsonObject entry = redSummary(call.store, red);
        entry.addProperty("wonCoins", won);
        entry.addProperty("coinsCount", won);
        entry.addProperty("reStatus", status(red, call.memberKey));
        return Call.ok(entry);
    }

    private static JsonObject redSummary(Store store, JsonObject red) {
        String sender = red.get("senderKey").getAsString();
        int taken = 0;
        for (JsonElement t : red.getAsJsonArray("takers")) taken += t.getAsJsonObject().get("coins").getAsInt();
        JsonObject e = new JsonObject();
        e.addProperty("senderNickname", nickname(store, sender));
        e.add("senderHeadImagePath", member(store, sender).get("headImgPath"));
        e.add("message", red.get("message"));
        e.add("envelopeCount", red.get("envelopeCount"));
        e.addProperty("leftCoinsCount", red.get("coinsCount").getAsInt() - taken);
        e.addProperty("leftEnvelopeCount", red.get("envelopeCount").getAsInt() - red.getAsJsonArray("takers").size());
        return e;
    }

    /** The red packet and who took what (the hongbao_detail page). */
    private JsonElement redDetail(Call call) {
        JsonObject red = envelope(call);
        if (red == null) return Call.error("红包不存在");
        JsonObject detail = redSummary(call.store, red);
        detail.add("coinsCount", red.get("coinsCount"));
        detail.add("list", red.get("takers"));
        return Call.ok(detail);
    }

    /** entity/MyRedEntity: the coins the caller sent and received in red packets. */
    private JsonElement myRed(Call call) {
        int sent = 0, received = 0;
        for (Map.Entry<String, JsonElement> e : envelopes(call.store).entrySet()) {
            JsonObject red = e.getValue().getAsJsonObject();
            if (red.get("senderKey").getAsString().equals(call.memberKey)) sent += red.get("coinsCount").getAsInt();
            JsonObject taker = taker(red, call.memberKey);
            if (taker != null) received += taker.get("coins").getAsInt();
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("sendCoinCount", sent);
        mine.addProperty("recCoinCount", received);
        return Call.ok(mine);
    }

    /*------------------------------ the group chat (IM service) ------------------------------*/

    /** Adds a text message of a member to the class group; attrs gets the sender's name and picture. */
    private static JsonObject post(Store store, JsonObject cls, String from, String text, JsonObject attrs) {
        JsonArray chat = store.array("class/chats/" + cls.get("huanxinGroupId").getAsString());
        attrs.addProperty("name", nickname(store, from));
        attrs.add("headerImg", member(store, from).get("headImgPath"));
        JsonObject message = new JsonObject();
        message.addProperty("seq", chat.size() + 1);
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("from", from);
        message.add("to", cls.get("huanxinGroupId"));
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("text", text);
        message.add("attrs", attrs);
        chat.add(message);
        return message;
    }

    /** The member's IM password, made at random the first time it is asked for and kept with the member. */
    private static String imPassword(JsonObject member) {
        if (!member.has("imPassword")) member.addProperty("imPassword", UUID.randomUUID().toString());
        return member.get("imPassword").getAsString();
    }

    /**
     * The IM service: the messages after seq "after" of the group of the user's class, with the
     * store's epoch (a new one after each reset, so that the client starts over). The password is
     * the IM account's, which the class's group details hand to the member.
     */
    private JsonElement sync(Call call) {
        String user = String.valueOf(call.param("user"));
        JsonElement member = call.store.get("members/" + user);
        if (member == null || !imPassword(member.getAsJsonObject()).equals(call.param("password"))) {
            return Call.error("invalid user or password");
        }
        JsonObject section = section(call.store);
        if (!section.has("epoch")) section.addProperty("epoch", UUID.randomUUID().toString());
        JsonObject result = new JsonObject();
        result.add("epoch", section.get("epoch"));
        JsonArray messages = new JsonArray();
        JsonObject cls = classOf(call.store, user);
        JsonArray chat = cls == null ? null : section.getAsJsonObject("chats").getAsJsonArray(cls.get("huanxinGroupId").getAsString());
        int after = section.get("epoch").getAsString().equals(call.param("epoch")) ? number(String.valueOf(call.param("after"))) : 0;
        if (chat != null) {
            for (JsonElement m : chat) {
                if (m.getAsJsonObject().get("seq").getAsInt() > after) messages.add(m);
            }
        }
        result.add("messages", messages);
        return Call.ok(result);
    }

    /**
     * The IM service takes a text, picture or voice message (type IMAGE or VOICE, its file base64,
     * a voice with its length) of the user to the group of their class, under its msgId.
     */
    private JsonElement send(Call call) {
        String user = String.valueOf(call.param("user"));
        JsonElement member = call.store.get("members/" + user);
        if (member == null || !imPassword(member.getAsJsonObject()).equals(call.param("password"))) {
            return Call.error("invalid user or password");
        }
        JsonObject cls = classOf(call.store, user);
        if (cls == null || !cls.get("huanxinGroupId").getAsString().equals(call.param("to"))) return Call.error("not a member of the group");
        JsonObject message = post(call.store, cls, user, call.param("text"), call.body.getAsJsonObject().getAsJsonObject("attrs"));
        message.addProperty("msgId", call.param("msgId"));
        if (call.param("file") != null) {
            call.files.put("file", Base64.getDecoder().decode(call.param("file")));
            message.addProperty("type", call.param("type"));
            message.addProperty("url", saveUpload(call, user + "-", "VOICE".equals(call.param("type")) ? ".amr" : ".jpg"));
            message.add("length", call.body.getAsJsonObject().get("length"));
        }
        return Call.ok(message);
    }

    /*------------------------------ the learning advisor (bundled IM pages) ------------------------------*/

    private JsonElement advisor(Call call) {
        return Call.ok(section(call.store).get("advisor"));
    }

    /** A text or a picture (content, or imageUrl from uploadImage) from the member to their advisor. */
    private JsonElement advisorSend(Call call) {
        String content = call.param("content"), image = call.param("imageUrl");
        if ((content == null || content.trim().isEmpty()) && (image == null || image.isEmpty())) return Call.error("请输入消息内容");
        JsonObject message = new JsonObject();
        message.addProperty("from", call.memberKey);
        message.addProperty("content", content == null ? "" : content.trim());
        message.addProperty("imageUrl", image == null ? "" : image);
        message.addProperty("time", System.currentTimeMillis());
        call.store.array("class/advisorChats/" + call.memberKey).add(message);
        return Call.ok(message);
    }
}
