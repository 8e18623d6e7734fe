/*
 * Adds the state that the keyed parsers fill in to the loader: the parsed config, the country
 * groups, a loaded flag and a switch for parsing services.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import com.huawei.hms.framework.network.grs.parser.AbstractGrsLocalLoader;

import java.util.List;
import java.util.Set;

/**
 * The {@link AbstractGrsLocalLoader} of parsers of the object-keyed config layout:
 * {@link #parseGrsJson(String)} reads the app entry, {@link #parseLocalJson(String)} the country groups,
 * {@link #parseFallbackJson(String)} the services.
 */
public abstract class KeyedGrsConfigLoader extends AbstractGrsLocalLoader {
    public com.huawei.hms.framework.network.grs.local.model.KeyedGrsLocalResult keyedConfig;

    public List<com.huawei.hms.framework.network.grs.local.model.KeyedServiceEntry> keyedCountryGroups;

    public boolean keyedLoaded;

    public boolean parseServices;

    /**
     * Refers to the very set the base loader holds, so names added through this field are seen by
     * the base class too.
     */
    public Set<String> keyedServiceNames = serviceNames;

    public int loadKeyedConfig(String grsName, Context context, boolean isAssetsLoad) {
        // Copies the services switch into the base mode before loading. The switch must therefore
        // be set first, as the parser's constructor does.
        countryMode = parseServices;
        return loadConfig(grsName, context, isAssetsLoad);
    }
}
