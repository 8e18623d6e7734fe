/*
 * Keeps every SdkInfo handed to refresh, keyed by module name, so a module can later be refreshed
 * by name alone. Each refresh fetches the module's config again with no callback. Then, for every
 * stub class name, it creates a GtPushInterface by reflection and passes it to a new SdkLoader
 * with the module's name, version, app id, cid and psUrl. A stub that fails is logged and skipped,
 * and the remaining stubs still load.
 */
package com.getui.gtc.plugin;

import apkmanager.stringen.v1.H0340455e;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.loader.BindCallback;
import com.getui.gtc.loader.SdkLoader;
import com.getui.gtc.log.GtcLog;
import com.getui.gtc.net.HttpHelper;
import com.igexin.push.GtPushInterface;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The SDK modules the core knows: each module's config is fetched and its push stubs loaded. */
public final class StubCache {

    private final Map<String, SdkInfo> modules = Collections.synchronizedMap(new HashMap<String, SdkInfo>());

    /**
     * Holder idiom: the single StubCache is created when this nested class is first initialized.
     */
    public static final class InstanceHolder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }

    public void refresh(SdkInfo info) {
        // A second SdkInfo with the same module name replaces the stored one.
        modules.put(info.getModuleName(), info);
        HttpHelper.fetchConfig(info, null);
        for (Map.Entry<String, Boolean> stub : info.getStubs().entrySet()) {
            load(info, stub.getKey(), stub.getValue());
        }
    }

    /** A consumed config item names the module to refresh again. */
    public void refresh(String moduleName) {
        // Only names already registered through refresh(SdkInfo) do anything; an unknown name is
        // ignored.
        SdkInfo info = modules.get(moduleName);
        if (info != null) {
            refresh(info);
        }
    }

    // A stub is the push SDK's entry class, or, for a service stub, the app's manifest service that extends it.
    private static void load(SdkInfo info, String className, boolean service) {
        try {
            Class<?> cls = Class.forName(className);
            if (service) {
                cls = SdkLoader.findServiceInfo(GtcProvider.context(), cls).second;
            }
            // Needs an accessible no-arg constructor. A class that is not a GtPushInterface fails
            // the cast, and the catch below logs it.
            GtPushInterface push = (GtPushInterface) cls.newInstance();
            SdkLoader loader = new SdkLoader(new BindCallback() {
                @Override
                public void onLoaded(boolean loaded) {
                    GtcLog.debug(H0340455e._se_v1("").intern() + loaded);
                }
            });
            loader.pushInterface = push;
            loader.sendLoadMessage(info.getModuleName(), info.getVersion(), info.getAppid(), info.getCid(), info.getPsUrl());
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
    }
}
