/*
 * Keeps a latency-sorted copy of the candidate addresses and an index into it. prepare() points
 * SDKUrlConfig at the current candidate, and reset() moves the index on, wrapping at the end.
 * start() and stop() only count failures and clear the count; they do not move the index. The
 * candidate list and the index are guarded by lock, while the failure counters and state are
 * written without it.
 */
package com.igexin.push.connect;

import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Picks the server address for the next connect from the probed candidates, fastest first; a disconnect moves it
 * on to the next one.
 */
public final class XfrScheduler {
    public static final String TAG = XfrScheduler.class.getName();

    public enum XfrState {
        IDLE(0), READY(1), ACTIVE(2);

        public final int code;

        XfrState(int code) {
            this.code = code;
        }

        /**
         * Any unknown code maps to IDLE instead of throwing.
         */
        public static XfrState fromCode(int code) {
            for (XfrState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return IDLE;
        }
    }

    /**
     * Guards candidates and currentIndex; start, stop and setState do not take it.
     */
    public final Object lock = new Object();
    public final AtomicBoolean poolReady = new AtomicBoolean(false);
    /**
     * Ascending by latency, so the fastest address comes first.
     */
    public final Comparator<AddressEntry> latencyComparator = new Comparator<AddressEntry>() {
        @Override
        public int compare(AddressEntry first, AddressEntry second) {
            return Long.compare(first.getLatency(), second.getLatency());
        }
    };
    public List<AddressEntry> candidates = new ArrayList<>();
    public int currentIndex;
    public int consecutiveFailures;
    public long lastFailureTime;
    public long lastAttemptTime;
    public XfrState state = XfrState.IDLE;

    /**
     * Copies the list so the caller's list is never reordered, then sorts it and restarts at index
     * 0; for example, latencies 80, 20 and 50 become 20, 50, 80, and prepare then picks 20.
     */
    public void setEntries(List<AddressEntry> entries) {
        synchronized (lock) {
            candidates = new ArrayList<>(entries);
            Collections.sort(candidates, latencyComparator);
            currentIndex = 0;
        }
    }

    public void setAddresses(List<AddressEntry> entries) {
        // A null list is treated as empty, which leaves prepare with no address to set.
        setEntries(entries == null ? Collections.<AddressEntry>emptyList() : entries);
    }

    public void setState(XfrState state) {
        this.state = state;
    }

    /** Points the next connect at the current candidate. */
    public void prepare() {
        synchronized (lock) {
            lastAttemptTime = System.currentTimeMillis();
            if (!candidates.isEmpty()) {
                // The modulo keeps the index in range; with 3 candidates an index of 4 selects
                // position 1.
                SDKUrlConfig.setConnectAddress(candidates.get(currentIndex % candidates.size()).getOrigin());
            }
        }
    }

    /** The connection went down: count the failure. */
    public void start() {
        // Not under lock, so concurrent calls can lose increments.
        consecutiveFailures++;
        lastFailureTime = System.currentTimeMillis();
    }

    /** The server answered: the current address works. */
    public void stop() {
        consecutiveFailures = 0;
    }

    /** Moves on to the next candidate. */
    public void reset() {
        synchronized (lock) {
            // Wraps at the end: index 2 of 3 goes back to 0. An empty list pins the index at 0.
            currentIndex = candidates.isEmpty() ? 0 : (currentIndex + 1) % candidates.size();
        }
    }
}
