package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Registering, SMS codes, WeChat linking, phone binding and password reset. An SMS code is asked
 * for in two steps: getWhat hands out a salt (smsSalts/&lt;salt&gt;), then memberRegisteredByMobile
 * takes smsAuth = MD5(mobile + salt) for that salt (used once) and "sends" a code: it is kept in
 * smsCodes/&lt;mobile&gt; {code, sign, expiresAt} and printed to the log. sign 0 (register or bind)
 * wants a phone that no member has, sign 1 (reset) a member's phone. A code is good once, for
 * the same sign, until it expires. WeChat accounts are linked through a member's "unionid".
 */
final class LoginApi implements Api {
    static final long SALT_LIFETIME_MS = 5 * 60_000L;
    static final long CODE_LIFETIME_MS = 5 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Router router) {
        router.on("/xuezone-web-member/auth/getWhat", this::salt);
        router.on("/web-member/auth/memberRegisteredByMobile", this::sendCode);
        router.on("/web-member/auth/chackMemberMobile", this::checkMobile);
        router.on("/web-member/auth/phoneRegisteredMessageCompletionAndCheckCode", this::registerMember);
        router.on("/web-member/auth/loginByWechatOpenId", this::wechatLogin);
        router.on("/web-member/auth/bindUnionidAndMemberLogin", this::bindWechat);
        router.on("/web-member/client-member/changeNewMemberPassword", this::resetPassword);
        router.on("/web-member/auth/phoneBindingVerification", call -> bindPhone(call, false));
        router.on("/web-member/auth/phoneBindingMessage", call -> bindPhone(call, true));
        router.on("/comosite-client/member/getSalesmanByMemberKey", this::salesman);
    }

    private JsonElement salt(Call call) {
        String salt = new BigInteger(64, RANDOM).toString(16);
        call.store.object("smsSalts").addProperty(salt, System.currentTimeMillis() + SALT_LIFETIME_MS);
        return Call.done(salt);
    }

    private JsonElement sendCode(Call call) throws Exception {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return Call.error("手机号格式不正确");
        JsonObject salts = call.store.object("smsSalts");
        String used = null;
        for (Map.Entry<String, JsonElement> e : salts.entrySet()) {
            if (e.getValue().getAsLong() > System.currentTimeMillis() && md5(mobile + e.getKey()).equals(call.param("smsAuth"))) {
                used = e.getKey();
            }
        }
        if (used == null) return Call.error("验证失败，请重新获取验证码");
        salts.remove(used);
        String sign = String.valueOf(call.param("sign"));
        JsonObject member = AccountApi.memberByMobile(call.store, mobile);
        if (sign.equals("1") && member == null) return Call.error("该手机号未注册");
        if (!sign.equals("1") && member != null) return Call.error("该手机号已注册");
        JsonObject sms = new JsonObject();
        sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        sms.addProperty("sign", sign);
        sms.addProperty("expiresAt", System.currentTimeMillis() + CODE_LIFETIME_MS);
        call.store.put("smsCodes/" + mobile, sms);
        System.out.println("[stand-in] SMS to " + mobile + ": " + sms.get("code").getAsString() + " (sign " + sign + ")");
        return Call.ok(null);
    }

    /** The error for a wrong, expired or foreign code, or null when the code is good (it is then used up). */
    private static String useCode(Store store, String mobile, String code, String sign) {
        JsonElement sms = store.get("smsCodes/" + mobile);
        if (sms == null || !sms.getAsJsonObject().get("code").getAsString().equals(code)
                || !sms.getAsJsonObject().get("sign").getAsString().equals(sign)) {
            return "验证码错误";
        }
        store.delete("smsCodes/" + mobile);
        return sms.getAsJsonObject().get("expiresAt").getAsLong() < System.currentTimeMillis() ? "验证码已过期" : null;
    }

    /** "0": no member has this phone; "1": its member is linked to WeChat; "2": its member is not. */
    private JsonElement checkMobile(Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return Call.error("手机号格式不正确");
        JsonObject member = AccountApi.memberByMobile(call.store, mobile);
        return Call.ok(new JsonPrimitive(member == null ? "0" : member.has("unionid") ? "1" : "2"));
    }

    /** A new member from the stored newMember defaults, logged in; wechatOpenId links it to WeChat. */
    private JsonElement registerMember(Call call) throws Exception {
        String mobile = call.param("mobile"), unionid = call.param("wechatOpenId");
        if (AccountApi.memberByMobile(call.store, mobile) != null) return Call.error("该手机号已注册");
        if (unionid != null && memberByUnionid(call.store, unionid) != null) return Call.error("该微信已绑定其他账号");
        String error = useCode(call.store, mobile, call.param("code"), "0");
        if (error != null) return Call.error(error);
        JsonObject members = call.store.object("members");
        String memberKey = "m" + (10001 + members.size());
        while (members.has(memberKey)) memberKey = "m" + (Integer.parseInt(memberKey.substring(1)) + 1);
        JsonObject member = call.store.get("newMember").getAsJsonObject().deepCopy();
        member.addProperty("memberKey", memberKey);
        member.addProperty("mobile", mobile);
        member.addProperty("password", call.param("password"));
        member.addProperty("nickname", call.param("nickname"));
        member.addProperty("gradeId", Integer.parseInt(call.param("gradeId")));
        if (unionid != null) {
            member.addProperty("unionid", unionid);
            member.addProperty("isBindWechat", true);
        }
        for (JsonElement s : call.store.get("salesmen").getAsJsonArray()) {
            if (s.getAsJsonObject().get("gradeId").equals(member.get("gradeId"))) member.add("salesmanId", s.getAsJsonObject().get("id"));
        }
        members.add(memberKey, member);
        return Call.ok(AccountApi.loggedIn(call, member));
    }

    /** The member linked to this unionid, logged in; without one the result is empty. */
    private JsonElement wechatLogin(Call call) throws Exception {
        JsonObject member = memberByUnionid(call.store, call.param("unionid"));
        return Call.ok(member == null ? null : AccountApi.loggedIn(call, member));
    }

    /** Login by phone and password that also links the member to the unionid sent. */
    private JsonElement bindWechat(Call call) throws Exception {
        JsonObject member = AccountApi.memberByMobile(call.store, call.param("username"));
        if (member == null) return Call.error("该账号不存在");
        if (!member.get("password").getAsString().equals(call.param("password"))) return Call.error("密码错误");
        String unionid = call.param("unionid");
        if (unionid != null) {
            JsonObject linked = memberByUnionid(call.store, unionid);
            if (linked != null && linked != member) return Call.error("该微信已绑定其他账号");
            if (member.has("unionid") && !member.get("unionid").getAsString().equals(unionid)) return Call.error("该账号已绑定其他微信");
            member.addProperty("unionid", unionid);
            member.addProperty("isBindWechat", true);
        }
        return Call.ok(AccountApi.loggedIn(call, member));
    }

    private JsonElement resetPassword(Call call) {
        String mobile = call.param("mobile");
        JsonObject member = AccountApi.memberByMobile(call.store, mobile);
        if (member == null) return Call.error("该手机号未注册");
        String error = useCode(call.store, mobile, call.param("mobileCode"), "1");
        if (error != null) return Call.error(error);
        member.addProperty("password", call.param("newPassword"));
        return Call.done("密码修改成功");
    }

    /**
     * Moves the member of oldMobile to newMobile. From "me" (withPassword) its password must be
     * sent; right after login (an account without a phone) the nickname and password are set.
     */
    private JsonElement bindPhone(Call call, boolean withPassword) {
        String newMobile = call.param("newMobile");
        JsonObject member = AccountApi.memberByMobile(call.store, call.param("oldMobile"));
        if (member == null) return Call.error("该账号不存在");
        if (withPassword && !member.get("password").getAsString().equals(call.param("password"))) return Call.error("密码错误");
        if (AccountApi.memberByMobile(call.store, newMobile) != null) return Call.error("该手机号已被绑定");
        String error = useCode(call.store, newMobile, call.param("code"), "0");
        if (error != null) return Call.error(error);
        member.addProperty("mobile", newMobile);
        if (!withPassword) {
            member.addProperty("nickname", call.param("nickname"));
            member.addProperty("password", call.param("password"));
        }
        return Call.done("绑定成功");
    }

    /** SaleManBean of the member's study advisor; an empty result when it has none. */
    private JsonElement salesman(Call call) {
        JsonElement member = call.store.get("members/" + call.param("memberKey"));
        if (member == null) return Call.error("该会员不存在");
        for (JsonElement s : call.store.get("salesmen").getAsJsonArray()) {
            if (s.getAsJsonObject().get("id").equals(member.getAsJsonObject().get("salesmanId"))) return Call.ok(s);
        }
        return Call.ok(null);
    }

    private static JsonObject memberByUnionid(Store store, String unionid) {
        for (Map.Entry<String, JsonElement> e : store.object("members").entrySet()) {
            JsonObject member = e.getValue().getAsJsonObject();
            if (member.has("unionid") && member.get("unionid").getAsString().equals(unionid)) return member;
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
