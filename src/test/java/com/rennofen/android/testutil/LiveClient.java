package com.rennofen.android.testutil;

import com.google.protobuf.MessageLite;
import com.lsk.rennofen.domain.MessageDefine.SXJJoinRoomReq;
import com.lsk.rennofen.domain.MessageDefine.SXJLogonReq;
import com.rennofen.android.utils.MD5Util;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A classmate in a live room, for tests: another client of the live-room socket (frames of a
 * 16-byte little-endian header, length and command, then the protobuf body), logged on as a
 * seeded member and joined to a room.
 */
public final class LiveClient implements Closeable {
    private final Socket socket = new Socket("liveroom.mathtutor.example", 9110);
    private final DataInputStream in = new DataInputStream(socket.getInputStream());

    private LiveClient() throws IOException {
        socket.setSoTimeout(10_000);
    }

    public static LiveClient join(String mobile, String password, String sectionKey) throws IOException {
        LiveClient client = new LiveClient();
        client.send(1101, SXJLogonReq.newBuilder().setUsername(mobile).setPassword(MD5Util.stringToMD5(password)).build());
        client.next(1102);
        client.send(1105, SXJJoinRoomReq.newBuilder().setProductId(sectionKey).setProductName("").build());
        client.next(1106);
        return client;
    }

    public void send(int cmd, MessageLite body) throws IOException {
        byte[] bytes = body.toByteArray();
        socket.getOutputStream().write(ByteBuffer.allocate(16 + bytes.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(16 + bytes.length).putInt(cmd).putLong(0).put(bytes).array());
    }

    /** The body of the next frame with this command; frames of other commands are passed over. */
    public byte[] next(int cmd) throws IOException {
        while (true) {
            byte[] header = new byte[16];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            byte[] body = new byte[h.getInt() - 16];
            int got = h.getInt();
            in.readFully(body);
            if (got == cmd) return body;
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
