/*
 * A process-wide registry: each constructor puts the new list into a static concurrent map under
 * its package name, replacing any earlier one.
 */
package com.huawei.hms.framework.network.grs.parser;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of a package's local route config; a package's list is the one made last for it.
 */
public class ServiceList {
    private static final Map<String, ServiceList> LISTS = new ConcurrentHashMap<>(16);

    private final AbstractGrsLocalLoader loader;

    public ServiceList(String packageName, AbstractGrsLocalLoader loader) {
        this.loader = loader;
        LISTS.put(packageName, this);
    }

    public static ServiceList getServiceList(String packageName, GrsBaseInfo baseInfo) {
        // The lookup uses the package name only and returns null when no list was made for it.
        return LISTS.get(packageName);
    }

    public Set<String> getServices() {
        // Asks the loader on each call; nothing is cached here.
        return loader.getServiceNames();
    }
}
