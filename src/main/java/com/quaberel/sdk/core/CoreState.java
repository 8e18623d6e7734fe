/*
 * Mutable static fields with no locking: MainActivity.onCreate sets the context, and the service
 * fields stay null until something assigns them.
 */
package com.quaberel.sdk.core;

import android.content.Context;

/** The SDK's state: the app's context, and the service that the lookup found. */
public final class CoreState {
    public static Context context;
    public static String servicePackage;
    public static String serviceName;
}
