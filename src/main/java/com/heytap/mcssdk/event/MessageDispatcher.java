/*
 * Each PushService dispatcher gets every parsed mode with the app's data-message callback and acts
 * only on its own kind.
 */
package com.heytap.mcssdk.event;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/** Hands one kind of parsed message on to the app. */
public interface MessageDispatcher {
    void dispatch(Context context, BaseMode mode, IDataMessageCallBackService callback);
}
