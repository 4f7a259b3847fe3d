package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Base64;
import java.util.Map;

/**
 * The "Me" tab's profile and settings: the region list, the member's changes (grade, edition, sex,
 * region, school, nickname at a coin cost, password, avatar) and the WeChat-bind reward. Each change
 * is written to the caller's member (members/&lt;memberKey&gt;); the data is the store's "profile".
 */
final class ProfileApi implements Api {
    /** Where uploaded avatars are said to be kept: the app keeps what follows ".com" as the image path
     *  (MainPersonFragment) and shows it from its image host, which serves it below (/head/...). */
    private static final String STORAGE = "https://storage.eduplatform.example.com";
    private static final String MEMBER = "/web-member/client-member/authorization/";

    @Override
    public void register(Router router) {
        router.on("/web-member/client-globalRegion/getAllGlobalRegion", call -> Call.ok(call.store.get("profile/regions")));
        router.on("/web-member/client-member/showIsLoginByWechat", call -> Call.ok(call.store.get("profile/wechatBindCoins")));
        router.on("/web-member/client-memberVipSetting/getActionCoinsByActionId", this::actionCoins);
        router.on(MEMBER + "changeMemberGrade", call -> change(call, "gradeId", "grades"));
        router.on(MEMBER + "changeMemberEdition", call -> change(call, "editionId", "editions"));
        router.on(MEMBER + "changeMemberAgenda", this::agenda);
        router.on(MEMBER + "changeMemberRegion", this::region);
        router.on(MEMBER + "changeMemberSchool", this::school);
        router.on(MEMBER + "changeMemberNickname", this::nickname);
        router.on(MEMBER + "changeMemberPassword", this::password);
        router.on(MEMBER + "uploadHeadImageFile", this::avatar);
        router.on("/head/*", call -> call.sendImage("profile/avatars"));
    }

    /** The coins an action gives (negative: costs), in the envelope's coinsCount. */
    private JsonElement actionCoins(Call call) {
        JsonElement coins = call.store.get("profile/actionCoins/" + call.param("actionId"));
        if (coins == null) return Call.error("没有这个操作");
        JsonObject answer = Call.ok(null);
        answer.add("coinsCount", coins);
        return answer;
    }

    /** gradeId or editionId, one of the store's grades or editions (the member's defaultEditionId). */
    private JsonElement change(Call call, String idField, String list) {
        for (JsonElement e : call.store.get(list).getAsJsonArray()) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(call.param(idField))) {
                call.member.add(idField.equals("gradeId") ? "gradeId" : "defaultEditionId", e.getAsJsonObject().get(idField));
                return saved();
            }
        }
        return Call.error(idField.equals("gradeId") ? "没有这个年级" : "没有这个教材版本");
    }

    private JsonElement agenda(Call call) {
        if (!"0".equals(call.param("agenda")) && !"1".equals(call.param("agenda"))) return Call.error("请选择性别");
        call.member.addProperty("agenda", Integer.parseInt(call.param("agenda")));
        return saved();
    }

    /** A province's or a city's key: the member's district is "province" or "province city". */
    private JsonElement region(Call call) {
        String key = call.param("regionKey");
        for (Map.Entry<String, JsonElement> letter : call.store.object("profile/regions").entrySet()) {
            for (JsonElement p : letter.getValue().getAsJsonArray()) {
                JsonObject province = p.getAsJsonObject();
                String district = province.get("regionKey").getAsString().equals(key) ? province.get("showName").getAsString() : null;
                for (JsonElement c : province.getAsJsonArray("cityList")) {
                    if (c.getAsJsonObject().get("regionKey").getAsString().equals(key)) {
                        district = province.get("showName").getAsString() + " " + c.getAsJsonObject().get("regionName").getAsString();
                    }
                }
                if (district != null) {
                    call.member.addProperty("regionKey", key);
                    call.member.addProperty("districtJsonStore", district);
                    return saved();
                }
            }
        }
        return Call.error("请选择地区");
    }

    private JsonElement school(Call call) {
        String school = String.valueOf(call.param("schoolName")).trim();
        if (school.isEmpty() || school.equals("null")) return Call.error("学校名称不能为空");
        call.member.addProperty("schoolName", school);
        return saved();
    }

    /** Costs the coins of action 70, when the member has them. */
    private JsonElement nickname(Call call) {
        String nickname = String.valueOf(call.param("nickname")).trim();
        int cost = -call.store.get("profile/actionCoins/70").getAsInt();
        int left = call.member.get("leftCoins").getAsInt();
        if (nickname.isEmpty() || nickname.equals("null")) return Call.error("昵称不能为空");
        if (left < cost) return Call.error("学币不足，修改昵称需要" + cost + "学币");
        call.member.addProperty("leftCoins", left - cost);
        call.member.addProperty("nickname", nickname);
        return saved();
    }

    /** oldPassword and newPassword as MD5, as the app sends them. */
    private JsonElement password(Call call) {
        if (!call.member.get("password").getAsString().equals(call.param("oldPassword"))) return Call.error("原密码错误");
        call.member.addProperty("password", call.param("newPassword"));
        return saved();
    }

    /** The file of field "file": kept in the store, the member's headImgPath; answered as its full address. */
    private JsonElement avatar(Call call) {
        byte[] file = call.files.get("file");
        if (file == null || file.length == 0) return Call.error("请选择图片");
        JsonObject avatars = call.store.object("profile/avatars");
        String fileName = call.param("file");
        String name = call.memberKey + "-" + (avatars.size() + 1) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
        avatars.addProperty(name, Base64.getEncoder().encodeToString(file));
        call.member.addProperty("headImgPath", "/head/" + name);
        return Call.ok(new JsonPrimitive(STORAGE + "/head/" + name));
    }

    private static JsonElement saved() {
        return Call.done("修改成功");
    }
}
