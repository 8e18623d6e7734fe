/*
 * Checks that connection routing picks the server address that answers. Two loopback addresses are
 * configured: one on a port with no listener, one on a live ServerSocket. After
 * ConnectionManager.reconnect, the test calls the XfrScheduler's prepare repeatedly until
 * SDKUrlConfig reports the live address as the connect address. The static address settings are
 * restored afterwards.
 */
package com.igexin.push.connect;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import com.igexin.Await;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.sdk.PushService;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class AddressProbingTest {

    /**
     * With several server addresses configured, the routing probes each (a TCP connect) and the next connect goes
     * to the one that answered first, here the second: the first refuses. The connectivity service is named by a
     * hidden string (""), so the test registers it under that name.
     */
    @Test
    public void probingPicksTheAddressThatAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        // Shadow of the base context, used to add a system service under a chosen name.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(ConnectivityManager.class));
        String[] configured = SDKUrlConfig.xfrAddress;
        int refused;
        // Binds a port and closes it at once, leaving a loopback port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            refused = closed.getLocalPort();
        }
        // Backlog of 5 and no accept: connects still complete in the backlog, which is all the
        // probe needs.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String live = "socket://127.0.0.1:" + server.getLocalPort();
            SDKUrlConfig.xfrAddress = new String[]{"socket://127.0.0.1:" + refused, live};
            // reconnect makes the routing take the new address list.
            ConnectionManager.getInstance().reconnect();
            XfrScheduler scheduler = ConnectionManager.getInstance().getDelegate();
            assertTrue(Await.until(() -> {
                // prepare is called on every poll, so the probe gets the chance to run again until
                // the live address is chosen.
                scheduler.prepare();
                return live.equals(SDKUrlConfig.getConnectAddress());
            }));
        } finally {
            // Puts back the static address list and clears the chosen address, so other tests
            // start clean.
            SDKUrlConfig.xfrAddress = configured;
            SDKUrlConfig.setConnectAddress(null);
        }
    }
}
