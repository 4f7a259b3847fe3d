package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/** Login and the member's details (members/&lt;memberKey&gt; in the store, fields of entity/User). */
final class AccountApi implements Api {
    @Override
    public void register(Router router) {
        router.on("/web-member/auth/memberLogin", this::login);
        router.on("/comosite-client/member/authorization/getClientMemberMessageByKey", call -> Call.ok(user(call.store, call.member)));
    }

    /** username = mobile, password = MD5 as the app sends it, deviceType → the member as a User with its new token. */
    private JsonElement login(Call call) throws Exception {
        JsonObject member = memberByMobile(call.store, call.param("username"));
        if (member == null) return Call.error("该账号不存在");
        if (!member.get("password").getAsString().equals(call.param("password"))) return Call.error("密码错误");
        return Call.ok(loggedIn(call, member));
    }

    /** The member as a User with a new token, issued to its mobile and the call's deviceType; the login time is kept. */
    static JsonObject loggedIn(Call call, JsonObject member) throws Exception {
        member.addProperty("loginTime", System.currentTimeMillis());
        JsonObject user = user(call.store, member);
        user.addProperty("token", Tokens.issue(call.store, member.get("memberKey").getAsString(),
                member.get("mobile").getAsString(), call.param("deviceType")));
        return user;
    }

    static JsonObject memberByMobile(Store store, String mobile) {
        for (Map.Entry<String, JsonElement> e : store.object("members").entrySet()) {
            JsonObject member = e.getValue().getAsJsonObject();
            if (member.get("mobile").getAsString().equals(mobile)) return member;
        }
        return null;
    }

    /** The member as entity/User: the stored fields plus the grade and edition names, the annual-fee state and the WeChat-bind reward. */
    static JsonObject user(Store store, JsonObject member) {
        JsonObject user = member.deepCopy();
        user.add("bindWechatCoins", store.get("profile/wechatBindCoins"));
        user.addProperty("gradeName", name(store, "grades", "gradeId", member.get("gradeId"), "gradeName"));
        user.addProperty("defaultEdition", name(store, "editions", "editionId", member.get("defaultEditionId"), "editionName"));
        user.addProperty("isAnnualFeeMember", annual(member));
        return user;
    }

    /** Whether the member's annual fee (the gold membership) is in force now. */
    static boolean annual(JsonObject member) {
        return member.get("annualFeeEffectiveTime").getAsLong() > System.currentTimeMillis();
    }

    private static String name(Store store, String list, String idField, JsonElement id, String nameField) {
        for (JsonElement e : store.get(list).getAsJsonArray()) {
            if (e.getAsJsonObject().get(idField).equals(id)) return e.getAsJsonObject().get(nameField).getAsString();
        }
        return "";
    }
}
