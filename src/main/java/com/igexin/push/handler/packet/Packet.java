/*
 * The base of every packet: schedulable as a received message, with public type, flags and extra
 * fields for the codec. Subclasses turn bytes into fields through parse and back through toBytes.
 */
package com.igexin.push.handler.packet;

import com.igexin.schedule.data.ReceivedMessage;

/** A packet as the codec chain sees it: its frame type, the frame bits it asks for, and its body. */
public abstract class Packet extends ReceivedMessage implements com.igexin.base.kernel.task.api.Message {
    public int type;
    public int flags;
    public int extra;

    public abstract void parse(byte[] data);

    public abstract byte[] toBytes();
}
