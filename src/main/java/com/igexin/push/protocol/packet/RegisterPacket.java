package com.igexin.push.protocol.packet;

/** The client's register request. */
public final class RegisterPacket extends Packet {
}
