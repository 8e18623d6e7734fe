/*
 * Callable run on the prober pool. It resolves the entry's host, opens a TCP connection to one
 * resolved IP with a 2.5 s timeout, and records the address and elapsed time in the entry. Success
 * and failure are both reported to the prober's listener under the XfrStrategy class lock, and the
 * entry is returned either way. An interrupted thread, as after cancelProbe, skips the probe or
 * suppresses a success report.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.lib.common.task.HostResolver;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

final class ProbeTask implements Callable {

    private final AddressProber prober;

    public ProbeTask(AddressProber prober) {
        this.prober = prober;
    }

    // measures the TCP connect time to the resolved address and reports it to the listener
    private AddressEntry probe() {
        Class<XfrStrategy> lock = XfrStrategy.class;
        Thread.currentThread().hashCode();
        AddressProber.executor.getActiveCount();
        if (!Thread.currentThread().isInterrupted()) {
            Socket socket = null;
            try {
                if (Thread.currentThread().isInterrupted()) {
                    Thread.currentThread().getName();
                    return null;
                }
                // Taking and releasing the lock makes the probe wait while another thread holds
                // it, e.g. during setListener.
                synchronized (lock) {
                }
                long currentTimeMillis = System.currentTimeMillis();
                String[] ipList = HostResolver.resolve(prober.entry.getOrigin());
                socket = new Socket();
                // Connects to the second element of the resolved array on the entry's port; a
                // failed resolve or connect goes to the catch.
                socket.connect(new InetSocketAddress(ipList[1], prober.entry.port), 2500);
                long now = System.currentTimeMillis();
                // Latency spans resolve plus connect; e.g. a start at 1000 and an end at 1180
                // store 180 with timestamp 1180. The stored address joins the host address and
                // port with a decoded separator.
                prober.entry.update(socket.getInetAddress().getHostAddress() + XorStringDecoder.decodeString("").intern() + prober.entry.port, now - currentTimeMillis, now);
                prober.describeEntry();
                DebugLog.write(XorStringDecoder.decodeString("").intern() + prober.describeEntry() + XorStringDecoder.decodeString("").intern() + prober.entry.getLatency());
                synchronized (lock) {
                    if (prober.listener != null && !Thread.currentThread().isInterrupted()) {
                        prober.listener.onProbeResult(ConnectConfig.ProbeResult.SUCCESS, prober.entry);
                    }
                }
            } catch (Exception e) {
                prober.describeEntry();
                DebugLog.write(XorStringDecoder.decodeString("").intern() + prober.describeEntry() + XorStringDecoder.decodeString("").intern() + e.toString());
                synchronized (lock) {
                    if (prober.listener != null) {
                        // On failure the entry is cleared to its unmeasured state before the
                        // listener sees it, and only while a listener is still set.
                        prober.entry.reset();
                        prober.listener.onProbeResult(ConnectConfig.ProbeResult.FAILURE, prober.entry);
                    }
                }
            } finally {
                // The socket is closed on every outcome, and errors from close are ignored.
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                }
                Thread.currentThread().hashCode();
                AddressProber.executor.getActiveCount();
            }
        }
        return this.prober.entry;
    }

    @Override
    public final Object call() {
        return probe();
    }
}
