package com.rennofen.android.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lsk.rennofen.domain.MessageDefine.SXJAcctInfo;
import com.lsk.rennofen.domain.MessageDefine.SXJAcctType;
import com.lsk.rennofen.domain.MessageDefine.SXJGender;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonReq;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp.SXJLogonResult;
import java.util.Map;

/**
 * Live-room commands (port 9110). Logon (1101 → 1102): a member by mobile and the MD5 password
 * the app stores, or a visitor (acctType 3). The connection's state keeps the account
 * ("acct", an SXJAcctInfo) for the room commands.
 */
final class LiveRoomSocket implements FrameServer.Commands {
    private int visitors;

    @Override
    public void onFrame(FrameServer.Connection c, int cmd, byte[] body, Store store) throws Exception {
        if (cmd == 1101) {
            c.send(1102, logon(SXJLogonReq.parseFrom(body), store, c.state).toByteArray());
        }
    }

    private SXJLogonResp logon(SXJLogonReq req, Store store, Map<String, Object> state) {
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

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
