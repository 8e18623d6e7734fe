package com.igexin.push.protocol.packet;

/** The server's answer to the client's login: 1 when it is accepted. */
public final class InitPacket extends Packet {
    public int result;
}
