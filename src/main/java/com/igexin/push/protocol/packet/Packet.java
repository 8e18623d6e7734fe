package com.igexin.push.protocol.packet;

import com.igexin.schedule.data.ReceivedMessage;

/** A packet of the push protocol: its frame type and body. */
public class Packet extends ReceivedMessage {
    public int type;
    public int length;
    public byte[] data;

    public void decode(byte[] data) {
        this.data = data;
        this.length = data == null ? 0 : data.length;
    }

    public byte[] encode() {
        return data;
    }
}
