package com.huawei.hms.framework.network.grs.local.model;

/**
 * The obfuscated parser's name for {@link GrsLocalResult}.
 */
public class a extends GrsLocalResult {
    private long timestamp;

    public void b(String name) {
        setName(name);
    }

    public String b() {
        return getName();
    }

    public void a(long timestamp) {
        this.timestamp = timestamp;
    }

    public void a(String serviceName, c serviceGroup) {
        addServiceGroup(serviceName, serviceGroup);
    }
}
