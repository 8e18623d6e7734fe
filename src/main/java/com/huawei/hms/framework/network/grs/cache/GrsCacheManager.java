/*
 * Owns two named preference stores and a request controller. The manager registers itself as the
 * controller's success listener, so each successful GRS answer is written to the local cache
 * store. Callers reach the stores and the controller through the getters.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.EngineResponse;
import com.huawei.hms.framework.network.grs.c.GrsRequestController;
import com.huawei.hms.framework.network.grs.query.GrsResponse;

/**
 * Keeps the GRS answers: the route data of the last successful request and when it expires, the services asked
 * for, and the request controller that asks the server.
 */
public class GrsCacheManager implements com.huawei.hms.framework.network.grs.a.SuccessResponseListener {
    private final PreferencesStore localCache;

    private final PreferencesStore preferences;

    /**
     * Each manager has its own controller, wired to this manager in the constructor.
     */
    private final GrsRequestController requestController = new GrsRequestController();

    public GrsCacheManager(Context context) {
        localCache = new PreferencesStore(context, XorStringDecoder.decodeString("").intern());
        preferences = new PreferencesStore(context, XorStringDecoder.decodeString("").intern());
        // Registering here means the listener is in place before any request can be made through
        // the getter.
        requestController.setResponseListener(this);
    }

    public PreferencesStore getLocalCache() {
        return localCache;
    }

    public PreferencesStore getPreferences() {
        return preferences;
    }

    public GrsRequestController getRequestController() {
        return requestController;
    }

    @Override
    public void onSuccessResponse(GrsBaseInfo grsBaseInfo, EngineResponse response, Context context,
        com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo) {
        // The cast requires the response to be a GrsResponse; any other EngineResponse throws
        // ClassCastException.
        GrsResponse grsResponse = (GrsResponse) response;
        // Content and expiry go under fixed keys, so each success overwrites the previous one, and
        // the writes are saved asynchronously.
        localCache.putString(XorStringDecoder.decodeString("").intern(), grsResponse.getContent());
        localCache.putString(XorStringDecoder.decodeString("").intern(), grsResponse.getExpireTime());
    }
}
