/*
 * Wraps one send-queue item as a delayed task of type 0. Running or finishing the task does
 * nothing.
 */
package com.igexin.socket.connection;

import com.igexin.base.core.task.DelayedTask;

/**
 * An item of the send queue: {@code data} is what the codec writes. One with an owner and a reply timeout
 * ({@code timeStamp}, in seconds) waits for its reply after it is sent; {@code ownerId} then holds the send time.
 */
public final class Packet extends DelayedTask {
    public Object data;
    public Object target;

    public Packet(Object data) {
        super(0);
        this.data = data;
        // target starts out as the same object as data.
        this.target = data;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onFinish() {
    }
}
