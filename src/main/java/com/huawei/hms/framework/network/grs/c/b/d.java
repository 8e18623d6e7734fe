package com.huawei.hms.framework.network.grs.c.b;

import java.util.List;

/**
 * The GRS server config: the server URLs, the path formats of the two kinds of request, and the timeout in seconds.
 */
public class d {
    private List<String> urls;

    private String reVFormat;

    private String routerFormat;

    private int timeout;

    public void a(List<String> urls) {
        this.urls = urls;
    }

    public List<String> a() {
        return urls;
    }

    public void b(String reVFormat) {
        this.reVFormat = reVFormat;
    }

    public String b() {
        return reVFormat;
    }

    public void a(String routerFormat) {
        this.routerFormat = routerFormat;
    }

    public String c() {
        return routerFormat;
    }

    public void a(int timeout) {
        this.timeout = timeout;
    }

    public int d() {
        return timeout;
    }
}
