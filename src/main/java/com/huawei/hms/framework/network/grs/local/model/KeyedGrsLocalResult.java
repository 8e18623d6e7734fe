/*
 * GrsLocalResult with one extra long timestamp, which setTimestamp stores as given, without
 * checks.
 */
package com.huawei.hms.framework.network.grs.local.model;

/**
 * The {@link GrsLocalResult} of KeyedGrsConfigParser.
 */
public class KeyedGrsLocalResult extends GrsLocalResult {
    private long timestamp;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
