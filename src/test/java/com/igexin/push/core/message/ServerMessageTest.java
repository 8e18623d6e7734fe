package com.igexin.push.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.Await;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.handler.packet.MessagePacket;
import com.igexin.sdk.PushService;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerMessageTest {

    /**
     * The server's JSON messages name their action and fields with hidden keys (""), so {"": ""} is each action's
     * message. An ack message keeps its data and counts the day's device report; bind and unbind results go to the
     * app in its own package. Through the dispatcher, every action key is "", so the registry holds the server
     * config handler under it: it takes the message's config interval (none: 0), finds no expiry list under the same
     * hidden key and stops at the host list, likewise missing. Given a host list there, it takes the location and
     * requests the IDC config from the second host; the request does not leave (its method is hidden), so its
     * failure time is kept.
     */
    @Test
    public void serverJsonMessagesReachTheirHandlers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(PushService.class).create();
        JSONObject message = new JSONObject().put("", "");
        PushConfig.ackData = null;
        PushConfig.firstRunTime = System.currentTimeMillis();
        PushConfig.silentCount = 0;

        new AckHandler().handle(null, message);
        assertEquals("", PushConfig.ackData);
        assertEquals(1, PushConfig.silentCount);

        new BindHandler().handle(null, message);
        new UnbindHandler().handle(null, message);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(1).getPackage());

        MessagePacket packet = new MessagePacket();
        packet.seqId = 5;
        packet.body = message.toString();
        packet.decode(packet.encode());
        PushConfig.configInterval = 5;
        PushCommandDispatcher.getInstance().handleMessage(packet);
        assertEquals(0, PushConfig.configInterval);

        JSONArray hosts = new JSONArray().put("x").put("http://127.0.0.1:1/idc");
        PushConfig.lastIdcConfigTime = 0;
        new ServerConfigHandler().handle(null, new JSONObject().put("", hosts));
        assertEquals(hosts.toString(), PushConfig.currentLocation);
        assertTrue(Await.until(() -> PushConfig.lastIdcConfigTime > 0));
    }

    /** A server config message without an expiry list (its hidden key holds no list) still takes its location. */
    @Test
    public void serverConfigWithoutExpiryListTakesItsLocation() throws Exception {
        PushConfig.currentLocation = null;
        new ServerConfigHandler().handle(null, new JSONObject().put("", "loc"));
        assertEquals("loc", PushConfig.currentLocation);
    }
}
