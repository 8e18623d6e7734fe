/*
 * Opens the TCP connection to the push server as a schedulable task. connect() reads the address
 * from SDKUrlConfig, splits it into host and port, calls the listener's onConnecting, then
 * connects a new Socket with a ten-second timeout. It records SUCCESS or FAILURE in the inherited
 * state and marks the task finished. onConnectFinished then reports that state to the listener as
 * onCancelled, onError or onConnected with the socket, and drops the listener so it is notified at
 * most once. cancel() only sets CANCELLED, and connect() never overwrites that state, so a cancel
 * during a connect still ends in onCancelled.
 */
package com.igexin.socket.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.lib.task.AddressParser;
import com.igexin.base.lib.task.net.connection.callback.ConnectionListener;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.network.NetworkManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends ConnectionTask {
    private static final String EMPTY = "";
    /**
     * Milliseconds, passed as the Socket.connect timeout.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Fixed type id, given to the superclass and returned by getTaskType.
     */
    public static final int TASK_TYPE = -2037;
    private Socket socket;
    private ConnectionListener listener;

    public ConnectTask(ConnectionListener listener) {
        super(TASK_TYPE, null);
        this.listener = listener;
    }

    @Override
    public final void onConnectFinished() {
        super.onConnectFinished();
        DebugLog.log(XorStringDecoder.decodeString("")
                .intern(), new Object[0]);
        if (this.listener != null) {
            if (this.state == WorkerState.CANCELLED) {
                this.listener.onCancelled();
            } else if (this.state == WorkerState.FAILURE) {
                // A failure without an error message reports nothing to the listener.
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.listener.onError(new Exception(this.errorMessage));
                }
            } else if (this.state == WorkerState.SUCCESS && this.socket != null) {
                this.listener.onConnected(this.socket);
            }
        }
        this.listener = null;
    }

    @Override
    public final void connect() {
        super.connect();
        NetworkManager.getInstance().getDelegate().prepare();
        String address = SDKUrlConfig.getConnectAddress();
        String ip;
        int port;
        try {
            // Host and port are read at indexes 1 and 2 of the split result. A missing part or a
            // non-numeric port throws, which is logged and rethrown, so onConnecting is never
            // called and no socket is created.
            String[] addrArr = AddressParser.split(address);
            ip = addrArr[1];
            port = Integer.parseInt(addrArr[2]);
        } catch (Exception exception) {
            DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(exception.toString())
                    .toString());
            throw exception;
        }
        DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                .intern()).append(address)
                .append(XorStringDecoder.decodeString("")
                        .intern())
                .toString());
        if (this.listener != null)
            this.listener.onConnecting();
        // A fresh socket on each attempt; the connected one is what onConnectFinished passes to
        // onConnected.
        this.socket = new Socket();
        try {
            this.socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(address)
                    .append(XorStringDecoder.decodeString("")
                            .intern())
                    .toString());
            this.socket.getLocalAddress();
            this.socket.getLocalPort();
            DebugLog.log(new StringBuilder(XorStringDecoder.decodeString("")
                    .intern()).append(this.socket.getLocalAddress())
                    .append(XorStringDecoder.decodeString("")
                            .intern())
                    .append(this.socket.getLocalPort()).toString());
            // Success is recorded only if cancel() has not run meanwhile, so a cancelled attempt
            // stays CANCELLED even when the socket connected.
            if (this.state != WorkerState.CANCELLED) {
                state = WorkerState.SUCCESS;
            }
        } catch (Exception ex) {
            if (this.state != WorkerState.CANCELLED) {
                this.state = WorkerState.FAILURE;
                this.errorMessage = ex.toString();
            }
        }
        // Reached after both success and failure, but not when address parsing throws.
        this.finished = true;
    }

    @Override
    public final int getTaskType() {
        return TASK_TYPE;
    }

    @Override
    public final void cancel() {
        // Only flags the state; a connect already in progress is not interrupted.
        this.state = WorkerState.CANCELLED;
    }
}
