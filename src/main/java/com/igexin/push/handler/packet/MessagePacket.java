/*
 * Wraps the protocol message so the codec chain sees its decoded JSON text as extra data.
 */
package com.igexin.push.handler.packet;

/** A message from the server (frame type 26); its extra data is the message's JSON text. */
public class MessagePacket extends com.igexin.push.protocol.packet.MessagePacket {
    public Object extraData;

    @Override
    public void decode(byte[] data) {
        super.decode(data);
        // A successful decode always leaves body a string, possibly empty, so hasExtraData is then
        // true.
        extraData = body;
    }

    public boolean hasExtraData() {
        return extraData != null;
    }
}
