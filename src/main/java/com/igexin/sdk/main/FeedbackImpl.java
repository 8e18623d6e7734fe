/*
 * Reports a push task's outcome to the server. The singleton builds a JSON body from the task id,
 * message id, app id, action id and optional extra. It wraps the body in a DataPacket of type 128
 * stamped with the current client id and hands it to the core's connection controller for sending.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.packet.DataPacket;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports what became of a push message (an action id) to the server. */
public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Same as the three-argument form, with no extra data.
     */
    public void feedbackMessageAction(PushTaskBean task, String actionId) {
        feedbackMessageAction(task, actionId, null);
    }

    /** Reports an action id with the extra data of the action taken. */
    public void feedbackMessageAction(PushTaskBean task, String actionId, String extra) {
        // A null extra leaves its key out, because JSONObject.put with a null value removes the
        // key. A JSONException is swallowed, so the packet still goes out with the keys set before
        // the failure.
        JSONObject json = new JSONObject();
        try {
            json.put(XorStringDecoder.decodeString("").intern(), task.getTaskId());
            json.put(XorStringDecoder.decodeString("").intern(), task.getMessageId());
            json.put(XorStringDecoder.decodeString("").intern(), task.getAppid());
            json.put(XorStringDecoder.decodeString("").intern(), actionId);
            json.put(XorStringDecoder.decodeString("").intern(), extra);
        } catch (JSONException ignored) {
        }
        DataPacket packet = new DataPacket();
        packet.type = 128;
        // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative.
        packet.seqId = (int) System.currentTimeMillis();
        packet.tag = XorStringDecoder.decodeString("").intern();
        packet.body = json.toString();
        packet.clientId = PushConfig.clientId;
        // The destination is a constant prefix joined to the current client id. The false flag is
        // passed on to the controller unchanged.
        PushCore.Instance.getInstance().connectionController.send(
                XorStringDecoder.decodeString("").intern() + PushConfig.clientId, packet, false);
    }
}
