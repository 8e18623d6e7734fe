package com.igexin.push.protocol.event;

import com.igexin.schedule.data.ReceivedMessage;

/** The connection went down. */
public final class DisconnectEvent extends ReceivedMessage {
}
