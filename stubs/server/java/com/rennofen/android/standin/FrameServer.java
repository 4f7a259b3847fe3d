package com.rennofen.android.standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A socket listener for the frames that protocol/ClientNio reads and writes: a 16-byte
 * little-endian header (int32 total length with the header, int32 command, 8 zero bytes), then
 * the protobuf body. Answers the heartbeat (10) with 11 itself and hands every other frame to the
 * port's {@link Commands}, holding the store's lock.
 */
public final class FrameServer {
    public static final int HEADER = 16;

    /** A port's command handler (see StandIn.SOCKETS). */
    public interface Commands {
        void onFrame(Connection connection, int cmd, byte[] body, Store store) throws Exception;
    }

    /** One client; state holds what the handler keeps for it (who logged on, which room, ...). */
    public final class Connection {
        public final Map<String, Object> state = new HashMap<>();
        private final Socket socket;

        Connection(Socket socket) {
            this.socket = socket;
        }

        public synchronized void send(int cmd, byte[] body) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(frame(cmd, body));
            out.flush();
        }

        /** The other clients on this port, for notices. */
        public List<Connection> all() {
            synchronized (connections) {
                return new ArrayList<>(connections);
            }
        }
    }

    private final ServerSocket serverSocket;
    private final Commands commands;
    private final Store store;
    private final List<Connection> connections = new ArrayList<>();

    FrameServer(ServerSocket serverSocket, Commands commands, Store store) {
        this.serverSocket = serverSocket;
        this.commands = commands;
        this.store = store;
    }

    public static byte[] frame(int cmd, byte[] body) {
        return ByteBuffer.allocate(HEADER + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(HEADER + body.length).putInt(cmd).putLong(0).put(body).array();
    }

    void start() {
        daemon("standin-" + serverSocket.getLocalPort(), () -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    daemon("standin-" + serverSocket.getLocalPort() + "-conn", () -> serve(new Connection(socket)));
                } catch (IOException e) {
                    return; // closed by StandIn.stop
                }
            }
        });
    }

    private void serve(Connection c) {
        synchronized (connections) {
            connections.add(c);
        }
        try (Socket socket = c.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[HEADER];
            while (true) {
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int length = h.getInt();
                int cmd = h.getInt();
                byte[] body = new byte[length - HEADER];
                in.readFully(body);
                if (cmd == 10) {
                    c.send(11, new byte[0]);
                    continue;
                }
                synchronized (store) {
                    commands.onFrame(c, cmd, body, store);
                }
            }
        } catch (Exception e) {
            // the client closed the connection, or sent a frame that does not parse
        } finally {
            synchronized (connections) {
                connections.remove(c);
            }
        }
    }

    private static void daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
    }
}
