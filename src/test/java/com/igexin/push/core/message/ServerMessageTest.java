package com.igexin.push.core.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.command.PushCommandDispatcher;
import com.igexin.push.handler.packet.MessagePacket;
import com.igexin.sdk.PushService;

import java.util.List;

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
     * app in its own package. Through the dispatcher, every action key is "", so the registry holds the feedback
     * handler under it, which stops at its time field (the same hidden key): nothing is sent to the app.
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
        PushCommandDispatcher.getInstance().handleMessage(packet);
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }
}
