/*
 * Lets a ServiceGroup take its country groups as a list of KeyedServiceEntry.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link ServiceGroup} of KeyedGrsConfigParser.
 */
public class KeyedServiceGroup extends ServiceGroup {
    public void setKeyedCountryGroups(List<KeyedServiceEntry> countryGroups) {
        // The list is copied because a List<KeyedServiceEntry> is not a List<ServiceEntry>; null
        // passes through as null.
        setCountryGroups(countryGroups == null ? null : new ArrayList<ServiceEntry>(countryGroups));
    }
}
