/*
 * Sends the client id as UTF-8 text under frame type 20, the same type InitPacket uses.
 */
package com.igexin.push.protocol.packet;

import java.nio.charset.StandardCharsets;

/** The client's connection report, once the server accepted its login. Body: the client id. */
public final class ConnectionInfo extends Packet {
    public String id;

    public ConnectionInfo() {
        type = 20;
    }

    @Override
    public void decode(byte[] data) {
        id = data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        // String.valueOf turns a null id into the text null, so encode never throws and never
        // sends an empty body for a null id.
        return String.valueOf(id).getBytes(StandardCharsets.UTF_8);
    }
}
