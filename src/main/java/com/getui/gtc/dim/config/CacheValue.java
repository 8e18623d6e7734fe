/*
 * Pairs a stored device value with the millisecond time it was kept; the manager's age check
 * subtracts that time from the current time.
 */
package com.getui.gtc.dim.config;

/** A kept device value and when it was kept. */
public final class CacheValue {

    public final Object value;
    public final long time;

    public CacheValue(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
