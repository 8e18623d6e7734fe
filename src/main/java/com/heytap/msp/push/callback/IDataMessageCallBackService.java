/*
 * PushMessageService implements this by logging each task id; PushService passes it on to every
 * dispatcher.
 */
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/** Where the app takes its data messages. */
public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
