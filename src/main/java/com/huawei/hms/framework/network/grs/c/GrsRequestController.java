/*
 * Runs GRS requests on one cached thread pool and keeps at most one pending request per cache key,
 * so concurrent callers with equal parameters wait on the same Future. request checks the network,
 * the pending map and the engine cache under one lock, submits an EngineRequestTask when needed,
 * and blocks outside the lock; the task removes its pending entry when it ends. requestAsync runs
 * the same path on the pool and reports through a callback, and requestSync casts the answer to
 * GrsResponse.
 */
package com.huawei.hms.framework.network.grs.c;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.a.SuccessResponseListener;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.report.PendingRequest;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsRequestController {
    /**
     * Each new engine reads the listener through getResponseListener, so a listener set later
     * applies only to engines built after that.
     */
    private SuccessResponseListener responseListener;

    /**
     * Used by request tasks, by async tasks and, through getExecutor, by engine queries. Async
     * tasks block on request tasks in this same pool, so it must be able to run several tasks at
     * once.
     */
    private ExecutorService executor =
            ExecutorsUtils.newCachedThreadPool(XorStringDecoder.decodeString("").intern());

    /**
     * Keyed by getGrsParasTag(false, true, context). Entries are put and removed under lock even
     * though the map is concurrent.
     */
    private Map<String, PendingRequest> pendingRequests = new ConcurrentHashMap<String, PendingRequest>(16);

    /**
     * Guards the check-then-submit in request and the removal in removePendingRequest, so the two
     * never interleave.
     */
    private final Object lock = new Object();

    /**
     * A null callback is ignored. A null answer, which request gives for no network, a fresh cache
     * entry or a failed wait, goes to onNoResponse.
     */
    private void notifyCallback(EngineResponse grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback requestCallback) {
        if (requestCallback != null) {
            String str = XorStringDecoder.decodeString("").intern();
            if (grsResponse == null) {
                Logger.v(str, XorStringDecoder.decodeString("").intern());
                requestCallback.onNoResponse();
            } else {
                Logger.v(str, XorStringDecoder.decodeString("").intern());
                requestCallback.onResponse(grsResponse);
            }
        }
    }

    public EngineResponse request(com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo, String grsName,
            com.huawei.hms.framework.network.grs.a.RequestPreferences config) {
        String builder = XorStringDecoder.decodeString("").intern() + grsName;
        Logger.d(XorStringDecoder.decodeString("").intern(), builder);
        // Uses the same flags as the removal in EngineRequestTask, so both sides address the same
        // entry.
        String cacheKey =
                reportInfo.getBaseInfo().getGrsParasTag(false, true, reportInfo.getContext());
        String cacheLog = XorStringDecoder.decodeString("").intern() + cacheKey;
        Logger.v(XorStringDecoder.decodeString("").intern(), cacheLog);
        Future future;
        synchronized (lock) {
            // Without a network the method returns null at once, before joining any pending
            // request.
            if (!NetworkUtil.isNetworkAvailable(reportInfo.getContext())) {
                return null;
            }
            // Looked up before the pending check, but consulted only when no request is pending.
            com.huawei.hms.framework.network.grs.d.EngineCache.Entry grsCache =
                    com.huawei.hms.framework.network.grs.d.EngineCache.get(cacheKey);
            PendingRequest pendingTask = pendingRequests.get(cacheKey);
            // Reuse a request that is still pending for the same parameters
            if (pendingTask != null && pendingTask.isPending()) {
                // Joining keeps one engine run per key; a second caller with equal parameters
                // receives the same answer object.
                future = pendingTask.getFuture();
            } else {
                // A fresh cache entry makes the method return null, not the cached answer, and no
                // request is made.
                if (grsCache != null && grsCache.isFresh()) {
                    return null;
                }
                Logger.d(XorStringDecoder.decodeString("").intern(),
                        XorStringDecoder.decodeString("").intern());
                // Submitting and recording both happen under the lock. Since removePendingRequest
                // takes the same lock, even a task that finishes at once cannot remove its entry
                // before it is put.
                future = executor.submit(new EngineRequestTask(this, reportInfo, grsName, config));
                pendingRequests.put(cacheKey, new PendingRequest(future));
            }
        }
        // Wait for the result outside the lock
        try {
            // Every joined caller blocks here until the shared task ends. Each of the three
            // failures below is logged and turns into null.
            return (EngineResponse) future.get();
        } catch (CancellationException e) {
            Logger.w(XorStringDecoder.decodeString("").intern(),
                    XorStringDecoder.decodeString("").intern(), e);
        } catch (ExecutionException e1) {
            Logger.w(XorStringDecoder.decodeString("").intern(),
                    XorStringDecoder.decodeString("").intern(), e1);
        } catch (InterruptedException e2) {
            Logger.w(XorStringDecoder.decodeString("").intern(),
                    XorStringDecoder.decodeString("").intern(), e2);
        }
        return null;
    }

    public void setResponseListener(SuccessResponseListener listener) {
        this.responseListener = listener;
    }

    public void requestAsync(com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo,
            com.huawei.hms.framework.network.grs.GrsRequestCallback callBack, String grsName,
            com.huawei.hms.framework.network.grs.a.RequestPreferences config) {
        // Returns at once; the task runs request on the pool and reports through the callback,
        // which may be null, in which case nothing is told.
        executor.execute(new AsyncRequestTask(this, reportInfo, grsName, config, callBack));
    }

    /**
     * Called by EngineRequestTask when its engine run ends, so the next request with this key
     * starts anew unless the cache is fresh.
     */
    public void removePendingRequest(String cacheKey) {
        synchronized (lock) {
            pendingRequests.remove(cacheKey);
        }
    }

    /**
     * These static accessors let the task classes reach the private executor, listener and
     * notifyCallback.
     */
    public static ExecutorService getExecutor(GrsRequestController grsQueryManager) {
        return grsQueryManager.executor;
    }

    public static void notifyCallback(GrsRequestController grsQueryManager,
            EngineResponse grsResponse, com.huawei.hms.framework.network.grs.GrsRequestCallback requestCallback) {
        grsQueryManager.notifyCallback(grsResponse, requestCallback);
    }

    public static SuccessResponseListener getResponseListener(GrsRequestController grsQueryManager) {
        return grsQueryManager.responseListener;
    }

    public GrsResponse requestSync(com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo, String grsName,
            com.huawei.hms.framework.network.grs.a.RequestPreferences config) {
        // A null answer passes through the cast. An answer that is not a GrsResponse makes it
        // throw ClassCastException.
        return (GrsResponse) request(reportInfo, grsName, config);
    }
}
