/*
 * Returns a ServerUrlProvider for a key, keeping one instance per non-empty key in a concurrent
 * map so that repeat calls with the same key get the same object.
 */
package com.huawei.updatesdk.resolver;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResolverFactory {
    private static final Map<String, ServerUrlProvider> resolvers = new ConcurrentHashMap<>();

    public static ServerUrlProvider forKey(String key) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key gets a new ServiceResolver on every call, and that resolver is
            // never cached.
            return new ServiceResolver();
        }
        if (resolvers.containsKey(key)) {
            return resolvers.get(key);
        }
        // A key equal to the decoded constant is mapped to an AssetServerUrlProvider; every other
        // new key is mapped to a ServiceResolver.
        resolvers.put(key, XorStringDecoder.decodeString("").intern().equals(key) ? new AssetServerUrlProvider() : new ServiceResolver());
        return resolvers.get(key);
    }
}
