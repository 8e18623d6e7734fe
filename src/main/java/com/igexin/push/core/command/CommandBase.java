/*
 * Base handler that does nothing. handleMessage forwards to handle, which subclasses override and
 * which here reports the packet as not handled. init, destroy and isAsync default to no work and
 * synchronous handling.
 */
package com.igexin.push.core.command;

import com.igexin.push.protocol.packet.Packet;

/** A handler of one type of packet from the server; the dispatcher hands it each packet of its type. */
public class CommandBase {
    public boolean handle(Object task) {
        return false;
    }

    public boolean handleMessage(Packet packet) {
        return handle(packet);
    }

    public void init() {
    }

    public void destroy() {
    }

    public boolean isAsync() {
        return false;
    }
}
