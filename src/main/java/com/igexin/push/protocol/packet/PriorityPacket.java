package com.igexin.push.protocol.packet;

/** A packet sent ahead of the others. */
public final class PriorityPacket extends Packet {
}
