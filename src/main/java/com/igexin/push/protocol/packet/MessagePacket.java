package com.igexin.push.protocol.packet;

/** An upstream or downstream message: its sequence id, tag, JSON body and raw bytes. */
public class MessagePacket extends Packet {
    public int seqId;
    public String tag;
    public String body;
    public byte[] rawBytes;
    public String clientId;
}
