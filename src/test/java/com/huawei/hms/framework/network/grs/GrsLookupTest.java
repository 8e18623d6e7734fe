/*
 * Tests the GRS lookup pieces the update SDK reaches: GrsClient for a synchronous URL,
 * GrsRequestTask and GrsRequestEngine for one server request and its answer, HttpsConnector for
 * the connection, JsonArrayMerger for service lists and ReportSubmitter for statistics. Every
 * request reaches HttpURLConnection and fails on the method before any byte is sent. For that
 * reason, the answers given to the engine are built by hand.
 */
package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.c.GrsRequestTask;
import com.huawei.hms.framework.network.grs.c.GrsRequestEngine;
import com.huawei.hms.framework.network.grs.c.EngineResponse;
import com.huawei.hms.framework.network.grs.c.ReportSubmitter;
import com.huawei.hms.framework.network.grs.cache.GrsCacheManager;
import com.huawei.hms.framework.network.grs.cache.PreferencesStore;
import com.huawei.hms.framework.network.grs.d.EngineCache;
import com.huawei.hms.framework.network.grs.https.HttpsConnector;
import com.huawei.hms.framework.network.grs.query.GrsResponse;
import com.huawei.hms.framework.network.grs.query.JsonArrayMerger;
import com.huawei.hms.framework.network.grs.report.ReportInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The GRS lookup, as the update SDK's ServerUrlProvider calls it. Every hidden name is "" here: the route config,
 * the server config and the trust store are assets named "" (none loads, so the engine has no server URL), and the
 * HTTP method is "", which HttpURLConnection refuses before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class GrsLookupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // GrsClient keeps one cache manager a process, made with the first test's app: a test that reads it starts anew.
    public static void resetGrsCache() throws ReflectiveOperationException {
        // Sets the private static field to null so the next GrsClient builds a new manager with
        // this test's app.
        Field cacheManager = GrsClient.class.getDeclaredField("cacheManager");
        cacheManager.setAccessible(true);
        cacheManager.set(null, null);
    }

    private GrsBaseInfo baseInfo(String serCountry) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(serCountry);
        return info;
    }

    @Test
    public void synGetGrsUrlFallsFromTheLocalConfigToTheServerAndKeepsTheServicesAskedFor() throws Exception {
        resetGrsCache();
        // With no local config the lookup goes to the server, fails there and gives "".
        String url = new GrsClient(context, baseInfo("DE")).synGetGrsUrl("", "");

        assertEquals("", url);
        // The services asked for are stored in the preferences file as a JSON object that maps
        // each service to its key array.
        assertEquals("{\"\":[\"\"]}", new PreferencesStore(context, "").getString("", null));
    }

    @Test
    public void requestStopsAtTheHiddenHttpMethodAndAnswersWithTheException() throws Exception {
        List<EngineResponse> told = new ArrayList<>();
        long before = System.currentTimeMillis();

        // call runs the request on this thread and stamps index 2 and the URL on the answer.
        EngineResponse answer = new GrsRequestTask("https://127.0.0.1:9/grs", 2, told::add, context, "", baseInfo("DE"), null).createRequest().call();

        // The callback got exactly the returned answer, once.
        assertEquals(Collections.singletonList(answer), told);
        GrsResponse response = (GrsResponse) answer;
        assertTrue(response.getErrorException() instanceof ProtocolException);
        assertFalse(response.isSuccess());
        assertEquals("https://127.0.0.1:9/grs", response.getUrl());
        assertEquals(2, response.getIndex());
        // Start and end are wall-clock milliseconds taken around the failed request.
        assertTrue(response.getStartTime() >= before && response.getEndTime() >= response.getStartTime());
    }

    @Test
    public void connectorFallsBackToThePlatformTlsWhenTheTrustStoreCannotBeRead() throws IOException {
        // The trust store named "" cannot be read, so the connection keeps the platform's default
        // socket factory.
        HttpsURLConnection connection = HttpsConnector.openHttpsConnection("https://127.0.0.1:9/grs", context, "");

        assertSame(HttpsURLConnection.getDefaultSSLSocketFactory(), connection.getSSLSocketFactory());
        // Connect timeout of 10000 ms.
        assertEquals(10000, connection.getConnectTimeout());
    }

    @Test
    public void engineKeepsTheFirstSuccessfulAnswer() {
        GrsCacheManager cacheManager = new GrsCacheManager(context);
        GrsRequestEngine engine = new GrsRequestEngine(new ReportInfo(baseInfo("DE"), context), cacheManager);
        // A 200 with no headers and an empty body.
        GrsResponse answer = new GrsResponse(200, Collections.emptyMap(), new byte[0], 3L);

        engine.onGrsResponse(answer);

        // The answer's expire time is what the local cache holds under key "".
        assertEquals(answer.getExpireTime(), cacheManager.getLocalCache().get("", null));
    }

    @Test
    public void engineKeepsA503UntilItsTtlRunsOut() {
        GrsBaseInfo info = baseInfo("FR");
        GrsRequestEngine engine = new GrsRequestEngine(new ReportInfo(info, context), new GrsCacheManager(context));

        // A 503 is kept in EngineCache under the key built from the base info.
        engine.onGrsResponse(new GrsResponse(503, Collections.emptyMap(), new byte[0], 3L));

        EngineCache.Entry kept = EngineCache.get(info.getGrsParasKey(false, true, context));
        assertNotNull(kept);
        // the TTL header's name is hidden, so the TTL is 0: fresh only until the clock moves
        assertTrue(kept.isFresh());
        // One millisecond is enough to run past a TTL of 0.
        SystemClock.sleep(1);
        assertFalse(kept.isFresh());
    }

    @Test
    public void mergeJsonGivesTheUnionOfBothArrays() throws Exception {
        // Both objects map "" to an array; the result maps "" to their union in no fixed order, so
        // it is compared as a set.
        JSONArray merged = new JSONObject(JsonArrayMerger.mergeJson("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}"))
            .getJSONArray("");

        HashSet<String> values = new HashSet<>();
        for (int i = 0; i < merged.length(); i++) {
            values.add(merged.getString(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), values);
        // Duplicate values are merged: "a" with "a" gives one "a".
        assertEquals("{\"\":[\"a\"]}", JsonArrayMerger.mergeJson("{\"\":[\"a\"]}", "{\"\":[\"a\"]}"));
        // An empty first string gives "", whatever the second one holds.
        assertEquals("", JsonArrayMerger.mergeJson("", "{\"\":[]}"));
    }

    @Test
    public void requestStatisticsAreReportedAsOneEvent() throws Exception {
        ArrayList<EngineResponse> responses = new ArrayList<>();
        // A failed answer at index 1 and a 200, both passed to the report.
        GrsResponse failed = new GrsResponse(new IOException("refused"), 4L);
        failed.setIndex(1);
        failed.setUrl("https://127.0.0.1:9/grs");
        responses.add(failed);
        responses.add(new GrsResponse(200, Collections.emptyMap(), new byte[0], 3L));
        ShadowLog.clear();

        ReportSubmitter.submit(responses, 12L, new JSONArray(), context);
        // Reports go out on HianalyticsHelper's report executor; waiting on a no-op submitted
        // after them lets the event be logged before it is read.
        HianalyticsHelper.getInstance().getReportExecutor().submit(() -> { }).get();

        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("HianalyticsHelper");
        // Both answers end up in a single log line under the HianalyticsHelper tag.
        assertEquals(1, events.size());
        // all field names are hidden (""): the last field put, the failed request's report, is what stays
        assertEquals(" {=[{\"\":\"1\"}]}", events.get(0).msg);
    }
}
