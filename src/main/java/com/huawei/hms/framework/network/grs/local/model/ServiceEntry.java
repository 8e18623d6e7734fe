/*
 * Mutable country-group record whose setters store each argument without checks, so null or
 * duplicate ids are accepted. setCountries keeps the given set itself, so the caller and
 * getCountries share one set.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group: its id and the countries in it.
 */
public class ServiceEntry {
    private String groupId;

    private String name;

    private String description;

    private Set<String> countries;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }

    public Set<String> getCountries() {
        return countries;
    }
}
