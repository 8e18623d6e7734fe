package com.huawei.hms.framework.network.grs.local.model;

/**
 * The {@link GrsLocalResult} of KeyedGrsConfigParser.
 */
public class KeyedGrsLocalResult extends GrsLocalResult {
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

    public void a(String serviceName, KeyedServiceGroup serviceGroup) {
        addServiceGroup(serviceName, serviceGroup);
    }
}
