package com.igexin.push.protocol.packet;

/** A heartbeat. */
public final class HeartbeatPacket extends Packet {
}
