/*
 * Gives the socket's connect, read and write tasks one scheduler shape. execute always runs the
 * run hooks in a fixed order: connect, then readLoop, then runWriteLoop. onFinish runs
 * onConnectFinished and then onClosed. A subclass overrides only the hooks it needs; the others
 * are no-ops.
 */
package com.igexin.socket.connection;

import com.igexin.base.core.task.DelayedTask;
import com.igexin.common.core.net.Encoder;

/**
 * Base of the socket's connect, read and write tasks. Each runs on the scheduler's worker pool; the subclasses
 * name their run hook {@link #connect()}, {@link #readLoop()} or {@link #runWriteLoop()} and their done hook
 * {@link #onConnectFinished()}, {@link #onClosed()} or {@link #finish()}.
 */
public abstract class ConnectionTask extends DelayedTask {
    /**
     * The field is volatile so a state change made on one worker thread is seen by the others;
     * isCancelled reads it.
     */
    public volatile WorkerState state = WorkerState.NORMAL;
    public String errorMessage;

    public ConnectionTask(int type, Encoder codec) {
        super(type);
    }

    public enum WorkerState {
        NORMAL, RUNNING, STOPPED, ERROR, CANCELLED, SUCCESS, FAILURE
    }

    @Override
    public final void execute() {
        connect();
        readLoop();
        runWriteLoop();
    }

    @Override
    public final void onFinish() {
        onConnectFinished();
        onClosed();
    }

    @Override
    public final boolean isAsync() {
        // Final and always true, for every connection task.
        return true;
    }

    public void connect() {
    }

    public void readLoop() {
    }

    public void runWriteLoop() {
    }

    public void onConnectFinished() {
    }

    public void onClosed() {
    }

    public void stop() {
    }

    /**
     * cancel only calls stop and does not set CANCELLED, so isCancelled stays false unless a
     * subclass sets the state.
     */
    public void cancel() {
        stop();
    }

    @Override
    public boolean isCancelled() {
        return state == WorkerState.CANCELLED;
    }

    /**
     * This and getTaskType both return the type passed to the constructor.
     */
    public int getType() {
        return type;
    }

    public int getTaskType() {
        return type;
    }
}
