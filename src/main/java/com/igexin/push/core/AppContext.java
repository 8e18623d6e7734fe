/*
 * Keeps the application Context and works out the push service class once, caching it for later
 * calls. The lookup scans the services the manifest declares and prefers a subclass of PushService
 * over the SDK class. The nested holders all return the same single instance, and Cache.refresh
 * clears the cached class so the next call scans again.
 */
package com.igexin.push.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.PushService;

/**
 * The app's context, and the push service class: the app's own subclass of {@link PushService} when its manifest
 * declares one, else the SDK's.
 */
public final class AppContext {
    public static Context context;
    private static final AppContext INSTANCE = new AppContext();
    /**
     * Volatile, so a class found by one thread is visible to the others without locking.
     */
    private static volatile Class serviceClass;

    private AppContext() {
    }

    public Class getServiceClass(Context context) {
        // Reads the volatile field once so that the null check and the returned value agree.
        Class found = serviceClass;
        // Two threads may both scan at the same time; both reach the same answer and the last
        // write wins.
        if (found == null) {
            found = PushService.class;
            try {
                ServiceInfo[] services = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
                // A package that declares no services gives a null array, which is treated as
                // empty.
                for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                    Class<?> declared = Class.forName(service.name);
                    // PushService itself is skipped; when several subclasses are declared, the
                    // last one listed wins.
                    if (declared != PushService.class && PushService.class.isAssignableFrom(declared)) {
                        found = declared;
                    }
                }
            } catch (Throwable ignored) {
            }
            // Even the fallback is cached, so a later change only takes effect after
            // Cache.refresh.
            serviceClass = found;
        }
        return found;
    }

    public Class resolveServiceClass(Context context) {
        return getServiceClass(context);
    }

    public Class resolve(Context context) {
        return getServiceClass(context);
    }

    /**
     * The context is ignored; the name comes from the platform's Application.getProcessName.
     */
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static String getAppInfo(Context context) {
        return context.getPackageName();
    }

    /**
     * ServiceHolder, Instance and Resolver all hand out the same INSTANCE.
     */
    public static final class ServiceHolder {
        private ServiceHolder() {
        }

        public static AppContext get() {
            return INSTANCE;
        }
    }

    public static final class Instance {
        private Instance() {
        }

        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public static final class Resolver {
        private Resolver() {
        }

        public static AppContext getInstance() {
            return INSTANCE;
        }
    }

    public static final class Cache {
        private Cache() {
        }

        /** Looks the service class up again at its next use. */
        public static void refresh() {
            serviceClass = null;
        }
    }
}
