package com.rennofen.android.protocol;

import static org.junit.Assert.assertEquals;

import com.rennofen.android.testutil.Wait;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ClientNio's frames over a connection that ends in the middle of one, then a new connection. */
@RunWith(RobolectricTestRunner.class)
public class ClientNioTest {
    private static byte[] header(int length, int cmd) {
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(length).putInt(cmd).array();
    }

    @Test
    public void aConnectionCutInAFrameLeavesTheNextOneReadingWhole() throws Exception {
        List<Integer> events = new CopyOnWriteArrayList<>();
        List<Integer> commands = new CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ClientNio client = new ClientNio("localhost", server.getLocalPort(), header(16, 10));
            client.RegistEvent((ret, data, msg) -> {
                events.add(ret);
                if (data != null) commands.add(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(4));
            });

            client.StartConnect();
            try (Socket first = server.accept()) {
                OutputStream out = first.getOutputStream();
                out.write(header(24, 1102)); // a body of 8 bytes is announced, none comes
                out.flush();
                Thread.sleep(300);
            }
            Wait.until(() -> events.contains(-3));

            client.StartConnect();
            try (Socket second = server.accept()) {
                second.getOutputStream().write(header(16, 11));
                second.getOutputStream().flush();
                Wait.until(() -> !commands.isEmpty());
            }
            assertEquals(List.of(11), commands);
            client.Close();
        }
    }
}
