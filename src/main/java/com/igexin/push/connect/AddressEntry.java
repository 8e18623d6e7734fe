/*
 * Keeps one server endpoint: the configured host (origin), the last probed address with its
 * latency and time, and counters that decide whether that address can still be used. Probes fill
 * it through update. resolve hands out the probed address while it is usable, else falls back to
 * origin, and shouldRetry reads the retry count those fallbacks build up. Public methods other
 * than toJson are synchronized on the entry, so probe threads and connection code can share it.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressEntry {
    private String origin;
    private final int version;
    private static final String empty = "";
    private int retryCount;
    /**
     * Integer.MAX_VALUE marks a latency that was never measured; toJson omits it then.
     */
    public long latency = Integer.MAX_VALUE;
    private int failCount;
    /**
     * -1 means never probed; toJson omits it then.
     */
    public long timestamp = -1;
    public String address;
    public int port;
    public boolean valid = true;


    public AddressEntry() {
        version = 1;
    }

    public AddressEntry(String host, int port) {
        this.version = 1;
        this.origin = host;
        this.port = port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setAddress(String address) {
        this.address = address;
    }

    private void setValid(boolean valid) {
        this.valid = valid;
    }

    private String getAddress() {
        return this.address;
    }

    private int getPort() {
        return this.port;
    }

    private void clearState() {
        this.address = null;
        this.failCount = 0;
        this.valid = true;
    }

    // a resolved address is usable while it is fresh and has not been handed out yet
    private boolean isValid() {
        // Fresh means within ConnectConfig.addressTtl ms of the probe time; e.g. with a TTL of
        // 60000, a probe at t=1000 stays usable until t=61000.
        return address != null && System.currentTimeMillis() - timestamp <= ConnectConfig.addressTtl && failCount <= 0;
    }

    public final synchronized String getOrigin() {
        return origin;
    }

    /**
     * With a usable address, returns it and sets valid false; passing true also bumps failCount,
     * so the next call finds it unusable. Otherwise clears the address, logs, counts a retry when
     * increaseFail is true, and returns origin.
     */
    public final synchronized String resolve(boolean increaseFail) {
        if (isValid()) {
            if (increaseFail) {
                ++this.failCount;
            }
            this.valid = false;
            return this.address;
        }
        this.address = null;
        this.failCount = 0;
        this.valid = true;
        DebugLog.write(XorStringDecoder.decodeString("").intern() + origin);
        if (increaseFail) {
            ++retryCount;
        }
        return origin;
    }

    public final synchronized void setOrigin(String host) {
        this.origin = host;
    }

    public final synchronized void update(String address, long latency, long now) {
        this.address = address;
        this.latency = latency;
        this.timestamp = now;
        this.failCount = 0;
        this.retryCount = 0;
        // valid ends false after a fresh measurement, and true after reset or a fallback in
        // resolve.
        valid = false;
    }

    public final synchronized void reset() {
        this.address = null;
        this.latency = Integer.MAX_VALUE;
        this.timestamp = -1;
        this.valid = true;
        this.failCount = 0;
    }

    public final synchronized long getLatency() {
        return latency;
    }

    /**
     * Returns false only when no address is usable and retryCount is above zero; it then clears
     * retryCount, so the following call returns true again.
     */
    public final synchronized boolean shouldRetry() {
        if (isValid()) {
            return true;
        }
        if (retryCount <= 0) {
            return true;
        }
        retryCount = 0;
        return false;
    }

    public final synchronized void resetCounters() {
        this.failCount = 0;
        this.retryCount = 0;
    }

    public final JSONObject toJson() {
        // Returns null without both host and address, or when building the JSON fails; keys are
        // decoded at runtime.
        if (origin == null || address == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(XorStringDecoder.decodeString("").intern(), origin);
            json.put(XorStringDecoder.decodeString("").intern(), address);
            if (latency != Integer.MAX_VALUE) {
                json.put(XorStringDecoder.decodeString("").intern(), latency);
            }
            json.put(XorStringDecoder.decodeString("").intern(), port);
            if (timestamp != -1) {
                json.put(XorStringDecoder.decodeString("").intern(), timestamp);
            }
            json.put(XorStringDecoder.decodeString("").intern(), valid);
            json.put(XorStringDecoder.decodeString("").intern(), version);
            return json;
        } catch (JSONException ignored) {
            return null;
        }
    }
}
