package com.igexin.push.handler.packet;

/** The server's acknowledgement, as the codec chain reads it (frame type 37). */
public class AckPacket extends com.igexin.push.protocol.packet.AckPacket {
}
