/*
 * Every accessor goes through prefs, which opens a per-package preferences file, then get or put,
 * which read and write strings. Booleans and numbers are stored as their text and parsed back by
 * getFlag and getNumber. Writes use apply, except the tagged-id removal, which commits.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.XorStringDecoder;

/**
 * The SDK's state for each app package (switches, ids, tokens, alias, tagged notifications), kept in the package's
 * preferences. Values are kept as text; a switch is on unless it was set off.
 */
public class PackageUtils {

    /**
     * The file name is a constant prefix plus the package name, so each package's keys live in a
     * separate file; MODE_PRIVATE limits it to this app.
     */
    private static SharedPreferences prefs(Context context, String packageName) {
        return context.getSharedPreferences(XorStringDecoder._se_v1("").intern() + packageName, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String packageName, String key) {
        // Null when the key is absent.
        return prefs(context, packageName).getString(key, null);
    }

    private static void put(Context context, String packageName, String key, Object value) {
        // Stores the text of any value, for example 12 becomes "12"; a null value is the same as
        // removing the key. apply updates memory at once and writes to disk later.
        prefs(context, packageName).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    private static boolean getFlag(Context context, String packageName, String key, boolean defaultValue) {
        // Only the opposite of the default flips the answer. With default true, the stored "false"
        // gives false != true, which is false, while null or any other text gives false != true
        // reversed, which is true. With default false, only "true" gives true.
        return String.valueOf(!defaultValue).equals(get(context, packageName, key)) != defaultValue;
    }

    private static long getNumber(Context context, String packageName, String key) {
        try {
            // Long.parseLong(null) also throws NumberFormatException, so a missing key reads as 0,
            // just like unparsable text.
            return Long.parseLong(get(context, packageName, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNotificationSwitchOn(Context context, String packageName) {
        return getFlag(context, packageName, XorStringDecoder._se_v1("").intern(), true);
    }

    public static void setNotificationSwitch(Context context, String packageName, boolean on) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), on);
    }

    public static boolean isMessageSwitchOn(Context context, String packageName) {
        return getFlag(context, packageName, XorStringDecoder._se_v1("").intern(), true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), on);
    }

    public static boolean isFirstTokenCheck(Context context, String packageName) {
        // Unset means true, so the first check happens until it is set false.
        return getFlag(context, packageName, XorStringDecoder._se_v1("").intern(), true);
    }

    public static void setFirstTokenCheck(Context context, String packageName, boolean first) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), first);
    }

    public static String getClientToken(Context context, String packageName) {
        return get(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void putClientToken(Context context, String packageName, String token) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), token);
    }

    public static boolean shouldObtainToken(Context context, String packageName) {
        return getFlag(context, packageName, XorStringDecoder._se_v1("").intern(), true);
    }

    public static void setShouldObtainToken(Context context, String packageName, boolean obtain) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), obtain);
    }

    public static String getToken(Context context, String packageName) {
        return get(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void setToken(Context context, String packageName, String token) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), token);
    }

    /** Records the package's state, and when it was set. */
    public static void setPackageState(Context context, String packageName, int state) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), state);
        // The time is written after the state, in milliseconds.
        put(context, packageName, XorStringDecoder._se_v1("").intern(), System.currentTimeMillis());
    }

    /** When the package's state was last set (milliseconds), or 0. */
    public static long getPackageTime(Context context, String packageName) {
        return getNumber(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void setPermission(Context context, int permission, String packageName) {
        // Unlike most setters here, the package name comes last in the arguments.
        put(context, packageName, XorStringDecoder._se_v1("").intern(), permission);
    }

    public static void saveRegistrationId(Context context, String registrationId, String packageName) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), registrationId);
    }

    /** Drops the registration: the push id becomes the one given, without an expiry. */
    public static void clearRegistration(Context context, String pushId, String packageName) {
        // Two separate applies: the id, then an expiry of 0.
        setPushId(context, pushId, packageName);
        setPushIdExpireTime(context, 0, packageName);
    }

    public static String getPushId(Context context, String packageName) {
        return get(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), pushId);
    }

    /** When the push id expires, in seconds. */
    public static int getPushIdExpireTime(Context context, String packageName) {
        // The stored long is narrowed to int, and a missing value reads as 0.
        return (int) getNumber(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void setPushIdExpireTime(Context context, int expireTime, String packageName) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), expireTime);
    }

    public static String getSubAlias(Context context, String packageName) {
        return get(context, packageName, XorStringDecoder._se_v1("").intern());
    }

    public static void saveSubAlias(Context context, String packageName, String alias) {
        put(context, packageName, XorStringDecoder._se_v1("").intern(), alias);
    }

    public static int getTaggedNotificationId(Context context, String packageName, String tag) {
        // Each tag has its own key, prefix plus tag, so tags don't collide; a missing tag reads as
        // 0.
        return (int) getNumber(context, packageName, XorStringDecoder._se_v1("").intern() + tag);
    }

    public static void setTaggedNotificationId(Context context, String packageName, String tag, int notifyId) {
        put(context, packageName, XorStringDecoder._se_v1("").intern() + tag, notifyId);
    }

    public static boolean removeTaggedNotificationId(Context context, String packageName, String tag) {
        // commit writes synchronously and returns whether the write succeeded; it is also true
        // when the key was already absent.
        return prefs(context, packageName).edit().remove(XorStringDecoder._se_v1("").intern() + tag).commit();
    }
}
