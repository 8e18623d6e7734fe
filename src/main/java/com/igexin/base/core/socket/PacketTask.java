/*
 * Abstract delayed task that passes its type to DelayedTask and holds a packet in a public field,
 * which is null until set.
 */
package com.igexin.base.core.socket;

import com.igexin.base.core.task.DelayedTask;

/** A delayed task that carries a packet. */
public abstract class PacketTask extends DelayedTask {
    public Object packet;

    public PacketTask(int type) {
        super(type);
    }
}
