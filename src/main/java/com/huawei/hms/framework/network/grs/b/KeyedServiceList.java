/*
 * Extends ServiceList so the request engine can reach the keyed parser's loaded config. The loader
 * goes to the base class and is also kept here. getKeyedServiceList returns null when the list
 * registered for the package is of the base type.
 */
package com.huawei.hms.framework.network.grs.b;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.parser.ServiceList;

/**
 * The request engine's name for {@link ServiceList}: also gives the loaded config itself.
 */
public class KeyedServiceList extends ServiceList {
    private final KeyedGrsConfigLoader loader;

    public KeyedServiceList(String packageName, KeyedGrsConfigLoader loader) {
        super(packageName, loader);
        this.loader = loader;
    }

    public static KeyedServiceList getKeyedServiceList(String packageName, GrsBaseInfo baseInfo) {
        ServiceList list = getServiceList(packageName, baseInfo);
        // Also null when no list is registered, since instanceof is false for null.
        return list instanceof KeyedServiceList ? (KeyedServiceList) list : null;
    }

    public com.huawei.hms.framework.network.grs.local.model.KeyedGrsLocalResult getKeyedConfig() {
        // Reads the loader's field on every call, so a later parse is seen.
        return loader.keyedConfig;
    }
}
