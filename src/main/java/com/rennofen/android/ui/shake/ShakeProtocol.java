/*
 * Speaks a framed binary protocol to the shake server over one shared ClientNio connection. Each
 * request builds a protobuf message and wraps it with SetMsg in a 16-byte header. The header holds
 * the little-endian total length at offset 0 and the command at offset 4. Replies come back
 * through Event, which checks and strips that header and posts the network result, command and
 * body to the Handler last given to SetHandler. Callers share the instance from Get. StartConnect,
 * Disconnect, Destroy and IsConnected pass straight through to ClientNio.
 */
package com.rennofen.android.ui.shake;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lsk.yyy.domain.MessageDefine;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.protocol.ClientNio;
import com.rennofen.android.utils.CommonUtil;
import com.rennofen.android.utils.MyLogUtils;

public class ShakeProtocol implements ClientNio.NioEvent{
    /**
     * Size of the frame header; SetMsg writes only bytes 0 to 7 and leaves bytes 8 to 15 zero.
     */
    private static final int HEAD_LEN = 16;
    /**
     * Null until SetHandler is called; while null, Event still parses replies but posts nothing.
     */
    private Handler mHandler = null;
    private ClientNio clientNio;
    private static ShakeProtocol pThis;

    private ShakeProtocol(){
        // 心跳包：24 字节，命令号 10
        byte[] head = new byte [24];
        // Uses the same layout as SetMsg: the full length 24 at offset 0 and the command at offset
        // 4, with the remaining bytes left zero.
        CommonUtil.Get().En_LittleEndian_forint(head.length, head, 0);
        CommonUtil.Get().En_LittleEndian_forint(10, head, 4);
        // Host and port are read only once, when the singleton is built, so later changes in
        // GlobalOption do not reach this connection.
        clientNio = new ClientNio(GlobalOption.getShakeIP(), GlobalOption.getShakePort(), head);
        clientNio.RegistEvent(this);
        Log.e("Shake","connection = "+GlobalOption.getShakeIP());
    }

    public static ShakeProtocol Get(){
        if(pThis == null){
            pThis = new ShakeProtocol();
        }
        return pThis;
    }
    //查询金币
    public void QueryRemainedCoin(String actionID, String userID){
        MessageDefine.YYYRemainedCoinsQueryReq.Builder builder = MessageDefine.YYYRemainedCoinsQueryReq.newBuilder();
        builder.setActionNo(actionID);
        builder.setUsername(userID);
        MessageDefine.YYYRemainedCoinsQueryReq remainedCoinsQueryReq = builder.build();
        byte[] send_body = remainedCoinsQueryReq.toByteArray();
        byte[] send_msg = SetMsg(1103, send_body);
        clientNio.SendMsg(send_msg);
    }
    //查询中奖会员
    public void QueryLockyUser(String actionID, String userID){
        MessageDefine.YYYLuckyUsersQueryReq.Builder builder = MessageDefine.YYYLuckyUsersQueryReq.newBuilder();
        builder.setActionNo(actionID);
        builder.setUsername(userID);
        MessageDefine.YYYLuckyUsersQueryReq luckyUsersQueryReq = builder.build();
        byte[] send_body = luckyUsersQueryReq.toByteArray();
        byte[] send_msg = SetMsg(1105, send_body);
        clientNio.SendMsg(send_msg);
    }
    //请求摇一摇接口实现抽奖
    public void RequestAction(String actionID, String userIP, String userID){
        MessageDefine.YYYActionReq.Builder builder = MessageDefine.YYYActionReq.newBuilder();
        builder.setActionNo(actionID);
        // The userIP argument goes into the user-id field and userID into username; initYYDataReq
        // also sends userIP as the user id.
        builder.setUserId(userIP);
        builder.setUsername(userID);
        MessageDefine.YYYActionReq actionRequest = builder.build();
        byte[] send_body = actionRequest.toByteArray();
        // Request commands are 1101, 1103, 1105 and 1107; Event's switch labels each reply as its
        // request command plus one, and the ping as 11.
        byte[] send_msg = SetMsg(1101, send_body);
        clientNio.SendMsg(send_msg);
    }
    //初始化中奖会员信息和显示可用金币
    public void initYYDataReq(String actionID, String userIP){
        MessageDefine.YYYQueryInitDataReq.Builder builder = MessageDefine.YYYQueryInitDataReq.newBuilder();
        builder.setActionNo(actionID);
        builder.setUserId(userIP);
        MessageDefine.YYYQueryInitDataReq queryInitDataReq = builder.build();
        byte[] send_body = queryInitDataReq.toByteArray();
        byte[] send_msg = SetMsg(1107,send_body);
        clientNio.SendMsg(send_msg);
    }

