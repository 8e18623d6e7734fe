/*
 * Runs SDK bookkeeping on one dedicated background thread. The singleton constructor starts the
 * thread and initializes the client id store, the dim config applier and the report tasks on the
 * caller's thread. It then posts the building of this module's SdkInfo for a stub cache refresh.
 * Each public method only posts work to the handler, so callback registration, refreshes and
 * config edits run in posting order on that thread. reportAndRemove finds config items by id
 * across all stored config maps, refreshes the first match, removes it and saves the updated
 * bundle.
 */
package com.getui.gtc.manager;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.plugin.StubCache;
import com.getui.gtc.a.ReportTaskScheduler;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.config2.DimConfigApplier;
import com.getui.gtc.log.GtcLog;

import java.util.Arrays;
import java.util.Map;

public final class SdkManager {

    /**
     * Bound to the HandlerThread's looper; every posted Runnable runs one at a time in posting
     * order.
     */
    private final Handler handler;
    public final StubCache sdk;

    private SdkManager() {
        HandlerThread handlerThread = new HandlerThread(H0340455e._se_v1("").intern());
        // The thread must be started first, since HandlerThread.getLooper returns null for a
        // thread that is not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        sdk = StubCache.InstanceHolder.getInstance();

        // These run synchronously in the first getInstance caller, before any posted work.
        ClientIdStore.init();
        DimConfigApplier.SingletonHolder.getInstance();
        ReportTaskScheduler.startTasks();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder().moduleName(H0340455e._se_v1("").intern())
                            .version(H0340455e._se_v1("").intern())
                            .appid(ClientIdStore.appIdentifier)
                            .cid(ClientIdStore.clientId)
                            .psUrl(String.format(H0340455e._se_v1("").intern(),
                                    ServerManager.getServer(H0340455e._se_v1("").intern())));
                    // 仅当对应的类存在时才添加 stub
                    try {
                        // Only the class lookup decides whether the stub is added; a
                        // ClassNotFoundException leaves the builder unchanged.
                        Class.forName(H0340455e._se_v1("").intern());
                        builder.addStub(H0340455e._se_v1("").intern(), false);
                    } catch (ClassNotFoundException e) {
                    }
                    // Any failure while building or refreshing is logged and not rethrown, so the
                    // handler thread keeps running.
                    sdk.refresh(builder.build());
                } catch (Throwable e) {
                    GtcLog.warn(e);
                }
            }
        });
    }

    public SdkManager(byte b) {
        this();
    }

    public static final class InstanceHolder {
        private static final SdkManager instance = new SdkManager((byte) 0);

        public static SdkManager getInstance() {
            return instance;
        }
    }

    /**
     * Registration is queued for the handler thread, so the returned value is whatever clientId
     * holds at call time and does not wait for the callback.
     */
    public final String requestId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClientIdStore.registerCallback(callback);

                } catch (Exception e) {
                    GtcLog.error(e);
                }
            }
        });
        // 获取的是缓存的id
        return ClientIdStore.clientId;
    }

    public final void submitSdkInfo(SdkInfo info) {
        // The reference is captured as is; a null info is passed straight to refresh.
        final SdkInfo sdkInfo = info;

        handler.post(new Runnable() {

            public void run() {
                try {
                    sdk.refresh(sdkInfo);
                } catch (Throwable e) {
                    GtcLog.warn(e);
                }
            }
        });
    }

    public final void reportAndRemove(int[] ids) {
        // The array is not copied, so changes the caller makes before the task runs are seen by
        // it.
        final int[] itemIds = ids;

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (itemIds == null) {
                        return;
                    }

                    GtcLog.debug(new StringBuilder(H0340455e._se_v1("").intern())
                            .append(Arrays.toString(itemIds)).toString());

                    // Configs are reloaded for each id, so a removal saved for an earlier id is
                    // visible to the next one.
                    for (int id : itemIds) {
                        boolean found = false;
                        Map<String, Map<String, String>> configMaps = ConfigManager.getAllConfigs(GtcProvider.context());
                        if (configMaps == null) {
                            // A null config set ends the whole task, and the remaining ids are not
                            // processed.
                            return;
                        }

                        for (Map.Entry<String, Map<String, String>> configMap : configMaps.entrySet()) {
                            final Map<String, String> config = configMap.getValue();
                            if (config == null) {
                                continue;
                            }

                            ConfigBundle configBundle = ConfigBundle.parse(config);
                            if (configBundle == null) {
                                continue;
                            }

                            // Example: for ids {3, 7}, if id 3 is in the second map, that map is
                            // refreshed, edited and saved, and scanning stops; id 7 then starts
                            // over with freshly loaded maps.
                            ConfigBundle.ConfigItem item = configBundle.getItemById(id);
                            if (item != null) {

                                GtcLog.debug(new StringBuilder(H0340455e._se_v1("").intern())
                                        .append(id).append(H0340455e._se_v1("").intern()).toString());

                                found = true;
                                sdk.refresh(item.value);
                                configBundle.items.remove(id);
                                // The bundle's JSON is written back into the same map, which is
                                // then saved under its original config name.
                                config.put(H0340455e._se_v1("").intern(), configBundle.toJson());
                                ConfigManager.putConfigMap(GtcProvider.context(), configMap.getKey(), config);
                            }
                            // Stops at the first match, so an id present in several maps is
                            // consumed only from the first one in iteration order.
                            if (found) break;
                        }
                    }
                } catch (Throwable e) {
                    GtcLog.warn(e);
                }
            }
        });

    }
}
