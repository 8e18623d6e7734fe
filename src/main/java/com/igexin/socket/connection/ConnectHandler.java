/*
 * Runs connection lifecycle commands on a Looper thread. Each incoming Message is translated
 * through MessageType.indexMap() into a case that starts a ConnectTask, hands a connected socket
 * to ConnectionManager, resets or stops its tasks, or reinitializes the push core. Every case
 * reads and writes fields of the ConnectionManager singleton, so running them one at a time on
 * this handler's Looper keeps each check of socket and task fields together with the writes that
 * follow it.
 */
package com.igexin.socket.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.lib.task.TaskScheduler;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushCore;

import java.net.Socket;

public final class ConnectHandler extends Handler {
    public ConnectHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any Throwable from a case is caught and discarded, so a bad message never propagates out
        // of handleMessage.
        try {
            ConnectionManager connectionMgr = ConnectionManager.getInstance();
            // The entry for msg.what is decremented by one, so an entry of zero gives -1 and falls
            // to default, while a msg.what past the array's end throws and is swallowed.
            switch (MessageType.indexMap()[msg.what] - 1) {
                case 0:
                    boolean connected = connectionMgr.socket != null && !connectionMgr.socket.isClosed();
                    // A new attempt is scheduled only when no socket is open and none is pending;
                    // otherwise the current state is just logged.
                    if (!connected && connectionMgr.connectTask == null) {
                        DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                                .intern()).toString());
                        connectionMgr.connectTask = new ConnectTask(new ConnectListener(connectionMgr));
                        TaskScheduler.getInstance().schedule(connectionMgr.connectTask, true);
                        break;
                    }
                    DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                            .intern()).append(connected)
                            .append(XorStringDecoder.decodeString("")
                                    .intern())
                            .append(connectionMgr.connectTask).toString());
                    break;
                case 2:
                    connectionMgr.attachSocket((Socket) msg.obj);
                    break;
                case 3:
                    // The stopped flag guards the reset, so repeated messages do not reset again
                    // while it stays true.
                    if (connectionMgr.isAllFinished() && !connectionMgr.stopped) {
                        connectionMgr.resetState();
                        connectionMgr.stopped = true;
                    }
                    break;
                case 4:
                    connectionMgr.clearTasks();
                    // If any task exists and not all have finished, they are stopped; otherwise
                    // the manager is reset directly.
                    if ((connectionMgr.connectTask != null || connectionMgr.writeTask != null || connectionMgr.readTask != null) && !connectionMgr.isAllFinished()) {
                        connectionMgr.stopAll();
                        break;
                    }
                    connectionMgr.resetState();
                    break;
                case 5:
                    PushCore.Instance.init();
                    ConnectionController.setPushMode(MessageType.CONNECT);
                    break;
                default:
                    break;
            }
        } catch (Throwable exception) {
        }
    }
}
