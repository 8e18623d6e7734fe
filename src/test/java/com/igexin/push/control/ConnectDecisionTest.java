package com.igexin.push.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.Await;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.protocol.Services;
import com.igexin.push.protocol.packet.RegisterPacket;
import com.igexin.push.protocol.packet.SyncPacket;
import com.igexin.sdk.PushService;
import com.igexin.socket.connection.ConnectionManager;
import com.pushsdk.MainActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class ConnectDecisionTest {

    /**
     * The app's start starts the push service with push on. The connectivity service is named by a hidden string
     * (""), so the test registers it under that name; the device has no network: the service's network check finds
     * none, the connection does not run and the reconnect clock answers its long blocked wait. Once the network is
     * up the wait grows in steps. While paused only sync, connection and reply packets are sent. (The network check
     * resets the socket connection, which connects: the server address is a closed loopback port.)
     */
    @Test
    public void connectDecisionAndReconnectBackoff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        ServiceController<PushService> service =
                Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", connectivity);
        String[] configured = SDKUrlConfig.xfrAddress;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SDKUrlConfig.xfrAddress = new String[]{"socket://127.0.0.1:" + closed.getLocalPort()};
        }
        try {
            com.igexin.push.connect.ConnectionManager.getInstance().reconnect(); // the routing takes the setting
            SDKUrlConfig.setConnectAddress(null);
            service.startCommand(0, 1);
            ConnectionController controller = PushCore.Instance.connectionController;
            assertFalse(controller.running);
            Services.Clock clock = Services.instance.getInstance().clock;
            assertEquals(1200000L, clock.now());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            assertEquals(1L, clock.now());
            assertEquals(151L, clock.now());
            assertEquals(301L, clock.now());
            assertEquals(801L, clock.now());

            assertEquals(-1, controller.send(null, new SyncPacket(), false));
            PushConfig.paused = true;
            assertEquals(-3, controller.send("", new RegisterPacket(), false));
            controller.running = true; // a packet is sent only while the controller runs
            assertEquals(0, controller.send("", new SyncPacket(), false));
            assertTrue(Await.until(() -> ConnectionManager.getInstance().connectTask == null));
        } finally {
            SDKUrlConfig.xfrAddress = configured;
            PushConfig.paused = false;
            PushCore.Instance.connectionController.running = false;
            PushConfig.coreStarted = false;
        }
    }

    /** A packet handed to a controller that is not running is not sent, and the send says so. */
    @Test
    public void sendFailsWhileNotRunning() {
        assertEquals(-2, new ConnectionController().send("", new SyncPacket(), false));
    }
}
