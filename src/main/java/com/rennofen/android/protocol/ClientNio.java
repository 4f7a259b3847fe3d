/*
 * Keeps one TCP connection to a server and exchanges framed binary messages over it, each frame
 * being a 16-byte header followed by a body. StartConnect runs a connect attempt on a new thread.
 * After a successful connect, that same thread starts a heartbeat timer and then stays in a
 * blocking read loop that splits the stream into whole frames. Outgoing data goes through SendMsg
 * to a Handler on a separate looper thread, which the constructor starts, and that thread does the
 * socket writes. Every frame, connect result and error reaches the one registered NioEvent as a
 * status code. The flags bConnected, bClosed and running are shared by these threads: Close sets
 * the first two, and running is cleared only when the read loop exits.
 */
package com.rennofen.android.protocol;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennofen.android.utils.CommonUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ClientNio {
    private Handler mSender = null;  //发送器
    /**
     * Set true only by a successful finishConnect and false by Close; SendMsg refuses to queue
     * data while it is false.
     */
    private boolean bConnected = false;//是否连接
    /**
     * The read loop checks this so that a read failure caused by Close ends quietly instead of
     * reporting -3.
     */
    private boolean bClosed = false;
    /**
     * True from a successful connect until the read loop returns; a new connect attempt waits for
     * it to drop.
     */
    private boolean running = false;//交互子线程的运行状态
    private String addr;
    private int port;
    public NioEvent event;
    private byte[] tickData;       // 心跳包
    private Timer timer;
    private static final int TIMEOUT = 10 * 1000;       //连接超时时间
    private SocketChannel mSocket;
    private int pkthdr_size = 16;
    private int buflen = 10 * 1024;
    /**
     * recvHdr holds exactly one 16-byte header; recvBuf starts at 10 KB and is swapped for a
     * larger buffer when a body needs more room.
     */
    private ByteBuffer recvHdr = ByteBuffer.allocate(pkthdr_size);
    private ByteBuffer recvBuf = ByteBuffer.allocate(buflen);

    public ClientNio(String addr, int port, byte[] tickData) {
        this.addr = addr;
        this.port = port;
        this.tickData = tickData;
        // The send thread starts at construction, so its Handler can exist before any connect is
        // made.
        new SendThread().start();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops all callbacks.
     */
    public void RegistEvent(NioEvent _event) {
        event = _event;
    }

    public interface NioEvent {
        /**
         * ret 0 with data is one full frame (header plus body) and msg is null; 0 with null data
         * means a connection opened; -2 means a send while not connected, -3 a failed connect or
         * broken read, and -4 a failed write.
         */
        void Event(int ret, byte[] data, String msg);
    }

    public void StartConnect() {
        // Each call starts a new thread, and the connect, the heartbeat start and the read loop
        // all run on it.
        new Thread(new NioNetworkThread()).start();
    }

    public void Close() {
        // The flags are set before the socket closes, so the read loop, whose blocking read fails
        // when the channel closes, sees bClosed and exits without reporting; running is left for
        // that loop to clear.
        bConnected = false;
        bClosed = true;

        if (timer != null) {
            timer.cancel();
        }

        if (mSocket != null) {
            try {
                mSocket.close();
                System.out.print("socket is closed.\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private class NioNetworkThread implements Runnable {
        @Override
        public void run() {
            // 等待上一次连接被close
            while (running) {
                try {
                    TimeUnit.SECONDS.sleep(3);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            // Allows a single attempt: a failure decrements this to 0 and ends the loop.
            int nTryRest = 1;
            while (!bConnected && nTryRest > 0) {
                try {
                    mSocket = SocketChannel.open();
                    System.out.printf("Connecting to %s:%d ......\n", addr, port);
                    // Connects with a 10-second timeout through the channel's socket while the
                    // channel is in blocking mode.
                    mSocket.socket().connect(new InetSocketAddress(addr, port), TIMEOUT);
                    mSocket.configureBlocking(true);
                    bConnected = mSocket.finishConnect();
                    bClosed = false;
                    running = true;
                    System.out.printf("server %s %d is connected.\n", addr, port);
                    if (event != null) {
                        event.Event(0, null, "nio open successed!\n");
                    }
                } catch (Exception e) {
                    System.out.printf("Failed to connect %s:%d ......\n", addr, port);
                    e.printStackTrace();
                    // Closes the half-opened channel and leaves bClosed set, so SendMsg returns
                    // false until the next successful connect.
                    Close();
                    if (event != null) {
                        event.Event(-3, null, "nio open error!\n");
                    }
                }

                if (!bConnected) {
                    try {
                        TimeUnit.SECONDS.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nTryRest--;
                }
            }

            // RecvThread is a plain method call, so this thread stays in the read loop until the
            // connection ends.
            if (running) {
                Tick();
                RecvThread();      //开启接收线程
            } else if (event != null && nTryRest > 0) {
                event.Event(-3, null, "nio open error!\n");
            }
        }
    }

    //发送数据用子线程
    class SendThread extends Thread {
        @SuppressLint("HandlerLeak")
        public void run() {
            Looper.prepare();
            // SendMsg relies on mSender, which exists only once this thread has prepared its
            // looper. Messages are handled one at a time in queue order, so two frames are never
            // interleaved on the socket.
            mSender = new Handler() {
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    ByteBuffer wb;
                    try {
                        byte[] data = bundle.getByteArray("send_content");
                        wb = ByteBuffer.wrap(data);
                        // A channel write may send only part of the buffer, so it loops until the
                        // whole frame is written.
                        while (wb.hasRemaining()) {
                            mSocket.write(wb);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (event != null) {
                            // A write failure is only reported as -4; it does not close the
                            // connection.
                            event.Event(-4, null, "send error!\n");
                        }
                    }
                }
            };
            Looper.loop();
        }
    }

    // 定时发送心跳包
    private void Tick() {
        if (bConnected) {
            timer = new Timer();
            // Sends the first heartbeat at once (delay 0) and then every 10 seconds until Close
            // cancels the timer; exceptions are swallowed so the timer thread keeps running.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        SendMsg(tickData);
                    } catch (Exception ignored) { }
                }
            }, 0, 10 * 1000);
        }
    }

    public boolean SendMsg(byte[] data) {
        // A closed client refuses silently, while an open but unconnected one also reports -2.
        if (bClosed) {
            return false;
        }
        if (!bConnected) {
            if (event != null) {
                event.Event(-2, null, "connect error!\n");
            }
            return false;
        }
        Message msg = mSender.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putByteArray("send_content", data);
        msg.setData(bundle);

        // True only means the frame was queued on the send thread; a later write failure arrives
        // as a -4 event.
        return mSender.sendMessage(msg);
    }

    /**
     * Adds four bytes starting at pos, least significant first, for example 0x18 0x00 0x00 0x00
     * gives 24. The shifted bytes never overlap, so adding them works like a bitwise OR.
     */
    private int De_LittleEndian(byte[] buf, int pos) {
        int val = 0;
        int cnt = 4;
        for (int i = 0; i < cnt; i++) {
            int shift = i * 8;
            val += (buf[i + pos] & 0x000000FF) << shift;
        }
        return val;
    }

    /**
     * Alternates between two phases. Type 0 fills recvHdr with a 16-byte header; type 1 fills
     * recvBuf with a body whose length is the header's length field minus 16. total counts the
     * bytes read in the current phase. Example: a header whose length field is 24 gives bodyLen 8,
     * and after 8 body bytes a 24-byte frame is delivered.
     */
    private void RecvThread() {
        int length;
        int total = 0;
        int type = 0; // 0 read header, 1 read data
        int bodyLen = pkthdr_size;
        // a connection closed in the middle of a frame leaves the buffers part filled
        recvHdr.clear();
        recvBuf.clear();
        while (running) {
            try {
                length = (type == 0) ? mSocket.read(recvHdr)
                        : mSocket.read(recvBuf);
                if (length > 0) {
                    total += length;
                    // recvHdr's capacity is 16 and recvBuf's limit is bodyLen, so a read never
                    // runs past the end of a phase and total reaches bodyLen exactly.
                    if (total >= bodyLen) {
                        if (type == 0) {
                            // A length field below 16 gives a negative bodyLen; recvBuf.limit then
                            // throws, and the catch below ends the connection.
                            bodyLen = De_LittleEndian(recvHdr.array(), 0)
                                    - pkthdr_size;
                            // A header-only frame, with a length field of exactly 16, is delivered
                            // as its 16 bytes with no body phase.
                            if (bodyLen == 0) {
                                recvHdr.flip();
                                byte[] buf = new byte[recvHdr.limit()];
                                recvHdr.get(buf);
                                if (event != null) {
                                    event.Event(0, buf, null);
                                }
                                bodyLen = pkthdr_size;
                                total = type = 0;
                                recvHdr.clear();
                                recvBuf.clear();
                            } else {
                                // The new buffer holds 16 + bodyLen bytes and is kept for later
                                // frames, because clear resets the limit to its capacity.
                                if (recvBuf.capacity() < bodyLen) {
                                    int caplen = pkthdr_size + bodyLen;
                                    byte[] tmp = new byte[caplen];
                                    recvBuf = ByteBuffer.wrap(tmp);
                                }
                                recvBuf.limit(bodyLen);

                                type = 1;
                                total = 0;
                            }
                        } else {
                            // Flipping sets each limit to the bytes read, so the header and body
                            // are joined into one array that holds the whole frame as it was sent.
                            recvHdr.flip();
                            recvBuf.flip();
                            byte[] buf = new byte[recvHdr.limit()
                                    + recvBuf.limit()];
                            System.arraycopy(recvHdr.array(), 0, buf, 0,
                                    recvHdr.limit());
                            System.arraycopy(recvBuf.array(), 0, buf,
                                    recvHdr.limit(), recvBuf.limit());
                            if (event != null) {
                                event.Event(0, buf, null);
                                byte[] data = new byte[CommonUtil.Get().De_LittleEndian_forint(buf, 0) - 16];
                                int cmd = CommonUtil.Get().De_LittleEndian_forint(buf, 4);
                                System.out.println("" + cmd);
                            }
                            bodyLen = pkthdr_size;
                            total = type = 0;
                            recvHdr.clear();
                            recvBuf.clear();
                        }
                    }
                } else {
                    // A read result of -1 means the peer ended the stream.
                    if (!bClosed) {
                        if (event != null) {
                            event.Event(-3, null, "nio open error!\n");
                        }
                        Close();
                    }
                    break;
                }
            } catch (Exception e) {
                // When bClosed is set the exception came from Close, so the loop exits without
                // reporting.
                if (!bClosed) {
                    if (event != null) {
                        event.Event(-3, null, "nio open error!\n");
                    }
                    e.printStackTrace();
                    Close();
                }
                break;
            }
        }
        // Lets the wait loop of the next StartConnect go ahead.
        running = false;
    }

    public boolean IsConnected() {
        return bConnected;
    }
}
