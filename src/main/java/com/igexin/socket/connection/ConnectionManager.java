/*
 * Keeps one process-wide connection. A connect task is started first; once a socket is attached, a
 * read task and a write task run on its streams, and all three report back through listener
 * objects that post messages to a handler taken from the push core. Packets are offered to a queue
 * under a lock, waking threads that wait on notEmpty. Packets that have a timeout and an owner
 * wait, after sending, in a deadline-sorted pending list guarded by a static monitor, and
 * processTasks expires or releases them. Reset requests are collapsed by an atomic flag until
 * resetState clears it, while stopAll, isAllFinished and clearTasks tear tasks and packets down.
 */
package com.igexin.socket.connection;

import android.os.Handler;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.engine.Encoder;
import com.igexin.engine.TaskManager;
import com.igexin.logging.DebugLog;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushCore;
import com.igexin.push.util.PackageScanner;
import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.base.core.task.DelayedTask;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
    private static final String EMPTY_TEXT = "";

    private final Handler handler;
    private Encoder codec;

    /**
     * Set once a reset message has been posted and cleared only in resetState, so errors from
     * several listeners post a single reset until the state is reset.
     */
    private final AtomicBoolean scheduled = new AtomicBoolean(false);

    /**
     * Static monitor guarding pendingTasks and the delay field; WriteListener.onSent locks the
     * same object when it adds packets.
     */
    public static final Object pendingLock = new Object();
    public Lock lock = new ReentrantLock();

    // Orders pending tasks by their deadline
    public final Comparator<Packet> taskOrder = new Comparator<Packet>() {
        // Null entries sort last. The deadline is ownerId, the send time in ms, plus timeStamp
        // seconds: a packet sent at 1000 with timeStamp 5 gives 6000, and one sent at 2000 with 3
        // gives 5000, so the second sorts first.
        private static int compareTasks(DelayedTask first, DelayedTask second) {
            if (first == null) {
                return 1;
            }
            if (second == null) {
                return -1;
            }
            return Long.compare(first.ownerId + TimeUnit.SECONDS.toMillis(first.timeStamp),
                    second.ownerId + TimeUnit.SECONDS.toMillis(second.timeStamp));
        }

        @Override
        public final int compare(Packet first, Packet second) {
            return compareTasks(first, second);
        }
    };

    public boolean stopped;
    public Condition notEmpty = lock.newCondition();
    public ConnectTask connectTask;
    public PacketSender writeTask;
    public ReadTask readTask;
    public ConcurrentLinkedQueue<Packet> queue;
    public Socket socket;
    /**
     * Milliseconds until the next pending deadline; set on each add and only lowered while
     * processTasks scans the list.
     */
    public long delay;

    /**
     * Re-sorted by taskOrder on every add, so index 0 always holds the earliest deadline.
     */
    public final List<Packet> pendingTasks = new ArrayList<>();

    public static final class Holder {
        private static final ConnectionManager instance = new ConnectionManager();

        private Holder() {
        }

        public static ConnectionManager get() {
            return instance;
        }
    }

    /**
     * The handler is read from the push core when the singleton is built, so the push core must
     * already be available on the first getInstance call.
     */
    private ConnectionManager() {
        this.queue = new ConcurrentLinkedQueue<>();
        this.handler = PushCore.Holder.get().handler;
    }

    public static Handler handlerOf(ConnectionManager manager) {
        return manager.handler;
    }

    public static ConnectionManager getInstance() {
        return Holder.get();
    }

    public static void triggerReset(ConnectionManager manager) {
        manager.postReset();
    }

    private void scheduleTask(Packet packet) {
        if (packet.timeStamp > 0 && packet.owner != null) {
            packet.ownerId = System.currentTimeMillis();
            synchronized (pendingLock) {
                pendingTasks.add(packet);
                Collections.sort(pendingTasks, taskOrder);
                this.delay = TimeUnit.SECONDS.toMillis(pendingTasks.get(0).timeStamp);
                if (this.delay > 0 && pendingTasks.size() == 1) {
                    long delay = AlarmScheduler.ALARM_DELAY_MS;
                    DebugLog.log(XorStringDecoder._se_v1("").intern() + packet.toString()
                            + XorStringDecoder._se_v1("").intern() + packet.target.getClass().getName() +
                            "" + (this.delay + delay));
                    TaskManager.getInstance().setAlarm(this.delay + packet.ownerId + delay);
                }
                pendingTasks.size();
            }
            return;
        }
        packet.markReady();
    }

    /**
     * signalAll wakes every thread waiting on notEmpty. Exceptions are swallowed, and unlock is
     * guarded too, because it throws IllegalMonitorStateException when lock() never succeeded.
     */
    public final void enqueue(Packet packet) {
        try {
            lock.lock();
            this.queue.offer(packet);
            this.notEmpty.signalAll();
        } catch (Exception ignored) {
        } finally {
            try {
                this.lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Pushes the encoder into the live read and write tasks, so a change takes effect without
     * restarting them. Tasks created later in attachSocket receive it through their constructors.
     */
    public final void setCodec(Encoder encoder) {
        this.codec = encoder;

        if (this.readTask != null) {
            this.readTask.codec = this.codec;
        }

        if (this.writeTask != null) {
            this.writeTask.codec = this.codec;
        }
    }

    /**
     * Walks the pending list. Each packet that has not timed out lowers delay to its remaining
     * time (for example 30000 becomes 12000). The first packet that has timed out is released, its
     * owner is notified, and it is removed, which ends the scan and requests a restart. Otherwise
     * the earliest packet is handed to the task manager, and the alarm is re-armed.
     */
    public final void processTasks(String str) {
        // While suspended nothing changes: the pending list, delay and alarm stay as they are.
        if (PackageScanner.isSuspended()) {
            return;
        }
        long value = System.currentTimeMillis();
        synchronized (pendingLock) {
            DebugLog.log(XorStringDecoder._se_v1("").intern() + str + XorStringDecoder._se_v1("").intern());
            Iterator<Packet> it = this.pendingTasks.iterator();
            int next;
            while (true) {
                if (!it.hasNext()) {
                    next = 0;
                    break;
                }

                Packet packet;

                packet = it.next();
                if (!packet.owner.isTimedOut(value, packet)) {
                    long remaining = packet.owner.remainingTime(value, packet);
                    if (this.delay < 0 || this.delay > remaining) {
                        this.delay = remaining;
                    }
                } else {
                    packet.markReady();
                    packet.owner.onTimeout();
                    next = 1;

                    // Removing through the iterator avoids a ConcurrentModificationException; the
                    // scan stops right after, so later packets are not checked.
                    it.remove();
                    break;
                }
            }
            // The alarm is cancelled on both paths; only the path without a timeout arms a new one
            // below.
            TaskManager.getInstance().cancelAlarm();

            if (next != 0) {
                DebugLog.log(XorStringDecoder._se_v1("").intern());

                restartConnection();
                return;
            }

            // The first packet in deadline order is marked ready, executed by the task manager and
            // dropped, whether or not its own deadline has passed.
            if (this.pendingTasks.size() > 0) {
                Packet packet = this.pendingTasks.get(0);

                packet.markReady();
                TaskManager.getInstance().execute(packet);

                this.pendingTasks.remove(packet);
                DebugLog.log(XorStringDecoder._se_v1("").intern() + packet.toString()
                        + XorStringDecoder._se_v1("").intern() + packet.target.getClass().getSimpleName());
            }

            int size = this.pendingTasks.size();
            DebugLog.log(XorStringDecoder._se_v1("").intern().concat(String.valueOf(size)));
            // Example: now 100000 and delay 12000 put the alarm at 112000 plus ALARM_DELAY_MS.
            // With no packets left, or a non-positive delay, no alarm is set.
            if (size > 0 && this.delay > 0) {
                DebugLog.log(XorStringDecoder._se_v1("").intern() + this.delay);
                TaskManager.getInstance().setAlarm(value + this.delay + AlarmScheduler.ALARM_DELAY_MS);
            }
        }
    }

    /**
     * A socket that arrives after the connect task was cancelled is ignored. Otherwise it is
     * stored, stopped is cleared, and the reader is started before the writer, both with the
     * current codec. Any failure, including a null connectTask, is logged and becomes a reset
     * request.
     */
    public final void attachSocket(Socket socket2) {
        try {
            if (this.connectTask.isCancelled()) {
                return;
            }

            this.socket = socket2;
            this.stopped = false;

            this.readTask = new ReadTask(new PacketReader(socket2.getInputStream()), this.codec);
            this.readTask.listener = new ReadListener(this);
            TaskManager.getInstance().submit(this.readTask, true);

            this.writeTask = new PacketSender(new OutputHolder(socket2.getOutputStream()), this.codec);
            this.writeTask.listener = new WriteListener(this);
            TaskManager.getInstance().submit(this.writeTask, true);
        } catch (Exception e) {
            DebugLog.log(XorStringDecoder._se_v1("").intern() + e.toString());
            postReset();
        }
    }

    private void startReader(Socket socket2) throws IOException {
        this.readTask = new ReadTask(new PacketReader(socket2.getInputStream()), this.codec);
        this.readTask.listener = new ReadListener(this);
        TaskManager.getInstance().submit(this.readTask, true);
    }

    private void startWriter(Socket socket2) throws IOException {
        this.writeTask = new PacketSender(new OutputHolder(socket2.getOutputStream()), this.codec);
        this.writeTask.listener = new WriteListener(this);
        TaskManager.getInstance().submit(this.writeTask, true);
    }

    private static void postStartMessage() {
        PushCore.Holder.get();
        ConnectionController.setPushMode(ConnectionEvent.RESET);
    }

    /**
     * getAndSet makes only the first caller after a resetState post the reset message; later
     * callers return silently.
     */
    private void postReset() {
        if (!this.scheduled.getAndSet(true)) {
            this.handler.sendEmptyMessage(ConnectionEvent.RESET - 1);
        }
    }

    private void reconnectOrClose() {
        clearTasks();
        if ((this.connectTask == null && this.writeTask == null && this.readTask == null) || isAllFinished()) {
            resetState();
            return;
        }
        stopAll();
    }

    private void connectIfIdle() {
        boolean socketAlive = this.socket != null && !this.socket.isClosed();
        if (!socketAlive && this.connectTask == null) {
            DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);
            this.connectTask = new ConnectTask(new ConnectListener(this));
            TaskManager.getInstance().submit(this.connectTask, true);
            return;
        }
        DebugLog.log(XorStringDecoder._se_v1("").intern() + socketAlive
                + XorStringDecoder._se_v1("").intern() + this.connectTask);
    }

    /**
     * Reached only when isAllFinished succeeds. It drops the stream references and all task and
     * socket fields so the next connect starts fresh.
     */
    private void clearConnections() {
        if (this.writeTask != null) {
            this.writeTask.output = null;
            this.writeTask = null;
        }

        if (this.readTask != null) {
            this.readTask.input = null;
            this.readTask = null;
        }

        this.connectTask = null;
        this.socket = null;
    }

    private void finishIfIdle() {
        if (isAllFinished() && !this.stopped) {
            resetState();
            this.stopped = true;
        }
    }

    private boolean isSocketOpen() {
        return this.socket != null && !this.socket.isClosed();
    }

    /**
     * Reopens the postReset gate and puts the push mode back to IDLE.
     */
    public final void resetState() {
        this.scheduled.set(false);
        PushCore.Holder.get();
        ConnectionController.setPushMode(ConnectionEvent.IDLE);
    }

    public final synchronized void postSend() {
        this.handler.sendEmptyMessage(ConnectionEvent.SEND - 1);
    }

    public final synchronized void postResume() {
        this.handler.sendEmptyMessage(ConnectionEvent.RESUME - 1);
        // stopped is cleared after the resume message is queued, under the instance monitor.
        this.stopped = false;
    }

    public final synchronized void restartConnection() {
        DebugLog.log(XorStringDecoder._se_v1("").intern());

        // Goes through the reset gate, so nothing is posted if a reset is already pending.
        postReset();
    }

    public final synchronized void retryConnection() {
        DebugLog.log(XorStringDecoder._se_v1("").intern());

        // Same path as restartConnection; the two differ only in the message they log.
        postReset();
    }

    /**
     * Cancels each live task and closes the socket, ignoring close errors. The task fields are
     * kept, so a later isAllFinished can see their finished flags.
     */
    public final void stopAll() {
        DebugLog.logFormat(XorStringDecoder._se_v1("").intern(), new Object[0]);

        if (this.connectTask != null) {
            this.connectTask.cancel();
        }

        if (this.writeTask != null) {
            this.writeTask.cancel();
        }

        if (this.readTask != null) {
            this.readTask.cancel();
        }

        if (this.socket != null) {
            try {
                if (!this.socket.isClosed()) {
                    this.socket.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final boolean isAllFinished() {
        // True when each of the connect, read and write tasks is either absent or finished. A true
        // result also clears all connection fields, so the check is not read-only.
        if ((this.connectTask == null || this.connectTask.finished) && ((this.readTask == null || this.readTask.finished) && (this.writeTask == null || this.writeTask.finished))) {
            clearConnections();
            return true;
        }
        return false;
    }

    /**
     * Unless suspended, cancels the alarm and releases and clears every pending packet. The
     * outgoing queue is released and cleared even while suspended.
     */
    public final void clearTasks() {
        if (!PackageScanner.isSuspended()) {
            TaskManager.getInstance().cancelAlarm();

            DebugLog.log(XorStringDecoder._se_v1("").intern());

            synchronized (pendingLock) {
                if (!this.pendingTasks.isEmpty()) {
                    for (Packet next : this.pendingTasks) {
                        next.markReady();
                    }
                    this.pendingTasks.clear();
                }
            }
        }

        if (!this.queue.isEmpty()) {
            for (Packet packet : this.queue) {
                packet.markReady();
            }
            this.queue.clear();
        }
    }
}
