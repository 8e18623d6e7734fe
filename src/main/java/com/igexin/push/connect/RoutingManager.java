/*
 * Keeps the list of candidate server addresses for one push channel, probes them and saves their
 * state. The constructor builds the list from a cached JSON snapshot only when the snapshot is
 * fresh and every cached address is still a configured default; otherwise it builds it from the
 * defaults, and then reads scheduler counters from a second JSON string. Each address becomes an
 * AddressEntry handed to the XfrScheduler and, in most paths, an AddressProber kept in entries
 * under its origin. startEntries submits one probe task per prober to a shared pool, and saveState
 * and saveStats write entries and counters back to SettingStore under the channel the subclass
 * reports.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.common.util.UrlParser;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.control.ConnectionController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.storage.SettingStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses choose the channel, which picks the storage slot and probing mode, and supply the
 * strategy each prober reports to.
 */
public abstract class RoutingManager {
   /**
    * Prefix for every debug message in this class; getTag exposes it.
    */
   private static final String logTag = XorStringDecoder._se_v1("").intern() +
            RoutingManager.class.getName();

    /**
     * Guards itemsByKey in addItem and clearItems.
     */
    private final Object cacheLock = new Object();
    /**
     * Guards entries wherever the map is read or changed, including the nested put in addEntry,
     * which works because the monitor is reentrant.
     */
    private final Object entriesLock = new Object();

    /**
     * Wall-clock millis of the last probe start or save. loadDefaults sets it to 0, so the next
     * isRefreshDue sees a delta of roughly the current time and reports a refresh as due.
     */
    public long lastUpdateTime;
    /**
     * Insertion order matters: resetEntries drops the earliest-inserted probers first and reuses
     * the rest by position.
     */
    public final Map< String, AddressProber> entries = new LinkedHashMap<>();
    public XfrScheduler scheduler;
    /**
     * Entries parsed from the cache or added through addItem, keyed by origin.
     */
    public final Map<String, AddressEntry> itemsByKey = new HashMap<>();


    /**
     * Created on first scheduleSave and reused for every later debounced save.
     */
    private Handler handler;

