/*
 * A bodiless protocol packet whose only set field is its frame type, 5.
 */
package com.igexin.push.handler.packet;

/** The server's notice to start the SDK's startup work (frame type 5). */
public class NotifyPacket extends com.igexin.push.protocol.packet.Packet {
    public NotifyPacket() {
        type = 5;
    }
}
