package com.igexin.push.protocol.mode;

import com.igexin.push.protocol.packet.Packet;

/** Switches the connection to its sleep heartbeat. */
public final class SleepModePacket extends Packet {
}
