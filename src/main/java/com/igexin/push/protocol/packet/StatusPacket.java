package com.igexin.push.protocol.packet;

/** The service's status from the server: 0 when it is ready. */
public final class StatusPacket extends Packet {
    public int status;
}
