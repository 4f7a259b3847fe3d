/*
 * Speaks a command-based protocol over one shared ClientNio connection and passes server replies
 * on to the app. Each request method builds a protobuf message, wraps it with SetMsg in a 16-byte
 * header holding the total length and a command number, and hands it to ClientNio.SendMsg. Replies
 * come back through Event on ClientNio's threads. There the header is stripped, a login reply
 * updates mLivingUser and the login flags, and the command and body are posted to the Handler
 * given to SetHandler. Callers set the handler and call StartConnect before sending; SendMsg
 * refuses requests made while not connected and reports -2.
 */
package com.rennofen.android.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lsk.rennofen.domain.MessageDefine;
import com.rennofen.android.data.GlobalOption;
import com.rennofen.android.protocol.data.LivingUser;
import com.rennofen.android.utils.CommonUtil;
import com.rennofen.android.utils.MyLogUtils;
import com.rennofen.android.utils.UserUtils;

import java.util.Locale;

public class LogicProtocol implements ClientNio.NioEvent {
    /**
     * Must match ClientNio's header size, because Event strips this many bytes from each frame.
     */
    private static final int HEAD_LEN = 16;  // 包头长度（协议头部分）
    private Handler mHandler = null;
    private ClientNio clientNio; // 消息处理类
    /**
     * The single shared instance, created by Get.
     */
    private static LogicProtocol _this;
    /**
     * Set by the login requests and cleared by a login reply or by any error event.
     */
    private boolean bLogining = false; //是否正在登陆中
    private boolean bLogined = false;  //是否已登录
    /**
     * Null until a successful login reply; Disconnect and Destroy clear it again.
     */
    public LivingUser mLivingUser = null;  //当前用户信息

    private LogicProtocol() {
        // Builds the heartbeat as a 24-byte frame: total length 24 at offset 0, command 10 at
        // offset 4, and the remaining 16 bytes zero. ClientNio resends it every 10 seconds once
        // connected.
        byte[] data = new byte[HEAD_LEN + 8]; //心跳包
        CommonUtil.Get().En_LittleEndian_forint(HEAD_LEN + 8, data, 0);
        CommonUtil.Get().En_LittleEndian_forint(10, data, 4);  // 请求心跳包
        clientNio = new ClientNio(GlobalOption.getServerIP(), GlobalOption.getServerPort(), data);
        clientNio.RegistEvent(this);
    }

    /**
     * The first call builds the instance and its ClientNio, reading the server address from
     * GlobalOption at that moment.
     */
    public static LogicProtocol Get() {
        if (_this == null) {
            _this = new LogicProtocol();
            _this.mLivingUser = null;
        }
        return _this;
    }

    public void Login_Req(String name, String ps, int usertype) {
        bLogining = true;
        MessageDefine.SXJLogonReq.Builder builder = MessageDefine.SXJLogonReq.newBuilder();
        if (name != null) {
            builder.setUsername(name);
        }
        if (ps != null) {
            builder.setPassword(ps);
        }
        // A name containing "@" gives type 0; any other name, including null, gives 1.
        int nNameType = name != null && name.contains("@") ? 0 : 1; // 1 mobile, 0 email
        builder.setUsernameType(MessageDefine.SXJUsernameType.valueOf(nNameType)); // 用户名类型，0:邮箱，1:手机号
        // usertype is sent in the version field.
        builder.setVersion(usertype);
        builder.setAcctType(MessageDefine.SXJAcctType.valueOf(0));
        builder.setDeviceType(MessageDefine.DeviceType.SXJ_DEVICE_TYPE_ANDROID);
        MessageDefine.SXJLogonReq req = builder.build();
        // Sent as command 1101; Event passes command 1102 to Login_Rsp.
        byte[] package_data = SetMsg(1101, req.toByteArray());
        clientNio.SendMsg(package_data);
        System.out.printf("%s req login.\n", name);
        MyLogUtils.d("___请求登录");
    }

    public void Login_visitor(int usertype) {
        MyLogUtils.d("___游客登录请求");
        bLogining = true;
        MessageDefine.SXJLogonReq.Builder builder = MessageDefine.SXJLogonReq.newBuilder();
        // Visitor login uses account type 3 and sends no username or password.
        builder.setAcctType(MessageDefine.SXJAcctType.valueOf(3));
        builder.setVersion(usertype);
        builder.setUsernameType(MessageDefine.SXJUsernameType.valueOf(1));//用户名类型，0:邮箱，1:手机号
        MessageDefine.SXJLogonReq req = builder.build();
        byte[] package_data = SetMsg(1101, req.toByteArray());
        clientNio.SendMsg(package_data);
        System.out.printf("visitor req login.\n");
    }

