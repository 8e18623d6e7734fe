/*
 * Builds one app-info record and sends it through ReportClient with code 302 unless too little
 * time has passed since the last send. Each run first reads an enable flag and an interval in
 * seconds from the map returned by HttpHelper.fetchByCallback. It then joins the date, the ids
 * from ClientIdStore, the package name, the version name and code, and a list of values that
 * getClientId gathers by reflection. The last send time lives in ConfigManager's store, both in
 * appInfoReportTime and persisted under key 15, so the interval check spans runs.
 * ReportTaskScheduler creates and queues this task.
 */
package com.getui.gtc.a;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdStore;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.manager.ConfigManager;
import com.getui.gtc.http.ReportClient;
import com.getui.gtc.net.HttpHelper;
import com.getui.gtc.log.GtcLog;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class AppInfoTask implements ReportTask {

    /**
     * Holds the record from the latest run; it is rebuilt on every enabled run, even when the
     * interval check then skips sending.
     */
    private String reportData;
    /**
     * A run whose config map is null or empty keeps the old value, so once false it stays false
     * until a fetched config sets it true again.
     */
    private boolean enabled = true;
    /**
     * The minimum gap between sends in milliseconds; the default 43200000 is 12 hours, and a
     * config value in seconds replaces it, e.g. 3600 becomes 3600000.
     */
    private long intervalMillis = 43200000L;

    /**
     * Collects values from up to seven sources; most are reached through a no-argument static
     * accessor named name2 and then a getter. Each result and the separator are appended. A source
     * that throws, including a missing class or method, is skipped and adds nothing, so the output
     * always starts with the fixed prefix and separator.
     */
    private static String getClientId() {
        String name = XorStringDecoder._se_v1("").intern();
        String name2 = XorStringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder._se_v1("").intern());
        String separator = XorStringDecoder._se_v1("").intern();
        sb.append(separator);
        try {
            int pushField = PushManager.a_4;
            // setAccessible lets these reflective calls go through even when the members are not
            // public; a failure anywhere in this block adds nothing for this source.
            Method instanceMethod = PushManager.class.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object manager = instanceMethod.invoke((Object) null);
            Method valueMethod = PushManager.class.getDeclaredMethod(name, Context.class);
            valueMethod.setAccessible(true);
            // This getter takes the app Context from GtcProvider. A null result is still appended,
            // as the text null after the prefix, because of String.valueOf.
            String value = (String) valueMethod.invoke(manager, GtcProvider.context());
            sb.append(XorStringDecoder._se_v1("").intern().concat(String.valueOf(value)));
            sb.append(separator);
        } catch (Throwable e) {
        }

        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method instanceMethod = cls.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke((Object) null);
            Method valueMethod = cls.getDeclaredMethod(XorStringDecoder._se_v1("").intern());
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            // Unlike the first source, the value is appended with no prefix, and a null result
            // becomes the text null through StringBuilder.
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method instanceMethod = cls.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke((Object) null);
            Method valueMethod = cls.getDeclaredMethod(name);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method instanceMethod = cls.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke((Object) null);
            Method valueMethod = cls.getDeclaredMethod(name);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method instanceMethod = cls.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke((Object) null);
            Method valueMethod = cls.getDeclaredMethod(name);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method instanceMethod = cls.getDeclaredMethod(name2);
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke((Object) null);
            Method valueMethod = cls.getDeclaredMethod(name);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke(instance);
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        // The last source has no instance accessor: its getter is invoked statically on null.
        try {
            Class<?> cls = Class.forName(XorStringDecoder._se_v1("").intern());
            Method valueMethod = cls.getDeclaredMethod(name);
            valueMethod.setAccessible(true);
            String value = (String) valueMethod.invoke((Object) null);
            sb.append(value);
            sb.append(separator);
        } catch (Throwable e) {
        }

        String result = sb.toString();
        // Cuts the last character so that the joined list does not end with the separator appended
        // after the final source.
        if (result.endsWith(separator)) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    @Override
    public final void run() {
        // report config init
        String intervalKey = XorStringDecoder._se_v1("").intern();
        String enabledKey = XorStringDecoder._se_v1("").intern();
        // Each key is parsed in its own try block, so one bad value does not stop the other from
        // being applied.
        Map<String, String> data13 = HttpHelper.fetchByCallback(null);
        if (data13 != null && data13.size() > 0) {
            try {
                if (data13.containsKey(enabledKey))
                    enabled = Boolean.parseBoolean(data13.get(enabledKey));
            } catch (Exception e) {
                GtcLog.warn(e);
            }
            try {
                // Converts seconds to milliseconds; a non-numeric value throws
                // NumberFormatException, is logged, and leaves the previous interval in place.
                if (data13.containsKey(intervalKey))
                    intervalMillis = Long.parseLong(data13.get(intervalKey)) * 1000L;
            } catch (Exception e) {
                GtcLog.warn(e);
            }
        }
        // When the task is disabled, nothing is built or sent and the stored send time stays
        // unchanged.
        if (!enabled) {
            String data16 = XorStringDecoder._se_v1("").intern();
            GtcLog.warn(data16);
            return;
        }

        Locale locale = Locale.CHINA;
        String pattern = XorStringDecoder._se_v1("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        String packageName = GtcProvider.context().getPackageName();
        String appName = "";
        String appVersion = "";

        // If the package lookup fails, appName and appVersion stay empty strings and the record is
        // still built.
        try {
            PackageInfo
                    packageInfo = GtcProvider.context().getPackageManager().getPackageInfo(packageName, 0);
            appName = packageInfo.versionName;
            appVersion = String.valueOf(packageInfo.versionCode);
        } catch (Throwable e) {
            GtcLog.warn(e);
        }
        // Every field passes through cleanString, so a null id becomes an empty field rather than
        // the text null.
        String date = ReportTaskScheduler.cleanString(sdf.format(new Date()));
        String fieldSeparator = XorStringDecoder._se_v1("").intern();
        String clientId = ReportTaskScheduler.cleanString(ClientIdStore.clientId);
        String appId = ReportTaskScheduler.cleanString(ClientIdStore.appIdentifier);
        String pkgName = ReportTaskScheduler.cleanString(GtcProvider.context().getPackageName());
        appName = ReportTaskScheduler.cleanString(appName);
        String versionCode = ReportTaskScheduler.cleanString(appVersion);
        String separator = XorStringDecoder._se_v1("").intern();
        String clientId2 = ReportTaskScheduler.cleanString(getClientId());

        // The first six fields are joined with fieldSeparator, and the reflective id list follows
        // after the separator string instead.
        reportData = date + fieldSeparator + clientId + fieldSeparator + appId
                + fieldSeparator + pkgName + fieldSeparator + appName + fieldSeparator + versionCode + separator + clientId2;

        try {
            long currentTimeMillis = System.currentTimeMillis();
            // Returns without sending while fewer than intervalMillis ms have passed; e.g. at the
            // default 12 hours, a run 11 hours after the last send does nothing.
            if (currentTimeMillis - ConfigManager.getInstance().store.appInfoReportTime < intervalMillis) {
                return;
            }
            ReportClient.report(reportData, 302);
            ConfigStore configStore = ConfigManager.getInstance().store;
            // The in-memory time changes only when the put under key 15 reports success, so after
            // a failed write the next run may send again.
            if (configStore.put(15, currentTimeMillis)) {
                configStore.appInfoReportTime = currentTimeMillis;
            }
        } catch (Exception e2) {
            // An exception from the check, the send or the store write is logged as an error and
            // is not rethrown.
            String data19 = XorStringDecoder._se_v1("").intern();
            GtcLog.error(data19 + e2.toString());
        }
    }

}
