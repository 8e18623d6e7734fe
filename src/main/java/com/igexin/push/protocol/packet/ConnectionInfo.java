package com.igexin.push.protocol.packet;

/** The client's connection report. */
public final class ConnectionInfo extends Packet {
    public String id;
}
