package com.igexin.push.protocol.command;

import com.igexin.schedule.data.ReceivedMessage;

/** Holds the dispatch of what is read. */
public final class PauseEvent extends ReceivedMessage {
}
