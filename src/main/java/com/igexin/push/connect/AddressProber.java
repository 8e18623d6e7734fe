/*
 * Pairs one AddressEntry with a background probe run on a shared static pool and with the
 * XfrStrategy listener that receives the result. Probes are submitted as ProbeTask. The listener
 * field is written and checked under the XfrStrategy class lock, which ProbeTask also takes before
 * reporting, so clearing the listener through stop keeps later results from reaching it.
 * cancelProbe interrupts a probe still running.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.push.config.SDKUrlConfig;

import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AddressProber {
    public AddressEntry entry;
    public boolean probing;
    public Future<AddressEntry> probeFuture;
    private static final String empty = "";
    /**
     * Shared by all probers and created lazily; ConnectionManager can also shut it down and clear
     * it.
     */
    public static ThreadPoolExecutor executor;
    public XfrStrategy listener;
    private static final long keepAliveSeconds = 60;

    private void setEntry(AddressEntry probeAddr) {
        this.entry = probeAddr;
    }

    private void setProbing(boolean probing) {
        this.probing = probing;
    }

    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    private void cancelProbe() {
        try {
            if (probeFuture != null && !probeFuture.isCancelled() && !probeFuture.isDone()) {
                probeFuture.cancel(true);
                // The future is cleared only when it was actually cancelled here; a finished
                // future is kept.
                probeFuture = null;
            }
        } catch (Exception ignored) {
        }
    }

    private AddressEntry getEntry() {
        return entry;
    }

    private void startProbe() {
        if (executor == null) {
            // No core threads and a SynchronousQueue: each submit hands the task straight to an
            // idle or new thread, up to 12 at once, and idle threads end after 60 seconds; a
            // submit while 12 threads are busy is rejected by the pool.
            executor = new ThreadPoolExecutor(
                    0, 12, keepAliveSeconds, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>()
            );
        }
        probeFuture = executor.submit(new ProbeTask(this));
    }

    private void startProbeIfListening() {
        synchronized (XfrStrategy.class) {
            if (this.listener != null) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            0, 12, keepAliveSeconds, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>()
                    );
                }
                probeFuture = executor.submit(new ProbeTask(this));
            }
        }
    }

    public final void reportResult() {

        describeEntry();
        DebugLog.write(XorStringDecoder.decodeString("").intern() + describeEntry() + XorStringDecoder.decodeString("").intern());
        cancelProbe();
    }

    public final void setListener(XfrStrategy listener) {
        synchronized (XfrStrategy.class) {
            this.listener = listener;
        }
    }

    public final void stop() {
        setListener(null);
        cancelProbe();
    }

    public final String describeEntry() {
        return entry.getOrigin() + XorStringDecoder.decodeString("").intern() + entry.address;
    }

    private static void shutdownExecutor() {
        // The pool is shut down only when exactly one address is configured.
        if (SDKUrlConfig.getXfrAddress().length == 1) {
            ThreadPoolExecutor tpe = executor;
            if (tpe != null) {
                try {
                    tpe.shutdownNow();
                    executor = null;
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
