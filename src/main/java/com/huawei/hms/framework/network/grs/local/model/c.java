package com.huawei.hms.framework.network.grs.local.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The obfuscated parser's name for {@link ServiceGroup}.
 */
public class c extends ServiceGroup {
    public void b(String name) {
        setName(name);
    }

    public void c(String countrySource) {
        setCountrySource(countrySource);
    }

    public void a(String groupId, d serviceDetail) {
        addServiceDetail(groupId, serviceDetail);
    }

    public void a(List<b> countryGroups) {
        setCountryGroups(countryGroups == null ? null : new ArrayList<ServiceEntry>(countryGroups));
    }
}
