package com.igexin.push.protocol.packet;

/** Resumes the dispatch of what was read. */
public final class ResumePacket extends Packet {
}
