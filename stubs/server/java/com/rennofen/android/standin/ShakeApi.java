package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * The shake lottery's rule (shake/rule in the store: actionNo, beginTime and endTime of the action,
 * totalCoins shared out as totalCards cards, limitedTimes shakes a member a day, probability of a
 * win in percent, cardExpiredTime of the cards won). getYyySetting serves it as
 * ShakeTodayRuleEntity; ShakeSocket runs the action from it and keeps the draws in shake/draws.
 */
final class ShakeApi implements Api {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public void register(Router router) {
        router.on("/web-member/paymentShakeCoinSetting/getYyySetting", this::todayRule);
    }

    /** The rule with its times in epoch ms; flag: the action is open now. */
    private JsonElement todayRule(Call call) {
        JsonObject rule = rule(call.store);
        if (rule == null) return Call.error("今日没有摇一摇活动");
        JsonObject entity = rule.deepCopy();
        for (String key : new String[] {"beginTime", "endTime", "cardExpiredTime"}) {
            entity.addProperty(key, millis(rule, key));
        }
        entity.addProperty("flag", isOpen(rule));
        return Call.ok(entity);
    }

    static JsonObject rule(Store store) {
        JsonElement rule = store.get("shake/rule");
        return rule != null && rule.isJsonObject() ? rule.getAsJsonObject() : null;
    }

    static long millis(JsonObject rule, String key) {
        return LocalDateTime.parse(rule.get(key).getAsString(), DATE_TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static boolean isOpen(JsonObject rule) {
        long now = System.currentTimeMillis();
        return millis(rule, "beginTime") <= now && now <= millis(rule, "endTime");
    }

    /** The coins of the action not yet won. */
    static int leftCoins(Store store, JsonObject rule) {
        int left = rule.get("totalCoins").getAsInt();
        for (JsonElement draw : store.get("shake/draws").getAsJsonArray()) {
            JsonObject d = draw.getAsJsonObject();
            if (d.get("actionNo").equals(rule.get("actionNo"))) left -= d.get("coins").getAsInt();
        }
        return left;
    }

    /** The member's shakes left today. */
    static int leftTimes(Store store, JsonObject rule, String memberKey) {
        int left = rule.get("limitedTimes").getAsInt();
        String today = LocalDate.now().toString();
        for (JsonElement draw : store.get("shake/draws").getAsJsonArray()) {
            JsonObject d = draw.getAsJsonObject();
            if (d.get("actionNo").equals(rule.get("actionNo")) && d.get("memberKey").getAsString().equals(memberKey)
                    && d.get("day").getAsString().equals(today)) {
                left--;
            }
        }
        return Math.max(0, left);
    }
}
