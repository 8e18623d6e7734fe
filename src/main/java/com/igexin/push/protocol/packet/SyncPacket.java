package com.igexin.push.protocol.packet;

/** A session sync. */
public final class SyncPacket extends Packet {
}
