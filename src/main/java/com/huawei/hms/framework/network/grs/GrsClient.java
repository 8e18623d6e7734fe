/*
 * Resolves a service URL for one GrsBaseInfo. synGetGrsUrl first asks the local route config
 * parsed in the constructor. Only when that gives an empty result does it run a query through the
 * cache manager, which every client shares. The constructor works on the application context and
 * creates that shared manager once, under the class lock.
 */
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.b.KeyedGrsConfigParser;
import com.huawei.hms.framework.network.grs.b.KeyedServiceList;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.parser.GrsLocalParser;
import com.huawei.hms.framework.network.grs.query.GrsQuery;

/**
 * The GRS entry point: looks a service's URL up in the app's local route config, then in the answers kept from
 * the GRS server, then asks the server.
 */
public class GrsClient {
    private static GrsCacheManager cacheManager;

    private final Context context;

    private final GrsBaseInfo grsBaseInfo;

    private final GrsLocalParser localConfig;

    public GrsClient(Context context, GrsBaseInfo grsBaseInfo) {
        // Using the application context keeps the client from holding on to an activity.
        this.context = context.getApplicationContext();
        this.grsBaseInfo = grsBaseInfo;
        localConfig = new GrsLocalParser(this.context, true);
        new KeyedServiceList(this.context.getPackageName(), new KeyedGrsConfigParser(this.context, true));
        // The lock is on the class, so clients built on several threads still create a single
        // cache manager.
        synchronized (GrsClient.class) {
            if (cacheManager == null) {
                cacheManager = new GrsCacheManager(this.context);
            }
        }
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = localConfig.getEndpoint(context, null, grsBaseInfo, serviceName, key, true);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return new GrsQuery(context, cacheManager, grsBaseInfo).query(true);
    }
}
