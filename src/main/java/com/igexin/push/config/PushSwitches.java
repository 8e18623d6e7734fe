/*
 * Static switches and intervals that command handling reads. The booleans start false, and the
 * ints start at 0 except maxRetryCount, which starts at 3.
 */
package com.igexin.push.config;

/** Switches for the commands the app may send, and the intervals it may set. */
public final class PushSwitches {
    public static boolean enableCallback;
    public static boolean enableDirectFeedback;
    public static boolean enableFeedback;
    public static boolean enableSetLimit;
    public static boolean enableSetPeriod;
    public static boolean enableSilentTimeSet;
    public static boolean enableTaskFeedback;
    public static int heartbeatInterval;
    public static int maxRetryCount = 3;
    /**
     * Given in seconds; PollIntervalTask multiplies it by 1000 to set SdkConfig.pollingInterval.
     */
    public static int pollInterval;
    public static int pushMode;

    private PushSwitches() {
    }
}
