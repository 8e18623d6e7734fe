package com.igexin.push.protocol.packet;

/** The server's error reply. */
public final class ErrorPacket extends Packet {
}
