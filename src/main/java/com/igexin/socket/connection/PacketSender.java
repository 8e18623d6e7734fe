/*
 * A connection task that drains the shared ConnectionManager queue on its own thread, encodes each
 * packet's data and writes it to the output stream. When the queue is empty it waits on the
 * manager's notEmpty condition under the manager lock. stop clears running and signals that
 * condition so a waiting loop wakes and exits. Any throwable ends the loop and records ERROR with
 * its text unless the state is already STOPPED. finish then reports onError or onFinish to the
 * listener and drops it.
 */
package com.igexin.socket.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.common.core.net.Encoder;
import com.igexin.common.core.net.socket.connection.callback.SendCallback;

/**
 * 用于发送消息
 */
public final class PacketSender extends ConnectionTask {

    /**
     * Passed to the superclass constructor and returned by getType.
     */
    public static final int typeId = -2036;

    public Encoder codec;

    public OutputHolder output;

    public SendCallback listener;

    private static final String emptyText = "";

    /**
     * 停止发送数据
     */
    @Override
    public final void stop() {

        // Cleared before signalling so that a loop woken by the signal sees running as false and
        // leaves.
        super.running = false;

        super.state = WorkerState.STOPPED;

        ConnectionManager connectionManager = ConnectionManager.getInstance();

        try {
            // Once the loop has finished, nothing is waiting. The finally block still calls unlock
            // on a lock not taken here, and any exception from that is swallowed.
            if (super.finished) return;
            connectionManager.lock.lock();
            // Wakes every thread waiting on the condition, including a write loop blocked in
            // await.
            connectionManager.notEmpty.signalAll();
        } catch (Exception e) {

        } finally {
            try {
                connectionManager.lock.unlock();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 循环发送队列中的消息
     */
    @Override
    public final void runWriteLoop() {

        super.runWriteLoop();

        Thread currentThread = Thread.currentThread();

        String logPrefix = XorStringDecoder.FullDecodeString("").intern();

        DebugLog.log(new StringBuilder(logPrefix).append(currentThread)
                .append(XorStringDecoder.FullDecodeString("").intern()).toString());

        ConnectionManager connectionManager = ConnectionManager.getInstance();

        // Each pass handles at most one packet, and the lock is released in finally before the
        // next pass.
        while (super.running && !currentThread.isInterrupted() && !super.finished) {

            try {

                connectionManager.lock.lock(); // 加锁

                // A single if, not a loop, so after a wakeup poll may return null, which is
                // skipped; the loop condition then decides whether to continue.
                if (connectionManager.queue.isEmpty() && super.running) {
                    // await releases the lock while waiting; an interrupt throws here and is
                    // handled below, ending the loop.
                    connectionManager.notEmpty.await(); // 队列为空时等待唤醒
                }

                // 从队列取出消息
                Packet packetFromQueue = connectionManager.queue.poll();

                if (packetFromQueue != null) {

                    // A packet polled while running is false or output is null is discarded, not
                    // put back.
                    if (super.running && output != null) {

                        if (super.running) {

                            super.state = WorkerState.RUNNING; // 记录消息发送状态

                            if (listener != null && super.running) {
                                listener.onSend(packetFromQueue); // 通知发送回调
                            }

                            Object data = packetFromQueue.data;

                            if (data != null) {

                                OutputHolder holder = this.output;

                                // The encoder result is cast to byte[]; a wrong type or a write
                                // failure lands in the Throwable handler.
                                byte[] bytes = (byte[]) this.codec.encode(null, data);

                                holder.outputStream.write(bytes, 0, bytes.length);
                                // Flushing after each packet pushes it out at once instead of
                                // leaving it buffered.
                                holder.outputStream.flush();
                            }

                            if (packetFromQueue.data != null) {
                                DebugLog.log(new StringBuilder(logPrefix).append(packetFromQueue.data.getClass().getName())
                                        .append(XorStringDecoder.FullDecodeString("").intern()).toString());
                            }
                        }

                    }

                }

            } catch (Throwable e) {

                // Any throwable, including an interrupt during await, stops the loop.
                super.running = false;

                // A STOPPED state set by stop is kept, so a failure caused by stopping is not
                // reported as an error.
                if (super.state != WorkerState.STOPPED) {
                    super.state = WorkerState.ERROR;
                    super.errorMessage = e.toString();
                }

            } finally {

                try {
                    connectionManager.lock.unlock(); // 释放锁
                } catch (Exception e) {

                }
            }
        }

        // Set after the loop so that a later stop skips signalling.
        super.finished = true;

        DebugLog.log(XorStringDecoder.FullDecodeString("").intern());
    }

    public PacketSender(OutputHolder output, Encoder codec) {
        // The codec goes to the superclass and is also kept here for encoding.
        super(typeId, codec);
        this.codec = codec;
        this.output = output;
    }

    /**
     * 返回任务类型
     */
    @Override
    public final int getType() {
        return typeId;
    }

    /**
     * 设置消息监听器
     */
    private void setListener(SendCallback sendCallback) {
        listener = sendCallback;
    }

    /**
     * 任务执行完毕
     */
    @Override
    public final void finish() {

        super.finish();

        DebugLog.log(XorStringDecoder.FullDecodeString("").intern());

        if (listener != null) {

            // An ERROR state with an empty message fires neither onError nor onFinish.
            if (super.state == WorkerState.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onFinish();
            }
        }

        // Cleared so that a repeated finish fires no callbacks.
        listener = null;
    }
}
