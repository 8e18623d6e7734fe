/*
 * Reads incoming data on a worker thread. readLoop decodes one message at a time from the packet
 * reader with the shared codec and dispatches each decoded message to the task manager, until the
 * task is cancelled, interrupted, finished or fails. onClosed then reports once to the listener:
 * an error only if it has text, otherwise a normal finish.
 */
package com.igexin.socket.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.engine.Encoder;
import com.igexin.engine.TaskManager;
import com.igexin.logging.DebugLog;
import com.igexin.schedule.data.ReceivedMessage;
import com.igexin.socket.connection.callback.ReadCallback;

public final class ReadTask extends ConnectionTask {
    private static final String EMPTY_TEXT = "";
    public static final int CMD_READ = -2035;

    private byte[] buffer;

    public ReadCallback listener;
    public Encoder codec;
    public PacketReader input;

    public ReadTask(final PacketReader packetReader, final Encoder codec) {
        super(CMD_READ, codec);
        this.codec = codec;
        this.input = packetReader;
    }

    private void setListener(ReadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClosed() {
        super.onClosed();

        DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);

        if (this.listener != null) {
            if (ConnectionTask.WorkerState.ERROR == this.state) {
                // An error state with an empty message reports nothing, neither onError nor
                // onFinished.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.listener.onError(new Exception(this.errorMessage));
                }
            } else {
                this.listener.onFinished();
            }
        }

        if (this.buffer != null) {
            this.buffer = null;
        }

        // The listener is dropped after reporting, so a second onClosed call notifies no one.
        this.listener = null;
    }

    @Override
    public final void readLoop() {
        super.readLoop();

        Thread thread = Thread.currentThread();
        DebugLog.log(XorStringDecoder._se_v1("").intern() + thread + XorStringDecoder._se_v1("").intern());

        // running is cleared by cancel or by a failure below; finished is set only after the loop
        // exits.
        while (this.running && !thread.isInterrupted() && !this.finished) {
            try {
                // A null decode result is logged and skipped, and the loop keeps reading; state
                // returns to NORMAL after each pass.
                ReceivedMessage decoded = this.codec.decode(null, this.input);
                if (decoded != null) {
                    TaskManager.getInstance().dispatch(decoded);
                    TaskManager.getInstance().wakeUp();
                } else {
                    DebugLog.log(XorStringDecoder._se_v1("").intern());
                }

                this.state = ConnectionTask.WorkerState.NORMAL;
            } catch (Throwable th) {
                this.running = false;

                // cancel sets CANCELLED before the read fails, so a throwable raised by a
                // cancelled read is not recorded as an error.
                if (this.state != ConnectionTask.WorkerState.CANCELLED) {
                    this.state = ConnectionTask.WorkerState.ERROR;
                    // One recognised message is replaced by a fixed text; any other throwable is
                    // recorded through toString, which includes its class name.
                    this.errorMessage = (th.getMessage() != null && th.getMessage().equals(XorStringDecoder._se_v1("").intern())) ?
                            XorStringDecoder._se_v1("").intern() : th.toString();
                }
            }
        }

        this.finished = true;
        DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return CMD_READ;
    }

    @Override
    public final void cancel() {
        this.running = false;
        this.state = ConnectionTask.WorkerState.CANCELLED;
    }
}
