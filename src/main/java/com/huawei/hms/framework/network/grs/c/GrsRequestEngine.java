/*
 * Queries the GRS servers for route data. It builds request URLs from the loaded server config,
 * queries the secondary (reV) URLs first, and on a 404 or 401 answer queries the router URLs
 * instead. query runs the lookup on the executor and bounds it by the config's timeout.
 * requestUrls starts one task per URL with a short wait on each, and awaitSuccess then waits
 * longer on every submitted future. Each task gets this engine as its callback, and onGrsResponse
 * records every answer, hands the first success to the listener and cancels the other pending
 * futures. The futures, responses and success fields are shared between the querying thread and
 * those callbacks.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.b.GrsServerConfig;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequestEngine implements GrsResponseCallback {
    private static final String TAG = "";

    private GrsBaseInfo grsBaseInfo;

    private Context context;

    private com.huawei.hms.framework.network.grs.a.SuccessResponseListener responseListener;

    /**
     * One future per submitted URL, in submission order. onGrsResponse pairs position i with the
     * URL at position i of each list, so queryServer clears this list before the router round to
     * restart the positions at zero.
     */
    private ArrayList<Future<EngineResponse>> futures = new ArrayList<>();

    /**
     * Every response handed to onGrsResponse, failed ones included; queryServer reports a copy of
     * this list when the lookup ends.
     */
    private ArrayList<EngineResponse> responses = new ArrayList<>();

    /**
     * Passed to the report together with the responses; this class never adds to it.
     */
    private JSONArray reportArray = new JSONArray();

    /**
     * Queried only in the second round, after the secondary URLs answer with a 404 or 401 status.
     */
    private ArrayList<String> routerUrls = new ArrayList<>();

    /**
     * Filled by initUrls with one entry per server URL that passes the prefix check, in the server
     * list's order; queryServer queries these first.
     */
    private ArrayList<String> reVUrls = new ArrayList<>();

    /**
     * Stays null when the loader returned no config; query then falls back to a 10 second timeout.
     */
    private GrsServerConfig configuration;

    /**
     * The first successful response seen by onGrsResponse. Once it is set, later answers are only
     * recorded, so the listener fires at most once per engine.
     */
    private EngineResponse successResponse;

    private com.huawei.hms.framework.network.grs.c.b.EngineReportInfo reportInfo;

    /**
     * Seconds requestUrls waits on each URL before starting the next one. The timed-out task keeps
     * running, and awaitSuccess waits on it again.
     */
    private long requestTimeout = 1L;

    public GrsRequestEngine(com.huawei.hms.framework.network.grs.c.b.EngineReportInfo requestConfig,
        com.huawei.hms.framework.network.grs.a.SuccessResponseListener callback) {
        this.reportInfo = requestConfig;
        this.grsBaseInfo = requestConfig.getBaseInfo();
        this.context = requestConfig.getContext();
        this.responseListener = callback;
        // The URLs are built eagerly, so a config with more than 10 server URLs makes this
        // constructor throw IllegalArgumentException.
        initUrls();
    }

    /**
     * Gives callers outside this class access to the private query.
     *
     * @param engine the query engine.
     * @param executor one ExecutorService instance.
     * @param serviceName service name.
     * @param requestParams grs request parameters.
     * @return a response instance.
     */
    public static EngineResponse queryServer(GrsRequestEngine engine, ExecutorService executor, String serviceName,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        return engine.queryServer(executor, serviceName, requestParams);
    }

    /**
     * Submits a request for each url in turn, stopping once one succeeds or the wait is cancelled or interrupted.
     *
     * @param poolExecutor one ExecutorService instance.
     * @param urls the urls to request.
     * @param serviceName service name.
     * @param params request param.
     * @return a response instance.
     */
    private EngineResponse requestUrls(final ExecutorService poolExecutor, ArrayList<String> urls,
        String serviceName, com.huawei.hms.framework.network.grs.a.RequestPreferences params) {
        // Holds the result of the last URL waited on, which may be null or a failure; awaitSuccess
        // starts from it.
        EngineResponse resultResp = null;
        Future<EngineResponse> future;
        int urlSize = urls.size();
        boolean isRequestSuccess = false;

        for (int index = 0; index < urlSize; ++index) {
            String thisUrl = urls.get(index);
            // Empty entries get no task, but index still advances, so each task's index is its
            // position in urls.
            if (!TextUtils.isEmpty(thisUrl)) {
                GrsRequestTask requestCallable = new GrsRequestTask(thisUrl, index, this, context, serviceName,
                    grsBaseInfo, params);

                // createRequest chooses GET or POST. The future is kept so that awaitSuccess and
                // onGrsResponse can reach it later.
                future = poolExecutor.submit(requestCallable.createRequest());
                futures.add(future);
                try {
                    // Staggers the starts: with three URLs that each take 2.5 s, the second is
                    // submitted at about 1 s and the third at about 2 s, all running at once.
                    resultResp = future.get(requestTimeout, TimeUnit.SECONDS);
                    if (resultResp != null && resultResp.isSuccess()) {
                        Logger.i(TAG, XorStringDecoder._se_v1("").intern());
                        isRequestSuccess = true;
                    }
                } catch (CancellationException caExp) {
                    // Within this loop only onGrsResponse cancels futures, and it does so after
                    // another URL has succeeded.
                    Logger.i(TAG,
                        XorStringDecoder._se_v1("").intern());
                    // A cancelled wait also ends the loop.
                    isRequestSuccess = true;
                } catch (ExecutionException exeExp) {
                    // The task threw, so the loop moves on to the next URL.
                    Logger.w(TAG,
                        XorStringDecoder._se_v1("").intern(), exeExp);
                } catch (InterruptedException interruptExp) {
                    Logger.w(TAG,
                        XorStringDecoder._se_v1("").intern(), interruptExp);
                    // An interrupted wait also ends the loop.
                    isRequestSuccess = true;
                } catch (TimeoutException timeoutExp) {
                    // The task is not cancelled on this timeout; it keeps running and is waited on
                    // again in awaitSuccess.
                    Logger.w(TAG,
                        XorStringDecoder._se_v1("")
                        .intern());
                }
            }

            if (isRequestSuccess) {
                Logger.v(TAG, XorStringDecoder._se_v1("").intern());
                break;
            }
        }

        // Called even after a success, in which case the loop condition in awaitSuccess is false
        // at once and the result passes straight through.
        return awaitSuccess(resultResp);
    }

    /**
     * Waits on the submitted futures until one of them yields a successful response.
     *
     * @return response result.
     */
    private EngineResponse awaitSuccess(EngineResponse result) {
        // A successful starting result skips the loop entirely.
        EngineResponse response = result;
        int futuresSize = futures.size();

        // Iterate all futures to collect results.
        for (int index = 0; index < futuresSize && (response == null || !response.isSuccess()); ++index) {
            try {
                // A future that has already finished returns at once. Each unfinished one can
                // block for up to 40 s, so n slow futures can take n times 40 s unless query's
                // outer timeout gives up first.
                response = futures.get(index).get(40000, TimeUnit.MILLISECONDS);
            } catch (CancellationException caExp) {
                Logger.i(TAG, XorStringDecoder._se_v1(
                    "")
                    .intern());
            } catch (ExecutionException exeExp) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern(),
                    exeExp);
            } catch (InterruptedException interruptExp) {
                Logger.w(TAG,
                    XorStringDecoder._se_v1("").intern(),
                    interruptExp);
            } catch (TimeoutException timeoutExp) {
                Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                // A timed-out task is interrupted so that it stops, unlike the short waits in
                // requestUrls.
                if (!futures.get(index).isCancelled()) {
                    futures.get(index).cancel(true);
                }
            }
        }

        // Null or unsuccessful when no future produced a success.
        return response;
    }

    /**
     * Queries the secondary urls, falling back to the primary urls on a 401 or 404 response code.
     *
     * @param executor one ExecutorService instance.
     * @param serviceName service name.
     * @param requestParams grs request parameters.
     * @return a response instance.
     */
    private EngineResponse queryServer(ExecutorService executor, String serviceName,
        com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        // elapsedRealtime is monotonic, so the reported interval is not affected by wall-clock
        // changes.
        long beginTime = SystemClock.elapsedRealtime();
        EngineResponse response = requestUrls(executor, reVUrls, serviceName, requestParams);

        // 0 stands for no response and never matches 404 or 401, so a missing response gets no
        // router retry.
        int responseCode = 0;
        if (response != null) {
            responseCode = response.getStatusCode();
        }
        Logger.v(TAG, XorStringDecoder._se_v1("").intern(), responseCode);

        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The router URLs carry an app name. With neither a local nor a configured name, this
            // returns null before the report is submitted, so this path sends no report.
            if (TextUtils.isEmpty(getLocalAppName()) && TextUtils.isEmpty(grsBaseInfo.getAppName())) {
                Logger.i(TAG, XorStringDecoder
                    ._se_v1("").intern());
                return null;
            }
            // After clearing, awaitSuccess waits only on router futures, and positions in
            // onGrsResponse start from zero again.
            futures.clear();
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            response = requestUrls(executor, routerUrls, serviceName, requestParams);
        }
        // The interval covers both rounds when the router retry ran.
        long requestInterval = SystemClock.elapsedRealtime() - beginTime;

        // Passing a copy means responses that arrive later do not change the list being reported.
        ReportSubmitter.submit(new ArrayList<EngineResponse>(responses), requestInterval, reportArray, context);

        return response;
    }

    /**
     * Initialize urls.
     */
    private void initUrls() {
        GrsServerConfig configuration =
            com.huawei.hms.framework.network.grs.c.a.GrsServerConfigLoader.load(context);

        // Without a config both URL lists stay empty and configuration stays null.
        if (configuration == null) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }

        setConfiguration(configuration);
        List<String> routerUrls = configuration.getUrls();
        if (routerUrls == null || routerUrls.size() <= 0) {

            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }
        // More than 10 server URLs is rejected, and the exception leaves the constructor.
        if (routerUrls.size() > 10) {
            throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
        }

        String routerFormat = configuration.getRouterFormat();
        String reVFormat = configuration.getReVFormat();
        int urlSize = routerUrls.size();
        if (urlSize > 0) {
            for (String url : routerUrls) {
                // Server URLs without the expected prefix are skipped, so the lists can be shorter
                // than the server list.
                if (!url.startsWith(XorStringDecoder._se_v1("").intern())) {
                    Logger.w(TAG, XorStringDecoder._se_v1("").intern());
                    continue;
                }

                StringBuilder routerBuilder = new StringBuilder(url);
                // The router format is filled by String.format with the app name, preferring the
                // local name and falling back to the base info's name when it is empty.
                routerBuilder.append(String.format(Locale.ROOT, routerFormat,
                    TextUtils.isEmpty(getLocalAppName()) ? grsBaseInfo.getAppName() : getLocalAppName()));

                // The joined request parameters are appended after a separator only when
                // non-empty, so a URL without parameters ends at its path.
                String routerJoiner = grsBaseInfo.getGrsReqParamJoint(false, false,
                    XorStringDecoder._se_v1("").intern(), context);
                if (!TextUtils.isEmpty(routerJoiner)) {
                    routerBuilder.append(XorStringDecoder._se_v1("").intern()).append(routerJoiner);
                }

                routerUrls.add(routerBuilder.toString());

                StringBuilder reVBuilder = new StringBuilder(url);
                reVBuilder.append(reVFormat);
                // The reV URL always passes the local app name here, even when it is empty.
                String reVJoiner = grsBaseInfo.getGrsReqParamJoint(false, false, getLocalAppName(), context);
                if (!TextUtils.isEmpty(reVJoiner)) {
                    reVBuilder.append(XorStringDecoder._se_v1("").intern()).append(reVJoiner);
                }
                reVUrls.add(reVBuilder.toString());
            }
        }

        Logger.v(TAG,
            XorStringDecoder._se_v1("").intern(), routerUrls,
            reVUrls);
    }

    /**
     * Looks up the keyed local config for this package and base info; the name stays empty when no
     * config is found.
     */
    private String getLocalAppName() {
        String rspAppName = "";
        com.huawei.hms.framework.network.grs.b.KeyedServiceList mServiceList =
            com.huawei.hms.framework.network.grs.b.KeyedServiceList.getKeyedServiceList(context.getPackageName(), grsBaseInfo);
        com.huawei.hms.framework.network.grs.local.model.KeyedGrsLocalResult mLocalResult =
            mServiceList != null ? mServiceList.getKeyedConfig() : null;
        if (mLocalResult != null) {
            rspAppName = mLocalResult.getName();
            Logger.v(TAG, XorStringDecoder._se_v1("").intern(), rspAppName);
        }
        return rspAppName;
    }

    /**
     * Get the configuration information.
     *
     * @return configuration information.
     */
    public GrsServerConfig getConfiguration() {
        return configuration;
    }

    /**
     * Runs the query on the executor and waits for it with a timeout.
     *
     * @param executor thread executor.
     * @param serviceName service name.
     * @param requestParams grs request parameters.
     * @return a response instance.
     */
    public EngineResponse query(final ExecutorService executor, final String serviceName,
                                        final com.huawei.hms.framework.network.grs.a.RequestPreferences requestParams) {
        EngineResponse response = null;
        if (routerUrls == null || reVUrls == null) {
            return response;
        }
        Future<EngineResponse> future;
        try {
            GrsServerConfig configuration = getConfiguration();
            // Timeout in seconds for the whole lookup: the config's value, or 10 when no config
            // was loaded.
            int expNum;
            if (configuration != null) {
                expNum = configuration.getTimeout();
            } else {
                expNum = 10;
            }
            future = executor.submit(new EngineQueryTask(this, executor, serviceName, requestParams));
            // On timeout the caller gets null, and the submitted task is not cancelled.
            response = future.get(expNum, TimeUnit.SECONDS);
        } catch (CancellationException caExp) {
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
        } catch (ExecutionException exeExp) {
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), exeExp);
        } catch (InterruptedException interruptExp) {
            Logger.w(TAG,
                XorStringDecoder._se_v1("").intern(), interruptExp);
        } catch (TimeoutException timeoutExp) {
            Logger.w(TAG,
                XorStringDecoder._se_v1("").intern());
        } catch (Exception e) {
            // Catches whatever else submit or get may throw, such as RejectedExecutionException
            // from a shut-down executor; every failure path returns null.
            Logger.w(TAG, XorStringDecoder._se_v1("").intern(), e);
        }

        return response;
    }

    /**
     * Set the configuration information.
     *
     * @param configuration configuration information.
     */
    public void setConfiguration(GrsServerConfig configuration) {
        this.configuration = configuration;
    }

    /**
     * Synchronized because tasks on executor threads deliver answers concurrently; this keeps
     * responses and successResponse consistent among callbacks.
     */
    @Override
    public synchronized void onGrsResponse(EngineResponse response) {
        // Recorded before any check, so the report includes answers that arrive after a success.
        responses.add(response);

        if (successResponse != null && successResponse.isSuccess()) {
            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }

        // A service-unavailable answer stores its TTL and the current time in EngineCache under
        // this request's parameter key, and it never counts as a success.
        if (response.isServiceUnavailable()) {
            Logger.i(TAG, XorStringDecoder._se_v1("").intern());
            com.huawei.hms.framework.network.grs.d.EngineCache.put(grsBaseInfo.getGrsParasKey(false, true, context),
                new com.huawei.hms.framework.network.grs.d.EngineCache.Entry(response.getTtl(), SystemClock.elapsedRealtime()));
            return;
        }

        if (!response.isSuccess()) {
            Logger.v(TAG, XorStringDecoder._se_v1("").intern());
            return;
        }

        successResponse = response;

        // The listener runs on the task's thread while this lock is held.
        responseListener.onSuccessResponse(grsBaseInfo, response, context, reportInfo);
        // Each still-live future whose position-matched URL in neither list equals the winning URL
        // is cancelled with interrupt; the winner's own future is left to finish.
        for (int index = 0; index < futures.size(); ++index) {
            if (!routerUrls.get(index).equals(response.getUrl()) && !reVUrls.get(index)
                .equals(response.getUrl()) && !futures.get(index).isCancelled()) {
                Logger.i(TAG,
                    XorStringDecoder._se_v1("").intern());
                futures.get(index).cancel(true);
            }
        }
    }
}
