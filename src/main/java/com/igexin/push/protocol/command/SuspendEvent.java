package com.igexin.push.protocol.command;

import com.igexin.schedule.data.ReceivedMessage;

/** Holds the dispatch of what is read, while the service is suspended. */
public final class SuspendEvent extends ReceivedMessage {
}
