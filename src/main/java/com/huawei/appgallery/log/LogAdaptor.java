/*
 * Immutable pair of a log tag and a minimum level, both set once at construction.
 */
package com.huawei.appgallery.log;

/** A module's log: its tag and the lowest level it writes. */
public class LogAdaptor {
    public final String tag;
    public final int level;

    public LogAdaptor(String tag, int level) {
        this.tag = tag;
        this.level = level;
    }
}
