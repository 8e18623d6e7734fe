package com.huawei.hms.framework.network.grs.local.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link ServiceGroup} of KeyedGrsConfigParser.
 */
public class KeyedServiceGroup extends ServiceGroup {
    public void b(String name) {
        setName(name);
    }

    public void c(String countrySource) {
        setCountrySource(countrySource);
    }

    public void a(String groupId, KeyedServiceDetail serviceDetail) {
        addServiceDetail(groupId, serviceDetail);
    }

    public void a(List<KeyedServiceEntry> countryGroups) {
        setCountryGroups(countryGroups == null ? null : new ArrayList<ServiceEntry>(countryGroups));
    }
}
