/*
 * A Runnable that wraps one PushCommand. run passes the command to handle, which by default calls
 * execute, so a subclass can override either level.
 */
package com.vivo.push;

import android.content.Context;

/** Runs one command on the client: handlers override {@link #handle} or {@link #execute}. */
public abstract class BaseCommandHandler implements Runnable {
    public Context context;
    private final PushCommand command;

    public BaseCommandHandler(PushCommand command) {
        this.command = command;
        // The context is taken from PushClient at construction, so it is null if the client has
        // not been initialized yet.
        this.context = PushClient.getInstance().getContext();
    }

    public void handle(PushCommand command) {
        execute(command);
    }

    public void execute(PushCommand command) {
    }

    @Override
    public final void run() {
        handle(this.command);
    }
}
