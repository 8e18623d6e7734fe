package com.igexin.push.protocol.packet;

/** A heartbeat: a frame of type 0 with no body. */
public class HeartbeatPacket extends Packet {
}
