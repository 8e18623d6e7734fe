/*
 * Turns a feedback JSON message into Android deliveries. When the marker field matches, it reads
 * the target app id, task id, message id, action id and a timestamp. If the target is this app
 * (PushConfig.appId), a FeedbackCmdMessage is posted in-process through TaskManager. A broadcast
 * Intent carrying the same fields is then sent in every matching case.
 */
package com.igexin.push.core.message;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.TaskManager;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends BaseHandler {
    @Override
    public final boolean handle(Object obj, JSONObject jSONObject) {
        // These decoded keys serve twice: they are read from the JSON and reused as Bundle keys,
        // so both sides share the same names.
        String intern = XorStringDecoder._se_v1("").intern();
        String intern2 = XorStringDecoder._se_v1("").intern();
        String intern3 = XorStringDecoder._se_v1("").intern();
        String intern4 = XorStringDecoder._se_v1("").intern();
        String intern5 = XorStringDecoder._se_v1("").intern();
        String intern6 = XorStringDecoder._se_v1("").intern();
        try {
            if (jSONObject.has(intern6) && jSONObject.getString(intern6).equals(XorStringDecoder._se_v1("").intern())) {
                String targetAppId = jSONObject.getString(intern5);
                String taskId = jSONObject.getString(intern4);
                String messageId = jSONObject.getString(intern3);
                String actionId = jSONObject.getString(intern2);
                // getLong throws when the field is absent or not numeric; the catch then returns
                // true with nothing delivered.
                long timestamp = jSONObject.getLong(intern);
                DebugLog.log(new StringBuilder(XorStringDecoder._se_v1("").intern()).append(targetAppId).append(XorStringDecoder._se_v1("").intern()).append(taskId).append(XorStringDecoder._se_v1("").intern()).append(messageId).toString());
                TaskManager taskManager = TaskManager.getInstance();
                String appId = PushConfig.appId;
                // Feedback for this app is also delivered in-process
                if (appId != null && appId.equals(targetAppId)) {
                    Bundle bundle = new Bundle();
                    // The in-process bundle is tagged 10010 under the marker key and wraps a
                    // message carrying 10006, while the broadcast below uses 10006 directly.
                    bundle.putInt(intern6, 10010);
                    bundle.putSerializable(XorStringDecoder._se_v1("").intern(), new FeedbackCmdMessage(taskId, messageId, actionId, timestamp, 10006));
                    taskManager.postMessage(bundle);
                }
                // The broadcast is sent whether or not the app id matched, so a matching app
                // receives both the posted message and the broadcast.
                Intent intent = TaskManager.createBroadcastIntent();
                Bundle bundle2 = new Bundle();
                bundle2.putInt(intern6, 10006);
                bundle2.putString(intern5, targetAppId);
                bundle2.putString(intern4, taskId);
                bundle2.putString(intern3, messageId);
                bundle2.putString(intern2, actionId);
                bundle2.putLong(intern, timestamp);
                intent.putExtras(bundle2);
                // PushConfig.context must already be set; if it is null, the call throws, the
                // catch absorbs it, and true is still returned.
                PushConfig.context.sendBroadcast(intent);
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