    /**
     * entriesJson has the shape saveState writes and config has the shape saveStats writes; either
     * may be empty or malformed, which only falls back to defaults or leaves counters at their
     * initial values.
     */
    public RoutingManager(String entriesJson, String config) {
        scheduler = new XfrScheduler();
        // With a single configured address the cache is ignored and the stats string is never
        // read.
        if (SDKUrlConfig.hasMultipleXfr()) {
            if (TextUtils.isEmpty(entriesJson)) {
                loadDefaults();
            } else {
                JSONObject data = null;
                try {
                    data = new JSONObject(entriesJson);
                } catch (JSONException ignored) {
                }
                // A parse failure leaves data null, so malformed JSON takes the same path as an
                // empty string.
                if (data == null || data.length() == 0) {
                    loadDefaults();
                } else {
                    String UPDATE_KEY = XorStringDecoder._se_v1("").intern();
                    if (data.has(UPDATE_KEY)) {
                        try {
                            // If the stamp is missing or not a long, lastUpdateTime stays 0 and
                            // the freshness check below fails, so defaults are loaded.
                            lastUpdateTime = data.getLong(UPDATE_KEY);
                        } catch (JSONException ignored) {
                        }
                    }
                    // The cached entries are only reused while still fresh
                    if (Math.abs(System.currentTimeMillis() -
                            lastUpdateTime) < XfrConfig.refreshInterval) {
                        JSONArray entryArray = null;
                        String PROFILES_KEY = XorStringDecoder._se_v1("").intern();
                        if (data.has(PROFILES_KEY)) {
                            try {
                                entryArray = data.getJSONArray(PROFILES_KEY);
                            } catch (JSONException ignored) {
                            }
                        }
                        if (entryArray == null || entryArray.length() == 0) {
                            loadDefaults();
                        } else {
                            // Yields only the addresses read before the first element that lacks
                            // the address key.
                            List<String> entryUrls = parseStringList(entryArray);
                            if (entryUrls.isEmpty()) {
                                loadDefaults();
                            } else {
                                // Every cached address must still be one of the defaults
                                List<String> connectedEntryUrls = defaults();
                                List<String> intersection = new ArrayList<>(connectedEntryUrls);
                                intersection.retainAll(entryUrls);
                                // Restores only when every cached address is a default. Defaults
                                // [A,B,C] with cache [A,B] give intersection [A,B], size 2 equals
                                // 2, so it restores; cache [A,D] gives [A], size 1 against 2, so
                                // defaults load. A duplicated cache [A,A] also fails, since the
                                // intersection built from the defaults holds A once.
                                if (intersection.size() == entryUrls.size()) {
                                    DebugLog.log(logTag + XorStringDecoder._se_v1("").intern());
                                    restoreItems(entryArray);
                                } else {
                                    DebugLog.log(logTag +
                                            XorStringDecoder._se_v1("").intern());
                                    intersection.clear();
                                    connectedEntryUrls.clear();
                                    entryUrls.clear();
                                    loadDefaults();
                                }
                            }
                        }
                    } else {
                        loadDefaults();
                    }
                }
            }

            // Read no matter which path above filled the entries.
            if (!TextUtils.isEmpty(config)) {
                JSONObject schedulerData = null;
                try {
                    schedulerData = new JSONObject(config);
                } catch (JSONException ignored) {
                }
                if (schedulerData != null &&
                        schedulerData.length() != 0) {
                    String CONSECUTIVE_FAILURES_KEY =
                            XorStringDecoder._se_v1("").intern();
                    if (schedulerData.has(CONSECUTIVE_FAILURES_KEY)) {
                        try {
                            // Each counter is set only when its key is present and well typed;
                            // otherwise the scheduler's own initial value stays.
                            scheduler.consecutiveFailures = schedulerData.getInt(CONSECUTIVE_FAILURES_KEY);
                        } catch (JSONException ignored) {
                        }
                    }
                    String LAST_FAILURE_TIME_KEY =
                            XorStringDecoder._se_v1("").intern();
                    if (schedulerData.has(LAST_FAILURE_TIME_KEY)) {
                        try {
                            scheduler.lastFailureTime = schedulerData.getLong(LAST_FAILURE_TIME_KEY);
                        } catch (JSONException ignored) {
                        }
                    }
                    String LAST_ATTEMPT_TIME_KEY =
                            XorStringDecoder._se_v1("").intern();
                    if (schedulerData.has(LAST_ATTEMPT_TIME_KEY)) {
                        try {
                            scheduler.lastAttemptTime = schedulerData.getLong(LAST_ATTEMPT_TIME_KEY);
                        } catch (JSONException ignored) {
                        }
                    }
                    String POOL_READY_KEY =
                            XorStringDecoder._se_v1("").intern();
                    if (schedulerData.has(POOL_READY_KEY)) {
                        try {
                            // poolReady is set only for READY; for any other state the flag is
                            // left as the scheduler created it.
                            scheduler.state = XfrScheduler.XfrState.fromCode(schedulerData.getInt(POOL_READY_KEY));
                            if (scheduler.state == XfrScheduler.XfrState.READY) {
                                scheduler.poolReady.set(true);
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }
            }
        } else {
            loadDefaults();
        }
    }

    /**
     * Returns null only when the address key is absent. Every other field is optional, but a
     * present field of the wrong type throws JSONException to the caller.
     */
    private static AddressEntry parseItem(JSONObject data)
            throws JSONException {
        String ADDR_KEY = XorStringDecoder._se_v1("").intern();
        if (!data.has(ADDR_KEY)) {
            return null;
        } else {
            AddressEntry item = new AddressEntry();
            item.setOrigin(data.getString(ADDR_KEY));
            String PORT_KEY = XorStringDecoder._se_v1("").intern();
            if (data.has(PORT_KEY)) {
                item.port = data.getInt(PORT_KEY);
            }
            String IP_KEY = XorStringDecoder._se_v1("").intern();
            if (data.has(IP_KEY)) {
                item.address = data.getString(IP_KEY);
            }
            String LATENCY_KEY = XorStringDecoder._se_v1("").intern();
            if (data.has(LATENCY_KEY)) {
                item.latency = data.getLong(LATENCY_KEY);
            }

            String RESP_TIME_KEY = XorStringDecoder._se_v1("").intern();
            if (data.has(RESP_TIME_KEY)) {
                item.timestamp = data.getLong(RESP_TIME_KEY);
            }
            String BAD_KEY = XorStringDecoder._se_v1("").intern();
            if (data.has(BAD_KEY)) {
                item.valid = data.getBoolean(BAD_KEY);
            }
            return item;
        }
    }

    /**
     * Reads the address string of each element. The first element that is not an object or lacks
     * the key ends the loop, and the addresses collected so far are returned.
     */
    private static List< String> parseStringList(JSONArray arr) {
        List< String> result = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject obj = arr.getJSONObject(i);
                result.add(obj.getString(XorStringDecoder._se_v1("").intern()));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Rebuilds the list from the configured defaults and marks it stale through lastUpdateTime =
     * 0. The stored channel value is written only if PushConfig holds info for this channel.
     */
    private void loadDefaults() {
        lastUpdateTime = 0L;
        boolean primaryChannel = isPrimaryChannel();
        String storeKey = XorStringDecoder._se_v1("").intern();
        if (primaryChannel) {
            if (PushConfig.primaryChannelInfo != null) {
                SettingStore.getInstance().setChannelInfo(storeKey, true);
            }
        } else if (PushConfig.secondaryChannelInfo != null) {
            SettingStore.getInstance().setChannelInfo(storeKey, false);
        }
        List<String> entryUrls = SDKUrlConfig.getDefaultXfrList();
        List<AddressEntry> items = new ArrayList<>();
        for (String entryUrl : entryUrls) {
            AddressEntry item = new AddressEntry(entryUrl,
                    Integer.parseInt(UrlParser.split(entryUrl)[2]));
            // With one default, the scheduler gets the entry but no prober is created, so
            // startEntries has nothing to probe.
            if (entryUrls.size() > 1) {
                addEntry(item);
            }
            items.add(item);
        }
        scheduler.setEntries(items);
        entryUrls.clear();
    }

    private static List<String> defaults() {
        return SDKUrlConfig.getDefaultXfrList();
    }

    /**
     * A SECONDARY channel's prober starts in probing mode. put replaces any prober already stored
     * for the same origin, so repeated defaults yield one prober each.
     */
    private void addEntry(AddressEntry item) {
        AddressProber entry = new AddressProber();
        entry.probing = getChannelType() == XfrConfig.ChannelType.SECONDARY;
        XfrStrategy strategy = createStrategy();
        entry.setListener(strategy);
        entry.entry = item;
        synchronized (entriesLock) {
            entries.put(item.getOrigin(), entry);
        }
    }

    /**
     * Same decision tree as the first half of the constructor, but without the multiple-address
     * check, so it can rebuild from the cache on any channel.
     */
    private void restoreFromCache(String entriesJson) {
        if (TextUtils.isEmpty(entriesJson)) {
            loadDefaults();
        } else {
            JSONObject data = null;
            try {
                data = new JSONObject(entriesJson);
            } catch (JSONException ignored) {
            }
            if (data != null && data.length() != 0) {
                String UPDATE_KEY = XorStringDecoder._se_v1("").intern();
                if (data.has(UPDATE_KEY)) {
                    try {
                        lastUpdateTime = data.getLong(UPDATE_KEY);
                    } catch (JSONException ignored) {
                    }
                }
                // Freshness uses the absolute difference, so a stamp in the future by less than
                // the interval also counts as fresh.
                if (Math.abs(System.currentTimeMillis() -
                        lastUpdateTime) < XfrConfig.refreshInterval) {
                    JSONArray entryArray = null;
                    String PROFILES_KEY = XorStringDecoder._se_v1("").intern();
                    if (data.has(PROFILES_KEY)) {
                        try {
                            entryArray = data.getJSONArray(PROFILES_KEY);
                        } catch (JSONException ignored) {
                        }
                    }
                    if (entryArray != null &&
                            entryArray.length() != 0) {
                        List<String> entryUrls = parseStringList(entryArray);
                        if (entryUrls.isEmpty()) {
                            loadDefaults();
                        } else {
                            List< String> connectedEntryUrls = defaults();
                            List< String> intersection = new ArrayList<>(connectedEntryUrls);
                            intersection.retainAll(entryUrls);
                            if (intersection.size() == entryUrls.size()) {
                                DebugLog.log(logTag + XorStringDecoder._se_v1("").intern());
                                restoreItems(entryArray);
                            } else {
                                DebugLog.log(logTag + XorStringDecoder._se_v1("").intern());
                                intersection.clear();
                                connectedEntryUrls.clear();
                                entryUrls.clear();
                                loadDefaults();
                            }
                        }
                    } else {
                        loadDefaults();
                    }
                } else {
                    loadDefaults();
                }
            } else {
                loadDefaults();
            }
        }
    }

    /**
     * Rebuilds entries and probers from a cached array that has already passed the default-subset
     * check.
     */
    private void restoreItems(JSONArray entryArray) {
        String BAD_KEY = XorStringDecoder._se_v1("").intern();
        String RESP_TIME_KEY = XorStringDecoder._se_v1("").intern();
        String LATENCY_KEY = XorStringDecoder._se_v1("").intern();
        String IP_KEY = XorStringDecoder._se_v1("").intern();
        String PORT_KEY = XorStringDecoder._se_v1("").intern();
        String TAG = XorStringDecoder._se_v1("").intern();
        String ADDR_KEY = XorStringDecoder._se_v1("").intern();
        List< AddressEntry> items = new ArrayList<>();
        try {
            for (int i = 0; i < entryArray.length(); ++i) {
                JSONObject entryData = entryArray.getJSONObject(i);
                // Each element is first parsed in full; only when that returns null, meaning the
                // address key is absent, does the fallback below run.
                AddressEntry item = parseItem(entryData);
                if (item != null) {
                    itemsByKey.put(item.getOrigin(), item);
                } else {
                    try {
                        // Because the key is absent here, getString throws, so one element without
                        // an address discards itemsByKey and reloads the defaults. Probers added
                        // by earlier iterations stay in entries, and any with a default origin are
                        // replaced by loadDefaults' puts.
                        item = createItem(entryData.getString(ADDR_KEY));
                    } catch (Exception e) {
                        DebugLog.log(logTag + TAG +
                                e.toString());
                        itemsByKey.clear();
                        loadDefaults();
                        return;
                    }
                }
                if (item != null) {
                    addEntry(item);
                    items.add(item);
                }
            }
            // A JSONException from parseItem skips this call and goes to the outer catch, leaving
            // the probers added so far in entries while the scheduler keeps its previous list.
            scheduler.setEntries(items);
        } catch (Exception e) {
            DebugLog.log(logTag + TAG + e.toString());
        }
    }

    /**
     * Same parsing as the second half of the constructor: each scheduler counter is restored only
     * when its key is present and well typed.
     */
    private void restoreStats(String stats) {
        if (!TextUtils.isEmpty(stats)) {
            JSONObject data = null;
            try {
                data = new JSONObject(stats);
            } catch (JSONException ignored) {
            }
            if (data != null && data.length() != 0) {
                String CONSECUTIVE_FAILURES_KEY =
                        XorStringDecoder._se_v1("").intern();
                if (data.has(CONSECUTIVE_FAILURES_KEY)) {
                    try {
                        scheduler.consecutiveFailures = data.getInt(CONSECUTIVE_FAILURES_KEY);
                    } catch (JSONException ignored) {
                    }
                }
                String LAST_FAILURE_TIME_KEY =
                        XorStringDecoder._se_v1("").intern();
                if (data.has(LAST_FAILURE_TIME_KEY)) {
                    try {
                        scheduler.lastFailureTime = data.getLong(LAST_FAILURE_TIME_KEY);
                    } catch (JSONException ignored) {
                    }
                }
                String LAST_ATTEMPT_TIME_KEY =
                        XorStringDecoder._se_v1("").intern();
                if (data.has(LAST_ATTEMPT_TIME_KEY)) {
                    try {
                        scheduler.lastAttemptTime = data.getLong(LAST_ATTEMPT_TIME_KEY);
                    } catch (JSONException ignored) {
                    }
                }
                String POOL_READY_KEY = XorStringDecoder._se_v1("").intern();
                if (data.has(POOL_READY_KEY)) {
                    try {
                        scheduler.state = XfrScheduler.XfrState.fromCode(data.getInt(POOL_READY_KEY));
                        if (scheduler.state == XfrScheduler.XfrState.READY) {
                            scheduler.poolReady.set(true);
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Builds a bare entry from an address string, taking the port from the third component of the
     * split URL; a non-numeric port throws NumberFormatException.
     */
    private static AddressEntry createItem(String origin) {
        AddressEntry item = new AddressEntry();
        String[] urlComponents = UrlParser.split(origin);
        item.setOrigin(origin);
        item.port = Integer.parseInt(urlComponents[2]);
        return item;
    }

    /**
     * Writes the same stored value that loadDefaults writes, but for both the primary and the
     * secondary channel.
     */
    public static void clearSavedState() {
        SettingStore store = SettingStore.getInstance();
        String storeKey = XorStringDecoder._se_v1("").intern();
        store.setChannelInfo(storeKey, true);
        SettingStore.getInstance().setChannelInfo(storeKey, false);
    }

    public static String getTag() {
        return logTag;
    }

    private void clearItems() {
        synchronized (cacheLock) {
            itemsByKey.clear();
        }
    }

    /**
     * Due when the time since lastUpdateTime reaches twice the interval minus 3600. With an
     * interval of 600000 ms the threshold is 1196400. A delta of 200000 is not due, so a timer is
     * scheduled for |600000 - 200000| = 400000 ms.
     */
    private boolean isRefreshDue() {
        long delta = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        long threshold = 2L * XfrConfig.refreshInterval - 3600L;
        if (delta >= threshold) {
            DebugLog.log(logTag + XorStringDecoder._se_v1("").intern() +
                    XfrConfig.refreshInterval / 1000L +
                    XorStringDecoder._se_v1("").intern());
            // Setting the flag here as well means a later non-due call will not add a second
            // timer.
            BaseTimer.scheduled.set(true);
            return true;
        } else {
            // Schedule the next refresh for the rest of the interval, once
            if (!BaseTimer.scheduled.getAndSet(true)) {
                delta = Math.abs(XfrConfig.refreshInterval - delta);
                BaseTimer.getInstance().schedule(delta, TimeUnit.MILLISECONDS);
                DebugLog.log(logTag + XorStringDecoder._se_v1("").intern() + delta);
            }
            return false;
        }
    }

    /**
     * Linear scan under entriesLock that returns the prober stored for the exact origin, or null
     * when none matches.
     */
    public final AddressProber getEntry(String origin) {
        synchronized (entriesLock) {
            for (Map.Entry<String, AddressProber> stringAddressProberEntry :
                    entries.entrySet()) {
                if (stringAddressProberEntry.getKey().equals(origin)) {
                    return stringAddressProberEntry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Records the item, then under the scheduler's own lock re-sorts its candidates with the
     * latency comparator and resets the index to 0, so the next selection starts over on the new
     * order.
     */
    public final void addItem(AddressEntry item) {
        synchronized (cacheLock) {
            itemsByKey.put(item.getOrigin(), item);
        }
        XfrScheduler currentScheduler = scheduler;
        synchronized (currentScheduler.lock) {
            currentScheduler.currentIndex = 0;
            Collections.sort(currentScheduler.candidates, currentScheduler.latencyComparator);
        }
    }

    /**
     * Starts a new probe round only when isRefreshDue says so; otherwise that call has already
     * armed a timer.
     */
    public final void refreshIfDue() {
        boolean refreshDue = isRefreshDue();
        if (!refreshDue) {
            DebugLog.log(logTag + XorStringDecoder._se_v1("").intern());
        } else {
            DebugLog.log(logTag + XorStringDecoder._se_v1("").intern());
            startEntries();
        }
    }

    /**
     * Each prober's listener is cleared before reportResult, so the results it reports no longer
     * reach the strategy that was attached.
     */
    public final void stopEntries() {
        synchronized (entriesLock) {
            for (Map.Entry<String,
                    AddressProber> stringAddressProberEntry :
                    entries.entrySet()) {
                stringAddressProberEntry.getValue().setListener(null);
                stringAddressProberEntry.getValue().reportResult();
            }
        }
    }

    /**
     * Re-points existing probers at the current default addresses and creates probers only for the
     * addresses beyond their count.
     */
    public final void resetEntries() {
        stopEntries();
        clearItems();
        List<String> entryUrls =  SDKUrlConfig.getDefaultXfrList();
        synchronized (entriesLock) {
            int lastEntrySize = entries.size();

            Iterator<Map.Entry<String, AddressProber>> it = entries.entrySet().iterator();
            // With 5 probers and 3 defaults, diff is 2, so the two earliest-inserted probers are
            // stopped and removed and the remaining 3 are reused.
            if (entryUrls.size() < lastEntrySize) {
                int diff = lastEntrySize - entryUrls.size();
                for (int i = 0; it.hasNext() && i < diff; ) {
                    Map.Entry<String, AddressProber> stringAddressProberEntry = it.next();
                    stringAddressProberEntry.getValue().stop();
                    it.remove();
                    i++;
                }
            }

            // Reuse the remaining probers for the default addresses
            List<AddressProber> lastEntries = new ArrayList<>(entries.values());
            entries.clear();
            List<AddressEntry> items = new ArrayList<>();
            for (int i = 0; i < entryUrls.size(); i++) {
                AddressEntry item = new AddressEntry();
                String[] urlComponents = UrlParser.split(entryUrls.get(i));
                item.setOrigin(entryUrls.get(i));
                item.port = Integer.parseInt(urlComponents[2]);
                // lastEntrySize is the count before removal, but i never exceeds the default
                // count, which equals the surviving probers when shrinking. With 2 probers and 4
                // defaults, i = 0 and 1 reuse probers and i = 2 and 3 go through addEntry.
                if (i < lastEntrySize) {
                    AddressProber its = lastEntries.get(i);
                    // Reused probers keep the null listener that stopEntries left; startEntries
                    // attaches a fresh strategy before probing.
                    its.entry = item;
                    entries.put(item.getOrigin(), its);
                } else {
                    addEntry(item);
                }
                items.add(item);
            }
            scheduler.setEntries(items);
        }
    }


    /**
     * Stops and drops every prober, then gives the scheduler only the first default with no prober
     * attached. An empty default list throws IndexOutOfBoundsException at get(0).
     */
    public final void resetToDefault() {
        stopEntries();
        clearItems();
        List<String> entryUrls =  SDKUrlConfig.getDefaultXfrList();
        synchronized (entriesLock) {
            Iterator<Map.Entry<String, AddressProber>> it = entries.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AddressProber> stringAddressProberEntry = it.next();
                stringAddressProberEntry.getValue().stop();
            }
            entries.clear();
            List<AddressEntry> items = new ArrayList<>();
            AddressEntry item = new AddressEntry();
            String[] urlComponents = UrlParser.split(entryUrls.get(0));
            item.setOrigin(entryUrls.get(0));
            item.port = Integer.parseInt(urlComponents[2]);
            items.add(item);
            scheduler.setEntries(items);
            items.clear();
        }
    }


    /**
     * Stamps lastUpdateTime first, which pushes back the next isRefreshDue deadline, then gives
     * each prober a new strategy and a reset entry before submitting it.
     */
    public final void startEntries() {
        lastUpdateTime = System.currentTimeMillis();
        synchronized (entriesLock) {
            for (Map.Entry<String,
                    AddressProber> stringAddressProberEntry :
                    entries.entrySet()) {
                XfrStrategy strategy = createStrategy();
                stringAddressProberEntry.getValue().setListener(strategy);
                if (stringAddressProberEntry.getValue().entry != null) {
                    stringAddressProberEntry.getValue().entry.reset();
                }
                AddressProber prober = stringAddressProberEntry.getValue();
                synchronized (XfrStrategy.class) {
                    if (prober.listener != null) {
                        // The pool is shared by all probers and created once under the XfrStrategy
                        // class lock. It has 0 core threads, at most 12, and a 60 s idle timeout.
                        // With a SynchronousQueue nothing waits in line, so a submit while 12
                        // tasks are running is rejected with RejectedExecutionException.
                        if (AddressProber.executor == null) {
                            AddressProber.executor = new ThreadPoolExecutor(0, 12, 60L,
                                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                        }
                        prober.probeFuture = AddressProber.executor.submit(new ProbeTask(prober));
                    }
                }
            }
        }
    }

    /**
     * Writes the update stamp and each prober entry's JSON in the shape the constructor reads
     * back, under this channel's slot. Entries whose toJson is null are skipped.
     */
    public final synchronized void saveState() {
        lastUpdateTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        JSONArray hostData = new JSONArray();
        synchronized (entriesLock) {
            try {
                String LAST_UPDATE_KEY = XorStringDecoder._se_v1("").intern();
                data.put(LAST_UPDATE_KEY, lastUpdateTime);
                String PROFILES_KEY = XorStringDecoder._se_v1("").intern();
                data.put(PROFILES_KEY, hostData);
                for (Map.Entry<String, AddressProber> stringaddressProbe :
                        entries.entrySet()) {
                    JSONObject entryData = stringaddressProbe.getValue().entry.toJson();
                    if (entryData != null) {
                        hostData.put(entryData);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (data.length() > 0) {
            if (isPrimaryChannel()) {
                SettingStore.getInstance().setChannelInfo(data.toString(), true);
            } else {
                SettingStore.getInstance().setChannelInfo(data.toString(), false);
            }
        }
    }

    /**
     * Only the READY to ACTIVE transition triggers a core refresh and a connection reset; any
     * other state is only logged.
     */
    public final synchronized void activateState() {
        XfrScheduler.XfrState previousState = scheduler.state;
        DebugLog.log(XfrScheduler.TAG + XorStringDecoder._se_v1("").intern() + scheduler.state);
        if (scheduler.state == XfrScheduler.XfrState.READY) {
            scheduler.setState(XfrScheduler.XfrState.ACTIVE);
            PushCore.Instance.refresh();
            ConnectionController.reset(true);
        }
    }





    /**
     * Debounces saves. Each call removes the pending save posted under the same token and posts a
     * new one 5000 ms ahead on the uptime clock, so calls at t = 0 and t = 3 s produce one save at
     * t = 8 s.
     */
    public final void scheduleSave() {
        synchronized (RoutingManager.class) {
            if (handler == null) {
                HandlerThread thread =
                        new HandlerThread(XorStringDecoder._se_v1("").intern());
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }
        handler.removeCallbacksAndMessages(XorStringDecoder._se_v1("").intern());
        handler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                RoutingManager.getTag();
                try {
                    // Anything thrown while saving is swallowed so it cannot end the handler
                    // thread's loop.
                    saveState();
                } catch (Throwable ignored) {
                }
            }
        }, XorStringDecoder._se_v1("").intern(), SystemClock.uptimeMillis() + 5000L);
    }

    /**
     * Saves the scheduler counters and the state code under the same keys the constructor reads
     * from its config string, in this channel's stats slot.
     */
    public final synchronized void saveStats() {
        JSONObject data = new JSONObject();
        try {
            String CONSECUTIVE_FAILURES_KEY = XorStringDecoder._se_v1("").intern();
            data.put(CONSECUTIVE_FAILURES_KEY, scheduler.consecutiveFailures);
            String LAST_FAILURE_TIME_KEY = XorStringDecoder._se_v1("").intern();
            data.put(LAST_FAILURE_TIME_KEY, scheduler.lastFailureTime);
            String LAST_ATTEMPT_TIME_KEY = XorStringDecoder._se_v1("").intern();
            data.put(LAST_ATTEMPT_TIME_KEY, scheduler.lastAttemptTime);
            String POOL_READY_KEY = XorStringDecoder._se_v1("").intern();
            data.put(POOL_READY_KEY, scheduler.state.code);
        } catch (Exception ignored) {
        }
        if (data.length() > 0) {
            if (isPrimaryChannel()) {
                SettingStore.getInstance().setChannelStats(data.toString(), true);
            } else {
                SettingStore.getInstance().setChannelStats(data.toString(), false);
            }
        }
    }

    private boolean isPrimaryChannel() {
        return getChannelType() == XfrConfig.ChannelType.PRIMARY;
    }

    /**
     * Orders map entries by the difference of their entries' latencies, narrowed to int.
     */
    private final Comparator<Map.Entry<String, AddressEntry>> costComparator =
            new Comparator() {
                @Override
                public final int compare(Object first, Object second) {
                    Map.Entry firstEntry = (Map.Entry)first;
                    Map.Entry secondEntry = (Map.Entry)second;
                    long diff = ((AddressEntry)firstEntry.getValue()).getLatency() -
                            ((AddressEntry)secondEntry.getValue()).getLatency();
                    return (int)diff;
                }
            };

    /**
     * Must return one of XfrConfig's channel types. PRIMARY selects the primary storage slot;
     * SECONDARY also puts new probers into probing mode.
     */
    public abstract int getChannelType();

    /**
     * Called once per prober in addEntry and again for every prober on each startEntries, so a new
     * strategy is created per probe round.
     */
    public abstract XfrStrategy createStrategy();

}
