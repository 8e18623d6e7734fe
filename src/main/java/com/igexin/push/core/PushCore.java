/*
 * Lazily builds the push runtime: a handler thread, the connection controller, the packet sender
 * and the database. init is idempotent and synchronized, and every accessor runs it first. Sender
 * holds packets until PushConfig.initialized is true, and flush then sends them in the order they
 * arrived.
 */
package com.igexin.push.core;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.connect.ConnectionManager;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.protocol.packet.Packet;
import com.igexin.socket.connection.ConnectHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The push service's core: the connection's handler thread, the connection controller and the sender of the
 * session's packets. {@link #init()} makes them.
 */
public final class PushCore {
    /**
     * Created eagerly, but its parts are only built by init.
     */
    public static final PushCore Instance = new PushCore();

    public Handler handler;
    public ConnectionController connectionController;
    public Sender packetSender;
    public DatabaseHelper database;
    public int port;

    private PushCore() {
    }

    /**
     * An instance method that makes sure init has run before returning the same object.
     */
    public PushCore getInstance() {
        init();
        return this;
    }

    public PushCore get() {
        return getInstance();
    }

    public static void setEnabled(boolean enabled) {
        PushConfig.pushEnabled = enabled;
    }

    public synchronized void init() {
        // The null handler marks an uninitialized core, so a repeated call does nothing.
        if (handler == null) {
            HandlerThread thread = new HandlerThread(XorStringDecoder.decodeString("").intern());
            // The thread must be started before getLooper, because a HandlerThread that is not
            // running has no looper to hand out.
            thread.start();
            handler = new ConnectHandler(thread.getLooper());
            connectionController = new ConnectionController();
            packetSender = new Sender();
            // Requires PushConfig.context to be set already; the database file itself is not
            // opened here.
            database = new DatabaseHelper(PushConfig.context);
            // Set last, after every part exists.
            PushConfig.taskManagerReady.set(true);
        }
    }

    public void start() {
        init();
        PushConfig.coreStarted = true;
        // The core is marked started before the controller starts.
        connectionController.start();
    }

    /** Opens the push database, which loads what each store keeps. */
    public void openDatabase() {
        try {
            // Getting the writable database creates or opens the file, which runs the helper's
            // onCreate and onOpen and so loads every store; a failure is only logged.
            database.getWritableDatabase();
        } catch (Exception e) {
            DebugLog.log(XorStringDecoder.decodeString("").intern() + e);
        }
    }

    /** Points the next connect at the address the scheduler now picks. */
    public void refresh() {
        ConnectionManager.getInstance().getDelegate().prepare();
    }

    public static final class Holder {
        private Holder() {
        }

        public static PushCore get() {
            Instance.init();
            return Instance;
        }

        public static PushCore getInstance() {
            return get();
        }
    }

    /** Sends the session's packets; those sent before the server's init reply wait for it. */
    public final class Sender {
        /**
         * Each entry holds the target, the packet and the sync flag, in that order.
         */
        private final List<Object[]> held = new ArrayList<>();

        public synchronized int send(String target, Packet packet, boolean sync) {
            if (!PushConfig.initialized) {
                held.add(new Object[]{target, packet, sync});
                // Returns 0 without sending; the packet waits in the list for flush.
                return 0;
            }
            // Returns whatever the controller returns for the send.
            return connectionController.send(target, packet, sync);
        }

        /**
         * Sends every held packet in the order it was held, ignores the results, then empties the
         * list. It does not check the initialized flag itself.
         */
        public synchronized void flush() {
            for (Object[] item : held) {
                connectionController.send((String) item[0], (Packet) item[1], (Boolean) item[2]);
            }
            held.clear();
        }
    }
}
