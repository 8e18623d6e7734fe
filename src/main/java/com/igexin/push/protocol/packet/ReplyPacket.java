package com.igexin.push.protocol.packet;

/** The client's reply to the server. */
public final class ReplyPacket extends Packet {
}
