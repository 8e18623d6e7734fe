/*
 * Connects the connection manager to a loopback ServerSocket and checks the write, read and reset
 * paths. A two-byte codec replaces the SDK's own, so the peer can read and write frames by hand. A
 * connect task marked finished is installed, and the listener is then given the already-connected
 * socket, so the manager carries on as if its own connect had succeeded.
 */
package com.igexin.socket.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.Await;
import com.igexin.base.core.net.NetworkConnector;
import com.igexin.engine.Encoder;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.push.protocol.packet.StatusPacket;
import com.igexin.push.protocol.packet.SyncPacket;
import com.igexin.schedule.data.ReceivedMessage;
import com.igexin.sdk.PushService;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {

    /** The wire form of this test (the SDK's own codec comes with its wire protocol): type byte, status byte. */
    private static final class TwoByteCodec extends Encoder {
        @Override
        public Object encode(Object context, Object data) {
            // Every outgoing packet becomes its type byte followed by a 0, so a SyncPacket of type
            // 7 goes out as {7, 0}.
            return new byte[]{(byte) ((Packet) data).type, 0};
        }

        @Override
        public ReceivedMessage decode(Object context, PacketReader reader) throws Exception {
            byte[] frame = new byte[2];
            reader.readBytes(frame);
            StatusPacket status = new StatusPacket();
            // Masking with 0xFF keeps types above 127 positive; the peer's {97, 0} decodes to type
            // 97 with status 0.
            status.type = frame[0] & 0xFF;
            status.status = frame[1];
            return status;
        }
    }

    /**
     * On a connected socket the write task sends what is queued, the read task hands the server's packet to the
     * dispatcher (a status 0 marks the connection ready), and a read error resets the connection: its tasks stop
     * and the socket closes. The connect task itself stops at its network lookup, a hidden service name (""), so
     * the test connects and reports the socket as the connect task does.
     */
    @Test
    public void socketWritesReadsAndResetsOnError() throws Exception {
        Robolectric.buildService(PushService.class).create();
        // The flag is cleared first, so the wait below sees connected set by the peer's status
        // packet and not left over from an earlier test.
        PushConfig.connected = false;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConnectionManager manager = ConnectionManager.getInstance();
            manager.setCodec(new TwoByteCodec());
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            ConnectTask connect = new ConnectTask(new ConnectListener(manager));
            connect.finished = true;
            manager.connectTask = connect;
            new ConnectListener(manager).onConnected(socket);
            // The client Socket has already connected into the backlog of 1, so accept returns its
            // peer end at once.
            Socket peer = server.accept();

            SyncPacket sync = new SyncPacket();
            sync.type = 7;
            // The packet is sent to the manager's connect address; through the codec above, the
            // peer must read 7 as the first byte.
            NetworkConnector.getInstance().send(SDKUrlConfig.getConnectAddress(), 0, sync);
            byte[] sent = new byte[2];
            new DataInputStream(peer.getInputStream()).readFully(sent);
            assertEquals(7, sent[0]);

            peer.getOutputStream().write(new byte[]{97, 0});
            assertTrue(Await.until(() -> PushConfig.connected));

            // SO_LINGER with a timeout of 0 makes close send a TCP reset, so the client's read
            // ends in an error rather than at end of stream.
            peer.setSoLinger(true, 0);
            peer.close();
            assertTrue(Await.until(() -> manager.socket == null && manager.stopped));
            // The reset also closed the client socket itself; the manager did not just drop its
            // reference to it.
            assertTrue(socket.isClosed());
        }
    }
}
