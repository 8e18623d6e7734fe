/*
 * Static holders for server-sent limits and lists, read by other code; apart from the two numeric
 * defaults every field starts at null or zero.
 */
package com.igexin.push.config;

/** Settings the server sends (see ConfigParser); the defaults leave every check off. */
public final class SdkConfig {
    public static String packageBlacklist;
    public static String propertyBlacklist;
    public static String brandVersionRanges;
    public static String deviceRules;
    public static String keywordList;
    public static String prefixWhitelist;
    public static int silentStartHour;
    public static int silentDuration;
    /**
     * Size cap in kilobytes; 1024 KB is one megabyte.
     */
    public static int httpBodyLimitKb = 1024;
    public static long expireTime;
    /**
     * In milliseconds: 604800000 / 86400000 = 7, so seven days.
     */
    public static long pollingInterval = 604800000L;

    private SdkConfig() {
    }
}
