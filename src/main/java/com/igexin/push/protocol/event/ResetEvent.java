package com.igexin.push.protocol.event;

import com.igexin.schedule.data.ReceivedMessage;

/** The connection was reset. */
public final class ResetEvent extends ReceivedMessage {
}
