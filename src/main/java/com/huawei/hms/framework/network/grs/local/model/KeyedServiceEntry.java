package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * The {@link ServiceEntry} of KeyedGrsConfigParser.
 */
public class KeyedServiceEntry extends ServiceEntry {
    public void b(String groupId) {
        setGroupId(groupId);
    }

    public void c(String name) {
        setName(name);
    }

    public void a(String description) {
        setDescription(description);
    }

    public void a(Set<String> countries) {
        setCountries(countries);
    }
}
