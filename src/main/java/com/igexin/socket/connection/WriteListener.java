/*
 * Handles write-task outcomes for the manager. A finish or an error becomes a handler message or a
 * reset request. Each sent packet is either released at once or, if it has a timeout and an owner,
 * added to the manager's deadline-sorted pending list, and the first addition arms the timeout
 * alarm.
 */
package com.igexin.socket.connection;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.engine.TaskManager;
import com.igexin.logging.DebugLog;
import com.igexin.push.util.PackageScanner;
import com.igexin.base.core.task.AlarmScheduler;
import com.igexin.socket.connection.callback.WriteCallback;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

final class WriteListener implements WriteCallback {
    public final ConnectionManager manager;

    public WriteListener(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished() {
        ConnectionManager.handlerOf(this.manager).sendEmptyMessage(ConnectionEvent.TASK_FINISHED - 1);
    }

    @Override
    public final void onSent(Packet packet) {
        // While suspended, sent packets are neither released nor tracked.
        if (!PackageScanner.isSuspended()) {
            ConnectionManager manager = this.manager;
            // A packet with no timeout (timeStamp 0 or less) or no owner is released right away.
            if (packet.timeStamp <= 0 || packet.owner == null) {
                packet.markReady();
            } else {
                // The send time in ms; taskOrder adds timeStamp seconds to it to form the
                // deadline.
                packet.ownerId = System.currentTimeMillis();
                synchronized (ConnectionManager.pendingLock) {
                    manager.pendingTasks.add(packet);
                    Collections.sort(manager.pendingTasks, manager.taskOrder);
                    // delay comes from the earliest packet's full timeout length, not from its
                    // remaining time.
                    manager.delay = TimeUnit.SECONDS.toMillis(manager.pendingTasks.get(0).timeStamp);
                    // The alarm is armed only when this packet is the only one pending. Example:
                    // timeStamp 10 sent at t gives an alarm at t + 10000 + ALARM_DELAY_MS. Later
                    // additions rely on that alarm or on processTasks re-arming it.
                    if (manager.delay > 0 && manager.pendingTasks.size() == 1) {
                        long delay = AlarmScheduler.ALARM_DELAY_MS;
                        DebugLog.log(XorStringDecoder._se_v1("").intern() + packet.toString()
                                + XorStringDecoder._se_v1("").intern() + packet.target.getClass().getName() +
                                "" + (manager.delay + delay));
                        TaskManager.getInstance().setAlarm(manager.delay + packet.ownerId + delay);
                    }
                    manager.pendingTasks.size();
                }
            }
        }
    }

    @Override
    public final void onError(Exception exception) {
        DebugLog.log(XorStringDecoder._se_v1("").intern() + exception.toString());
        ConnectionManager.triggerReset(this.manager);
    }
}
