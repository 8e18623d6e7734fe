/*
 * Holds an app name and a thread-safe map from service name to ServiceGroup; addServiceGroup fills
 * the map and getServiceGroup reads it.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loaded local route config: the app's name and its services by name.
 */
public class GrsLocalResult {
    private String name;

    /**
     * ConcurrentHashMap rejects null keys and values, so adding or looking up with a null name
     * throws NullPointerException.
     */
    private final Map<String, ServiceGroup> serviceGroups = new ConcurrentHashMap<>(16);

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ServiceGroup getServiceGroup(String serviceName) {
        // Returns null for a service name that was never added.
        return serviceGroups.get(serviceName);
    }

    public void addServiceGroup(String serviceName, ServiceGroup serviceGroup) {
        serviceGroups.put(serviceName, serviceGroup);
    }
}
