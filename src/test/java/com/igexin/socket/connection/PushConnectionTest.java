/*
 * Runs a whole push session against PushServer, a loopback server that queues the frames it
 * receives and can send frames back. The test starts the app's activity and creates the push
 * service from the start intent it issued. It points the server address at PushServer, then waits
 * for each expected frame type in turn with next. Afterwards it stops the connection and waits for
 * the core handler to go idle. Finally it restores the static config fields and preferences it
 * changed, so later tests start unconnected.
 */
package com.igexin.socket.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.igexin.Await;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.handler.packet.Frame;
import com.igexin.push.protocol.packet.MessagePacket;
import com.igexin.push.protocol.packet.SessionPacket;
import com.igexin.push.server.PushServer;
import com.igexin.sdk.PushService;
import com.pushsdk.MainActivity;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    /**
     * Polls the received queue and skips frames of other types until one of the wanted type
     * arrives. A 5-second gap with no frame at all ends the wait with an AssertionError, but a
     * steady stream of other frames keeps it going.
     */
    private static Frame next(PushServer server, int type) throws InterruptedException {
        for (Frame frame = server.received.poll(5, TimeUnit.SECONDS); frame != null;
             frame = server.received.poll(5, TimeUnit.SECONDS)) {
            // The comparison is between bytes, so a wanted type of 128 matches a frame type of
            // -128.
            if (frame.type == (byte) type) {
                return frame;
            }
        }
        throw new AssertionError("no frame of type " + type);
    }

    /**
     * The app's start starts the push service. The system services the SDK reads are named by hidden strings (""):
     * once the service is created (its scheduler, which keeps the screen on from its start, looks its power service
     * up under the same name), the test registers the connectivity service under "". With the server address set
     * to the loopback stand-in, the service's start finds the network up and decides to connect, and over the
     * codec's wire format: the server's ready status makes the client register; the session answer is taken and
     * the login result releases the held connection report; a server message goes to the dispatcher and is
     * acknowledged; the client's heartbeat message is acknowledged and the server's heartbeat is taken.
     */
    @Test
    public void connectionRegistersTakesMessagesAndBeats() throws Exception {
        SessionPacket session = new SessionPacket();
        // The server answers the session with this timestamp, so finding 4242 in
        // PushConfig.sessionTimestamp later shows the client took that answer.
        session.timestamp = 4242L;
        // The configured addresses are saved here so the finally block can restore them whatever
        // happens.
        String[] configured = SDKUrlConfig.xfrAddress;
        try (PushServer server = new PushServer(session)) {
            SDKUrlConfig.xfrAddress = new String[]{server.address()};
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(PushService.class.getName(), start.getComponent().getClassName());
            ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create();
            ShadowContextImpl context = Shadow.extract(app.getBaseContext());
            context.setSystemService("", app.getSystemService(ConnectivityManager.class));
            com.igexin.push.connect.ConnectionManager.getInstance().reconnect(); // the routing takes the setting
            SDKUrlConfig.setConnectAddress(null);
            service.startCommand(0, 1);

            // The second wait starts only after the first frame was found, so these frame types
            // must arrive in this order.
            assertNotNull(next(server, 9));
            assertNotNull(next(server, 20));
            assertTrue(PushConfig.connected && PushConfig.initialized);
            assertEquals(4242L, PushConfig.sessionTimestamp);

            MessagePacket message = new MessagePacket();
            message.seqId = 77;
            message.body = "{}";
            // The server pushes a message with sequence id 77; the client's reply carries that id
            // in the first 8 bytes of its body, read big-endian by ByteBuffer.
            server.send(26, message.encode());
            assertEquals(77L, ByteBuffer.wrap(next(server, 37).body).getLong());

            PushCommandDispatcher.sendHeartbeat();
            // The expected value is cast because body bytes are signed: 128 arrives as -128.
            assertEquals((byte) 128, next(server, 26).body[0]);
            server.send(0, new byte[0]);
            assertTrue(Await.until(() -> PushStateManager.getInstance().lastHeartbeat > 0));

            ConnectionManager manager = ConnectionManager.getInstance();
            manager.stopAll();
            // Stopping finishes on another thread, so the wait needs both the released socket and
            // the stopped flag; then the core handler must go idle before the tasks are cleared.
            assertTrue(Await.until(() -> manager.socket == null && manager.stopped));
            assertTrue(Await.idle(PushCore.Instance.handler));
            manager.clearTasks();
            // The connection controller is static state, so it is marked as not running before the
            // next test.
            PushCore.Instance.connectionController.running = false;
        } finally {
            SDKUrlConfig.xfrAddress = configured;
            // These flags are static and are reset even when an assertion above failed.
            PushConfig.connected = false;
            PushConfig.initialized = false;
            PushConfig.coreStarted = false;
            // The message's record shares the hidden preferences name ("") with the Xiaomi stats' report times.
            RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit().clear().commit();
        }
    }
}
