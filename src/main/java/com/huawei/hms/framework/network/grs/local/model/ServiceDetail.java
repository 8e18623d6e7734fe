/*
 * Plain holder of a group id and its key-to-URL map. Both setters keep the references they are
 * given, so later changes to the passed map show through getEndpoints.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The endpoints (key to URL) of a service for one country group.
 */
public class ServiceDetail {
    private String groupId;

    private Map<String, String> endpoints;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setEndpoints(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public Map<String, String> getEndpoints() {
        return endpoints;
    }
}
