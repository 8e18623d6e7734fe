package com.igexin.push.protocol.packet;

/** The server's acknowledgement. */
public final class AckPacket extends Packet {
}
