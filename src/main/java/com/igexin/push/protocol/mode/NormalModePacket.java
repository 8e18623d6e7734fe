package com.igexin.push.protocol.mode;

import com.igexin.push.protocol.packet.Packet;

/** Switches the connection to its normal heartbeat. */
public final class NormalModePacket extends Packet {
}
