package com.rennofen.android.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonResp.SXJLogonResult;
import com.rennofen.android.testutil.Server;
import com.rennofen.android.testutil.Wait;
import com.rennofen.android.utils.MD5Util;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LogicProtocol's logon frame (16-byte little-endian header: length, command; then protobuf) goes
 * out through ClientNio to the live-room server, and the answer comes back decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class LogicProtocolTest {
    private final List<Bundle> received = new ArrayList<>();

    private Bundle reply(int cmd) {
        for (Bundle b : received) if (b.getInt("res_cmd") == cmd) return b;
        return null;
    }

    private SXJLogonResp logon(LogicProtocol proto, String password) throws Exception {
        received.clear();
        proto.Login_Req("13800000001", MD5Util.stringToMD5(password), 100000);
        Wait.until(() -> reply(1102) != null);
        return SXJLogonResp.parseFrom(reply(1102).getByteArray("res_ret"));
    }

    @Test
    public void logonGoesOutAndTheAnswerComesBackDecoded() throws Exception {
        Server.reset();
        LogicProtocol proto = LogicProtocol.Get();
        proto.SetHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.getData());
            }
        });
        proto.StartConnect();
        Wait.until(proto::IsConnected);

        assertEquals(SXJLogonResult.SXJ_LOGON_WRONG_PASSWORD, logon(proto, "654321").getResult());
        assertFalse(proto.HasLogined());

        SXJLogonResp resp = logon(proto, "123456");
        assertEquals(SXJLogonResult.SXJ_LOGON_SUCCESS, resp.getResult());
        assertTrue(proto.HasLogined());
        assertEquals("m10001", proto.mLivingUser.id);
        assertEquals("小明", proto.mLivingUser.nickname);
        proto.Disconnect();
    }
}
