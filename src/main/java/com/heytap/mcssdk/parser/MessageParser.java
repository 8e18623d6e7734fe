/*
 * PushService holds a DataMessageParser and a CommandParser as its MessageParser list, which
 * getParsers returns.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

/** Reads one kind of message out of a push intent, or null when the intent is of another type. */
public interface MessageParser {
    BaseMode parseMode(Context context, int pushChannel, Intent intent);
}
