/*
 * Keeps crash-report settings in static fields that any thread may read. init records the app id
 * and starts Beta, which uses getAppId to build its request URL. The user setters only store
 * values: their context arguments are not read.
 */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Starts crash reporting and the upgrade module for an app id, and keeps who the user is for the reports. */
public class Bugly {
    /**
     * Volatile, so a value set on one thread is seen by Beta's executor thread.
     */
    private static volatile String appId;
    private static volatile String appChannel;
    private static volatile String userId;
    private static volatile int userTag;
    /**
     * ConcurrentHashMap rejects null keys and values, which is why putUserData skips them.
     */
    private static final Map<String, String> userData = new ConcurrentHashMap<>();

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        // Null or empty input returns silently: no app id is kept and Beta is not started.
        if (context == null || appId == null || appId.isEmpty()) {
            return;
        }
        Bugly.appId = appId;
        Beta.init(context);
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static void setUserTag(Context context, int tag) {
        userTag = tag;
    }

    public static void putUserData(Context context, String key, String value) {
        if (key != null && value != null) {
            userData.put(key, value);
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getUserId() {
        return userId;
    }

    public static int getUserTag() {
        return userTag;
    }

    public static Map<String, String> getUserData() {
        // Returns the live map, not a copy, so later putUserData calls show through it.
        return userData;
    }
}
