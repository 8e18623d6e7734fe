/*
 * Reads PushClient's enabled state at call time, so the same command can get 0 or 1004 as push is
 * switched on or off.
 */
package com.vivo.push.util;

import com.vivo.push.PushClient;
import com.vivo.push.command.BaseCommand;

/** The answer to a request before it is sent: 0 to send it, 1004 while push is turned off for this client. */
public final class ResultUtil {
    public static int getErrorCode(BaseCommand command) {
        return PushClient.getInstance().isPushEnabled() ? 0 : 1004;
    }
}
