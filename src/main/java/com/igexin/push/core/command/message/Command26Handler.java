/*
 * Routes each incoming JSON message packet to a handler chosen by the value of one field in its
 * body. The sequence id is recorded first, so a resent copy skips handling. The handler table is
 * built once per instance in the constructor. Whether the message is new, repeated, unparseable or
 * has no matching handler, an acknowledgement with the same sequence id is always sent back
 * through the connection controller. handle returns true for every MessagePacket.
 */
package com.igexin.push.core.command.message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action.ActionRegistry;
import com.igexin.push.core.command.CommandBase;
import com.igexin.push.core.message.AckHandler;
import com.igexin.push.core.message.BaseHandler;
import com.igexin.push.core.message.BindHandler;
import com.igexin.push.core.message.FeedbackHandler;
import com.igexin.push.core.message.ServerConfigHandler;
import com.igexin.push.core.message.UnbindHandler;
import com.igexin.push.core.storage.JsonCache;
import com.igexin.push.protocol.packet.AckPacket;
import com.igexin.push.protocol.packet.MessagePacket;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server's JSON messages (type 26): each goes to the handler of its action once (a message the server sends
 * again is only acknowledged), and is acknowledged to the server by its sequence id.
 */
public final class Command26Handler extends CommandBase {
    /**
     * Maps each action name to the handler that processes it. The shared ActionRegistry instance
     * is one entry; the others are created fresh for this command.
     */
    private final Map<String, BaseHandler> handlers = new HashMap<>();

    public Command26Handler() {
        handlers.put(XorStringDecoder.decodeString("").intern(), ActionRegistry.getInstance());
        handlers.put(XorStringDecoder.decodeString("").intern(), new AckHandler());
        handlers.put(XorStringDecoder.decodeString("").intern(), new BindHandler());
        handlers.put(XorStringDecoder.decodeString("").intern(), new UnbindHandler());
        handlers.put(XorStringDecoder.decodeString("").intern(), new FeedbackHandler());
        handlers.put(XorStringDecoder.decodeString("").intern(), new ServerConfigHandler());
    }

    @Override
    public boolean handle(Object task) {
        if (!(task instanceof MessagePacket)) {
            return false;
        }
        MessagePacket message = (MessagePacket) task;
        // The record of seen ids is reached through a new JsonCache on every packet, keyed by the
        // sequence id in decimal text.
        JsonCache seen = new JsonCache(PushConfig.context);
        String id = String.valueOf(message.seqId);
        if (!seen.hasEntry(id)) {
            // The id is recorded before parsing, so a message whose body fails to parse, lacks the
            // action field or names no known handler is still marked seen and is not handled again
            // when resent.
            seen.recordTimestamp(id);
            try {
                JSONObject json = new JSONObject(message.body);
                String action = XorStringDecoder.decodeString("").intern();
                // A body without the action field, or whose value is not a key in the table,
                // yields null and is dropped without logging. Exceptions from parsing or from the
                // handler itself are caught and logged below.
                BaseHandler handler = json.has(action) ? handlers.get(json.getString(action)) : null;
                if (handler != null) {
                    handler.handle(message, json);
                }
            } catch (Exception e) {
                DebugLog.log(XorStringDecoder.decodeString("").intern() + e);
            }
        }
        // Sent outside the duplicate check, so a resent message is acknowledged again even though
        // it is not handled again.
        AckPacket ack = new AckPacket();
        ack.id = message.seqId;
        PushCore.Instance.getInstance().connectionController.send(
                XorStringDecoder.decodeString("").intern() + PushConfig.clientId, ack, false);
        return true;
    }
}