    private void Login_Rsp(byte[] data) {
        Log.d("Living", "Login_Rsp");
        MessageDefine.SXJLogonResp resp;
        try {
            // Cleared before parsing, so a malformed reply still ends the logging-in state.
            bLogining = false;
            resp = MessageDefine.SXJLogonResp.parseFrom(data);
            // Result number 0 means success; any other result leaves mLivingUser and bLogined
            // unchanged.
            if (resp.getResult().getNumber() == 0) {
                bLogined = true;
                MessageDefine.SXJAcctInfo acctinfo = resp.getAcctInfo();
                mLivingUser = new LivingUser();
                mLivingUser.accType = acctinfo.getAcctType().getNumber(); //帐户类型
                mLivingUser.iconUrl = acctinfo.getHeadImgUrl();
                mLivingUser.id = acctinfo.getUuid();
                mLivingUser.usrname = acctinfo.getUsername();
                MyLogUtils.d("___直播间登录返回的userId：" + mLivingUser.id + "  返回的username" + mLivingUser.nickname);
                mLivingUser.score = acctinfo.getScore();
                // integral is set to the same value as score.
                mLivingUser.integral = mLivingUser.score;
                mLivingUser.sex = acctinfo.getGender().getNumber();
                mLivingUser.nickname = acctinfo.getNickname();
                mLivingUser.flowerNum = acctinfo.getFlowerNum();
                MyLogUtils.d("___登录返回用户信息:" + String.format(Locale.getDefault(), "user info: id=%s, username=%s, nickname=%s, money=%d, score=%d.\n",
                        mLivingUser.id, mLivingUser.usrname, mLivingUser.nickname, mLivingUser.integral, mLivingUser.score));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // A parse failure clears the user but leaves bLogined as it was.
            mLivingUser = null;
        }
    }

    /*  加入〈课堂〉
      @param studentClassName     班课课程名称
      @param studentMaxMemberCount 同学人数上限
      @param studentProductId
     */
    public void JoinRoom_Req(String studentProductId, String studentClassName, int studentMaxMemberCount) {
        // Sent as command 1105; Event labels command 1106 as the join-room response.
        MessageDefine.SXJJoinRoomReq.Builder builder = MessageDefine.SXJJoinRoomReq.newBuilder();
        builder.setProductId(studentProductId);//班课id
        builder.setProductName(studentClassName);//明确课程名称
        builder.setMaxMemberCount(3); //班课最大人数
        MyLogUtils.d("___加入教室传入的参数：classname " + studentClassName + "maxcount  " + studentMaxMemberCount + "productId  " + studentProductId);
        MessageDefine.SXJJoinRoomReq req = builder.build();
        clientNio.SendMsg(SetMsg(1105, req.toByteArray()));
    }

    //离开〈课堂〉
    public void LeaveRoom_req(String productId) {
        // A null id sends nothing.
        if (productId == null) {
            return;
        }
        MessageDefine.SXJLeaveRoomNotice.Builder builder = MessageDefine.SXJLeaveRoomNotice.newBuilder();
        builder.setProductId(productId);
        MessageDefine.SXJLeaveRoomNotice req = builder.build();
        clientNio.SendMsg(SetMsg(1110, req.toByteArray()));
    }

    //异步加入〈课堂〉
    public void JoinInAsyn_req(String productId) {
        MessageDefine.SXJClassJoinInSyncReq.Builder builder = MessageDefine.SXJClassJoinInSyncReq.newBuilder();
        builder.setProductId(productId);
        MessageDefine.SXJClassJoinInSyncReq joininasyn = builder.build();
        // Sent as command 1175; Event labels 1176 as its response.
        clientNio.SendMsg(SetMsg(1175, joininasyn.toByteArray()));
    }

    //课堂红包
    public boolean TakeRedPackage(String redEnvelopeId, String product_id) {
        if (redEnvelopeId == null || product_id == null) {
            return false;
        }
        MessageDefine.SXJStudentRedEnvelopeReq.Builder builder = MessageDefine.SXJStudentRedEnvelopeReq.newBuilder();
        builder.setProductId(product_id);
        builder.setRedEnvelopeId(redEnvelopeId);
        MessageDefine.SXJStudentRedEnvelopeReq req = builder.build();
        // Returns SendMsg's result, where true means the frame was queued, not that it was
        // delivered.
        return clientNio.SendMsg(SetMsg(1195, req.toByteArray()));
    }


    //发送领取奖励的请求
    public boolean SendAwardReq(String product_id, MessageDefine.SXJAwardType type) {
        if (product_id == null) {
            return false;
        }
        MessageDefine.SXJStudentTakeAwardReq.Builder builder = MessageDefine.SXJStudentTakeAwardReq.newBuilder();
        builder.setProductId(product_id);
        builder.setAwardType(type);
        MessageDefine.SXJStudentTakeAwardReq req = builder.build();
        // Sent as command 1163.
        return clientNio.SendMsg(SetMsg(1163, req.toByteArray()));
    }


    //发言
    public boolean Chat_Req(String msg, String course_id) {
        if (msg == null || msg.isEmpty() || course_id == null || course_id.isEmpty()) {
            return false;
        }
        MessageDefine.SXJChatNotice.Builder builder = MessageDefine.SXJChatNotice.newBuilder();
        // Needs mLivingUser, which a successful login sets; the sender id, nickname and account
        // type are taken from it.
        builder.setIdFrom(mLivingUser.id); // 发言人的账号id
        builder.setFromNickname(mLivingUser.nickname); // 发言人昵称
        builder.setMsg(msg); // 发言具体内容
        builder.setMsgType(MessageDefine.SXJMessageType.SXJ_MSG_TYPE_NORMAL); // 消息类型
        builder.setProductId(course_id); // 产品id
        builder.setAcctType(MessageDefine.SXJAcctType.valueOf(mLivingUser.accType));//帐户类型
        MyLogUtils.d("___发言请求userid" + mLivingUser.id + "   username" + mLivingUser.nickname + "   courseId" + course_id);
        MessageDefine.SXJChatNotice req = builder.build();
        // Command 1160 is also the number Event labels as incoming chat notices.
        return clientNio.SendMsg(SetMsg(1160, req.toByteArray()));
    }


    //提交答案
    public boolean CommitAnswer_Req(String product_id, String paper_id, String answer) {
        if (product_id == null || paper_id == null || answer == null) {
            return false;
        }
        MessageDefine.SXJStudentCommitAnswerNotice.Builder builder = MessageDefine.SXJStudentCommitAnswerNotice.newBuilder();
        builder.setProductId(product_id);
        builder.setPaperId(paper_id);
        builder.setAnswer(answer);
        MessageDefine.SXJStudentCommitAnswerNotice req = builder.build();
        MyLogUtils.d("___答题请求参数product_id :" + product_id + "  paper_id  " + paper_id + "  answer  " + answer + "  我的年级 " + UserUtils.getSingleston().gradeName);
        // Sent as command 1182.
        return clientNio.SendMsg(SetMsg(1182, req.toByteArray()));
    }


    /**
     * Runs on ClientNio's connect, read and send threads, not the UI thread, so UI work has to go
     * through mHandler.
     */
    public void Event(int ret, byte[] data, String msg) {
        MyLogUtils.d("Event   ret:   " + ret + "\ndata:  " + data + "\nmsg:  " + msg);
        String sCmd = null;       //命令名称
        int res_cmd = 0;    //相应命令号
        byte[] res_data = null;   //命令号内容
        switch (ret) {
            case 0: {
                if (data == null) {
                    break;
                }
                // Bytes 0-3 hold the total length and bytes 4-7 the command. Example: a 24-byte
                // frame gives an 8-byte body copied from offset 16.
                int packet_len = CommonUtil.Get().De_LittleEndian_forint(data, 0);
                byte[] package_data = new byte[packet_len - 16];  //存放包内容
                System.arraycopy(data, 16, package_data, 0, packet_len - 16);  //将协议头以后的内容存放到包内容里面
                res_cmd = CommonUtil.Get().De_LittleEndian_forint(data, 4);    //协议头第4字节起为命令号

                MyLogUtils.d("服务器返回：cmd=" + res_cmd);

                res_data = package_data;
                // Only 1102 triggers any processing here; the other cases just give the command a
                // name for logging.
                switch (res_cmd) {
                    case 11:
                        sCmd = "SXJOP_PING_RESP_VALUE";
                        break;
                    case 1102:
                        sCmd = "SXJOP_LOGON_RESP_VALUE";
                        Login_Rsp(res_data); //登陆后返回的用户数据
                        break;
                    case 1106:
                        sCmd = "SXJOP_JOIN_ROOM_RESP_VALUE";
                        break;
                    case 1160:
                        sCmd = "SXJOP_CHAT_NTS_VALUE";
                        break;
                    case 1140:
                        sCmd = "SXJOP_CLASS_BEGIN_NTS_VALUE";
                        break;
                    case 1147:
                        sCmd = "SXJOP_CLASS_END_NOTICE_VALUE";
                        break;
                    case 1185:
                        sCmd = "SXJOP_CLASS_TEACHER_OPENMEDIA_NTS_VALUE";
                        break;
                    case 1130:
                        sCmd = "SXJOP_SOMEONE_ONLINE_NTS_VALUE";
                        break;
                    case 1181:
                        sCmd = "SXJOP_CLASS_STUDENT_OPENANSWER_NTS_VALUE";
                        break;
                    case 1183:
                        sCmd = "SXJOP_CLASS_STUDENT_COMMITEDRESULT_NTS_VALUE";
                        break;
                    case 1151:
                        sCmd = "SXJOP_DISABLE_CHAT_NTS_VALUE";
                        break;
                    case 1176:  //追听
                        sCmd = "SXJOP_CLASS_JOIN_IN_SYNC_RESP_VALUE";
                        break;
                    case 1179: //开始做题
                        sCmd = "SXJOP_CLASS_TEACHER_BEGIN_PAPER_NTS_VALUE";
                        break;
                    case 1188:    //送花排行榜
                        sCmd = "SXJOP_CLASS_FLOWER_RANK_LIST_NTS_VALUE";
                        break;
                    case 1182: {
                        sCmd = "SXJOP_CLASS_STUDENT_OPENANSWER_NTS_VALUE";
                    }
                    break;
                    case 1189:
                        sCmd = "SXJOP_CLASS_DO_ANSWER_RANK_LIST_NTS_VALUE";
                        break;
                    default:
                        break;
                }
                System.out.printf("recv cmd: %d", res_cmd);
                if (sCmd != null) {
                    System.out.printf(", %s.\n", sCmd);
                } else {
                    System.out.print(".\n");
                }
            }
            break;
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
                // Every error code clears bLogining, so IsLogining does not stay true after a
                // failed connect or send.
                bLogining = false;
                MyLogUtils.d("连接失败：" + msg);
                break;
            default:
                break;
        }
        MyLogUtils.d("Living   res_sCmd = " + sCmd + ", network_ret = " + ret + " mHandler:" + (mHandler == null));
        MyLogUtils.d("Living   res_cmd = " + res_cmd + ", network_ret = " + ret + " mHandler:" + (mHandler == null));
        // Heartbeat replies (command 11) are not forwarded. Error events and the connection-open
        // event (ret 0 with null data) are forwarded with only network_ret, because res_data stays
        // null; the handler tells them apart from frames by the missing res_cmd key.
        if (mHandler != null && res_cmd != 11) {
            Message message = mHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("network_ret", ret);
            if (res_data != null) {
                bundle.putInt("res_cmd", res_cmd);
                bundle.putByteArray("res_ret", res_data);
            }
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Example: a 10-byte body with command 1101 gives a 26-byte array, with 26 at offset 0, 1101
     * at offset 4, bytes 8-15 zero and the body from offset 16.
     */
    private byte[] SetMsg(int cmd, byte[] data) {
        int packetlen = HEAD_LEN + data.length;
        byte[] outbuf = new byte[packetlen];
        CommonUtil.Get().En_LittleEndian_forint(packetlen, outbuf, 0);
        CommonUtil.Get().En_LittleEndian_forint(cmd, outbuf, 4);
        System.arraycopy(data, 0, outbuf, HEAD_LEN, data.length);
        return outbuf;
    }

    /**
     * This handler receives every forwarded event; null stops forwarding.
     */
    public void SetHandler(Handler _handler) {
        mHandler = _handler;
    }

    public void StartConnect() {
        clientNio.StartConnect();
    }

    public void Disconnect() {
        // Close cancels the heartbeat and closes the socket, and the read loop ends quietly. The
        // listener stays registered, so a later StartConnect reports as before.
        clientNio.Close();
        mLivingUser = null;
        bLogined = false;
    }

    public boolean IsConnected() {
        return clientNio.IsConnected();
    }

    public void Destroy() {
        // Unregisters before closing, so later ClientNio events are dropped instead of reaching
        // Event.
        clientNio.RegistEvent(null);
        clientNio.Close();
        mLivingUser = null;
    }

    public boolean IsLogining() {
        // True between a login request and its reply or an error event.
        return bLogining;
    }

    public boolean HasLogined() {
        // Set only by a successful login reply and cleared by Disconnect.
        return bLogined;
    }
}
