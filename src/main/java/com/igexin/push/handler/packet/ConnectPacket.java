package com.igexin.push.handler.packet;

import com.igexin.push.protocol.packet.HeartbeatPacket;

/** The server's heartbeat, as the codec chain reads it (frame type 0). */
public class ConnectPacket extends HeartbeatPacket {
}
