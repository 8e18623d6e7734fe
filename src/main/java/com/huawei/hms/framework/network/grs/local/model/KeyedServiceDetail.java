package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The {@link ServiceDetail} of KeyedGrsConfigParser.
 */
public class KeyedServiceDetail extends ServiceDetail {
    public void a(String groupId) {
        setGroupId(groupId);
    }

    public void a(Map<String, String> endpoints) {
        setEndpoints(endpoints);
    }

    public String b() {
        return getGroupId();
    }
}