    @Override
    public void Event(int ret,byte[] response_msg,String error_msg){
        MyLogUtils.e("Event ==== ret:" +ret +"\ndata:"+response_msg+"\nmsg:"+error_msg);
        int cmd = 0;
        byte[] body = null;
        String info = null;
        // The header is read only for a zero network result with at least 16 bytes; otherwise the
        // posted Bundle carries network_ret alone.
        if(ret == 0 && response_msg != null && response_msg.length >= HEAD_LEN){
            // Example: a 40-byte reply declaring length 30 gives out_len 14, which fits in the 24
            // bytes after the header, so bytes 16 to 29 become the body. A declared length of 50
            // gives 34, which is rejected.
            int out_len = CommonUtil.Get().De_LittleEndian_forint(response_msg, 0) - HEAD_LEN;
            if(out_len >= 0 && out_len <= response_msg.length - HEAD_LEN){
                body = new byte[out_len];
                System.arraycopy(response_msg, HEAD_LEN, body, 0, out_len);
                // cmd is read only after the length check passes, so a bad length leaves cmd at 0
                // and body null.
                cmd = CommonUtil.Get().De_LittleEndian_forint(response_msg, 4);
            }
            MyLogUtils.e("___socket应答： "+cmd);
            // Unlabelled commands, including 0, are printed without a name.
            switch (cmd){
                case 11:
                    info = "YYYOP_PING_RESP_VALUE";
                    break;
                case 1102:
                    info = "YYYOP_ACTION_RESP_VALUE";
                    break;
                case 1104:
                    info = "YYYOP_REMAINEDCOINSQUERY_RESP_VALUE";
                    break;
                case 1106:
                    info = "YYYOP_LUCKYUSERSQUERY_RESP_VALUE";
                    break;
                case 1108:
                    info = "YYYOP_QUERY_INITDATA_RESP_VALUE";
                    break;
            }
            System.out.printf("recv cmd: %d", cmd);
            if(info != null){
                System.out.printf(", %s.\n", info);
            }else {
                System.out.printf(".\n");
            }
        }
        // network_ret is always set; res_cmd and res_ret are added only when a body was cut out,
        // so receivers must check for them.
        if(mHandler != null){
            Message msg = mHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("network_ret", ret);
            if(body != null){
                data.putInt("res_cmd", cmd);
                data.putByteArray("res_ret", body);
            }
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }
    private byte[] SetMsg(int msg_cmd, byte[] input_body){
        // Example: a 10-byte body gives len 26, which is written at offset 0, and the body is
        // copied to bytes 16 to 25.
        int len = HEAD_LEN + input_body.length;
        byte[] msg = new byte [len];
        CommonUtil.Get().En_LittleEndian_forint(len, msg, 0);
        CommonUtil.Get().En_LittleEndian_forint(msg_cmd, msg, 4);
        System.arraycopy(input_body, 0, msg, HEAD_LEN, input_body.length);
        return msg;
    }

    public void SetHandler(Handler handler){
        mHandler = handler;
    }

    public void StartConnect(){
        clientNio.StartConnect();
    }

    public void Disconnect(){
        clientNio.Close();
    }

    public void Destroy(){
        // Detaches this object as listener before closing, unlike Disconnect, which keeps it
        // registered. pThis is not cleared, so Get afterwards returns this same instance.
        clientNio.RegistEvent(null);
        clientNio.Close();
    }

    public boolean IsConnected(){
        return clientNio.IsConnected();
    }
}
