package com.rennofen.android.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lsk.yyy.domain.MessageDefine.YYYActionReq;
import com.lsk.yyy.domain.MessageDefine.YYYActionResp;
import com.lsk.yyy.domain.MessageDefine.YYYLuckerInfo;
import com.lsk.yyy.domain.MessageDefine.YYYLuckyUsersQueryReq;
import com.lsk.yyy.domain.MessageDefine.YYYLuckyUsersQueryResp;
import com.lsk.yyy.domain.MessageDefine.YYYQueryInitDataReq;
import com.lsk.yyy.domain.MessageDefine.YYYQueryInitDataResp;
import com.lsk.yyy.domain.MessageDefine.YYYRemainedCoinsQueryReq;
import com.lsk.yyy.domain.MessageDefine.YYYRemainedCoinsQueryResp;
import com.lsk.yyy.domain.MessageDefine.YYYRespResult;
import java.time.LocalDate;
import java.util.Random;

/**
 * Shake commands (port 12000), run from the rule that ShakeApi serves: init data (1107 → 1108:
 * the coins left and the member's shakes left), remaining coins (1103 → 1104), lucky users
 * (1105 → 1106, latest first) and a shake (1101 → 1102). A shake wins one card (totalCoins /
 * totalCards coins, at most what is left) with the rule's probability; each shake is kept in
 * shake/draws and counts against the member's daily limit.
 */
final class ShakeSocket implements FrameServer.Commands {
    private static final int LUCKY_USERS = 10;
    private final Random random = new Random();

    @Override
    public void onFrame(FrameServer.Connection c, int cmd, byte[] body, Store store) throws Exception {
        JsonObject rule = ShakeApi.rule(store);
        switch (cmd) {
            case 1101:
                c.send(1102, shake(YYYActionReq.parseFrom(body), rule, store).toByteArray());
                break;
            case 1103: {
                String actionNo = YYYRemainedCoinsQueryReq.parseFrom(body).getActionNo();
                YYYRemainedCoinsQueryResp.Builder resp = YYYRemainedCoinsQueryResp.newBuilder();
                if (exists(rule, actionNo)) resp.setRemainedTotalCount(ShakeApi.leftCoins(store, rule));
                else resp.setResult(YYYRespResult.YYY_RESULT_ACTION_NOT_EXISTS);
                c.send(1104, resp.build().toByteArray());
                break;
            }
            case 1105:
                c.send(1106, luckyUsers(YYYLuckyUsersQueryReq.parseFrom(body).getActionNo(), rule, store).toByteArray());
                break;
            case 1107: {
                YYYQueryInitDataReq req = YYYQueryInitDataReq.parseFrom(body);
                YYYQueryInitDataResp.Builder resp = YYYQueryInitDataResp.newBuilder()
                        .setResult(check(rule, req.getActionNo(), req.getUserId(), store));
                if (exists(rule, req.getActionNo())) {
                    resp.setLeftTotalCoins(ShakeApi.leftCoins(store, rule)).setLeftTimes(ShakeApi.leftTimes(store, rule, req.getUserId()));
                }
                c.send(1108, resp.build().toByteArray());
                break;
            }
            default:
                break;
        }
    }

    private static boolean exists(JsonObject rule, String actionNo) {
        return rule != null && rule.get("actionNo").getAsString().equals(actionNo);
    }

    /** Whether the member may shake now: the action exists and is open, shakes and coins are left. */
    private static YYYRespResult check(JsonObject rule, String actionNo, String memberKey, Store store) {
        if (!exists(rule, actionNo)) return YYYRespResult.YYY_RESULT_ACTION_NOT_EXISTS;
        if (!ShakeApi.isOpen(rule)) return YYYRespResult.YYY_RESULT_NOT_AVAILABLE;
        if (ShakeApi.leftTimes(store, rule, memberKey) <= 0) return YYYRespResult.YYY_RESULT_EXCEED_TIMES;
        if (ShakeApi.leftCoins(store, rule) <= 0) return YYYRespResult.YYY_RESULT_ZERO_COIN;
        return YYYRespResult.YYY_RESULT_OK;
    }

    private YYYActionResp shake(YYYActionReq req, JsonObject rule, Store store) {
        YYYActionResp.Builder resp = YYYActionResp.newBuilder().setNowTime(System.currentTimeMillis());
        YYYRespResult result = check(rule, req.getActionNo(), req.getUserId(), store);
        if (result == YYYRespResult.YYY_RESULT_OK) {
            int card = Math.max(1, rule.get("totalCoins").getAsInt() / rule.get("totalCards").getAsInt());
            int coins = random.nextInt(100) < rule.get("probability").getAsInt()
                    ? Math.min(card, ShakeApi.leftCoins(store, rule)) : 0;
            JsonArray draws = store.get("shake/draws").getAsJsonArray();
            JsonObject draw = new JsonObject();
            draw.addProperty("actionNo", req.getActionNo());
            draw.addProperty("memberKey", req.getUserId());
            draw.addProperty("username", req.getUsername());
            draw.addProperty("coins", coins);
            draw.addProperty("day", LocalDate.now().toString());
            draw.addProperty("time", resp.getNowTime());
            if (coins > 0) {
                String cardNo = String.format("%s%04d", req.getActionNo(), draws.size() + 1);
                draw.addProperty("cardNo", cardNo);
                resp.setCoinCount(coins).setCardNo(cardNo).setExpiredTime(ShakeApi.millis(rule, "cardExpiredTime"));
            } else {
                result = YYYRespResult.YYY_RESULT_ZERO_COIN;
            }
            draws.add(draw);
        }
        resp.setResult(result);
        if (exists(rule, req.getActionNo())) {
            resp.setLeftTimes(ShakeApi.leftTimes(store, rule, req.getUserId())).setRemainedTotalCount(ShakeApi.leftCoins(store, rule));
        }
        return resp.build();
    }

    private static YYYLuckyUsersQueryResp luckyUsers(String actionNo, JsonObject rule, Store store) {
        YYYLuckyUsersQueryResp.Builder resp = YYYLuckyUsersQueryResp.newBuilder();
        if (!exists(rule, actionNo)) return resp.setResult(YYYRespResult.YYY_RESULT_ACTION_NOT_EXISTS).build();
        JsonArray draws = store.get("shake/draws").getAsJsonArray();
        for (int i = draws.size() - 1; i >= 0 && resp.getLuckersInfoCount() < LUCKY_USERS; i--) {
            JsonObject d = draws.get(i).getAsJsonObject();
            if (d.get("actionNo").getAsString().equals(actionNo) && d.get("coins").getAsInt() > 0) {
                resp.addLuckersInfo(YYYLuckerInfo.newBuilder().setUsername(d.get("username").getAsString()).setCoins(d.get("coins").getAsInt()));
            }
        }
        return resp.build();
    }
}
