/*
 * Mutable record of one service: its name and country source as plain fields, its details in a
 * concurrent map keyed by group id, and its country-group list held by reference.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One service of the local route config: where its country comes from, its endpoints per country group.
 */
public class ServiceGroup {
    private String name;

    private String countrySource;

    /**
     * ConcurrentHashMap forbids null keys and values, so addServiceDetail throws
     * NullPointerException on either; adding the same group id twice keeps the later detail.
     */
    private final Map<String, ServiceDetail> serviceDetails = new ConcurrentHashMap<>(16);

    private List<ServiceEntry> countryGroups;

    public void setName(String name) {
        this.name = name;
    }

    public void setCountrySource(String countrySource) {
        this.countrySource = countrySource;
    }

    public String getCountrySource() {
        return countrySource;
    }

    public void addServiceDetail(String groupId, ServiceDetail serviceDetail) {
        serviceDetails.put(groupId, serviceDetail);
    }

    public ServiceDetail getServiceDetail(String groupId) {
        // The null check is needed because ConcurrentHashMap.get(null) throws; an unknown id also
        // gives null.
        return groupId == null ? null : serviceDetails.get(groupId);
    }

    public void setCountryGroups(List<ServiceEntry> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public List<ServiceEntry> getCountryGroups() {
        return countryGroups;
    }
}
