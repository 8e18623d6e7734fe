/*
 * Fills the inherited session fields from the stored config when the packet is built, so a packet
 * built before the config changes sends the old values; a null client id becomes "".
 */
package com.igexin.push.protocol.packet;

import com.igexin.push.core.PushConfig;

/** The client's register request: its session as it stands, which the server answers with its own. */
public final class RegisterPacket extends SessionPacket {
    public RegisterPacket() {
        timestamp = PushConfig.sessionTimestamp;
        clientId = PushConfig.clientId == null ? "" : PushConfig.clientId;
    }
}
