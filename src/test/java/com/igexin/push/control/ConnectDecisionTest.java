package com.igexin.push.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.ConnectivityManager;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.protocol.Services;
import com.igexin.push.protocol.packet.RegisterPacket;
import com.igexin.push.protocol.packet.SyncPacket;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class ConnectDecisionTest {

    /**
     * The connection runs only with network and screen up; the wait before a reconnect grows in steps and is the
     * long blocked wait while push is off; while paused only sync, connection and reply packets are sent. The
     * connectivity service is named by a hidden string (""), so the test registers it under that name.
     */
    @Test
    public void connectDecisionAndReconnectBackoff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(ConnectivityManager.class));
        ConnectionController controller = PushCore.Instance.getInstance().connectionController;
        controller.running = false;
        PushConfig.networkReady = true;
        PushConfig.screenOn = false;
        controller.start();
        assertFalse(controller.running);

        PushConfig.pushEnabled = true;
        PushConfig.sdkEnabled = true;
        PushConfig.reconnectInterval = 0;
        Services.Clock clock = Services.instance.getInstance().clock;
        assertEquals(1L, clock.now());
        assertEquals(151L, clock.now());
        assertEquals(301L, clock.now());
        assertEquals(801L, clock.now());
        PushConfig.pushEnabled = false;
        assertEquals(1200000L, clock.now());
        Services.instance.getInstance().refresh();
        assertEquals(0L, PushConfig.reconnectInterval);

        assertEquals(-1, controller.send(null, new SyncPacket(), false));
        PushConfig.paused = true;
        try {
            assertEquals(-3, controller.send("", new RegisterPacket(), false));
            assertEquals(0, controller.send("", new SyncPacket(), false));
        } finally {
            PushConfig.paused = false;
            PushConfig.networkReady = false;
            PushConfig.pushEnabled = true;
        }
    }
}
