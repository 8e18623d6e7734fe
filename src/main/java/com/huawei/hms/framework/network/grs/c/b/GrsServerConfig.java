/*
 * A plain holder filled by GrsServerConfigLoader and read by the request engine; values are stored
 * as given, without checks.
 */
package com.huawei.hms.framework.network.grs.c.b;

import java.util.List;

/**
 * The GRS server config: the server URLs, the path formats of the two kinds of request, and the timeout in seconds.
 */
public class GrsServerConfig {
    /**
     * Null when the config had no URLs; the engine rejects more than 10.
     */
    private List<String> urls;

    private String reVFormat;

    private String routerFormat;

    /**
     * Seconds query waits for the whole lookup; it stays 0 if never set.
     */
    private int timeout;

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setReVFormat(String reVFormat) {
        this.reVFormat = reVFormat;
    }

    public String getReVFormat() {
        return reVFormat;
    }

    public void setRouterFormat(String routerFormat) {
        this.routerFormat = routerFormat;
    }

    public String getRouterFormat() {
        return routerFormat;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }
}
